/*
 * Binds one group's join applications to rows showing the applicant's avatar, nickname and
 * message, a shared hint naming the group, and an approve button. The adapter owns the application
 * list, the group ID and the set of approved applications. GroupApproveClickListener reads the
 * list and group ID to build its request and adds to the approved set, and getView reads the set
 * back so each row shows the right button state. Rows are inflated once, and their view lookups
 * are cached in a GroupApplyViewHolder kept as the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupApplyInfo;
import com.lorsarex.sports.widget.roundedimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 小组申请项目适配器类
 *
 */

public final class GroupApplyAdapter extends BaseAdapter {
    
    /**
     * The caller's list is kept by reference, so positions index straight into it and in-place
     * changes show after the adapter is notified.
     */
    ArrayList<GroupApplyInfo> applies;
    
    /** The applies approved on this screen; their button reads "added" and is disabled. */
    final HashSet<GroupApplyInfo> approved = new HashSet<GroupApplyInfo>();
    
    private LayoutInflater inflater;
    
    private String joinHint;
    
    /**
     * Also used by GroupApproveClickListener for its toasts.
     */
    SportsBaseActivity context;
    
    /**
     * Group identity.
     */
    String groupId;
    
    // 配置图片加载及显示选项
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The loader and avatar options are fetched once per adapter and reused for every row.
     */
    private DisplayImageOptions displayOptions = DisplayOptionsFactory.getUserHeadOptions();
    
    /**
     * 构造函数.
     *
     * @param context   the context.
     * @param applies    the list.
     * @param groupId    the group identity.
     * @param joinHint  hint.
     */
    public GroupApplyAdapter(final SportsBaseActivity context,
            final ArrayList<GroupApplyInfo> applies,
            final String groupId,
            final String joinHint) {
        
        super();
        
        this.context = context;
        this.applies = applies;
        
        this.inflater = LayoutInflater.from(this.context);
        
        this.groupId = groupId;
        
        // The hint is formatted once, with joinHint as the format argument, and the same text is
        // shown on every row.
        this.joinHint = this.context
                .getString(R.string.group_apply_join, joinHint);
    }
    
    /*
     * 获取数目，用于系统显示. {@inheritDoc}
     */
    @Override
    public final int getCount() {
        return this.applies.size();
    }
    
    /*
     * 获取项目. {@inheritDoc}
     */
    @Override
    public final Object getItem(final int position) {
        return this.applies.get(position);
    }
    
    /*
     * 获取项目id. {@inheritDoc}
     */
    @Override
    public final long getItemId(final int position) {
        // The position doubles as the item ID, so an ID follows the row slot, not the application,
        // when the list changes.
        return position;
    }
    
    /**
     * 获取视图.
     *
     * @param position  项目在列表中的位置
     * @param itemView  项目视图本身
     * @param parent    父视图
     * @return 新的项目视图对象.
     */
    @Override
    public final View getView(final int position, View itemView,
            final ViewGroup parent) {
        
        GroupApplyViewHolder holder;
        // 创建或者重复使用视图对象
        if (itemView == null) {
            
            holder = new GroupApplyViewHolder(this);
            
            itemView = this.inflater.inflate(R.layout.list_item_group_apply, null);
            holder.txtNickname = (TextView) itemView.findViewById(R.id.txt_nickname);
            holder.txtGroup = (TextView) itemView.findViewById(R.id.txt_group);
            holder.txtMsg = (TextView) itemView.findViewById(R.id.txt_msg);
            holder.btnAgreed = (Button) itemView.findViewById(R.id.btn_agreed);
            holder.imgHead = (RoundImageView) itemView.findViewById(R.id.img_user_head);
            
            // Storing the holder as the tag lets the else branch recover it when the list hands
            // back a recycled view.
            itemView.setTag(holder);
        } else {
            holder = (GroupApplyViewHolder) itemView.getTag();
        }
        
        // Empty defaults keep a recycled row from showing the previous applicant's data when this
        // application has no user.
        String headImg = "";   // 用户头像URL
        String nickname = "";  // 用户昵称
        String applyMsg = "";  // 申请消息
        
        if (this.applies != null) {
            if (this.applies.get(position).user != null) {
                // Assumes that a non-null user always has a non-null userEX.
                headImg = this.applies.get(position)
						.user.userEX.getHeadPicUrl();
                nickname = this.applies.get(position).user.nickName;
                // The message is read only when the user is present; otherwise the row also shows
                // an empty message.
                applyMsg = this.applies.get(position).authMsg;
            }
        }
        
        // 绑定昵称
        holder.txtNickname.setText(nickname);
        // 绑定申请描述
        holder.txtMsg.setText(applyMsg);
        // 绑定小组描述
        holder.txtGroup.setText(this.joinHint);
        
        // 加载用户头像
        this.imageLoader.displayImage(headImg, holder.imgHead, this.displayOptions);
        
        // 绑定事件监听器到控件
        holder.btnAgreed.setTag(holder);
        // A fresh listener is made on every bind and replaces the one for the row's previous
        // position, so a click approves the application now shown.
        holder.btnAgreed.setOnClickListener(new GroupApproveClickListener(
                this,
                position));
        // Without this lookup, a recycled row would keep the "added" state of the application it
        // showed before. For example, approving position 0 and then scrolling until its view is
        // reused for position 9 re-enables the button for 9, because 9 is not in the set.
        boolean added = this.approved.contains(this.applies.get(position));
        holder.btnAgreed.setText(added ? R.string.group_member_added : R.string.group_apply_agree);
        holder.btnAgreed.setEnabled(!added);
        
        return itemView;
    }
    
}
