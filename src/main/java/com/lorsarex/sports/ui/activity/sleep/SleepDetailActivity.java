/*
 * Shows the details of one sleep session passed in through the launching Intent. onCreate reads
 * the minute totals and a serialized list of sleep segments, rates quality as effective over total
 * time with up to three stars, and writes every duration as hours plus minutes. The chart path
 * runs refreshChart, then configureChart, then buildDataSet, addXAxisLabels and
 * addSeriesRenderers, all sharing the dataSet, chartRenderer and sectionList fields. Each run of
 * equal quality becomes one colored block of constant height. Taps either swap the share button
 * for the share panel or send a summary and a link to an outside channel or to a sports group.
 */
package com.lorsarex.sports.ui.activity.sleep;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SleepDataInDay;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import unnamed.ShareUtils;
import unnamed.SleepDetailHandler;
import unnamed.SleepDetailCloseListener;
import unnamed.TimeSpanDetail;
import unnamed.EventTracker;
import unnamed.ToastUtil;
import unnamed.ExerciseFormatter;
import unnamed.Logger;
import unnamed.DigestUtil;
import unnamed.DensityUtil;
import unnamed.DateUtils;
import unnamed.SportsBaseActivity;

public class SleepDetailActivity extends SportsBaseActivity implements View.OnClickListener{

    private static final String TAG = "SleepDetailActivity";

    private RelativeLayout detailLayout;

    private RelativeLayout bottomLayout;
    private RelativeLayout chartRegion;

    private TextView shadowHour;
    private TextView shadowMinute;
    private TextView deepHour;
    private TextView deepMinute;
    private TextView activeHour;
    private TextView activeMinute;
    private TextView fallHour;
    private TextView fallMinute;
    private TextView totalHour;
    private TextView totalMinute;

    private ImageView qualityStar1;
    private ImageView qualityStar2;
    private ImageView qualityStar3;

    private TextView noDataText;

    private TextView shareButton;

    /**
     * Holds the session totals, all in minutes, read from the Intent extras in onCreate.
     */
    private SleepDataInDay sleepDay = new SleepDataInDay();

    /**
     * Set once in onCreate. Reused by shareSleep so the shared quality wording follows the same
     * thresholds as the stars.
     */
    private double sleepQualityPercent;

    /**
     * Deserialized from the "dataSet" extra. configureChart overwrites each element's quality and
     * may extend endTime, so later readers see the changed objects.
     */
    private List<SleepData> sleepDataList;

    private String currentDate;

    /**
     * Created on the first refreshChart and reused afterwards, because it keeps drawing from the
     * same dataSet and chartRenderer objects.
     */
    private GraphicalView     chartView;
    private XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer chartRenderer = new XYMultipleSeriesRenderer();
    private RelativeLayout chartContainer;

    /**
     * Filled by buildDataSet with two anchors, the session start and the session end. In each
     * anchor startTime is the raw parsed time and endTime is that time shifted by the gap, which
     * is its chart x value.
     */
    private List<TimeSpanDetail> sectionList = new ArrayList<TimeSpanDetail>();

    private int lineWidth = 1;

    /**
     * Every block is drawn at this same y value, so only color tells quality buckets apart.
     */
    private double seriesValue = 6;

    /**
     * Bucket bounds: quality up to 2 is the low bucket, 3 to 10 is the middle bucket, and anything
     * else is coded as 11.
     */
    private int qualityLowLimit = 2;
    private int qualityMidMin = 3;
    private int qualityMidMax = 10;
    private int qualityOutlierCode = 11;

    /**
     * Only forwarded to the group-post screen in shareSleep.
     */
    private String deviceAppType;

    /**
     * Raw time strings parsed by DateUtils.parseCalendar. A non-empty startTime is what allows
     * shareSleep to share anything.
     */
    private String startTime;
    private String endTime;

    private Handler handler = new SleepDetailHandler(this);

    /**
     * 刷新睡眠图
     */
    public static void refreshChart(SleepDetailActivity activity){
        Logger.debug(TAG, "effective sleep time " + activity.sleepDay.effectiveTime);
        Logger.debug(TAG, ">>>>>>>>> build sleep chart");

        // Clears the series, renderers and text labels first, so a second refresh rebuilds the
        // chart instead of adding to the old one. This needs chartContainer, noDataText and a
        // non-null sleepDataList, which onCreate sets up.
        activity.dataSet.clear();
        activity.chartRenderer.removeAllRenderers();
        activity.chartRenderer.clearXTextLabels();
        activity.chartContainer.setVisibility(View.VISIBLE);
        activity.noDataText.setVisibility(View.GONE);

        activity.configureChart(activity.sleepDataList);

        // The first call creates the view and attaches it. Later calls only repaint, because the
        // view already points at the refilled dataset and renderer.
        if (null == activity.chartView) {
            Logger.debug(TAG, "get cube line chart view");
            activity.chartView = ChartFactory.getLineChartView(activity, activity.dataSet,
                    activity.chartRenderer);
            activity.chartContainer.addView(activity.chartView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }else{
            activity.chartView.repaint();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sleep_detail);
        Intent intent = getIntent();
        currentDate = intent.getStringExtra("currentDate");
        deviceAppType = intent.getStringExtra("deviceAppType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        // Any missing duration extra falls back to 0 minutes. A zero sleepTime then yields 0% and
        // no lit stars.
        sleepDay.sleepTime = intent.getIntExtra("sleepTime", 0);
        sleepDay.deepSleepTime = intent.getIntExtra("deepSleepTime", 0);
        sleepDay.shallowSleepTime = intent.getIntExtra("shallowSleepTime", 0);
        sleepDay.activityTime = intent.getIntExtra("activityTime", 0);
        sleepDay.effectiveTime = intent.getIntExtra("effectiveTime", 0);

        // Unchecked cast of the serialized extra. The chart and group-share paths assume it is
        // non-null and non-empty.
        sleepDataList = (List<SleepData>) intent.getSerializableExtra("dataSet");

        Logger.debug(TAG, "deepSleepTime = " + sleepDay.deepSleepTime);


        CustomTitleView title = (CustomTitleView) findViewById(R.id.layout_common_title);
        title.setTitleText(R.string.sleep_detail);
        title.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        title.setLeftImgButtonClickListener(new SleepDetailCloseListener(this));

        detailLayout = (RelativeLayout) findViewById(R.id.rl_sleep_detail);
        detailLayout.setOnClickListener(this);

        shadowHour = (TextView) findViewById(R.id.txt_shadow_value_hour);
        shadowMinute = (TextView) findViewById(R.id.txt_shadow_value_minute);

        deepHour = (TextView) findViewById(R.id.txt_deep_value_hour);
        deepMinute = (TextView) findViewById(R.id.txt_deep_value_minute);

        activeHour = (TextView) findViewById(R.id.txt_active_value_hour);
        activeMinute = (TextView) findViewById(R.id.txt_active_value_minute);

        fallHour = (TextView) findViewById(R.id.txt_fall_value_hour);
        fallMinute = (TextView) findViewById(R.id.txt_fall_value_minute);

        totalHour = (TextView) findViewById(R.id.txt_total_value_hour);
        totalMinute = (TextView) findViewById(R.id.txt_total_value_minute);

        qualityStar1 = (ImageView) findViewById(R.id.img_sleep_detail_quality_star_1);
        qualityStar2 = (ImageView) findViewById(R.id.img_sleep_detail_quality_star_2);
        qualityStar3 = (ImageView) findViewById(R.id.img_sleep_detail_quality_star_3);

        shareButton = (TextView) findViewById(R.id.btn_sleep_detail_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);

        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);

        ExerciseFormatter.applyValueStyle(totalHour);
        ExerciseFormatter.applyValueStyle(totalMinute);

        ExerciseFormatter.applyValueStyle(deepHour);
        ExerciseFormatter.applyValueStyle(deepMinute);

        ExerciseFormatter.applyValueStyle(shadowHour);
        ExerciseFormatter.applyValueStyle(shadowMinute);

        ExerciseFormatter.applyValueStyle(activeHour);
        ExerciseFormatter.applyValueStyle(activeMinute);

        ExerciseFormatter.applyValueStyle(fallHour);
        ExerciseFormatter.applyValueStyle(fallMinute);

        int sleepTime = sleepDay.sleepTime;
        int effectiveTime = sleepDay.effectiveTime;

        // The percentage comes from int minutes cast to float. A sleepTime of 0 gives 0% instead
        // of a division by zero. For example, effective 300 min out of 360 min gives 83.3%, which
        // earns two stars.
        sleepQualityPercent = sleepTime > 0 ? ((float)effectiveTime / (float)sleepTime) * 100 : 0;

        // Thresholds are strict. Exactly 85% earns two stars, exactly 70% earns one, and 60% or
        // less lights none, leaving the layout's default images.
        if(sleepQualityPercent>85){
            qualityStar1.setImageResource(R.drawable.ic_general_light_star);
            qualityStar2.setImageResource(R.drawable.ic_general_light_star);
            qualityStar3.setImageResource(R.drawable.ic_general_light_star);
        }else if(sleepQualityPercent>70){
            qualityStar1.setImageResource(R.drawable.ic_general_light_star);
            qualityStar2.setImageResource(R.drawable.ic_general_light_star);
        }else if(sleepQualityPercent>60){
            qualityStar1.setImageResource(R.drawable.ic_general_light_star);
        }

        // Times are in minutes and are split into whole hours and the leftover minutes. For
        // example, 450 min shows as 7 h 30 min.
        shadowHour.setText(sleepDay.shallowSleepTime / 60 +"");
        shadowMinute.setText(sleepDay.shallowSleepTime % 60+"");

        deepHour.setText(sleepDay.deepSleepTime /60 + "");
        deepMinute.setText(sleepDay.deepSleepTime % 60 + "");

        activeHour.setText(sleepDay.activityTime / 60 +"");
        activeMinute.setText(sleepDay.activityTime % 60+"");

        // The time-to-fall-asleep fields always show dashes; no value is computed for them.
        fallHour.setText("--");
        fallMinute.setText("--");

        totalHour.setText(sleepDay.sleepTime / 60 + "");
        totalMinute.setText(sleepDay.sleepTime % 60 + "");

        noDataText = (TextView) findViewById(R.id.txt_sleep_detail_no_data);
        chartRegion = (RelativeLayout) findViewById(R.id.layout_sleep_detail_chart_region);
        chartContainer = (RelativeLayout) findViewById(R.id.layoutd_sleep_detail_chart);

        findViewById(R.id.img_share_group).setOnClickListener(this);
        findViewById(R.id.img_share_sina).setOnClickListener(this);
        findViewById(R.id.img_share_weixin).setOnClickListener(this);
        findViewById(R.id.img_share_friend_group).setOnClickListener(this);
        findViewById(R.id.img_share_facebook).setOnClickListener(this);
        findViewById(R.id.img_share_twitter).setOnClickListener(this);
        findViewById(R.id.img_share_qq_zone).setOnClickListener(this);

        // Queued last, after every view field above has been assigned, so whatever the handler
        // runs finds the views ready.
        handler.sendEmptyMessage(0);
    }

    private void configureChart(List<SleepData> quaList){
        Logger.debug(TAG, "prepareDrawer()");
        // Collects the merged runs. It holds references to the same SleepData objects as the input
        // list, not copies.
        List<SleepData> qualityList =  new ArrayList<SleepData>();

        // Each element's quality is overwritten in place with its bucket code. Running this again
        // maps 2, 3 and 11 to themselves, so a repeat refresh gives the same codes.
        for(SleepData sleepData : quaList){
            int quality = sleepData.quality;
            // Example: raw qualities 1, 2, 5, 12, 13 become 2, 2, 3, 11, 11.
            if (quality <= qualityLowLimit) {
                quality = 2;
            } else if (quality <= qualityMidMax && quality >= qualityMidMin) {
                quality = 3;
            } else {
                quality = qualityOutlierCode;
            }
            sleepData.quality = quality;

            // Neighbors with the same code merge by stretching the earlier element's endTime. The
            // codes 2, 2, 3, 11, 11 leave three runs and so three series.
            if (qualityList.isEmpty()) {
                qualityList.add(sleepData);
            } else {
                SleepData lastValue = qualityList.get(qualityList.size() - 1);

                if (lastValue.quality == quality) {
                    lastValue.endTime = sleepData.endTime;
                } else {
                    qualityList.add(sleepData);
                }
            }
        }

        // Order matters. buildDataSet fills sectionList, which addXAxisLabels reads.
        // addSeriesRenderers then walks the same list, so renderer count and order match the
        // series.
        buildDataSet(qualityList);

        chartRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        chartRenderer.setYAxisMin(1);
        chartRenderer.setLabelsTextSize(DensityUtil.spToPx(this, 12f));
        chartRenderer.setXLabelsColor(getResources().getColor(R.color.white));
        chartRenderer.setShowGridX(true);
        // Zero automatic labels hides the numeric time ticks, leaving only the text labels added
        // in addXAxisLabels. The Y labels are hidden the same way below.
        chartRenderer.setXLabels(0);
        chartRenderer.setXLabelsAlign(Paint.Align.CENTER);
        chartRenderer.setXLabelsPadding(12);

        chartRenderer.setShowAxes(false);
        chartRenderer.setYLabels(0);

        addXAxisLabels();

        int top = DensityUtil.dpToPx(this, 0f);
        int left = DensityUtil.dpToPx(this, 0f);
        int bottom = DensityUtil.dpToPx(this, 0f);
        int right = DensityUtil.dpToPx(this, 12f);

        // achartengine reads this array by position as top, left, bottom, right. With these values
        // only the third slot is nonzero, which gives a 12 dp bottom margin.
        chartRenderer.setMargins(new int[] {bottom, left, right, top });
        chartRenderer.setMarginsColor(getResources().getColor(R.color.text_blue_home));
        // Zoom and pan are off, so the x range set in addXAxisLabels stays fixed.
        chartRenderer.setZoomButtonsVisible(false);
        chartRenderer.setZoomEnabled(false, false);
        chartRenderer.setPanEnabled(false, false);
        chartRenderer.setShowLegend(false);
        addSeriesRenderers(qualityList);
    }

    private void buildDataSet(List<SleepData> sectionData) {
        Logger.debug(TAG, "initDataSet()");
        // The gap is only computed when series already exist. Through refreshChart the dataset was
        // just cleared, so the gap stays 0 and times are plotted unshifted.
        long gap = 0;
        if (dataSet.getSeriesCount() != 0) {
            TimeSeries series = (TimeSeries) dataSet
                    .getSeriesAt(dataSet.getSeriesCount() - 1);

            double seriesNewXMax = series.getX(series.getItemCount() - 1);
            long newStartTime = DateUtils.parseCalendar(sectionData.get(0).startTime).getTimeInMillis();

            // Shifts new points so they start one hour after the last plotted x. For example, a
            // previous end at 10:00 and a new start at 14:00 give a 3-hour gap, so the new start
            // is drawn at 11:00.
            gap = (long) (newStartTime - seriesNewXMax - 60 * 60 * 1000);

            Logger.debug(TAG, "the offset between two sleep span is " + gap);
        }

        // With an empty list sectionList keeps its previous anchors and no series are added.
        if (!sectionData.isEmpty()) {
            sectionList.clear();

            TimeSpanDetail detail_start = new TimeSpanDetail();
            long startTime = DateUtils.parseCalendar(sectionData.get(0).startTime)
                    .getTimeInMillis();
            detail_start.startTime = startTime;
            detail_start.endTime = startTime - gap;
            sectionList.add(detail_start);

            TimeSpanDetail detail_end = new TimeSpanDetail();
            long endTime = DateUtils.parseCalendar(sectionData.get(sectionData.size() - 1).endTime)
                    .getTimeInMillis();
            detail_end.startTime = endTime;
            detail_end.endTime = endTime - gap;
            sectionList.add(detail_end);
        }

        Logger.debug(TAG, "sectionData.size():" + sectionData.size());
        // One two-point series per run, from its start to its end at the same height. Fill-below
        // in the renderers turns each series into a solid block.
        for (int i = 0; i < sectionData.size(); i++) {

            TimeSeries series = new TimeSeries("睡眠状态图");
            SleepData sleepData = sectionData.get(i);
            // Input from configureChart is already bucketed, so this only holds codes above 10 at
            // 11.
            if (sleepData.quality > qualityMidMax) {
                sleepData.quality = qualityOutlierCode;
            }

            series.add(DateUtils.parseCalendar(sleepData.startTime).getTimeInMillis() - gap, seriesValue);
            series.add(DateUtils.parseCalendar(sleepData.endTime).getTimeInMillis() - gap, seriesValue);
            dataSet.addSeries(series);

        }

    }

    private void addSeriesRenderers(List<SleepData> sectionData) {
        // achartengine pairs renderers with series by index, so the i-th renderer colors the i-th
        // run. Low runs get status color 1, middle runs status color 2, and everything else status
        // color 3.
        for (int i = 0; i < sectionData.size(); i++) {
            if (sectionData.get(i).quality <= qualityLowLimit) {
                int qualityColor = getStatusColor(1);
                XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
                seriesRenderer.setColor(qualityColor);
                seriesRenderer.setFillBelowLine(true);
                seriesRenderer.setFillBelowLineColor(qualityColor);
                seriesRenderer.setLineWidth(lineWidth);
                seriesRenderer.setDisplayChartValuesDistance(0);
                chartRenderer.addSeriesRenderer(seriesRenderer);
            } else if (sectionData.get(i).quality <= qualityMidMax && sectionData.get(i).quality >= qualityMidMin) {
                int qualityColor = getStatusColor(2);
                XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
                seriesRenderer.setColor(qualityColor);
                seriesRenderer.setFillBelowLine(true);
                seriesRenderer.setFillBelowLineColor(qualityColor);
                seriesRenderer.setLineWidth(lineWidth);
                chartRenderer.addSeriesRenderer(seriesRenderer);
            } else {
                int qualityColor = getStatusColor(3);
                XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
                seriesRenderer.setColor(qualityColor);
                seriesRenderer.setFillBelowLine(true);
                seriesRenderer.setFillBelowLineColor(qualityColor);
                seriesRenderer.setLineWidth(lineWidth);
                chartRenderer.addSeriesRenderer(seriesRenderer);
            }
        }
    }

    /**
     * Maps 1, 2 and 3 to the three sleep status colors. Any other value falls back to the first
     * color.
     */
    private int getStatusColor(int i) {
        int qualityColorID;

        int qualityColor;
        switch (i) {

        case 1:
            qualityColorID = R.color.sleep_status_1;
            qualityColor = getResources().getColor(qualityColorID);
            break;
        case 2:
            qualityColorID = R.color.sleep_status_2;
            qualityColor = getResources().getColor(qualityColorID);
            break;
        case 3:
            qualityColorID = R.color.sleep_status_3;
            qualityColor = getResources().getColor(qualityColorID);
            break;
        default:
            qualityColorID = R.color.sleep_status_1;
            qualityColor = getResources().getColor(qualityColorID);
            break;
        }

        return qualityColor;
    }

    /**
     * Matches each anchor's raw time against the whole session's first start and last end. The
     * start anchor sets the axis minimum and the end anchor the maximum, each padded and labeled
     * at its shifted x.
     */
    private void addXAxisLabels() {
        for (TimeSpanDetail timeSpanDetail : sectionList) {
            long startTime = DateUtils.parseCalendar(sleepDataList.get(0).startTime)
                    .getTimeInMillis();
            long endTime = DateUtils.parseCalendar(
                    sleepDataList.get(sleepDataList.size() - 1).endTime).getTimeInMillis();

            // Padding is 2 hours, or 20 minutes when the session is shorter than 2 hours. For
            // example, 23:00 to 06:30 gives an axis from 21:00 to 08:30, while a 40-minute nap is
            // padded by 20 minutes on each side. The largest value, 7,200,000 ms, fits in an int.
            int originValue = 2 * 60 * 60 * 1000;

            if (endTime - startTime < 2 * 60 * 60 * 1000) {
                originValue = 20 * 60 * 1000;
            }

            // If the session starts and ends at the same instant, both anchors match this first
            // branch and the axis maximum is never set here.
            if (startTime == timeSpanDetail.startTime) {

                chartRenderer
                        .setXAxisMin(sectionList.get(0).endTime
                                - originValue);

                // Spaces in the formatted day and time are replaced with the day-unit string
                // before the label is placed at the shifted x.
                String label = DateUtils.formatDayTime(new Date(timeSpanDetail.startTime)).replace(
                        " ", this.getString(R.string.sleep_day_unit));
                chartRenderer.addXTextLabel(timeSpanDetail.endTime, label);

            } else if (endTime == timeSpanDetail.startTime) {

                chartRenderer.setXAxisMax(sectionList.get(
                        sectionList.size() - 1).endTime + originValue);

                String label = DateUtils.formatDayTime(new Date(timeSpanDetail.startTime)).replace(
                        " ", this.getString(R.string.sleep_day_unit));
                chartRenderer.addXTextLabel(timeSpanDetail.endTime, label);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Codes 0 to 5 go to ShareUtils as channel codes, and -1 means posting to a sports group.
        switch (v.getId()) {
            case R.id.img_share_sina://新浪
                shareSleep(2);
                break;
            case R.id.img_share_friend_group://朋友圈
                shareSleep(1);
                break;
            case R.id.img_share_weixin://微信
                shareSleep(0);
                break;
            case R.id.img_share_qq_zone://QQ空间
                shareSleep(5);
                break;
            case R.id.img_share_facebook://FB
                shareSleep(3);
                break;
            case R.id.img_share_twitter://Twitter
                shareSleep(4);
                break;
            case R.id.img_share_group ://分享到运动群组
                shareSleep(-1);
                break;
            case R.id.rl_sleep_detail://单次睡眠详情界面
                // The screen has two states: the share button is visible, or the share panel is
                // visible. Tapping the detail area only acts in the second state. It hides the
                // panel and slides the button up from one parent height below its place over 500
                // ms.
                if(shareButton.getVisibility()==View.GONE){
                    bottomLayout.setVisibility(View.GONE);

                    TranslateAnimation animation=new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(500);
                    animation.setFillAfter(false);
                    shareButton.startAnimation(animation);
                    shareButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_sleep_detail_share://分享按钮
                // Hides the button and slides the share panel up from 100 px below over 200 ms.
                // The animation does not keep its end transform, which is harmless because it ends
                // at the view's laid-out position.
                shareButton.setVisibility(View.GONE);
                TranslateAnimation animation=new TranslateAnimation(0, 0, 100, 0);
                animation.setDuration(200);
                animation.setFillAfter(false);
                bottomLayout.startAnimation(animation);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 分享单次睡眠
     * @param shareCode 分享渠道，-1 表示分享到运动群组
     */
    private void shareSleep(int shareCode){
        // Without a network, a toast is shown and nothing is shared.
        if (!isNetworkConnected()) {
            ToastUtil.show(this, R.string.error_network);
            return;
        }

        // Uses the same strict 85, 70 and 60 thresholds as the stars, starting from the "bad"
        // wording.
        String sleepQuality = getString(R.string.share_sleep_quality_bad);
        if(sleepQualityPercent>85){//睡眠质量很好
            sleepQuality = getString(R.string.share_sleep_quality_very_good);
        }else if(sleepQualityPercent>70){//睡眠质量良好
            sleepQuality = getString(R.string.share_sleep_quality_good);
        }else if(sleepQualityPercent>60){//睡眠质量一般
            sleepQuality = getString(R.string.share_sleep_quality_commonly);
        }

        // Splits the total into hours and minutes. For example, 450 minutes gives 7 and 30.
        String shareTitle = getString(R.string.share_pedometer_sleep_title, sleepDay.sleepTime / 60,
                sleepDay.sleepTime % 60);

        // With an empty or missing startTime extra, nothing happens after the network check,
        // without any message to the user.
        if(!TextUtils.isEmpty(startTime)){
            String shareDate = ShareUtils.formatShareDate(startTime);
            String shareUrl = buildShareUrl(startTime, endTime);//分享链接
            String shareContent = getString(R.string.share_pedometer_sleep_content, shareDate, sleepDay.sleepTime / 60 + "",
                    sleepDay.sleepTime % 60 + "", sleepQuality);

            EventTracker.onEvent(this, "share_sleep_data");
            // Outside channels receive the title, content, link and icon. The group path instead
            // opens the post screen with the session's bounds and the same content.
            if (shareCode != -1) {
                ShareUtils.startShare(this, shareCode, shareTitle, shareContent, shareUrl, R.drawable.ic_share_sleep);
            } else {
                EventTracker.onEvent(this, "share_to_sportgroup");
                Intent intent = new Intent(this, GroupDynamicsSendActivity.class);
                intent.putExtra("send_msg_type", "1");
                intent.putExtra("send_msg_date", currentDate);
                // Uses the first segment's start and the last segment's end. After merging, these
                // are still the whole session's bounds.
                intent.putExtra("send_msg_start_time", sleepDataList.get(0).startTime);
                intent.putExtra("send_msg_end_time", sleepDataList.get(sleepDataList.size()-1).endTime);
                intent.putExtra("send_msg_content", shareContent);
                intent.putExtra("device_app_type", deviceAppType);
                startActivity(intent);
            }
        }
    }

    /**
     * 生成单次睡眠分享链接
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 分享链接，出错时为空字符串
     */
    private static String buildShareUrl(String startTime, String endTime){
        // Stays empty if any step below throws, and the empty string is returned as is.
        String shareUrl = "";
        try {
            Calendar start = DateUtils.parseCalendar(startTime);
            Calendar end = DateUtils.parseCalendar(endTime);
            // Formats start, end and the current time as 12-digit strings to the minute, in the
            // device's default locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
            String startTimeStr = df.format(start.getTime());
            String endTimeStr = df.format(end.getTime());
            String shareTime = df.format(Calendar.getInstance().getTime());

            //用户ID,开始时间,结束时间,分享时间,用户昵称
            String user = SportApplication.getCurrentUserId();
            String nickName = SportApplication.getCurrentUser().nickName;

            // Joins user ID, start, end, share time and nickname with commas. DigestUtil.encode
            // then turns the joined text into the path segment appended to the base link.
            StringBuffer shareInfo = new StringBuffer(user);
            shareInfo.append(",").append(startTimeStr).append(",").append(endTimeStr).append(",").append(shareTime).append(",")
                    .append(nickName);
            shareUrl = "http://f.example/share/sleep/"+ DigestUtil.encode(shareInfo.toString());
        } catch (Exception e) {
            Logger.e(TAG, "生成单次睡眠分享链接 error, " + e);
        }

        return shareUrl;
    }
}
