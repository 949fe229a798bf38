/*
 * Item click listener for the daily sleep report list. It takes the clicked day's summary and its
 * minute-detail list at the same position and opens the sleep detail screen. The page date, the
 * device app type, the summary's times and durations, and the detail list all go along as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorsarex.sports.model.sport.SleepDataInDay;
import com.lorsarex.sports.ui.activity.sleep.SleepActivity;
import com.lorsarex.sports.ui.activity.sleep.SleepDetailActivity;

import java.io.Serializable;

/**
 * 睡眠日报页面点击日报列表的点击监听
 * 
 * @ClassName: SleepDayItemClickListener
 */
public final class SleepDayItemClickListener implements AdapterView.OnItemClickListener {
  final SleepActivity activity;

  public SleepDayItemClickListener(SleepActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long rowId) {
    // The summary list and the detail list are indexed by the same position, so they have to stay
    // aligned entry for entry.
    SleepDataInDay dayItem = (SleepDataInDay) SleepActivity.getSleepDayList(activity).get(position);
    Intent detailIntent = new Intent();
    detailIntent.setClass(activity, SleepDetailActivity.class);
    detailIntent.putExtra("currentDate", SleepActivity.getDate(activity));
    detailIntent.putExtra("deviceAppType", SleepActivity.getDeviceAppType(activity));
    detailIntent.putExtra("startTime", dayItem.startTime);//入睡时间
    detailIntent.putExtra("endTime", dayItem.endTime);//醒来时间
    detailIntent.putExtra("sleepTime", dayItem.sleepTime);//睡眠时间
    detailIntent.putExtra("deepSleepTime", dayItem.deepSleepTime);//深睡时间
    detailIntent.putExtra("shallowSleepTime", dayItem.shallowSleepTime);//浅睡时间
    detailIntent.putExtra("activityTime", dayItem.activityTime);//清醒时间
    detailIntent.putExtra("effectiveTime", dayItem.effectiveTime);//睡眠效率
    // The detail entry is cast to Serializable so it can go into putExtra as a serialized value.
    detailIntent.putExtra("dataSet", (Serializable) SleepActivity.getSleepDetailList(activity).get(position));
    activity.startActivity(detailIntent);
  }
}
