/*
 * Holds one user row's avatar and name views, stored as that row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupAddUserViewHolder {

	ImageView avatar;
	TextView nameText;
}
