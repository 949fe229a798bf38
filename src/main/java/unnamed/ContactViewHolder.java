/*
 * Caches the views of one contact list row so they are looked up once per inflated view.
 * ContactSelectListener reads and sets this holder's checkbox.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.widget.roundedimage.RoundImageView;

/**
 * 联系人列表项视图容器
 *
 */

final class ContactViewHolder {
    
    LinearLayout layoutItem;
    TextView txtTitle;
    TextView txtSubtitle;
    TextView txtDetails;
    RoundImageView imgAvatar;
    LinearLayout layoutLine1;
    LinearLayout layoutLine2;
    CheckBox cbSelected;
    Button btnAction;
    
}
