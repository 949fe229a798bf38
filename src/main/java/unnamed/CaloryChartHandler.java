/*
 * Runs the calorie chart's loading as a chain of handler messages, each case reading and writing
 * the fields of the CaloryChartPresenter it was built with. Message 5 reloads the minute data and
 * posts 4, which draws it. Message 6 builds the day summary and posts 7, which adds heart-rate
 * data and posts 8. Message 8 computes the per-zone values and posts 9, which hands them to the
 * listener. Every step, including the database queries in 5, 6 and 8, runs on the thread of this
 * handler's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.user.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 运动数据热量图表事件处理
 *
 */
final class CaloryChartHandler extends Handler {

    final CaloryChartPresenter presenter;

    CaloryChartHandler(CaloryChartPresenter presenter) {
        this.presenter = presenter;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // Without a chart view there is nothing to draw, and the listener is not told
                // either.
                if (presenter.chartView == null) {
                    break;
                }
                // A null or empty minute list hides the chart instead of drawing an empty one, and
                // onDataRefreshed is not called.
                if (presenter.minDataList == null || presenter.minDataList.size() <= 0) {
                    presenter.chartView.setVisibility(View.GONE);
                    break;
                }
                // 显示图表
                presenter.chartView.setData(presenter.minDataList);
                // 触发数据加载完成事件
                if (presenter.listener != null) {
                    presenter.listener.onDataRefreshed();
                }
                break;
            case 5:
                if (presenter.minDataList != null && presenter.minDataList.size() > 0) {
                    // 清除数据
                    presenter.minDataList.clear();
                }
                // The query is filtered by the device type tied to the selected date, and its
                // result replaces the list object rather than refilling it.
                String deviceType = BleDeviceFilter.getDeviceTypeByDate(presenter.date);
                presenter.minDataList = ExerciseBusiness.getInstance().getMinDataList(
                        SportApplication.getCurrentUserId(), presenter.dateKey, 1, deviceType);
                // Drawing is left to message 4, so the same null and empty checks apply to the
                // fresh list.
                presenter.handler.sendEmptyMessage(4);

                break;
            case 6:
                ExerciseDataInDay dayData = null;
                // Watch dates take one lookup. Other dates are merged from database rows here, and
                // an empty date key leaves dayData null, which message 7 turns into an empty
                // object.
                if (UserBusiness.getInstance().isWatchType(presenter.date)) {
                    dayData = ExerciseBusiness.getInstance().getDayDataByType(SportApplication.getCurrentUserId(),
                            presenter.dateKey, presenter.date);
                } else {
                    ExerciseBusiness business = ExerciseBusiness.getInstance();
                    String userId = SportApplication.getCurrentUserId();
                    String queryDateKey = presenter.dateKey;
                    String queryDate = presenter.date;
                    if (!TextUtils.isEmpty(queryDateKey)) {
                        new ArrayList<ExerciseDataInDay>();
                        List<ExerciseDataInDay> dayDataList = business.dbManager.queryDayDataList(userId, queryDateKey, queryDate);
                        ExerciseDataInDay todayData = business.getDayDataForType(userId, queryDateKey, 1);
                        // 有步数时使用记录数据合并，否则合并日数据列表
                        if (todayData != null && todayData.steps > 0) {
                            // In this branch the day records of the date range are tagged with
                            // their device app type before they are merged.
                            dayData = ExerciseBusiness.mergeDayData(ExerciseBusiness.fillDeviceAppType(
                                    business.getDayDataRange(SportApplication.getCurrentUserId(), queryDateKey)));
                        } else {
                            dayData = ExerciseBusiness.mergeDayData(dayDataList);
                        }
                    }
                }
                // 保存数据
                presenter.dayData = dayData;
                presenter.handler.sendEmptyMessage(7);
                break;
            case 7:
                // A missing summary becomes an empty object, so the heart-rate fields below can
                // still be set.
                if (presenter.dayData == null) {
                    presenter.dayData = new ExerciseDataInDay();
                }
                // 计算年龄
                Calendar calendar = null;
                int age = 0;
                // With no date key the age is computed from null; otherwise the key is parsed and
                // reformatted as the date string passed to calculateAge.
                if (!TextUtils.isEmpty(presenter.dateKey)) {
                    calendar = DateUtils.parseCalendar(presenter.dateKey);
                    String dateString = DateUtils.formatDate(calendar);
                    age = UserBusiness.getInstance().calculateAge(dateString);
                } else {
                    age = UserBusiness.getInstance().calculateAge(null);
                }
                presenter.dayData.heartRank = User.getDefaultHeartRateRank(age);

                // 计算心率区间的分界点
                float[] heartRankValues = User.calcHeartRankValue(age);
                // The zone boundaries are kept on the presenter because message 8 passes them to
                // computeStats.
                presenter.heartRankValues = heartRankValues;
                // 触发数据加载完成事件
                if (presenter.listener != null) {
                    presenter.listener.onDayDataLoaded(presenter.dayData);
                }
                // Message 8 is queued only after the listener has received the day data.
                presenter.handler.sendEmptyMessage(8);
                break;
            case 8:
                // 读取设备类型
                String deviceType2 = BleDeviceFilter.getDeviceTypeByDate(presenter.date);
                String dateKey = presenter.dateKey;
                Calendar calendar2 = null;
                String startDate = null;
                String endDate = null;
                // An empty date key ends the chain here: no zones are computed and message 9 is
                // never sent, so onChartDataLoaded is not called.
                if (!TextUtils.isEmpty(dateKey)) {
                    // 解析时间
                    calendar2 = DateUtils.parseCalendar(dateKey);
                    startDate = DateUtils.formatDate(calendar2);
                    endDate = DateUtils.formatEndDate(calendar2);
                    // Only wristband dates are summed over the day's start and end bounds; other
                    // dates get an array of eight zeros.
                    if (UserBusiness.getInstance().isWristbandType(presenter.date)) {
                        presenter.calories = ExerciseBusiness.getInstance().computeStats(
                                SportApplication.getCurrentUserId(), startDate, endDate, presenter.heartRankValues, deviceType2);
                    } else {
                        // 默认不添加数据
                        presenter.calories = new int[8];
                    }
                    presenter.handler.sendEmptyMessage(9);
                }
                break;
            case 9:
                // Passes the values stored by messages 8 and 7 earlier in the same chain.
                if (presenter.listener != null) {
                    presenter.listener.onChartDataLoaded(presenter.calories, presenter.dayData);
                }
                break;

            default:
                break;
        }
    }
}
