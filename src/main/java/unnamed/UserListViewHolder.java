/*
 * Caches the views of one row in UserListAdapter. The row and checkbox listeners set and read this
 * holder's checkbox.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.widget.roundedimage.RoundImageView;

/**
 * 用户信息容器.
 *
 */

final class UserListViewHolder {
    
    View itemView;
    LinearLayout lineTop;
    LinearLayout lineBottom;
    RoundImageView imgAvatar;
    TextView txtTitle;
    TextView txtDetails;
    CheckBox cbSelected;
    
}
