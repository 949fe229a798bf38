package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.ui.activity.group.GroupTagSelectActivity;

import java.util.Iterator;

/**
 * 点标签切换选中状态；点最后一格“自定义”弹出输入框。
 */
public final class GroupTagItemClickListener implements AdapterView.OnItemClickListener {

    final GroupTagSelectActivity activity;

    public GroupTagItemClickListener(GroupTagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupTag tag = (GroupTag) GroupTagSelectActivity.getTagAdapter(activity).getItem(position);
        if (tag == null) {
            GroupTagSelectActivity.showCustomTagDialog(activity);
            return;
        }
        boolean removed = false;
        for (Iterator<GroupTag> it = activity.selectedTags.iterator(); it.hasNext(); ) {
            GroupTag selected = it.next();
            if (selected.getTagName() != null && selected.getTagName().equals(tag.getTagName())) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            activity.selectedTags.add(tag);
        }
        GroupTagSelectActivity.refreshTagGrid(activity);
    }
}
