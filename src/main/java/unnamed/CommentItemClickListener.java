package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsCommentsActivity;

/**
 * 评论列表点击监听：把列表位置换成评论序号（去掉列表头）后交给页面，回复该评论。
 *
 */
public final class CommentItemClickListener implements AdapterView.OnItemClickListener {

    /** 本监听对象依存的activity*/
    final GroupDynamicsCommentsActivity activity;

    public CommentItemClickListener(GroupDynamicsCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position;
        if (parent instanceof ListView) {
            index = position - ((ListView) parent).getHeaderViewsCount();
        }
        // 点在列表头上不处理
        if (index >= 0) {
            activity.onItemClick(parent, view, index, id);
        }
    }

}
