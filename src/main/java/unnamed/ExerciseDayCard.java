/*
 * Binds an exercise day screen to one date: it finds the header texts, the per-segment calories
 * chart, the seven-day bar chart, the heart-rate zone panel and the share controls, and keeps the
 * state they show. Changing the date posts a message to ExerciseCardHandler, whose cases call back
 * into this class for zone statistics, averages and segment lookups, and write the results into
 * its package fields. Taps on the data section and the share button reveal the share button and
 * then the share icons; each icon builds share text from the day's distance and date. Tapping a
 * chart segment is handled by a touch listener, and showChildData relabels the chart for the
 * selected segment.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.SportMinData;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.widget.exercise.CaloryBarChartView;
import com.lorsarex.sports.widget.exercise.CaloryChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Fields left package-private are the state that ExerciseCardHandler reads and writes while it
 * processes messages.
 */
public class ExerciseDayCard implements View.OnClickListener {

    private static final String TAG = ExerciseDayCard.class.getSimpleName();

    Activity activity;
    /**
     * Compared as text with DateUtils.formatDate output in isToday and in the date-change step, so
     * it must use that same format.
     */
    String date;
    private View rootView;
    // 上次同步的设备类别
    String deviceApp = "";
    // 最近7天数据
    public List<ExerciseDataInDay> weekExerciseDays;
    /**
     * Entries line up with the segment indices of caloriesChart, which getMinData uses to look up
     * the selected segment.
     */
    public List<SportMinData> minDataList;
    /**
     * May be replaced by a placeholder in the one-day chart step or in shareTo, so a non-null
     * value does not mean data was loaded.
     */
    ExerciseDataInDay todayData;
    /**
     * Used only briefly during a date change, to read the device type of the last entry.
     */
    List<ExerciseDataInDay> exerciseDays;
    
    // UI组件
    public CaloryBarChartView sevenDayChart;
    public CaloryChartView caloriesChart;
    
    View heartRankLayout, heartRateContainer; // 心率容器
    TextView maxHeartRateText ;
    TextView minHeartRateText;
    TextView sevenDayCalorieText; //最近7天平均热量
    LinearLayout lastSevenDayContainer; //最近7天，能量标签容器
    TextView stepsText, calorieText, distanceText; // 头部

    /**
     * nextInt(9) returns 0 to 8, so each of the nine texts can be chosen; the first text is the
     * result only if the range check fails.
     */
    private static int getRandomShareTextId() {
        int randomShareIndex = -1; // random number for getting share content text
        // 计算规则生成随机数（1，9）
        int[] countIds = {R.string.share_day_statistics_content1, R.string.share_day_statistics_content2,
                R.string.share_day_statistics_content3, R.string.share_day_statistics_content4,
                R.string.share_day_statistics_content5, R.string.share_day_statistics_content6,
                R.string.share_day_statistics_content7, R.string.share_day_statistics_content8,
                R.string.share_day_statistics_content9};
        Random random = new Random();
        randomShareIndex = random.nextInt(9); // 得到0到8之间的整数（1到9）

        int shareText = countIds[0]; // 默认取第1条
        if (randomShareIndex >= 0 && randomShareIndex < 9) {
            shareText = countIds[randomShareIndex];
        }
        return shareText;
    }

    // 图标背景容器
    private View shareIconsLayout;
    private View dataSection;

    /**
     * rootView must contain every id looked up here; the chart colours and fonts are applied once,
     * and the card registers itself as click listener for the share button, the data section and
     * each share icon.
     */
    public ExerciseDayCard(View rootView, Activity activity, String date) {
        this.activity = activity;
        this.date = date;
        this.rootView = rootView;
        this.weekExerciseDays = new LinkedList<ExerciseDataInDay>();
        this.minDataList = new ArrayList<SportMinData>();

        heartRankLayout = this.rootView.findViewById(R.id.layout_exe_heart_rank);
        heartRateContainer = this.rootView.findViewById(R.id.fitlink_heartrate_container);
        maxHeartRateText = (TextView) rootView.findViewById(R.id.txt_max_heart_rate);
        minHeartRateText = (TextView) rootView.findViewById(R.id.txt_min_heart_rate);
        sevenDayCalorieText = (TextView) rootView.findViewById(R.id.txt_seven_day_calorie_value);
        lastSevenDayContainer = (LinearLayout) rootView.findViewById(R.id.fitlink_last_seven_day_txt_container);
        
        sevenDayChart = (CaloryBarChartView) rootView.findViewById(R.id.last_senven_day_calories_chart);
        Resources res = this.activity.getResources();
        sevenDayChart.setPlotAreaColor(res.getColor(R.color.global_color_white));
        sevenDayChart.setRectBgColor(res.getColor(R.color.orange));
        sevenDayChart.setBarBgColor(res.getColor(R.color.bg_calory_chart_bar_and_xaxis));
        sevenDayChart.setAxisColor(res.getColor(R.color.global_color_gray));
        
        caloriesChart = (CaloryChartView) rootView.findViewById(R.id.view_calories_chart);
        caloriesChart.setPlotAreaColor(res.getColor(R.color.global_color_white));
        caloriesChart.setRectBgColor(res.getColor(R.color.orange));
        caloriesChart.setBarBgColor(res.getColor(R.color.orange_light));
        caloriesChart.setAxisColor(res.getColor(R.color.black_light));
        caloriesChart.setPointerLineColor(res.getColor(R.color.line_gray_light));
        
        stepsText = (TextView) this.rootView.findViewById(R.id.txt_steps);
        distanceText = (TextView) this.rootView.findViewById(R.id.txt_distance);
        calorieText = (TextView) this.rootView.findViewById(R.id.txt_calory);
        maxHeartRateText = (TextView) this.rootView.findViewById(R.id.txt_max_heart_rate);
        minHeartRateText = (TextView) this.rootView.findViewById(R.id.txt_min_heart_rate);

        ExerciseFormatter.applyFont(stepsText);
        ExerciseFormatter.applyFont(distanceText);
        ExerciseFormatter.applyFont(calorieText);
        ExerciseFormatter.applyFont(maxHeartRateText);
        ExerciseFormatter.applyFont(minHeartRateText);

        shareButton = (TextView) this.rootView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        shareIconsLayout = this.rootView.findViewById(R.id.layout_share_icons_bottom);
        dataSection = this.rootView.findViewById(R.id.layout_data_section);
        dataSection.setOnClickListener(this);

        this.rootView.findViewById(R.id.img_share_group).setOnClickListener(this);
        this.rootView.findViewById(R.id.img_share_sina).setOnClickListener(this);
        this.rootView.findViewById(R.id.img_share_weixin).setOnClickListener(this);
        this.rootView.findViewById(R.id.img_share_friend_group).setOnClickListener(this);
        this.rootView.findViewById(R.id.img_share_facebook).setOnClickListener(this);
        this.rootView.findViewById(R.id.img_share_twitter).setOnClickListener(this);
        this.rootView.findViewById(R.id.img_share_qq_zone).setOnClickListener(this);

        // Touches on the per-segment chart are handled by a separate listener that is given this
        // card.
        caloriesChart.setOnTouchListener(new HeartRateTouchListener(this));
    }
    
    /**
     * These four fields describe the segment currently labelled on the calories chart; the
     * share-button step and showChildData both write them.
     */
    int maxHeartRate = 0;
    String calories = "0";
    /**
     * Daily totals behind the seven-day chart; hasNoCalories tests these values, not
     * weekExerciseDays.
     */
    List<Double> calorieValues = new ArrayList<Double>(); // 总热量值数据
    String timeRange;
    int selectedIndex;

    /**
     * Filled with the result of computeStats in loadHeartRates; the handler reads indices 0 to 7.
     */
    int[] heartRateTimes = new int[8];
    /**
     * Zone thresholds set from age in the one-day chart step and passed both to computeStats and
     * to the calories chart.
     */
    float[] heartRankValues = new float[5];

    // 按钮
    private TextView shareButton;

    /**
     * Created during field initialisation, so it uses the Looper of the thread that constructs the
     * card.
     */
    Handler handler = new ExerciseCardHandler(this);

    /**
     * Clearing deviceApp makes the date-change step choose the device again for the new date.
     */
    public final void setDate(String date) {
        this.date = date;
        deviceApp = "";
        handler.sendEmptyMessage(ExerciseCardHandler.MSG_DATE_CHNAGED);
    }

    /**
     * 显示分享按钮 同时隐藏图标
     */
    public final void showShareButton() {
        // Only a hidden button is animated, so repeated taps do not restart the slide.
        if (shareButton.getVisibility() == View.GONE) {

            shareIconsLayout.setVisibility(View.GONE);

            // The button starts one parent height below its place and slides up to its own
            // position over 500 ms.
            TranslateAnimation dropInAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT,
                0, TranslateAnimation.RELATIVE_TO_PARENT,
                0, TranslateAnimation.RELATIVE_TO_PARENT,
                1, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            dropInAnim.setDuration(500);
            // Not keeping the end state causes no jump, because the animation ends at the view's
            // resting position.
            dropInAnim.setFillAfter(false);
            shareButton.startAnimation(dropInAnim);
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    // 装载图层
    void animateIn(View layout) {
        // The animation resource is cast to AnimationSet, so its root element must be a set; the
        // view is made visible before the animation starts.
        AnimationSet animSet = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.guide_first_top02);
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(animSet);
    }

    /**
     * Share icons map to shareTo codes; the group icon uses -1, which stays inside the app, and
     * every other icon passes a code on to ShareUtils.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.layout_data_section: {
            showShareButton();
            break;
        }
        case R.id.btn_share: {
            // Share icons appear only when day data exists with a non-empty distance; otherwise a
            // no-data toast is shown.
            if (todayData != null
                && (todayData == null || !TextUtils.isEmpty(todayData.distance))) {
                shareButton.setVisibility(View.GONE);

                // The icon row slides up from 100 px below its place over 200 ms while the share
                // button is hidden.
                TranslateAnimation dropInAnim = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE,
                    0, TranslateAnimation.ABSOLUTE,
                    0, TranslateAnimation.ABSOLUTE,
                    100, TranslateAnimation.ABSOLUTE, 0);
                dropInAnim.setDuration(200);
                dropInAnim.setFillAfter(false);
                shareIconsLayout.startAnimation(dropInAnim);
                shareIconsLayout.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showToast(activity, R.string.share_day_exercise_no_data_context);
            }
            break;
        }
        case R.id.img_share_group: {
            shareTo(-1);
            break;
        }
        case R.id.img_share_sina: {
            shareTo(2);
            break;
        }
        case R.id.img_share_friend_group:{
            shareTo(1);
            break;
        }
        case R.id.img_share_weixin: {
            shareTo(0);
            break;
        }
        case R.id.img_share_qq_zone:{
            shareTo(5);
            break;
        }
        case R.id.img_share_facebook:
            shareTo(3);
            break;
        case R.id.img_share_twitter:
            shareTo(4);
            break;
        default:
            break;
        }
    }

    private String deviceAppType = "";

    /**
     * Stops at once with a toast when no network is available.
     */
    private void shareTo(int sportType) {

        if (!AppChecker.isNetworkAvailable(activity)){
            ToastUtil.showToast(activity, R.string.error_network);
            return;
        }

        // A missing day or empty distance is turned into "0" so that parseDouble can run; this
        // changes the card's own todayData.
        if (todayData == null) {
            todayData = new ExerciseDataInDay();
            todayData.distance = "0";
        }
        if (TextUtils.isEmpty(todayData.distance)) {
            todayData.distance = "0";
        }

        // A distance that is not numeric makes parseDouble throw a NumberFormatException.
        double dis = Double.parseDouble(todayData.distance);
        String gisText = NumberFormatUtils.formatDouble(dis);

        String sTime = DateUtils.formatDisplayDate(DateUtils.parseCalendar(date).getTime());

        // 构建分享内容
        String titleText = activity.getString(R.string.share_day_statistics_title, sTime, gisText);
        String shareText;
        // Codes 0 and 5 share only the random text; every other code prefixes the title with the
        // date and distance.
        if (sportType != 0 && sportType != 5) {
            shareText = titleText + activity.getString(getRandomShareTextId());// 默认文案 + 有趣文案
        } else {//微信好友 ,QQ空间
            shareText = activity.getString(getRandomShareTextId());// 有趣文案
        }

        final String url = ShareUtils.buildShareUrl(date, 3, null);
        // 直接分享到微博和到微信
        if (sportType != -1) {
            ShareUtils.startShare(activity, sportType, titleText, shareText, url, R.drawable.ic_share_sport);
        } else {
            // 分享到运动圈
            EventTracker.onEvent(activity, "share_to_sportgroup");
            Intent intent = new Intent(activity, GroupDynamicsSendActivity.class);
            intent.putExtra("send_msg_type", "3");
            intent.putExtra("send_msg_content", shareText);
            intent.putExtra("device_app_type", deviceAppType);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Compares text only: null, "" and "0" count as zero, but "0.0" or "00" count as non-zero.
     */
    static boolean isNonZero(String val) {
        return !TextUtils.isEmpty(val) && !"0".equals(val);
    }
    
    /**
     * 加载心率区间
     */
    public final void loadHeartRates(String d) {

        // The array assigned here is replaced by the computeStats result below.
        boolean hasRankData = false;
        heartRateTimes = new int[7];

        // Statistics cover the whole day of d, from its day start to its day end.
        Calendar cal = DateUtils.parseCalendar(d);
        String startDate = DateUtils.getDayStart(cal);
        String endDate = DateUtils.getDayEnd(cal);

        String tempDeviceApp = DeviceUtils.toDeviceType(deviceApp);
        heartRateTimes = ExerciseBusiness.getInstance()
                .computeStats(SportApplication.getCurrentUserId(), startDate, endDate, heartRankValues, tempDeviceApp);
        
        // One positive entry is enough to show the zone panel; if all entries are zero, the panel
        // and container are hidden without a message.
        for(int i = 0; i < heartRateTimes.length; i++) {
            if(heartRateTimes[i] > 0) {
                hasRankData = true;
                break;
            }
        }
        
        if (hasRankData) {
            handler.sendEmptyMessage(ExerciseCardHandler.MSG_CHECK_HEART_RANK);
        } else {
            heartRankLayout.setVisibility(View.GONE);
            heartRateContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 计算最近7天平均热量
     */
    float getSevenDayAvgCalory() {
        // A day with empty calories adds nothing but still counts in the divisor; for "300", ""
        // and "600" the result is 900 / 3 = 300.
        float result = 0;
        for (ExerciseDataInDay exerciseData : weekExerciseDays) {
            if (!TextUtils.isEmpty(exerciseData.calories)) {
                result += Float.parseFloat(exerciseData.calories);
            }
        }
        // With an empty list the float division 0 / 0 gives NaN; a non-numeric calorie string
        // makes parseFloat throw.
        return result / weekExerciseDays.size();
    }
    
    /*
     * 空数据判断：没有大于0的热量值
     */
    final boolean hasNoCalories() {
        boolean result;
        // True for an empty list or when every value is zero or negative.
        for (Double cd : calorieValues) {
            if (cd > 0) {
                result = false;
                return result;
            }
        }
        result = true;
        return result;
    }
    
    /**
     * Returns null when the index is negative or past the end, or the list is null.
     */
    SportMinData getMinData(int index) {
        return minDataList != null && index >= 0 && minDataList.size() > index ? minDataList.get(index) : null;
    }
    
    /**
     * 显示图表中第 index 项（触摸选中的一段）的热量、时间段与最高心率；index 为 -1 或超出范围时不变
     */
    final void showChildData(int index) {
        // Checks the same range rules as getMinData before changing any field.
        SportMinData minData = getMinData(index);
        if (index < 0 || minData == null) {
            return;
        }
        // The peak is reset first, so a segment without heart rate gets no heart-rate label;
        // calories and the time range keep their earlier values if the segment has none.
        maxHeartRate = 0;
        if (minData.heartRate != null) {
            maxHeartRate = Integer.parseInt(NumberFormatUtils.formatFloat(0, Float.parseFloat(minData.heartRate)));
        }
        if (minData.calories != null) {
            calories = minData.calories;
            timeRange = DateUtils.formatHourMinute(minData.startTime) + "-" + DateUtils.formatHourMinute(minData.endTime);
        }
        selectedIndex = index;
        String calText = activity.getString(R.string.fitlink_calories, NumberFormatUtils.formatCalories(calories));
        String maxHeartRateLabel = null;
        if (maxHeartRate > 0) {
            maxHeartRateLabel = activity.getString(R.string.fitlink_highest_heart_rate, maxHeartRate);
        }
        caloriesChart.setLabels(calText, timeRange, maxHeartRateLabel);
        caloriesChart.invalidate();
    }

    /**
     * Compares the formatted current date with date as text; a formatting failure is logged
     * instead of thrown.
     */
    final boolean isToday() {
        String token = "";
        try {
            token = DateUtils.formatDate(Calendar.getInstance().getTime());
        } catch (Exception e) {
            Logger.e(TAG, Log.getStackTraceString(e));
        }
        return token.equals(date);
    }
}
