package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupSearchResultActivity;

/**
 * 返回上级页面监听
 */
public final class GroupSearchResultCloseListener implements View.OnClickListener {

    final GroupSearchResultActivity activity;

    public GroupSearchResultCloseListener(GroupSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
