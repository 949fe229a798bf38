/*
 * Click handler for the push message page's back button: a click finishes that activity.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.message.PushMsgActivity;

public final class PushMsgFinishListener implements View.OnClickListener {

     /** 页面的引用. */
    final PushMsgActivity activity;

    /**
     * 默认构造函数.
     *
     * @param pushMessageActivity 推送通知页面的引用
     */
    public PushMsgFinishListener(final PushMsgActivity pushMessageActivity) {
        this.activity = pushMessageActivity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }

}
