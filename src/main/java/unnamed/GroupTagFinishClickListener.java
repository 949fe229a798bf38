package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsarex.sports.ui.activity.group.GroupTagSelectActivity;

/**
 * 完成：把选中的标签（ArrayList<GroupTag>，键 "tag_selected"）交回调用页。
 */
public final class GroupTagFinishClickListener implements View.OnClickListener {

    final GroupTagSelectActivity activity;

    public GroupTagFinishClickListener(GroupTagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putSerializable("tag_selected", activity.selectedTags);
        data.putExtras(extras);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
