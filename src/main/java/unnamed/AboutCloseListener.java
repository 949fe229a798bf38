/*
 * Click listener that closes the held about activity by calling finish on it whenever the attached
 * view is clicked.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.about.AboutActivity;

/**
 * 关闭
 */
public final class AboutCloseListener implements View.OnClickListener {

    final AboutActivity activity;

    public AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
