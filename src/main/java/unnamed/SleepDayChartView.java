/*
 * Builds a horizontal band chart of sleep stages inside a given layout. The constructor posts a
 * load message to SleepDayChartHandler, which fills detailsByDay and then calls drawAll, and
 * drawAll runs prepareDrawer2 once per sleep section. Per section, qualities are sorted into three
 * levels and neighbouring equal levels are merged. initDataSet3 adds one series per merged span,
 * setXAxisLabels sets the axis range and the end labels, and addRenderers adds one coloured
 * renderer per span, so series and renderers stay paired by index.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SleepDataInDay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 睡眠小时趋势图
 */
public final class SleepDayChartView {

  /**
   * Minute-level details, one list per sleep section; the handler fills it, and drawAll and
   * setXAxisLabels read it.
   */
  Vector<List<SleepData>> detailsByDay = new Vector<List<SleepData>>();
  /**
   * Dataset and renderer shared by all sections: the handler empties both before each rebuild, and
   * prepareDrawer2 only appends to them.
   */
  XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
  XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
  
  /**
   * Summary of the loaded sleep; it is replaced by an empty SleepDataInDay when no data is found.
   */
  SleepDataInDay dayData;
  PhoneSyncer sleepDataManager;
  
  public RelativeLayout container;
  
  GraphicalView chartView;
  Context context;
  List<SleepData> sleepDetails;
  List<SleepDataInDay> dayList;
  /**
   * Start and end marks of the section being drawn: initDataSet3 refills it and setXAxisLabels
   * reads it straight after.
   */
  private List<TimeMark> timeMarks = new ArrayList<TimeMark>();
  // the width of line of the chart of sleep
  private int lineWidth = 1;
  // y value of every point of the chart
  private double yValue = 6.0;
  // sleep quality outsider process
  private int lowQualityMax = 2;
  /**
   * Quality levels: values up to lowQualityMax are low, midQualityMin to midQualityMax are middle,
   * and all others end up as outlierQuality.
   */
  private int midQualityMin = 3;
  private int midQualityMax = 10;
  private int outlierQuality = 11;
  /**
   * the date whose sleep data is shown
   */
  public String date;
  
  /**
   * Handler tied to the looper of the thread that builds this view; loading and chart rebuilds run
   * there.
   */
  public Handler handler;

  /**
   * 构造函数
   * @param context
   * @param rlyChart
   * @param date
   */
  public SleepDayChartView(Context context, View rlyChart, String date) {
	  // The handler is made first because the constructor posts the first load right away.
	  // removeMessages(1) drops any load still pending, and the Boolean obj selects loading by
	  // this date. The load runs later on the handler's thread, not inside the constructor.
	  handler = new SleepDayChartHandler(this);
	  sleepDataManager = PhoneSyncer.getInstance();
    this.date = date;
    this.container = (RelativeLayout) rlyChart;
    this.context = context;
    
    
    handler.removeMessages(1);
    Message msg = handler.obtainMessage(1, true);
    handler.sendMessage(msg);
  }

  //绘制曲线
  final void drawAll() {
	  // Sections are prepared in list order, so each one is placed after the previous one on the x
	  // axis through initDataSet3's offset.
	  if (detailsByDay.isEmpty()) {
	        Logger.info("SleepDayChartView", "Not found sleep data on the day " + date);
	      } else {
	        Logger.info("SleepDayChartView", "sleepDetailInDay-size:" + detailsByDay.size());
	        for (List<SleepData> details : detailsByDay) {
	          prepareDrawer2(details);
	        }
	      }
    
  }
  /**
   * @param sectionData the sleep item between the interval from fall asleep to wake up.
   */
  private void prepareDrawer2(List<SleepData> sectionData) {
    Logger.info("SleepDayChartView", "prepareDrawer()");
    
    // Each record's quality is rewritten in place to 2, 3 or 11, so detailsByDay keeps the
    // rewritten values afterwards. Runs of the same level are merged by stretching the kept
    // record's endTime. Example: qualities 1, 2, 5, 12 become 2, 2, 3, 11 and merge into three
    // spans: low, middle, outlier.
    List<SleepData> result = new ArrayList<SleepData>();
    for (SleepData sleepData : sectionData) {
      int tempQuality;
      if (sleepData.quality <= lowQualityMax) {
        tempQuality = 2;
      } else if (sleepData.quality <= midQualityMax && sleepData.quality >= midQualityMin) {
        tempQuality = 3;
      } else {
        tempQuality = 11;
      }
      sleepData.quality = tempQuality;
      if(result.isEmpty()) {
        result.add(sleepData);
      } else {
        SleepData last = result.get(result.size() - 1);
        if(last.quality == tempQuality) {
          last.endTime = sleepData.endTime;
        } else {
          result.add(sleepData);
        }
      }
    }
    // initialize the paint.
    initDataSet3(result);
    // These renderer settings are applied again for each section, with the same values every time.
    renderer.setOrientation(Orientation.HORIZONTAL);
    renderer.setYAxisMin(1.0);// min value of Y axis was set with 1.0
    renderer.setLabelsTextSize(DensityUtil.sp2px(context, 11f));
    renderer.setShowGridX(true);
    // Zero automatic x labels leaves only the text labels added by setXAxisLabels.
    renderer.setXLabels(0);
    renderer.setXLabelsAlign(Paint.Align.CENTER);
    renderer.setXLabelsPadding(10f);
    renderer.setShowAxes(false);// hide the axes line.
    renderer.setYLabels(0);// hide the label of y axis.
    setXAxisLabels();
    
    int left = DensityUtil.dip2px(context, 0f);
    int right = DensityUtil.dip2px(context, 0f);
    int top = DensityUtil.dip2px(context, 0f);
    int bottom = DensityUtil.dip2px(context, 5f);
    // Only a 5dp bottom margin is set; achartengine takes margins in the order top, left, bottom,
    // right.
    renderer.setMargins(new int[] { top, left, bottom, right });
    renderer.setMarginsColor(context.getResources().getColor(R.color.text_blue_home));
    // disable the zoom in/out action.
    renderer.setZoomButtonsVisible(false);
    renderer.setZoomEnabled(false, false);
    // disable the pan action.
    renderer.setPanEnabled(false, false);
    // this will hide the legend of graph
    renderer.setShowLegend(false);
    
    // Must receive the same merged list as initDataSet3 so that the n-th renderer colours the n-th
    // series.
    addRenderers(result);
  }

  /**
   * init the data set for drawing the graph
   * 
   * @param sectionData the sleep data of a set of continuous sleep time span
   */
  private void initDataSet3(List<SleepData> sectionData) {
    // An empty section adds no series and leaves the previous section's timeMarks in place.
    if(sectionData.size() == 0) {
      Logger.info("SleepDayChartView", "sectionData-size:0");
      return;
    }
    
    Logger.info("SleepDayChartView", "initDataSet()");
    
    // hack: calculate the offset between day1 and day2 on graph
    long offsetDay2ToDay1 = 0;
    // For every section after the first, x values are shifted so that the section starts one hour
    // (3.6E06 ms) after the last x of the previous series, which hides the real gap. Example: the
    // previous series ends at x = T and this section really starts at T + 5 h, so the offset is 4
    // h and its first point lands at T + 1 h. A gap shorter than an hour gives a negative offset
    // that moves the section right.
    if (dataset.getSeriesCount() != 0) {
      int lastIndx = dataset.getSeriesCount() - 1;
      Logger.info("SleepDayChartView", "lastIndx is " + lastIndx);
      TimeSeries last = (TimeSeries) dataset.getSeriesAt(lastIndx);
      int lastItemIndx = last.getItemCount() - 1;
      Logger.info("SleepDayChartView", "lastItemIndx is " + lastItemIndx);
      Logger.info("SleepDayChartView", "lastItemIndx is " + lastItemIndx);
      double lastXAxisV = last.getX(lastItemIndx);
      Logger.info("SleepDayChartView", "lastXAxisV is " + lastXAxisV);
      // delta between start time of first sleep data of next day and end time of last sleep data
      // of current day.

      double interval = DateUtils.toCalendar(sectionData.get(0).startTime).getTimeInMillis() - lastXAxisV;
      Logger.info("SleepDayChartView", "interval is " + interval);
      double sub = interval - 3.6E06;
      Logger.info("SleepDayChartView", "sub is " + sub);
      offsetDay2ToDay1 = (long) sub;
      Logger.info("SleepDayChartView", "the offset between two sleep span is " + offsetDay2ToDay1);
    }
    // Each mark keeps the real time next to its shifted x, so labels can show real clock times at
    // the shifted positions.
    timeMarks.clear();
    // set the start time with offset.
    TimeMark startMark = new TimeMark();
    long actualStartTime = DateUtils.toCalendar(sectionData.get(0).startTime).getTimeInMillis();
    startMark.actualTime = actualStartTime;
    startMark.leftPadTime = actualStartTime - offsetDay2ToDay1;
    timeMarks.add(startMark);

    // set the end time with offset.
    TimeMark endMark = new TimeMark();
    long actualEndTime = DateUtils.toCalendar(sectionData.get(sectionData.size() - 1).endTime).getTimeInMillis();
    endMark.actualTime = actualEndTime;
    endMark.leftPadTime = actualEndTime - offsetDay2ToDay1;
    timeMarks.add(endMark);

    // log point
    Logger.info("SleepDayChartView", "sectionData.size():" + sectionData.size());

    // Each merged span becomes a two-point series at the constant height yValue, from the shifted
    // start to the shifted end; the fill below the line turns it into a block coloured by
    // addRenderers.
    for (int currIndx = 0; currIndx < sectionData.size(); currIndx++) {
      TimeSeries series = new TimeSeries("睡眠状态图");
      SleepData sleepData = sectionData.get(currIndx);
      // After prepareDrawer2's rewrite, any quality above midQualityMax is already 11, so this
      // only re-asserts the outlier value.
      if(sleepData.quality > midQualityMax) {
        sleepData.quality = outlierQuality;// far away from midQualityMax, it make the graph not deformation.
      }

      // get x value of the start time of sleep data.
      long startTimeValue = DateUtils.toCalendar(sleepData.startTime).getTimeInMillis();
      double leftPadTime = startTimeValue - offsetDay2ToDay1;
      Logger.info("SleepDayChartView", " leftPadTime start time is " + leftPadTime);
      series.add(leftPadTime, yValue);

      // get x value of the end time of sleep data.
      long endTimeValue = DateUtils.toCalendar(sleepData.endTime).getTimeInMillis();
      leftPadTime = endTimeValue - offsetDay2ToDay1;
      Logger.info("SleepDayChartView", " leftPadTime end time is " + leftPadTime);
      series.add(leftPadTime, yValue);
      
      dataset.addSeries(series);
    }
  }

  /**
   * Colours follow the same levels as prepareDrawer2: low uses sleep_status_1, middle uses
   * sleep_status_2 and everything else uses sleep_status_3. Only the low renderer hides point
   * value labels.
   */
  private void addRenderers(List<SleepData> result) {
    for (int i = 0; i < result.size(); i++) {
      if (result.get(i).quality <= lowQualityMax) {
        int fillColor = getStatusColor(1);
        XYSeriesRenderer xyrenderer = new XYSeriesRenderer();
        xyrenderer.setColor(fillColor);
        xyrenderer.setFillBelowLine(true);
        xyrenderer.setFillBelowLineColor(fillColor);
        xyrenderer.setLineWidth(lineWidth);
        xyrenderer.setDisplayChartValuesDistance(0);// this can hide the data point value.
        renderer.addSeriesRenderer(xyrenderer);
      } else if (result.get(i).quality <= midQualityMax && result.get(i).quality >= midQualityMin) {
        int fillColor = getStatusColor(2);
        XYSeriesRenderer xyrenderer = new XYSeriesRenderer();
        xyrenderer.setColor(fillColor);
        xyrenderer.setFillBelowLine(true);
        xyrenderer.setFillBelowLineColor(fillColor);
        xyrenderer.setLineWidth(lineWidth);
        renderer.addSeriesRenderer(xyrenderer);
      } else{
        int fillColor = getStatusColor(3);
        XYSeriesRenderer xyrenderer = new XYSeriesRenderer();
        xyrenderer.setColor(fillColor);
        xyrenderer.setFillBelowLine(true);
        xyrenderer.setFillBelowLineColor(fillColor);
        xyrenderer.setLineWidth(lineWidth);
        renderer.addSeriesRenderer(xyrenderer);
      }
    }
  }
  
  /**
   * Any unknown status falls back to the low-quality colour.
   */
  private int getStatusColor(int status){
    int color;
    switch(status){
      case 1:{
        color = context.getResources().getColor(R.color.sleep_status_1);
        break;
      }
      case 2:{
        color = context.getResources().getColor(R.color.sleep_status_2);
        break;
      }
      case 3:{
        color = context.getResources().getColor(R.color.sleep_status_3);
        break;
      }
      default:{
        color = context.getResources().getColor(R.color.sleep_status_1);
        break;
      }
    } 
    return color;
  }
  
  /**
   * 设置X轴的起止范围和起止时间标签：
   * 睡眠时长不少于2小时时两端各留出2小时，否则各留出20分钟
   */
  private void setXAxisLabels() {
    // Compares the current section's marks with the real start of the first record of the first
    // section and the real end of the last record of the last section. With several sections, only
    // the first section's start and the last section's end can match, so the axis gets labels at
    // its two outer ends only.
    if(this.detailsByDay == null || this.detailsByDay.size() == 0){
      return;
    }
    
    for (TimeMark v : timeMarks) {
      List<SleepData> sectionData = this.detailsByDay.get(0);//第一项
      if(sectionData == null || sectionData.size() == 0){
        return;
      }
      
      //第一项的 startTime
      long startTime = DateUtils.toCalendar(sectionData.get(0).startTime).getTimeInMillis();
      AppLogger.getInstance().log("setXAxisLabels --> startTime = " + startTime);
      // 最后一项的endTime
      List<SleepData> sectionData2 = this.detailsByDay.get(this.detailsByDay.size() - 1);//最后一项
      if(sectionData2 == null || sectionData2.size() == 0){
        return;
      }
      long endTime = DateUtils.toCalendar(sectionData2.get(sectionData2.size() - 1).endTime).getTimeInMillis();
      AppLogger.getInstance().log("setXAxisLabels --> endTime = " + endTime);
      int deltaTimeMills;
      //时间间隔不少于2小时，以2小时为刻度，否则是20分钟
      if((endTime - startTime) >= 7200000L) {
        deltaTimeMills = 7200000;
      }else {
        deltaTimeMills = 1200000;
      }
      Logger.info("SleepDayChartView", "setXAxisLabels --> deltaTimeMills = " + deltaTimeMills);
      Logger.info("SleepDayChartView", "setXAxisLabels --> startTime = " + startTime);
      Logger.info("SleepDayChartView", "setXAxisLabels --> v.actualTime = " + v.actualTime);
      Logger.info("SleepDayChartView", "setXAxisLabels --> endTime = " + endTime);
      if (startTime == v.actualTime) {// 第一项情况，start time
        // 睡眠是分段显示的，所以前一个点需要展示
        renderer.setXAxisMin(timeMarks.get(0).leftPadTime - deltaTimeMills);
        Logger.info("SleepDayChartView", "setXAxisLabels --> xtimes.get(0).leftPadTime - deltaTimeMills = " + (timeMarks.get(0).leftPadTime - deltaTimeMills));
        String str = DateUtils.formatTime(new Date(v.actualTime));
        // Spaces in the formatted time are replaced with the sleep_day_unit string.
        str = str.replace(" ", context.getString(R.string.sleep_day_unit));
        Logger.info("SleepDayChartView", "setXAxisLabels --> str = " + str);
        renderer.addXTextLabel(v.leftPadTime, str);

      } else if (endTime == v.actualTime) {// 最后一项的情况，end time
        renderer.setXAxisMax(timeMarks.get(timeMarks.size() - 1).leftPadTime + deltaTimeMills);
        String strEnd = DateUtils.formatTime(new Date(v.actualTime));
        strEnd = strEnd.replace(" ", context.getString(R.string.sleep_day_unit));
        Logger.info("SleepDayChartView", "setXAxisLabels --> strEnd= " + strEnd);
        renderer.addXTextLabel(v.leftPadTime, strEnd);

      }
    }
  }
}
