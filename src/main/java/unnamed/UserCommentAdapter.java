/*
 * Lists the comments left on a user, reusing rows through a UserCommentViewHolder stored as the
 * tag, with the same row layout as group comments. Each row shows nickname, content and a
 * reformatted time, plus an avatar looked up by sender in the user list sent with the comments.
 * Tapping the avatar opens the sender's member home page through UserCommentClickListener.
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
import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.model.user.dto.UserCmdListResp;
import com.lorsarex.sports.widget.roundedimage.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 用户评论适配器
 */
public final class UserCommentAdapter extends BaseAdapter {

    Context              context;
    
    private LayoutInflater   inflater;

    private ImageLoader      imageLoader   = ImageLoader
                                                   .getInstance();

    private DisplayImageOptions imageOptions = DisplayOptionsFactory
                                                           .getAvatarOptions();
    
    public ArrayList<UserCmt> comments;
    public ArrayList<UserLite> commentUsers;

    /**
     * Null lists become empty lists so counting and binding never meet null; non-null lists are
     * kept by reference.
     */
    public UserCommentAdapter(Context context, UserCmdListResp resp) {
        if (resp.cmtList == null) {
            comments = new ArrayList<UserCmt>();
        } else {
            comments = resp.cmtList;
        }

        if (resp.cmtUserList == null) {
            commentUsers = new ArrayList<UserLite>();
        } else {
            commentUsers = resp.cmtUserList;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return comments.size();
    }

    public Object getItem(int position) {
        return comments.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UserCommentViewHolder holder = null;

        if (convertView == null) {
            holder = new UserCommentViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item_user_comments, null);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.img_head);
            holder.nickname = (TextView) convertView.findViewById(R.id.txt_nickname);
            holder.content = (TextView) convertView.findViewById(R.id.txt_comments_content);
            holder.time = (TextView) convertView.findViewById(R.id.txt_create_time);
            convertView.setTag(holder);
        } else {
            holder = (UserCommentViewHolder) convertView.getTag();
        }
        
        // The time is shown as month-day hour:minute, e.g. "03-05 14:07"; an empty or null
        // createTime is shown unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        UserCmt cmt = comments.get(position);
        String cmtTimeStr = cmt.createTime;
        if (!TextUtils.isEmpty(cmtTimeStr)) {
            cmtTimeStr = sdf.format(DateUtils.parseDate(cmtTimeStr).getTime());
        }

        // The nickname comes only from the comment; the user list supplies just the avatar.
        holder.nickname.setText(cmt.nickName);
        holder.content.setText(cmt.content);
        holder.time.setText(cmtTimeStr);
      
        // The URL is null for an empty user list, the matched user's head picture URL on a match,
        // and "" when no user matches the sender.
        String avatarURL = null;
        if(commentUsers != null && commentUsers.size() > 0){
        	for (int i = 0; i < commentUsers.size(); i++) {
				UserLite userLite =	commentUsers.get(i);
				if(cmt.sender.equals(userLite.userID)){
					avatarURL = userLite.userEX.getHeadPicUrl();
					break;
				}
				avatarURL = "";
			}
        }

        // 显示头像
        imageLoader.displayImage(avatarURL, holder.avatar, imageOptions);
        
        // 点击查看用户主页
        holder.avatar.setOnClickListener(new UserCommentClickListener(this, cmt));

        return convertView;
    }
}
