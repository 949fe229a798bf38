/*
 * WebViewClient for the push message page that keeps navigation inside the same WebView. It ties
 * the page's loading dialog to page loads, showing it on start and dismissing it on finish.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsarex.sports.ui.activity.message.PushMsgActivity;

public final class PushMsgWebViewClient extends WebViewClient {

    /** 页面的引用.  */
    final PushMsgActivity activity;

    /**
     * 默认构造函数.
     *
     * @param pushMessageActivity 推送通知页面的引用
     */
    private PushMsgWebViewClient(final PushMsgActivity pushMessageActivity) {
        this.activity = pushMessageActivity;
    }

    /**
     * 供外部创建的构造函数.
     *
     * @param pushMessageActivity 推送通知页面的引用
     * @param flag 未使用的区分参数
     */
    public PushMsgWebViewClient(final PushMsgActivity pushMessageActivity, final byte flag) {
        this(pushMessageActivity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Loading the url in the given view and returning true means the WebView does not handle
        // the navigation itself, so the link opens in this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onFormResubmission(final WebView view,
            final Message dontResend, final Message resend) {
        // Sends the resend message, so a form repost goes ahead without asking the user.
        resend.sendToTarget();
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        // Super runs first, then the dialog shown in onPageStarted is dismissed.
        super.onPageFinished(view, url);
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoadingDialog(true, null);
    }
}
