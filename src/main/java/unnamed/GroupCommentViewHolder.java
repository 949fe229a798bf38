/*
 * Holds the child views of one comment row plus the id and sender of the comment it currently
 * shows. GroupCommentAdapter rewrites these on every bind and reads them back on a long press.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.widget.roundedimage.RoundImageView;

final class GroupCommentViewHolder {
    
    final GroupCommentAdapter adapter;

    GroupCommentViewHolder(GroupCommentAdapter adapter) {
    	this.adapter = adapter;
	}
    
    String sender;
    String commentId;
    RoundImageView avatar;
    TextView  nickname;
    TextView  content;
    TextView  time;
    RelativeLayout layout;
    
}
