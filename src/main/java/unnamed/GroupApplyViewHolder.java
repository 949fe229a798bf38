/*
 * Caches the views of one application row. GroupApplyAdapter creates it when inflating a row,
 * passes itself in, and stores the holder as that row's tag.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.widget.roundedimage.RoundImageView;

/**
 * 小组申请项目视图容器.
 */
final class GroupApplyViewHolder {
    
    final GroupApplyAdapter adapter;
    
    /**
     * Constructor.
     *
     * @param adapter  the adapter.
     */
    GroupApplyViewHolder(final GroupApplyAdapter adapter) {
        this.adapter = adapter;
    }
    
    TextView txtNickname;
    TextView txtGroup;
    TextView txtMsg;
    Button btnAgreed;
    RoundImageView imgHead;
}
