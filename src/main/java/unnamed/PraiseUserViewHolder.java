/*
 * Caches the avatar and nickname views of one praise row; PraiseUserAdapter stores it as the row
 * tag and rebinds it on reuse.
 */
package unnamed;

import android.widget.TextView;

import com.lorsarex.sports.widget.roundedimage.RoundImageView;

final class PraiseUserViewHolder {
    
    final PraiseUserAdapter adapter;

    PraiseUserViewHolder(PraiseUserAdapter adapter) {
        this.adapter = adapter;
    }
    
    RoundImageView avatar;
    TextView nickname;
}
