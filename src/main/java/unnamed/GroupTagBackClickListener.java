package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupTagSelectActivity;

/**
 * 返回：不改动标签，关闭选标签页。
 */
public final class GroupTagBackClickListener implements View.OnClickListener {

    final GroupTagSelectActivity activity;

    public GroupTagBackClickListener(GroupTagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
