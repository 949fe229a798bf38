/*
 * Shows one day's sleep for the date passed in the starting intent, as a horizontal band chart
 * plus a list of that day's sleep sessions. onCreate reads the extras and posts a Boolean message
 * to handler. loadSleepData turns a message payload into sleepDataInDay and into sleepDetailList,
 * which holds one list of minute records per session, and refreshChart rebuilds the chart and the
 * list from those fields. Drawing goes per session through drawSleepSections, which merges records
 * into quality sections, then initDataSet2, which adds one series per section, and then renderSet,
 * which styles the shared renderer and sets the x range from axisSpans.
 */
package com.lorsarex.sports.ui.activity.sleep;

import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SleepDataInDay;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import org.achartengine.renderer.XYSeriesRenderer;

import unnamed.SleepActivityHandler;
import unnamed.SleepActivityCloseListener;
import unnamed.SleepDayItemClickListener;
import unnamed.TimeSpan;
import unnamed.SleepDayAdapter;
import unnamed.Logger;
import unnamed.DensityUtil;
import unnamed.DateUtils;
import unnamed.PhoneSyncer;
import unnamed.SportsBaseActivity;

public class SleepActivity extends SportsBaseActivity {

  private SleepDayAdapter adapter;
  private ListView listView;
  private List<SleepDataInDay> sleepDayList;
  private List<SleepData> sleepDataList;
  private String date;
  private String deviceAppType;
  private SleepDataInDay sleepDataInDay;
  private PhoneSyncer dataManager;
  /**
   * One minute-record list per sleep session, in the order the data manager returned the sessions;
   * when it is empty, refreshChart shows the no-data text instead of the chart.
   */
  private Vector<List<SleepData>> sleepDetailList = new Vector<List<SleepData>>();

  private RelativeLayout chartLayout;
  private TextView noDataView;
  private GraphicalView chartView;
  private XYMultipleSeriesDataset chartDataset = new XYMultipleSeriesDataset();
  private XYMultipleSeriesRenderer chartRenderer = new XYMultipleSeriesRenderer();
  /**
   * Holds only the two axis points of the session being drawn: its real first start and last end,
   * each paired with the shifted x where it is plotted.
   */
  private List<TimeSpan> axisSpans = new ArrayList<TimeSpan>();

  private int lineWidth = 1;
  /**
   * Every section series is a flat line at this height, filled below, so sections appear as bars
   * and only their color shows quality.
   */
  private double seriesY = 6.0;

  /**
   * Quality thresholds: values up to 2 count as low, 3 through 10 as mid, anything else as deep;
   * drawSleepSections rewrites each record's quality to 2, 3 or 11 to match.
   */
  private int lowQuality = 2;
  private int midQualityMin = 3;
  private int midQualityMax = 10;
  private int deepQuality = 11;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_sleep_activity);
    CustomTitleView titleView = (CustomTitleView) this.findViewById(R.id.layout_common_title);
    titleView.setTitleText(R.string.home_list_sleep_time);
    titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
    titleView.setLeftImgButtonClickListener(new SleepActivityCloseListener(this));

    listView = (ListView) findViewById(R.id.list_view_sleep_activity);
    chartLayout = (RelativeLayout) this.findViewById(R.id.layoutd_sleep_activity_chart);
    noDataView = (TextView) this.findViewById(R.id.txt_sleep_no_data);

    date = this.getIntent().getStringExtra("date");
    deviceAppType = this.getIntent().getStringExtra("deviceAppType");
    if (TextUtils.isEmpty(date)) {
      this.finish();
    }
    dataManager = PhoneSyncer.getInstance();
    // a Boolean payload asks the handler to load the whole day
    handler.sendMessage(handler.obtainMessage(1, true));
  }

  private Handler handler = new SleepActivityHandler(this);

  /**
   * Resets both lists, then fills sleepDataInDay and sleepDetailList from the message payload: a
   * Boolean loads every session of date, and any other payload is cast to a String array holding a
   * start and an end time and loads that one session. When no day is found, an empty
   * SleepDataInDay is stored instead, and refreshChart reads it for logging.
   */
  public static void loadSleepData(SleepActivity activity, Message msg) {
    Logger.debug("SleepActivity", "loadSleepStatisData:" + activity.date);
    activity.sleepDetailList.clear();
    // sleepDayList is refilled only in the Boolean branch when a day is found, so after a range
    // load it stays as this emptied list and refreshChart gives the adapter an empty list.
    if (activity.sleepDayList != null) {
      activity.sleepDayList.clear();
    }
    if (msg.obj instanceof Boolean) {
      activity.sleepDataInDay = activity.dataManager.getSleepDayByDate(activity.date);
      if (activity.sleepDataInDay == null) {
        activity.sleepDataInDay = new SleepDataInDay();
        Logger.debug("SleepActivity", "Not found sleep data on date " + activity.date);
      } else {
        activity.sleepDayList = activity.dataManager.getSleepDaysByDate(activity.date);
        // Null minute lists are skipped, so sleepDetailList can hold fewer entries than
        // sleepDayList.
        for (SleepDataInDay sleepInDay : activity.sleepDayList) {
          activity.sleepDataList =
            activity.dataManager.getSleepMinDataByTimeRange(sleepInDay.startTime,
                sleepInDay.endTime);
          if (activity.sleepDataList != null) {
            activity.sleepDetailList.add(activity.sleepDataList);
          }
        }
        // The date has sessions but none has minute data, so the activity closes.
        if (activity.sleepDetailList.isEmpty()) {
          Logger.debug("SleepActivity", "Not found sleep data on date " + activity.date);
          activity.finish();
        }
      }
    } else {
      String[] timeRange = (String[]) msg.obj;
      // An array of any other length leaves sleepDataInDay as it was and sleepDetailList empty.
      if (timeRange != null && timeRange.length == 2) {
        activity.sleepDataInDay =
          activity.dataManager.getSleepDayByTimeRange(timeRange[0], timeRange[1]);
        if (activity.sleepDataInDay == null) {
          activity.sleepDataInDay = new SleepDataInDay();
          Logger.debug("SleepActivity",
            "Not found sleep data on this perior, startTime =  " + timeRange[0] + ", endTime = "
                + timeRange[1]);
        } else {
          activity.sleepDataList =
            activity.dataManager.getSleepMinDataByTimeRange(activity.sleepDataInDay.startTime,
                activity.sleepDataInDay.endTime);

          if (activity.sleepDataList != null) {
            activity.sleepDetailList.add(activity.sleepDataList);
          }
        }
      }

    }

  }

  /**
   * Clears the dataset, renderers and x labels first, because drawing only adds to them. The chart
   * view is created and attached once and later only repainted, since it keeps using the same
   * dataset and renderer objects. It reads sleepDataInDay.effectiveTime before anything else, so a
   * load must already have set sleepDataInDay.
   */
  public static void refreshChart(SleepActivity activity) {
    Logger.debug("SleepActivity", "effective sleep time " + activity.sleepDataInDay.effectiveTime);
    Logger.debug("SleepActivity", ">>>>>>>>> build sleep chart");
    activity.chartDataset.clear();
    activity.chartRenderer.removeAllRenderers();
    activity.chartRenderer.clearXTextLabels();
    if (activity.sleepDetailList.isEmpty()) {
      Logger.debug("SleepActivity", "if");
      activity.chartLayout.setVisibility(View.GONE);
      activity.noDataView.setVisibility(View.VISIBLE);
    } else {
      Logger.debug("SleepActivity", "else");
      activity.chartLayout.setVisibility(View.VISIBLE);
      activity.noDataView.setVisibility(View.GONE);
      activity.drawSleepDetails();
      if (activity.chartView == null) {
        Logger.debug("SleepActivity", "get cube line chart view");
        activity.chartView = ChartFactory.getLineChartView(activity, activity.chartDataset, activity.chartRenderer);
        activity.chartLayout.addView(activity.chartView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

      } else {
        activity.chartView.repaint();
      }
    }

    if (activity.sleepDayList != null) {
      activity.adapter = new SleepDayAdapter(activity, activity.sleepDayList);
      activity.listView.setAdapter(activity.adapter);
      activity.listView.setOnItemClickListener(new SleepDayItemClickListener(activity));
    }
  }

  /**
   * These static accessors expose private state; the list and vector are returned directly, not
   * copied, and with raw types.
   */
  public static List getSleepDayList(SleepActivity activity) {
    return activity.sleepDayList;
  }

  public static String getDate(SleepActivity activity) {
    return activity.date;
  }

  public static String getDeviceAppType(SleepActivity activity) {
    return activity.deviceAppType;
  }

  public static Vector getSleepDetailList(SleepActivity activity) {
    return activity.sleepDetailList;
  }

  /**
   * Sessions are drawn one after another, and the order matters because initDataSet2 places each
   * session relative to the last series already in the dataset.
   */
  private void drawSleepDetails() {
    if (sleepDetailList.isEmpty()) {
      Logger.debug("SleepActivity", "Not found sleep data on the day " + date);
    } else {
      Logger.debug("SleepActivity", "sleepDetailInDay-size:" + sleepDetailList.size());
      for (List<SleepData> list : sleepDetailList) {
        drawSleepSections(list);
      }
    }
  }

  /**
   * Rewrites each record's quality in place to 2, 3 or 11, then extends the first record of each
   * run, which also changes that record inside sleepDetailList. Example: qualities 1, 2, 7, 12, 15
   * become 2, 2, 3, 11, 11 and give three sections. initDataSet2 has to run before renderSet,
   * because setXAxisRange reads the axisSpans it writes.
   */
  private void drawSleepSections(List<SleepData> sortedSleepList) {
    Logger.debug("SleepActivity", "prepareDrawer()");
    List<SleepData> currentList = new ArrayList<SleepData>();
    for (SleepData sleepData : sortedSleepList) {
      int quality = 0;
      if (sleepData.quality <= lowQuality) {
        quality = 2;
      } else if (sleepData.quality <= midQualityMax && sleepData.quality >= midQualityMin) {
        quality = 3;
      } else {
        quality = 11;
      }
      sleepData.quality = quality;
      // merge consecutive entries of the same quality into one section
      if (currentList.isEmpty()) {
        currentList.add(sleepData);
      } else {
        SleepData lastSleepData = currentList.get(currentList.size() - 1);
        if (lastSleepData.quality == quality) {
          lastSleepData.endTime = sleepData.endTime; 
        } else {
          currentList.add(sleepData);
        }
      }
    }
    initDataSet2(currentList);
    // 配置曲线的显示方式
    renderSet(currentList);
  }

  /**
   * Adds one two-point series per section. Every session after the first is shifted left by offset
   * so that it starts exactly one hour after the last plotted x of the previous session, which
   * removes the awake gap from the chart. Example: the previous series ends at plotted 06:00 and
   * this session starts at 13:00, so offset = 13:00 − 06:00 − 1 h = 6 h and the session is plotted
   * from 07:00. A gap under one hour gives a negative offset, which widens the gap to one hour.
   */
  private void initDataSet2(List<SleepData> sectionData) {
    long offset = 0;

    if (sectionData.size() == 0) {
      Logger.debug("SleepActivity", "sectionData-size:" + 0);
    } else {
      Logger.debug("SleepActivity", "initDataSet()");
      if (chartDataset.getSeriesCount() != 0) {
        // shift this span so it starts one hour after the previous one
        int latestSessionIndex = chartDataset.getSeriesCount() - 1;
        TimeSeries series = (TimeSeries) (chartDataset.getSeriesAt(latestSessionIndex));
        // lastX is already shifted, so offsets build on one another across sessions.
        double lastX = series.getX(series.getItemCount() - 1); // lastX is in
        // millisecond
        offset =
          (long) (DateUtils.toCalendar(sectionData.get(0).startTime).getTimeInMillis()
              - lastX - 60 * 60 * 1000);
        Logger.debug("SleepActivity", "the offset between two sleep span is " + offset);
      }
      // Cleared for each session, so setXAxisRange, which renderSet calls right afterwards, sees
      // only this session's first start and last end.
      axisSpans.clear();

      TimeSpan easternTimeSpan = new TimeSpan();
      easternTimeSpan.actualTime = DateUtils.toCalendar(sectionData.get(0).startTime).getTimeInMillis();
      easternTimeSpan.leftPadTime = easternTimeSpan.actualTime - offset;
      axisSpans.add(easternTimeSpan);

      TimeSpan easternTimeSpan2 = new TimeSpan();
      easternTimeSpan2.actualTime =
        DateUtils.toCalendar(sectionData.get(sectionData.size() - 1).endTime).getTimeInMillis();
      easternTimeSpan2.leftPadTime = easternTimeSpan2.actualTime - offset;
      axisSpans.add(easternTimeSpan2);

      Logger.debug("SleepActivity", "sectionData.size():" + sectionData.size());
      for (int i = 0; i < sectionData.size(); i++) {
        TimeSeries timeSeries = new TimeSeries("睡眠状态图"); // 硬编码
        SleepData sleepData = sectionData.get(i);
        if (sleepData.quality > midQualityMax) {
          sleepData.quality = deepQuality;
        }
        // Both points share seriesY, so the series is a flat segment from the section's start to
        // its end in shifted milliseconds.
        timeSeries.add(DateUtils.toCalendar(sleepData.startTime).getTimeInMillis() - offset, seriesY);
        timeSeries.add(DateUtils.toCalendar(sleepData.endTime).getTimeInMillis() - offset, seriesY);
        chartDataset.addSeries(timeSeries);
      }
    }

  }

  /**
   * Runs once per session and repeats the same style settings each time; only setXAxisRange and
   * addSeriesRenderers add something new to the renderer on each call.
   */
  private void renderSet(List<SleepData> sectionData) {
    chartRenderer.setOrientation(Orientation.HORIZONTAL);
    chartRenderer.setYAxisMin(1);
    chartRenderer.setLabelsTextSize(DensityUtil.spToPx(this, 12));
    chartRenderer.setXLabelsColor(getResources().getColor(R.color.white));
    chartRenderer.setShowGridX(true);
    // With no numeric x or y labels, only the text labels added in setXAxisRange appear on the
    // axis.
    chartRenderer.setXLabels(0);
    chartRenderer.setXLabelsAlign(Align.CENTER);
    chartRenderer.setXLabelsPadding(12);
    chartRenderer.setShowAxes(false);
    chartRenderer.setYLabels(0);
    setXAxisRange();

    int top = DensityUtil.dpToPx(this, 0.0f);
    int bottom = DensityUtil.dpToPx(this, 0.0f);
    int left = DensityUtil.dpToPx(this, 0.0f);
    int right = DensityUtil.dpToPx(this, 12.0F);
    chartRenderer.setMargins(new int[] { top, left, right, bottom });

    chartRenderer.setMarginsColor(getResources().getColor(R.color.text_blue_home));
    chartRenderer.setZoomButtonsVisible(false);
    chartRenderer.setZoomEnabled(false, false);
    chartRenderer.setPanEnabled(false, false);
    chartRenderer.setShowLegend(false);
    // Renderers are appended in section order, the same order in which initDataSet2 added series,
    // and the chart pairs series with renderers by index; adding a series without a renderer, or
    // the reverse, would shift the colors.
    addSeriesRenderers(sectionData);
  }

  /**
   * Chooses each section's color with the same thresholds drawSleepSections uses: quality up to 2
   * takes status color 1, 3 to 10 takes color 2, and anything else takes color 3.
   */
  private void addSeriesRenderers(List<SleepData> sectionData) {
    for (int i = 0; i < sectionData.size(); i++) {
      if (sectionData.get(i).quality <= lowQuality) {
        int color = getStatusColor(1);
        XYSeriesRenderer phaseRenderer = new XYSeriesRenderer();
        phaseRenderer.setColor(color);
        phaseRenderer.setFillBelowLine(true);
        phaseRenderer.setFillBelowLineColor(color);
        phaseRenderer.setLineWidth(lineWidth);
        phaseRenderer.setDisplayChartValuesDistance(0);
        chartRenderer.addSeriesRenderer(phaseRenderer);
      } else if (sectionData.get(i).quality <= midQualityMax
          && sectionData.get(i).quality >= midQualityMin) {
        int color = getStatusColor(2);
        XYSeriesRenderer phaseRenderer = new XYSeriesRenderer();
        phaseRenderer.setColor(color);
        phaseRenderer.setFillBelowLine(true);
        phaseRenderer.setFillBelowLineColor(color);
        phaseRenderer.setLineWidth(lineWidth);
        chartRenderer.addSeriesRenderer(phaseRenderer);
      } else {
        int color = getStatusColor(3);
        XYSeriesRenderer phaseRenderer = new XYSeriesRenderer();
        phaseRenderer.setColor(color);
        phaseRenderer.setFillBelowLine(true);
        phaseRenderer.setFillBelowLineColor(color);
        phaseRenderer.setLineWidth(lineWidth);
        chartRenderer.addSeriesRenderer(phaseRenderer);
      }
    }
  }

  /**
   * Maps phases 1 to 3 to their color resources; any other value falls back to status color 1.
   */
  private int getStatusColor(int phase) {
    int phaseColor = 0;
    switch (phase) {
      case 1:
        phaseColor = getResources().getColor(R.color.sleep_status_1);
        break;
      case 2:
        phaseColor = getResources().getColor(R.color.sleep_status_2);
        break;
      case 3:
        phaseColor = getResources().getColor(R.color.sleep_status_3);
        break;
      default:
        phaseColor = getResources().getColor(R.color.sleep_status_1);
        break;
    }
    return phaseColor;
  }

  /**
   * Sets the axis ends and their labels from the whole day's real range, where start is the first
   * session's first record start and end is the last session's last record end. The padding gap is
   * 2 hours when that range is at least 2 hours, otherwise 20 minutes. A span matches start while
   * the first session is drawn and end while the last is drawn, so the minimum comes from the
   * first call and the maximum from the last. Example: a single session from 23:00 to 07:00 gives
   * a 2 h gap, an axis from 21:00 to 09:00, and labels at 23:00 and 07:00.
   */
  private void setXAxisRange() {
    if (sleepDetailList == null || sleepDetailList.size() == 0 || sleepDetailList.get(0).isEmpty()
        || sleepDetailList.get(sleepDetailList.size() - 1).isEmpty()) {
      return;
    }
    for (TimeSpan span : axisSpans) {
      int gap = 0;
      long start =
        DateUtils.toCalendar(sleepDetailList.get(0).get(0).startTime).getTimeInMillis();
      List<SleepData> sleepList = sleepDetailList.get(sleepDetailList.size() - 1);
      long end =
        DateUtils.toCalendar(sleepList.get(sleepList.size() - 1).endTime).getTimeInMillis();
      long timeSpan = end - start;
      if (timeSpan >= 2 * 60 * 60 * 1000) {
        gap = 2 * 60 * 60 * 1000; // 2 hours
      } else {
        gap = 20 * 60 * 1000; // 20 minutes
      }
      if (start == span.actualTime) {
        chartRenderer.setXAxisMin(axisSpans.get(0).leftPadTime - gap);
        // The spaces in the formatted date and time are replaced with the day-unit string before
        // the text is used as the label.
        String xLabel =
          DateUtils.formatDayTime(new Date(span.actualTime)).replace(" ", getString(R.string.sleep_day_unit));
        chartRenderer.addXTextLabel(span.leftPadTime, xLabel);
      } else if (end == span.actualTime) {
        chartRenderer.setXAxisMax(axisSpans.get(axisSpans.size() - 1).leftPadTime + gap);
        String xLabel =
          DateUtils.formatDayTime(new Date(span.actualTime)).replace(" ", getString(R.string.sleep_day_unit));
        chartRenderer.addXTextLabel(span.leftPadTime, xLabel);
      }
    }
  }

}
