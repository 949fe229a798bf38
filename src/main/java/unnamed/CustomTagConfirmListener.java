package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.ui.activity.group.GroupTagSelectActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.util.List;

/**
 * 自定义标签输入框的确定：新标签加入显示列表并设为选中；已有同名标签时只设为选中。
 */
public final class CustomTagConfirmListener implements View.OnClickListener {

    final GroupTagSelectActivity activity;
    final CustomAlertDialogLight dialog;

    public CustomTagConfirmListener(GroupTagSelectActivity activity, CustomAlertDialogLight dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.getInputText() == null ? "" : dialog.getInputText().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(activity, R.string.please_entry_custom_label);
            return;
        }
        // 标签以逗号分隔保存，名字里不能带逗号
        name = name.replace(",", "");
        List<GroupTag> shown = GroupTagSelectActivity.getShownTags(activity);
        GroupTag tag = null;
        for (GroupTag t : shown) {
            if (name.equals(t.getTagName())) {
                tag = t;
                break;
            }
        }
        if (tag == null) {
            tag = new GroupTag();
            tag.setTagName(name);
            shown.add(0, tag);
        }
        boolean selected = false;
        for (GroupTag t : activity.selectedTags) {
            if (name.equals(t.getTagName())) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            activity.selectedTags.add(tag);
        }
        dialog.dismiss();
        GroupTagSelectActivity.refreshTagGrid(activity);
    }
}
