/*
 * Handler that reloads one sleep chart view's data and rebuilds its chart. On what 1 it first
 * clears the view's previous sections. It then loads either every sleep section of the view's date
 * (when obj is a Boolean) or the single section inside a start/end pair (when obj is a two-string
 * array), keeping the minute details of each section. Finally it resets the shared dataset and
 * renderer and either hides the container when nothing was found, or draws all sections and puts a
 * fresh line chart into the container.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.SleepDataInDay;

import org.achartengine.ChartFactory;

/**
 * 睡眠页面，用户更新睡眠小时趋势图
 * @ClassName: SleepDayChartHandler
 */
final class SleepDayChartHandler extends Handler {
  
  final SleepDayChartView chartView;
  
  SleepDayChartHandler(SleepDayChartView view) {
    this.chartView = view;
  }
  
  /*
   * (non-Javadoc)
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:{
        SleepDayChartView self = this.chartView;
        Logger.info("SleepDayChartView", "loadSleepStatisData:" + self.date);

        // Clearing first stops sections from an earlier load being drawn again; dayList may still
        // be null before the first load by date.
        self.detailsByDay.clear();
        if (self.dayList != null) {
          self.dayList.clear();
        }
        // 根据睡眠页面的日期加载数据
        if(msg.obj instanceof Boolean) {
          self.dayData = self.sleepDataManager.getSleepDayByDate(self.date);
          if (self.dayData == null) {
            self.dayData = new SleepDataInDay();
            Logger.info("SleepDayChartView","Not found sleep data on date " + self.date);
          } else {
            // A date can hold several sleep sections. Each section's minute details are fetched by
            // its own start and end, and sections whose details come back null are skipped.
            self.dayList = self.sleepDataManager.getSleepDaysByDate(self.date);
            // get the sleep details by section day, one day have many sections of sleep.
            for (SleepDataInDay sleepItem : self.dayList) {
              self.sleepDetails = self.sleepDataManager.getSleepMinDataByTimeRange(sleepItem.startTime, sleepItem.endTime);
              if (self.sleepDetails != null) {
                self.detailsByDay.add(self.sleepDetails);
              }
            }
            if (self.detailsByDay.isEmpty()) {
              Logger.info("SleepDayChartView", "Not found sleep data on date " + self.date);
            }
          }
        }else { //按起止时间加载数据
          // Any non-Boolean obj is cast to String[]. A null array, or one without exactly a start
          // and an end, loads nothing, so detailsByDay stays empty and the chart is hidden below.
          String[] dateInterval = (String[]) msg.obj;
          if(dateInterval != null && dateInterval.length == 2) {
            //let obj be an instance of String[],specify the start time and end time of day
            //and then load the data of the period of day.
            self.dayData = self.sleepDataManager.getSleepDayByTimeRange(dateInterval[0], dateInterval[1]);
            if (self.dayData == null) {
              self.dayData = new SleepDataInDay();
              Logger.info("SleepDayChartView", "Not found sleep data on this perior, startTime =  "
                  + dateInterval[0] + ", endTime = " +  dateInterval[1]);
            } else {
              self.sleepDetails = self.sleepDataManager.getSleepMinDataByTimeRange(self.dayData.startTime, self.dayData.endTime);
              if (self.sleepDetails != null) {
                self.detailsByDay.add(self.sleepDetails);
              }
            }
          }
        }
        
        SleepDayChartView chart = this.chartView;
        Logger.info("SleepDayChartView", "effective sleep time " + chart.dayData.effectiveTime);
        // delete all record and draw anew
        Logger.info("SleepDayChartView", ">>>>>>>>> build sleep chart");
        // The dataset and renderer are reused across loads, so they are emptied before drawAll
        // appends new series, renderers and labels.
        chart.dataset.clear();
        chart.renderer.removeAllRenderers();
        chart.renderer.clearXTextLabels();
        
        // An empty detailsByDay hides the container instead of drawing an empty chart.
        if (chart.detailsByDay.isEmpty()) {
          Logger.info("SleepDayChartView", "if");
          chart.container.setVisibility(View.GONE);
        } else {
          Logger.info("SleepDayChartView", "else");
          chart.container.setVisibility(View.VISIBLE);
          chart.drawAll();
          Logger.info("SleepDayChartView", "get cube line chart view");
          // A new chart view is made on every load and replaces whatever the container held,
          // filling it in both directions (-1 is MATCH_PARENT).
          chart.chartView = ChartFactory.getLineChartView(chart.context, chart.dataset, chart.renderer);
          ImageView chartImage = new ImageView(chart.context);
          Drawable mChartDrawable = chart.context.getResources().getDrawable(R.drawable.ic_about_logo);
          chartImage.setImageDrawable(mChartDrawable);
  
          chart.container.removeAllViews();
          chart.container.addView(chart.chartView, -1, -1);
        }
        
        break;
      }
      default:
        break;
    }    
  }

}
