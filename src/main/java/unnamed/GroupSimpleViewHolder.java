/*
 * Caches a group row's clickable layout, name text and checkbox for reuse through the view tag.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * holder类，用于复用视图
 * 
 */
final class GroupSimpleViewHolder {
    View layout;
    TextView nameText;
    CheckBox checkBox;
}
