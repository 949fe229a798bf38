/*
 * Click handler for the weekly sport report page's back button: a click finishes that activity.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.message.SportWeeklyReport;

public final class SportWeeklyReportFinishListener implements View.OnClickListener {

    /** 页面的引用. */
    final SportWeeklyReport report;

    /**
     * 返回按钮点击
     *
     * @param sportWeeklyReport 活动的引用
     */
    public SportWeeklyReportFinishListener(final SportWeeklyReport sportWeeklyReport) {
        this.report = sportWeeklyReport;
    }

    @Override
    public void onClick(final View v) {
        report.finish();
    }
}
