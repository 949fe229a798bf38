package unnamed;

import android.app.Activity;
import android.view.View;

/** 标题栏返回按钮：关闭当前页面 */
public final class BackClickListener implements View.OnClickListener {

    final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
