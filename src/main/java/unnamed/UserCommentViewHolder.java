/*
 * Holds the avatar, nickname, content and time views of one user-comment row; UserCommentAdapter
 * stores it as the row tag to skip view lookups on reuse.
 */
package unnamed;

import android.widget.TextView;

import com.lorsarex.sports.widget.roundedimage.RoundImageView;

final class UserCommentViewHolder {
	
    final UserCommentAdapter adapter;

    UserCommentViewHolder(UserCommentAdapter adapter) {
		this.adapter = adapter;
	}
    
	RoundImageView avatar;
    TextView  nickname;
    TextView  content;
    TextView  time;
}
