package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.ui.activity.guide.GuideHomePageActivity;

/**
 * 跳过新功能引导: 引导不再显示; 从首页打开时回到首页, 从登录进入时先用输入的账号登录,
 * 然后进入首页(登录失败时进入登录页)
 */
public final class SkipClickListener implements View.OnClickListener {

    final GuideHomePageActivity activity;

    public SkipClickListener(GuideHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FunctionGuideManager.getInstance().deleteFunctionGuide("6");
        if (!activity.isFromLogin()) {
            // 从首页打开: 回到首页
            activity.finish();
            return;
        }
        activity.showLoadingDialog(false, null);
        activity.runInNewThread(new Runnable() {
            @Override
            public void run() {
                final boolean loggedIn = GuideHomePageActivity.performLoginFor(activity) == 0;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        leave(loggedIn);
                    }
                });
            }
        });
    }

    private void leave(boolean loggedIn) {
        Intent intent = new Intent(activity, loggedIn ? HomeActivity.class : LoginPageActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
