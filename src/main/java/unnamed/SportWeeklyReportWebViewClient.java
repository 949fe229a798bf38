package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsarex.sports.ui.activity.message.SportWeeklyReport;

/**
 * 运动周报页面的WebViewClient：链接在页面内打开，加载时显示进度对话框
 */
public final class SportWeeklyReportWebViewClient extends WebViewClient {

    /** 页面的引用.  */
    final SportWeeklyReport activity;

    private SportWeeklyReportWebViewClient(final SportWeeklyReport weeklyReport) {
        this.activity = weeklyReport;
    }

    /**
     * 供外部创建的构造函数.
     *
     * @param weeklyReport 运动周报页面的引用
     * @param flag 未使用的区分参数
     */
    public SportWeeklyReportWebViewClient(final SportWeeklyReport weeklyReport, final byte flag) {
        this(weeklyReport);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onFormResubmission(final WebView view,
            final Message dontResend, final Message resend) {
        resend.sendToTarget();
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoadingDialog(true, null);
    }
}
