/*
 * Holds one member row's round avatar and name views, stored as that row's tag.
 */
package unnamed;

import android.widget.TextView;

import com.lorsarex.sports.widget.roundedimage.RoundImageView;

final class GroupMemberViewHolder {

    RoundImageView headImage;
    TextView nameText;
}
