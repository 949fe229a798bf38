/*
 * Caches the header and name views of one group row. GroupListAdapter creates it when inflating a
 * row, passes itself in, and stores it as the row's tag.
 */
package unnamed;

import android.widget.TextView;

import com.lorsarex.sports.widget.roundedimage.CustomGroupHeaderView;

/**
 * 小组项目视图容器.
 */
final class GroupViewHolder {
    
    final GroupListAdapter adapter;
    
    /**
     * Constructor.
     *
     * @param adapter  the adapter.
     */
    GroupViewHolder(final GroupListAdapter adapter) {
        this.adapter = adapter;
    }
    
    CustomGroupHeaderView imgHead;
    TextView txtName;
}
