/*
 * Supplies refresh and load-more hooks for the praises list: refresh does nothing, and load more
 * appends ten placeholder users named by their index.
 */
package unnamed;

import android.widget.ListView;

import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsPraisesActivity;

public final class PraisesListLoader implements ListLoader<ListView> {

    final GroupDynamicsPraisesActivity activity;

    public PraisesListLoader(GroupDynamicsPraisesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
        // 追加10条以序号为昵称的条目
        int pageCount = activity.praiseAdapter.getCount();
        int size = pageCount + 10;
        for (int i = pageCount; i < size; i++) {
            UserLite ul = new UserLite();
            ul.nickName = String.valueOf(i);
            activity.praises.add(ul);
        }
    }
}
