package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;
import java.util.Locale;

/**
 * 速度折线图：在图表上方的标题背景里写出最高速度（km/h）和出现的时间，带数值标签的序列在各点写出数值
 */
public final class SpeedChartRenderer extends ChartRenderer {

  /** 最高速度，km/h */
  public double maxSpeed;
  /** 最高速度出现的时间 */
  public String maxSpeedTime;
  /** 标题背景 */
  public Bitmap titleBackground;

  @Override
  public void render(Canvas canvas) {
    super.render(canvas);
    if (width <= 0 || height <= 0) {
      return;
    }
    RectF titleRect = new RectF(plotLeft(), 0, plotRight(), plotTop());
    if (titleBackground != null) {
      canvas.drawBitmap(titleBackground, null, titleRect, null);
    }
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.DKGRAY);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(Math.max(12, plotTop() / 4));
    String title = String.format(Locale.getDefault(), "%.1f km/h", maxSpeed);
    if (maxSpeedTime != null && maxSpeedTime.length() > 0) {
      title = title + "  " + maxSpeedTime;
    }
    Rect bounds = new Rect();
    paint.getTextBounds(title, 0, title.length(), bounds);
    canvas.drawText(title, titleRect.centerX(), titleRect.centerY() + bounds.height() / 2f, paint);
  }

  @Override
  protected void drawSeries(Canvas canvas, ChartSeries series) {
    super.drawSeries(canvas, series);
    if (!(series instanceof LineSeries) || !((LineSeries) series).labelVisible) {
      return;
    }
    List<Double> values = series.values;
    if (values == null || values.size() < 1) {
      return;
    }
    int count = Math.max(values.size(), categoryAxis.labels.size());
    float stepX = count > 1 ? (plotRight() - plotLeft()) / (count - 1) : 0;
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(series.color);
    paint.setTextAlign(Paint.Align.CENTER);
    for (int i = 0; i < values.size(); i++) {
      double value = values.get(i) == null ? 0 : values.get(i);
      canvas.drawText(String.format(Locale.getDefault(), "%.1f", value), plotLeft() + i * stepX,
          yOf(value) - 4, paint);
    }
  }
}
