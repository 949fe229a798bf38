/*
 * AsyncTask for the welcome screen. doInBackground checks the login state through
 * WelcomeActivity.checkLogin and keeps the splash up for at least two seconds. onPostExecute then
 * starts HomeActivity for code 0 or the login activity for any other code, and finishes the
 * welcome screen.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.ui.activity.WelcomeActivity;

/**
 * 欢迎页面启动任务
 */
public final class WelcomeLaunchTask extends AsyncTask {

    /**
     * 欢迎页
     */
    final WelcomeActivity activity;

    /**
     * 欢迎页启动异步任务
     *
     * @param welcomeActivity 欢迎页
     */
    private WelcomeLaunchTask(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    /**
     * The byte argument is not used; this constructor only delegates to the private one.
     */
    public WelcomeLaunchTask(WelcomeActivity welcomeActivity, byte flag) {
        this(welcomeActivity);
    }

    /***
     * 后台加载数据.
     *
     * @return Integer 登陆信息，0=主页, 其他=登陆
     */
    @Override
    protected final Object doInBackground(Object[] voids) {
        return waitAndCheckLogin();
    }

    /**
     * 根据登陆结果，跳转页面.
     */
    @Override
    protected final void onPostExecute(Object loginCodeObject) {
        // 展示下一个页面
        final Intent intent = new Intent();
        // 已经登录，跳转 主页
        int loginCode = (Integer) loginCodeObject;
        // The result comes from the Integer that waitAndCheckLogin boxes from an int, so it is
        // never null here.
        if (loginCode == 0) {
            if (!DailyDataManager.getInstance().config.isFirstLaunch()) {
                intent.setClass(activity, HomeActivity.class);
            } else {
                intent.setClass(activity, HomeActivity.class);
            }
        }
        // 登陆页面
        else {
            intent.setClass(activity, LoginPageActivity_.class);
        }
        // 启动页面
        activity.startActivity(intent);
        // 结束页面
        activity.finish();
    }

    /**
     * 后台登陆获取数据，至少2s.
     *
     * @return 登陆信息
     */
    private Integer waitAndCheckLogin() {
        int loginCode;
        long now;
        long waitTime;
        // Example: if checkLogin takes 500 ms, the thread sleeps 1500 ms; if it takes 2000 ms or
        // more, there is no sleep and the code is returned at once.
        now = System.currentTimeMillis();

        // 判断是否登录
        loginCode = WelcomeActivity.checkLogin(activity);

        // 计算登陆花费时间
        waitTime = System.currentTimeMillis() - now;
        // 限制最短执行时间不少于2秒
        if (waitTime < 2000L) {
            try {
                // 控制登陆的执行时间
                Thread.sleep(2000L - waitTime);

            } catch (InterruptedException exception) {
                // An interrupt cuts the wait short, but the login code is still returned.
                exception.printStackTrace();
            }
        }
        return loginCode;
    }
}
