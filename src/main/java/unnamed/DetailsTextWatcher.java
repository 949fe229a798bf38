package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsDetailsActivity;

/**
 * 评论输入框有内容（去掉首尾空白）时才能点发送。
 */
public final class DetailsTextWatcher implements TextWatcher {

    final GroupDynamicsDetailsActivity activity;

    public DetailsTextWatcher(GroupDynamicsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        GroupDynamicsDetailsActivity.setSendButtonEnabled(activity, !TextUtils.isEmpty(s.toString().trim()));
    }
}
