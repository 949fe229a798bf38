/*
 * Intent builder for the login activity that starts it for a result from whichever host is set: a
 * support fragment first, then a platform fragment, and otherwise the base builder's own start.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;

import com.lorsarex.sports.ui.activity.LoginPageActivity_;

/**
 * 登录页面跳转意图构建器
 */
public final class LoginPageIntentBuilder extends ActivityIntentBuilder<LoginPageIntentBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public LoginPageIntentBuilder(Context context) {
        super(context, LoginPageActivity_.class);
    }

    @Override
    public final void startForResult(int requestCode) {
        // When both fields are set, the support fragment wins, so the result is delivered to that
        // fragment's onActivityResult.
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            super.startForResult(requestCode);
        }
    }
}
