package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.SleepData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 动态里的睡眠图：按时间从左到右画出每段睡眠，颜色按睡眠质量分为三档
 * （与睡眠页面相同：质量不大于2、3到10、其他）
 */
public final class SleepChartView extends View {

  private final Paint paint = new Paint();
  private List<SleepData> dataList = new ArrayList<SleepData>();

  public SleepChartView(Context context) {
    super(context);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        DensityUtil.dip2px(context, 60f)));
  }

  public void setDataList(List<SleepData> list) {
    this.dataList = list == null ? new ArrayList<SleepData>() : list;
    invalidate();
  }

  private int colorOf(int quality) {
    int res;
    if (quality <= 2) {
      res = R.color.sleep_status_1;
    } else if (quality <= 10) {
      res = R.color.sleep_status_2;
    } else {
      res = R.color.sleep_status_3;
    }
    return getResources().getColor(res);
  }

  private static long timeOf(String time) {
    Calendar calendar = time == null ? null : DateUtils.toCalendar(time);
    return calendar == null ? -1 : calendar.getTimeInMillis();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (dataList.isEmpty()) {
      return;
    }
    long start = Long.MAX_VALUE;
    long end = Long.MIN_VALUE;
    for (SleepData data : dataList) {
      long s = timeOf(data.startTime);
      long e = timeOf(data.endTime);
      if (s >= 0) start = Math.min(start, s);
      if (e >= 0) end = Math.max(end, e);
    }
    if (start == Long.MAX_VALUE || end <= start) {
      return;
    }
    float width = getWidth();
    float height = getHeight();
    paint.setStyle(Paint.Style.FILL);
    for (SleepData data : dataList) {
      long s = timeOf(data.startTime);
      long e = timeOf(data.endTime);
      if (s < 0 || e < s) {
        continue;
      }
      paint.setColor(colorOf(data.quality));
      float left = (s - start) * width / (end - start);
      float right = Math.max(left + 1, (e - start) * width / (end - start));
      canvas.drawRect(left, 0, right, height, paint);
    }
  }
}
