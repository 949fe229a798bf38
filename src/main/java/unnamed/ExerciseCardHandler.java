/*
 * Drives the exercise day card by running each loading and drawing step as a message on this
 * handler, so the steps run one after another on the thread that built the card. A date change
 * picks the device type and posts MSG_LOAD_ONE_DAY_DATA. That step loads the day totals and posts
 * MSG_LOAD_ONE_DAY_CHART, and it may also reload the per-segment list and post MSG_LOAD_MIN_DATA.
 * The chart step fills the header and the heart-rate thresholds, then asks the card for zone
 * statistics, which can post MSG_CHECK_HEART_RANK. All state lives in package fields of the owning
 * ExerciseDayCard, which each case reads and writes directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.HeartRateFeature;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.widget.exercise.CaloryBarChartView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates the card, so
 * every case below runs on that thread, including the ExerciseBusiness queries. Cases chain by
 * posting further messages rather than by calling each other, so later steps see fields set by
 * earlier ones only in queue order.
 */
final class ExerciseCardHandler extends Handler {

    // 获取单天数据
    public static final int MSG_LOAD_ONE_DAY_DATA = 101;
    // 获取单天5分钟数据
    public static final int MSG_LOAD_MIN_DATA = 104;
    // 计算热量和平均值
    public static final int MSG_CALC_CALORIES = 102;
    // 日期改变
    public static final int MSG_DATE_CHNAGED = 111;
    // 加载单天数据可视化图表
    public static final int MSG_LOAD_ONE_DAY_CHART = 105;
    // 加载七天数据可视化图表
    public static final int MSG_LOAD_SEVEN_DAY_CHART = 110;
    /**
     * Makes the card compute time spent in each heart-rate zone for owner.date, using the
     * thresholds in owner.heartRankValues.
     */
    public static final int MSG_LOAD_HEART_RATE = 106;
    /**
     * Posted by ExerciseDayCard.loadHeartRates only when at least one statistic is positive.
     */
    public static final int MSG_CHECK_HEART_RANK = 107;
    // 显示分享按钮
    public static final int MSG_SHOW_SHARE_BTN = 103;

    /**
     * Holds the card whose views and fields every case updates; the handler keeps no state of its
     * own.
     */
    final ExerciseDayCard owner;

    ExerciseCardHandler(ExerciseDayCard owner) {
        super();
        this.owner = owner;
    }

    /**
     * Dispatches on msg.what; unknown codes are ignored.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // heartRateTimes is read by index: 0 to 4 are counts for warm-up, fat-burning,
            // endurance, speed and over-limit zones, 5 is the normal zone, 6 is the maximum and 7
            // is the minimum.
            case MSG_CHECK_HEART_RANK:
            {
                owner.heartRankLayout.setVisibility(View.VISIBLE);
                owner.heartRateContainer.setVisibility(View.VISIBLE);

                // Counts become strings so that isNonZero can decide per row whether the row is
                // shown or removed.
                HeartRateFeature hf = new HeartRateFeature();
                hf.warmUpTimes = String.valueOf(owner.heartRateTimes[0]);
                hf.fatBurningTimes = String.valueOf(owner.heartRateTimes[1]);
                hf.enduranceTimes = String.valueOf(owner.heartRateTimes[2]);
                hf.speedTimes = String.valueOf(owner.heartRateTimes[3]);
                hf.overtopTimes = String.valueOf(owner.heartRateTimes[4]);
                hf.normalTimes = String.valueOf(owner.heartRateTimes[5]);

                final ExerciseDayCard card = owner;
                View layout = owner.heartRankLayout;
                ExerciseDataInDay todayData = card.todayData;
                // Without day data no zone row is touched, but the max and min texts below are
                // still written.
                if (todayData != null) {
                    UserBusiness tt = UserBusiness.getInstance();
                    UserBusiness tt1 = UserBusiness.getInstance();
                    // Rank strings and thresholds are recomputed from the age at
                    // todayData.createTime, replacing the values MSG_LOAD_ONE_DAY_CHART derived
                    // from the start of the selected day.
                    todayData.heartRank = User.getDefaultHeartRateRank(tt.calculateAge(card.todayData.createTime));
                    card.heartRankValues = User.calcHeartRankValue(tt1.calculateAge(card.todayData.createTime));

                    // Views are looked up again each time this message is handled; each row has a
                    // title, range, time and unit view that share one visibility.
                    TextView warmTitle = (TextView) layout.findViewById(R.id.warm_title);
                    TextView burnFatTitle = (TextView) layout.findViewById(R.id.burnfat_title);
                    TextView enduranceTitle = (TextView) layout.findViewById(R.id.endurance_title);
                    TextView speedTitle = (TextView) layout.findViewById(R.id.speed_title);
                    TextView overTitle = (TextView) layout.findViewById(R.id.over_title);
                    TextView warmupRange = (TextView) layout.findViewById(R.id.txt_warmup_range);
                    TextView burnFatRange = (TextView) layout.findViewById(R.id.txt_burnfat_range);
                    TextView enduranceRange = (TextView) layout.findViewById(R.id.txt_endurance_range);
                    TextView speedRange = (TextView) layout.findViewById(R.id.txt_speed_range);
                    TextView overtopRange = (TextView) layout.findViewById(R.id.txt_overtop_range);
                    TextView warmupTime = (TextView) layout.findViewById(R.id.txt_warmup_time);
                    TextView burnFatTime = (TextView) layout.findViewById(R.id.txt_burnfat_time);
                    TextView enduranceTime = (TextView) layout.findViewById(R.id.txt_endurance_time);
                    TextView speedTime = (TextView) layout.findViewById(R.id.txt_speed_time);
                    TextView overtopTime = (TextView) layout.findViewById(R.id.txt_overtop_time);
                    TextView warmUnit = (TextView) layout.findViewById(R.id.warm_unit);
                    TextView burnFatUnit = (TextView) layout.findViewById(R.id.burnfat_unit);
                    TextView enduranceUnit = (TextView) layout.findViewById(R.id.endurance_unit);
                    TextView speedUnit = (TextView) layout.findViewById(R.id.speed_unit);
                    TextView overUnit = (TextView) layout.findViewById(R.id.over_unit);

                    TextView normalTitle = (TextView) layout.findViewById(R.id.normal_title);
                    TextView normalRange = (TextView) layout.findViewById(R.id.txt_normal_range);
                    TextView normalTime = (TextView) layout.findViewById(R.id.txt_normal_time);
                    TextView normalUnit = (TextView) layout.findViewById(R.id.normal_unit);

                    // 常规心率区间
                    if (ExerciseDayCard.isNonZero(hf.normalTimes)) {
                        normalTitle.setVisibility(View.VISIBLE);
                        normalRange.setVisibility(View.VISIBLE);
                        normalTime.setVisibility(View.VISIBLE);
                        normalUnit.setVisibility(View.VISIBLE);
                        // The normal zone shows only an upper bound, taken as the text before the
                        // first "-" of the warm-up range; for example "100-120" gives "( <
                        // 100bpm)".
                        normalRange.setText(new StringBuilder("( < ").append(todayData.heartRank[0].split("-")[0]).append("bpm)").toString());
                        normalTime.setText(hf.normalTimes);
                    } else {
                        normalTitle.setVisibility(View.GONE);
                        normalRange.setVisibility(View.GONE);
                        normalTime.setVisibility(View.GONE);
                        normalUnit.setVisibility(View.GONE);
                    }

                    // 热身级
                    if (ExerciseDayCard.isNonZero(hf.warmUpTimes)) {
                        warmTitle.setVisibility(View.VISIBLE);
                        warmupRange.setVisibility(View.VISIBLE);
                        warmupTime.setVisibility(View.VISIBLE);
                        warmUnit.setVisibility(View.VISIBLE);
                        // heartRank entries 0 to 3 are shown unchanged as ranges, for example
                        // "(100-120bpm)".
                        warmupRange.setText("(" + todayData.heartRank[0] + "bpm)");
                        warmupTime.setText(hf.warmUpTimes);
                    } else {
                        warmTitle.setVisibility(View.GONE);
                        warmupRange.setVisibility(View.GONE);
                        warmupTime.setVisibility(View.GONE);
                        warmUnit.setVisibility(View.GONE);
                    }

                    // 燃脂级
                    if (ExerciseDayCard.isNonZero(hf.fatBurningTimes)) {
                        burnFatTitle.setVisibility(View.VISIBLE);
                        burnFatRange.setVisibility(View.VISIBLE);
                        burnFatTime.setVisibility(View.VISIBLE);
                        burnFatUnit.setVisibility(View.VISIBLE);
                        burnFatRange.setText("(" + todayData.heartRank[1] + "bpm)");
                        burnFatTime.setText(hf.fatBurningTimes);
                    } else {
                        burnFatTitle.setVisibility(View.GONE);
                        burnFatRange.setVisibility(View.GONE);
                        burnFatTime.setVisibility(View.GONE);
                        burnFatUnit.setVisibility(View.GONE);
                    }

                    // 耐力级
                    if (ExerciseDayCard.isNonZero(hf.enduranceTimes)) {
                        enduranceTitle.setVisibility(View.VISIBLE);
                        enduranceRange.setVisibility(View.VISIBLE);
                        enduranceTime.setVisibility(View.VISIBLE);
                        enduranceUnit.setVisibility(View.VISIBLE);
                        enduranceRange.setText("(" + todayData.heartRank[2] + "bpm)");
                        enduranceTime.setText(hf.enduranceTimes);
                    } else {
                        enduranceTitle.setVisibility(View.GONE);
                        enduranceRange.setVisibility(View.GONE);
                        enduranceTime.setVisibility(View.GONE);
                        enduranceUnit.setVisibility(View.GONE);
                    }

                    // 速度级
                    if (ExerciseDayCard.isNonZero(hf.speedTimes)) {
                        speedTitle.setVisibility(View.VISIBLE);
                        speedRange.setVisibility(View.VISIBLE);
                        speedTime.setVisibility(View.VISIBLE);
                        speedUnit.setVisibility(View.VISIBLE);
                        speedRange.setText("(" + todayData.heartRank[3] + "bpm)");
                        speedTime.setText(hf.speedTimes);
                    } else {
                        speedTitle.setVisibility(View.GONE);
                        speedRange.setVisibility(View.GONE);
                        speedTime.setVisibility(View.GONE);
                        speedUnit.setVisibility(View.GONE);
                    }

                    // 超越极限
                    if (ExerciseDayCard.isNonZero(hf.overtopTimes)) {
                        overTitle.setVisibility(View.VISIBLE);
                        overtopRange.setVisibility(View.VISIBLE);
                        overtopTime.setVisibility(View.VISIBLE);
                        overUnit.setVisibility(View.VISIBLE);
                        // Every "-" is removed and ">" is prefixed, so a rank of "180-" is shown
                        // as "(>180bpm)".
                        String s = ">" +  todayData.heartRank[4].replace("-", "");
                        overtopRange.setText("(" +s + "bpm)");
                        overtopTime.setText(hf.overtopTimes);
                    } else {
                        overTitle.setVisibility(View.GONE);
                        overtopRange.setVisibility(View.GONE);
                        overtopTime.setVisibility(View.GONE);
                        overUnit.setVisibility(View.GONE);
                    }
                }
                // String concatenation turns the ints into text without formatting.
                owner.maxHeartRateText.setText(owner.heartRateTimes[6] + "");
                owner.minHeartRateText.setText(owner.heartRateTimes[7] + "");

                break;
            }
            // Selects the segment with the most calories on the per-segment chart and writes its
            // calorie, time-range and peak heart-rate labels.
            case MSG_SHOW_SHARE_BTN: {
                String calText;
                owner.showShareButton();
                owner.caloriesChart.updateSelection();
                int maxCalory = owner.caloriesChart.getMaxCalory();
                // getMaxCalory gives an index into owner.minDataList; -1 leaves the chart without
                // labels.
                if (maxCalory != -1) {
                    SportMinData minData = owner.getMinData(maxCalory);
                    // An index outside the list ends the case with the earlier labels in place.
                    if (minData == null) break;
                    if (minData.heartRate != null) {
                        // The rate is formatted with zero fraction digits so that Integer.parseInt
                        // can read it; when heartRate is null the previous owner.maxHeartRate is
                        // kept.
                        String tempHeartRate = NumberFormatUtils.formatFloat(0, Float.parseFloat(minData.heartRate));
                        owner.maxHeartRate = Integer.parseInt(tempHeartRate);
                    }

                    // Calories and the time range change together, only when the segment has a
                    // calorie value; otherwise the previous values are labelled.
                    if (minData.calories != null) {
                        owner.calories = minData.calories;
                        owner.timeRange = DateUtils.formatHourMinute(minData.startTime) + "-" + DateUtils.formatHourMinute(minData.endTime);
                    }

                    owner.selectedIndex = maxCalory;
                    // The calorie label is built from owner.calories, which may still hold the
                    // value of an earlier selection.
                    calText = owner.activity.getString(R.string.fitlink_calories, NumberFormatUtils.formatCalories(owner.calories));

                    String maxHeartRateLabel = null;
                    // A missing or zero peak rate gives a null third label.
                    if (owner.maxHeartRate > 0)
                        maxHeartRateLabel = owner.activity.getString(R.string.fitlink_highest_heart_rate, owner.maxHeartRate);
                    owner.caloriesChart.setLabels(calText, owner.timeRange, maxHeartRateLabel);
                }
                break;
            }
            // Shows the seven-day calorie chart only for today and only when some day has positive
            // calories; otherwise both seven-day views are hidden.
            case MSG_CALC_CALORIES: {
                if (owner.hasNoCalories() || !owner.isToday()) {
                    // With no per-segment data the text container becomes INVISIBLE and keeps its
                    // space; with data it is removed with GONE.
                    if (owner.minDataList == null || owner.minDataList.size() <= 0) {
                        owner.lastSevenDayContainer.setVisibility(View.INVISIBLE);
                        owner.sevenDayChart.setVisibility(View.GONE);
                    } else {
                        owner.sevenDayChart.setVisibility(View.GONE);
                        owner.lastSevenDayContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (!owner.hasNoCalories()) {
                        owner.sevenDayCalorieText.setText(owner.activity.getString(
                                R.string.fitlink_avg_day_calories,
                                NumberFormatUtils.formatCalories(String.valueOf(owner.getSevenDayAvgCalory()))));
                        owner.sevenDayChart.setCalorieData(owner.calorieValues);

                        // 横轴日期标签，第一个与其余格式不同
                        CaloryBarChartView chart = owner.sevenDayChart;
                        List<ExerciseDataInDay> days = owner.weekExerciseDays;
                        // Axis labels are rebuilt from weekExerciseDays, one per day in list
                        // order.
                        chart.xLabels.clear();
                        boolean first = true;
                        for (ExerciseDataInDay day : days) {
                            Date dayDate;
                            try {
                                dayDate = DateUtils.getDateFormat().parse(day.date);
                            } catch (ParseException e) {
                                // A date that fails to parse is logged and passed on to the
                                // formatter as null.
                                Logger.logException("CaloryBarChartView", e);
                                dayDate = null;
                            }
                            String label;
                            // Only the first label uses the full display format; every later one
                            // uses the short format.
                            if (first) {
                                label = DateUtils.formatDisplayDate(dayDate);
                                first = false;
                            } else {
                                label = DateUtils.formatShortDate(dayDate);
                            }
                            chart.xLabels.add(label);
                        }
                        // This branch is reached only when hasNoCalories is false, so
                        // calorieValues has at least one entry; the call comes before
                        // chart.maxCaloryIndex is read below.
                        chart.getMaxCaloryIdx();
                        // 按最大热量计算柱状图缩放比例
                        float maxCalory = Float.parseFloat(NumberFormatUtils.formatFloat(0,
                                (float) chart.calorieValues.get(chart.maxCaloryIndex).doubleValue()));
                        // The drawable height is viewHeight minus bottomMargin, 10 px and three
                        // label heights, divided by the larger of the day maximum and
                        // defaultMaxCalory. For example, viewHeight 400, bottomMargin 40 and
                        // labelTextSize 20 leave 290; a maximum of 580 above the default gives
                        // barScale 0.5, so the tallest bar is 290 px.
                        if (maxCalory > CaloryBarChartView.defaultMaxCalory) {
                            chart.barScale = (chart.viewHeight - chart.bottomMargin - 10.0F - chart.labelTextSize * 3.0F) / maxCalory;
                        } else {
                            chart.barScale = (chart.viewHeight - chart.bottomMargin - 10.0F - chart.labelTextSize * 3.0F)
                                    / CaloryBarChartView.defaultMaxCalory;
                        }
                        chart.invalidate();

                        // Preselecting the tallest bar is left to a separate message that runs at
                        // least 100 ms later, after this case has set the data, scale and
                        // visibility.
                        owner.handler.sendEmptyMessageDelayed(MSG_LOAD_SEVEN_DAY_CHART, 100);
                        owner.lastSevenDayContainer.setVisibility(View.VISIBLE);
                        owner.sevenDayChart.setVisibility(View.VISIBLE);

                        owner.animateIn(owner.sevenDayChart);
                    }
                }
                break;
            }
            // Marks the bar at maxCaloryIndex as selected, as a tap on it would. Each valueLabels
            // entry begins with the bar's x position before "#", which becomes selectedX.
            case MSG_LOAD_SEVEN_DAY_CHART: {
                //调用选中第一根柱状图时的功能
                CaloryBarChartView sevenDayChart = owner.sevenDayChart;
                // With no value labels the chart is left without a selection.
                if (sevenDayChart.valueLabels != null && !sevenDayChart.valueLabels.isEmpty()) {
                    // maxCaloryIndex must be valid for both valueLabels and calorieValues.
                    sevenDayChart.selectedX = Float.parseFloat(sevenDayChart.valueLabels.get(sevenDayChart.maxCaloryIndex).split("#")[0]);
                    sevenDayChart.selectedValue = (float) sevenDayChart.calorieValues.get(sevenDayChart.maxCaloryIndex).doubleValue();
                    sevenDayChart.selectedIndex = sevenDayChart.maxCaloryIndex;
                    sevenDayChart.lastSelectedIndex = sevenDayChart.selectedIndex;
                    sevenDayChart.invalidate();
                }
                break;
            }
            // Feeds the per-segment list to the calories chart, or hides the chart when the list
            // is empty.
            case MSG_LOAD_MIN_DATA: {

                if (owner.minDataList == null || owner.minDataList.isEmpty()) {
                    owner.caloriesChart.setVisibility(View.GONE);
                    break;
                }

                if (owner.minDataList != null || owner.minDataList.size() > 0) {
                    owner.caloriesChart.setData(owner.minDataList);
                    // heartRankValues was set by MSG_LOAD_ONE_DAY_CHART, which
                    // MSG_LOAD_ONE_DAY_DATA queues ahead of this message.
                    owner.caloriesChart.heartRateThresholds = owner.heartRankValues;
                    owner.caloriesChart.context = owner.activity;

                    owner.caloriesChart.setVisibility(View.VISIBLE);
                    owner.animateIn(owner.caloriesChart);

                    // Queued behind the pending messages, so the maximum segment is selected after
                    // the chart has its data.
                    owner.handler.sendEmptyMessage(MSG_SHOW_SHARE_BTN);
                }
                break;
            }
            case MSG_LOAD_HEART_RATE: {
                owner.loadHeartRates(owner.date);
                break;
            }
            // Loads the day totals for owner.date; watch-type devices are queried by device type,
            // other devices through the general day query.
            case MSG_LOAD_ONE_DAY_DATA: {
                if (UserBusiness.getInstance().isWatchType(owner.deviceApp)) {
                    owner.todayData = ExerciseBusiness.getInstance().getDayDataByType(
                            SportApplication.getCurrentUserId(),
                            owner.date, owner.deviceApp);
                } else {
                    owner.todayData = ExerciseBusiness.getInstance().getDayData(
                            SportApplication.getCurrentUserId(),
                            owner.date, false);
                }

                // Posted before MSG_LOAD_MIN_DATA so that the thresholds the chart needs are
                // recomputed first.
                owner.handler.sendEmptyMessage(MSG_LOAD_ONE_DAY_CHART);

                // obj is the Boolean set by MSG_DATE_CHNAGED; when it is null or false the
                // per-segment list is left as it is.
                if (msg.obj != null) {
                    Boolean loadMinData = (Boolean) msg.obj;
                    if (loadMinData) {
                        // The old list is emptied before the field is replaced with the newly
                        // loaded list.
                        owner.minDataList.clear();
                        owner.minDataList = ExerciseBusiness.getInstance().getMinDataList(
                                SportApplication.getCurrentUserId(), owner.date, 0, null);
                        owner.handler.sendEmptyMessage(MSG_LOAD_MIN_DATA);
                    }
                }

                break;
            }
            // Writes steps, distance and calories into the header, with "0" for missing day data
            // or empty values, then derives heart-rate thresholds from the user's age.
            case MSG_LOAD_ONE_DAY_CHART: {
                if (owner.todayData == null) {
                    owner.stepsText.setText("0");
                    owner.distanceText.setText("0");
                    owner.calorieText.setText("0");
                } else {
                    owner.stepsText.setText(owner.todayData.steps + "");

                    if (TextUtils.isEmpty(owner.todayData.distance)) {
                        owner.distanceText.setText("0");
                    } else {
                        owner.distanceText.setText(NumberFormatUtils.formatDistance(owner.todayData.distance));
                    }

                    if (TextUtils.isEmpty(owner.todayData.calories)) {
                        owner.calorieText.setText("0");
                    } else {
                        owner.calorieText.setText(NumberFormatUtils.formatCalories(owner.todayData.calories));
                    }
                }

                // 年龄
                int age = 0;
                // The age is taken at the start of the selected day; an empty date calls
                // calculateAge with null.
                if (!TextUtils.isEmpty(owner.date)) {
                    Calendar cal = DateUtils.parseCalendar(owner.date);
                    UserBusiness t = UserBusiness.getInstance();
                    age = t.calculateAge(DateUtils.getDayStart(cal));
                } else {
                    UserBusiness t = UserBusiness.getInstance();
                    age = t.calculateAge(null);
                }
                // 标准心率区间
                owner.heartRankValues = User.calcHeartRankValue(age);

                // A placeholder day is created so that heartRank can be stored; after this case
                // owner.todayData is no longer null.
                if (owner.todayData == null) {
                    owner.todayData = new ExerciseDataInDay();
                }
                owner.todayData.heartRank = User.getDefaultHeartRateRank(age);

                // Zone statistics need the thresholds just set, so they are requested only now.
                owner.handler.sendEmptyMessage(MSG_LOAD_HEART_RATE);
                break;
            }
            // Chooses the device type for the selected date, decides whether per-segment data is
            // loaded, and starts the day load.
            case MSG_DATE_CHNAGED: {
                // 日期改变
                if (DateUtils.formatDate(Calendar.getInstance().getTime()).equals(owner.date)) {
                    PreferenceHelper pan = PreferenceHelper.getInstance();
                    String bindedDevice = pan.getString(
                            "pref_last_binded_device_app", "");
                    if (bindedDevice.split("_") != null && bindedDevice.split("_").length > 0) {
                        owner.deviceApp = bindedDevice.split("_")[0];
                    }
                } else {
                    // For a past day the device type of the last day entry is used, and the list
                    // is cleared after being read.
                    owner.exerciseDays = ExerciseBusiness.getInstance().getDayDataList(
                            SportApplication.getCurrentUserId(), owner.date);
                    if (owner.exerciseDays != null && owner.exerciseDays.size() > 0) {
                        owner.deviceApp = owner.exerciseDays.get(owner.exerciseDays.size() - 1).deviceAppType;
                        owner.exerciseDays.clear();
                    }
                }

                final ExerciseDayCard card = owner;
                // obj defaults to true. A watch device turns it to false and hides the calories
                // chart and heart-rate container; a wristband shows the heart-rate container; any
                // other type keeps true and leaves visibility unchanged.
                final Message subMsg = card.handler.obtainMessage();
                subMsg.obj = true;

                if (UserBusiness.getInstance().isWatchType(card.deviceApp)) {
                    card.caloriesChart.setVisibility(View.GONE);
                    card.heartRateContainer.setVisibility(View.GONE);
                    subMsg.obj = false;
                } else if (UserBusiness.getInstance().isWristbandType(card.deviceApp)) {
                    card.heartRateContainer.setVisibility(View.VISIBLE);
                    subMsg.obj = true;
                }

                subMsg.what = MSG_LOAD_ONE_DAY_DATA;
                // The message goes through the card's handler, which is this handler, so the load
                // runs after the current message finishes.
                card.handler.sendMessage(subMsg);

                break;
            }
            default:
                break;
            }
    }
}
