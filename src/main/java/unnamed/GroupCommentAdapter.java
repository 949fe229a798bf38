/*
 * Supplies one row per comment on a group post to a list view, reusing rows through a
 * GroupCommentViewHolder kept as each row's tag. Each row shows the commenter's name, text and
 * time, and looks up the avatar and current nickname in the user list sent with the comments.
 * Long-pressing a row opens a two-button dialog whose listeners either request deletion through
 * GroupMessageManager or just close it. Tapping the avatar opens the member's home page, and
 * tapping the row body sends the comment as message 10 to the handler passed in.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListResp;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;
import com.lorsarex.sports.widget.roundedimage.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class GroupCommentAdapter extends BaseAdapter implements View.OnLongClickListener {
    
    Context               context;
    
    private LayoutInflater   inflater;
    private ImageLoader      imageLoader   = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions = DisplayOptionsFactory.getAvatarOptions();
    
    /**
     * Handler passed in by the caller; GroupCommentReplyListener posts reply messages to it.
     */
    Handler               handler;
    
    /**
     * Id of the post these comments belong to; DeleteCommentConfirmListener copies it into each
     * delete request.
     */
    String                dynamicsId;
    
    public ArrayList<GroupMsgCmt> comments;
    public ArrayList<UserLite> users;
    
    /**
     * Null lists in the response become empty lists, so getCount and getView never meet null.
     * Non-null lists are kept by reference, so later changes to them show after
     * notifyDataSetChanged.
     */
    public GroupCommentAdapter(Context context, GroupMsgCmdListResp resp, Handler handler, String msgId) {
    	if (resp.cmtList == null) {
			comments = new ArrayList<GroupMsgCmt>();
		} else {
			comments = resp.cmtList;
		}
    	if (resp.cmtUserList == null) {
    		users = new ArrayList<UserLite>();
		} else {
			users = resp.cmtUserList;
		}
    	
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.dynamicsId = msgId;
    }
    
    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupCommentViewHolder holder = null;

        if (convertView == null) {
        	holder = new GroupCommentViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item_user_comments, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.img_head);
            holder.nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            holder.content = (TextView) convertView.findViewById(R.id.txt_comments_content);
            holder.time = (TextView) convertView.findViewById(R.id.txt_create_time);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_item_comment);

            convertView.setTag(holder);
        } else {
            holder = (GroupCommentViewHolder) convertView.getTag();
        }
        
        // 用来设置删除动作
        convertView.setOnLongClickListener(this);
        
        // createTime is parsed by DateUtils and reformatted as month-day hour:minute; for example,
        // a comment made on 5 March at 14:07 shows "03-05 14:07". An empty or null time is shown
        // as it is.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        GroupMsgCmt cmt = comments.get(position);
        String cmtTimeStr = cmt.createTime;
        if (!TextUtils.isEmpty(cmtTimeStr)) {
            cmtTimeStr = sdf.format(DateUtils.parseDate(cmtTimeStr).getTime());
        }
        
        // These are rewritten on every bind because a recycled row's holder must describe the
        // comment it now displays for the delete check.
        holder.commentId = cmt.id;
        holder.sender = cmt.sender;
        holder.nickname.setText(cmt.nickName);
        holder.content.setText(cmt.comment);
        holder.time.setText(cmtTimeStr);
      
        // The avatar URL stays null when the user list is empty. It becomes the matched user's
        // head picture URL on a match, and "" when the list has users but none matches the sender.
        // A match also writes the user's nickname into the comment, which is why the nickname is
        // set again below.
        String avatarURL = null;
        if(users != null && users.size() > 0){
        	for (int i = 0; i < users.size(); i++) {
				UserLite userLite =	users.get(i);
				if(cmt.sender.equals(userLite.userID)){
					avatarURL = userLite.userEX.getHeadPicUrl();
					cmt.nickName = userLite.nickName;
					break;
				}
				avatarURL = "";
			}
        }
        holder.nickname.setText(cmt.nickName);

        // 显示头像
        imageLoader.displayImage(avatarURL, holder.avatar, imageOptions);
        // New listeners are made per bind so each captures the comment this row currently shows.
        holder.avatar.setOnClickListener(new GroupCommentUserClickListener(this, cmt));
        holder.layout.setOnClickListener(new GroupCommentReplyListener(this, cmt));
        
        return convertView;
    }
    
    /**
     * The dialog's listeners receive the holder taken from the pressed row. Returning true
     * consumes the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        GroupCommentViewHolder holder = (GroupCommentViewHolder) v.getTag();
        CustomAlertDialogLight dialog = new CustomAlertDialogLight(context, DialogButtonNumber.TWO);
        dialog.setMessage(R.string.delete_prompt_text);
        dialog.setPositiveButton(R.string.confirm, new DeleteCommentConfirmListener(this, holder, dialog));
        dialog.setNegativeButton(R.string.cancel, new DismissDialogListener(this, dialog));
        dialog.show();
        return true;
    }
}
