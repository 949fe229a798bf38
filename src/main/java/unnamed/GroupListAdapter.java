/*
 * Binds the user's groups to rows showing the group name and a header image. The header is the
 * group's own picture when it has a picture URL; otherwise it is a composite drawn from the avatar
 * URLs of the group's members. An entry with no group data gets the group header with a null URL
 * and an empty name. Rows are inflated once, and their views are cached in a GroupViewHolder kept
 * as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.MyGroup;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的小组列表适配器.
 *
 */

public final class GroupListAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    
    /**
     * 数据列表.
     */
    public ArrayList<MyGroup> groups;
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The loader and group-head options are fetched once per adapter and reused on every bind.
     */
    private DisplayImageOptions displayOptions = DisplayOptionsFactory.getGroupHeadOptions();
    
    /**
     * 构造函数.
     *
     * @param context  the context.
     * @param groups   the group list.
     */
    public GroupListAdapter(final Context context,
            final ArrayList<MyGroup> groups) {
        
        super();
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so callers can change it in place and then
        // notify the adapter.
        this.groups = groups;
    }
    
    /*
     * 获取数目，用于系统显示. {@inheritDoc}
     */
    @Override
    public final int getCount() {
        return this.groups.size();
    }
    
    /*
     * 获取项目. {@inheritDoc}
     */
    @Override
    public final Object getItem(final int position) {
        return this.groups.get(position);
    }
    
    /*
     * 获取项目id. {@inheritDoc}
     */
    @Override
    public final long getItemId(final int position) {
        // The position is used as the item ID, so IDs follow row slots rather than groups.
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
        
        GroupViewHolder holder;
        
        // 创建或者重复使用视图对象
        if (itemView == null) {
            
            holder = new GroupViewHolder(this);
            
            itemView = this.inflater.inflate(R.layout.list_item_home_group, null);
            holder.imgHead = (CustomGroupHeaderView) itemView
                    .findViewById(R.id.img_group_head);
            holder.txtName = (TextView) itemView.findViewById(R.id.txt_group_name);
            
            // The tag lets a recycled view hand back its holder without repeating the lookups.
            itemView.setTag(holder);
        } else {
            holder = (GroupViewHolder) itemView.getTag();
        }
        
        // 获取当前小组
        final MyGroup item = this.groups.get(position);
        
        // 绑定名称
        if ((item.group != null)
                && !TextUtils.isEmpty(item.group.groupName)) {
            // Both branches set the text, so a recycled row never keeps another group's name; a
            // null group or empty name gives an empty title.
            holder.txtName.setText(item.group.groupName);
        } else {
            holder.txtName.setText("");
        }
        
        // 绑定小组头像
        if (item.group != null) {
            // A null or empty picture URL selects the member composite. For example, a group with
            // no picture and three entries in userExList passes three URLs, in list order, to
            // showMemberHeads.
            if (TextUtils.isEmpty(item.group.groupPicUrl)) {
                // 将用户头像一起加入，进行绘制
                final ArrayList<UserEX> userExList = item.userExList;
                final List<String> headPicUrlList = new ArrayList<String>();
                // A null or empty member list still yields a zero-length array, never null, for
                // showMemberHeads.
                if (userExList != null && userExList.size() > 0) {
                    
                    for (int j = 0; j < userExList.size(); j++) {
                        final UserEX userEx = userExList.get(j);
                        // Every member adds an entry, including a null or empty URL; no filtering
                        // happens here.
                        headPicUrlList.add(userEx.getHeadPicUrl());
                    }
                }
                
                // Passing a zero-length array lets toArray allocate one sized to the list.
                final String[] headPicUrls = headPicUrlList.toArray(new String[0]);
                holder.imgHead.showMemberHeads(headPicUrls, this.imageLoader,
                        this.displayOptions);
            } else {
                holder.imgHead.showGroupHead(item.group.groupPicUrl,
                        this.imageLoader,
                        this.displayOptions);
            }
        } else {
            // The cast fixes null's static type as String for this call.
            holder.imgHead.showGroupHead((String) null, this.imageLoader,
                    this.displayOptions);
        }
        
        return itemView;
    }
    
}
