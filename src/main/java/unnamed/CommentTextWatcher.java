package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lorsarex.sports.ui.activity.group.UserCommentsActivity;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsCommentsActivity;

/**
 * 评论输入框监听：有内容（去掉首尾空白后）时才能点发送。
 * 用户评论页和动态评论页共用，两者只有一个不为空。
 */
public final class CommentTextWatcher implements TextWatcher {

    /** 用户评论页*/
    final UserCommentsActivity userActivity;

    /** 动态评论页*/
    final GroupDynamicsCommentsActivity dynamicsActivity;

    public CommentTextWatcher(UserCommentsActivity activity) {
        this.userActivity = activity;
        this.dynamicsActivity = null;
    }

    public CommentTextWatcher(GroupDynamicsCommentsActivity activity) {
        this.userActivity = null;
        this.dynamicsActivity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean enable = !TextUtils.isEmpty(s.toString().trim());
        if (userActivity != null) {
            UserCommentsActivity.enableSendButton(userActivity, enable);
        } else if (dynamicsActivity != null) {
            GroupDynamicsCommentsActivity.setSendButtonEnabled(dynamicsActivity, enable);
        }
    }

}
