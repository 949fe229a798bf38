package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.UserCommentsActivity;

/**
 * 返回上级页面监听
 *
 */
public final class UserCommentsBackClickListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final UserCommentsActivity activity;

    public UserCommentsBackClickListener(UserCommentsActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes only this page.
     */
    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
