package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.UserPraisesActivity;

/**
 * 返回上级页面监听
 *
 */
public final class UserPraisesBackClickListener implements View.OnClickListener {

    /** 本监听对象依存的activity*/
    final UserPraisesActivity activity;

    public UserPraisesBackClickListener(UserPraisesActivity activity) {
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
