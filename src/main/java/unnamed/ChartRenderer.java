package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import org.xclcharts.renderer.XEnum$DotStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图的绘制：数据序列按类别等距排开，纵轴从0到dataAxis.maxValue；
 * 设置了心率区间时，以各区间上限画出分隔线
 */
public class ChartRenderer {

  /** 类别轴 */
  public static class CategoryAxis {
    public final List<String> labels = new ArrayList<String>();

    public void setLabels(List<String> newLabels) {
      labels.clear();
      if (newLabels != null) {
        labels.addAll(newLabels);
      }
    }
  }

  /** 数据轴 */
  public static class DataAxis {
    public double maxValue = 100;
    public double step = 10;
  }

  /** 数据轴的显示选项 */
  public static class AxisOptions {
    public boolean visible = true;
    public boolean labelsVisible = true;
  }

  /** 心率区间上限的颜色：正常、热身、燃脂、耐力、极速 */
  private static final int[] ZONE_COLORS = { Color.parseColor("#7ac143"),
      Color.parseColor("#4fc1e9"), Color.parseColor("#ffce54"), Color.parseColor("#fc6e51"),
      Color.parseColor("#ed5565") };

  public final CategoryAxis categoryAxis = new CategoryAxis();
  public final DataAxis dataAxis = new DataAxis();
  private final AxisOptions axisOptions = new AxisOptions();
  public boolean tooltipEnabled;
  public boolean highlightEnabled;
  /** 各心率区间的上限，为空时不画区间 */
  public float[] heartRateZones;

  protected List<? extends ChartSeries> dataSeries = new ArrayList<ChartSeries>();
  protected int paddingLeft, paddingTop, paddingRight, paddingBottom;
  protected int width, height;
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public void setPadding(int left, int top, int right, int bottom) {
    paddingLeft = left;
    paddingTop = top;
    paddingRight = right;
    paddingBottom = bottom;
  }

  public void setChartSize(int w, int h) {
    width = w;
    height = h;
  }

  public void setDataSeries(List<? extends ChartSeries> series) {
    this.dataSeries = series;
  }

  public AxisOptions getAxisOptions() {
    return axisOptions;
  }

  /** 纵轴上限：数据轴上限与最高区间上限中较大者 */
  protected double topValue() {
    double top = dataAxis.maxValue;
    if (heartRateZones != null) {
      for (float zone : heartRateZones) {
        top = Math.max(top, zone);
      }
    }
    return top <= 0 ? 1 : top;
  }

  protected float plotLeft() {
    return paddingLeft;
  }

  protected float plotRight() {
    return width - paddingRight;
  }

  protected float plotTop() {
    return paddingTop;
  }

  protected float plotBottom() {
    return height - paddingBottom;
  }

  protected float yOf(double value) {
    return (float) (plotBottom() - value / topValue() * (plotBottom() - plotTop()));
  }

  public void render(Canvas canvas) {
    if (width <= 0 || height <= 0 || plotRight() <= plotLeft() || plotBottom() <= plotTop()) {
      return;
    }
    drawZones(canvas);
    drawAxis(canvas);
    for (ChartSeries series : dataSeries) {
      drawSeries(canvas, series);
    }
  }

  private void drawZones(Canvas canvas) {
    if (heartRateZones == null) {
      return;
    }
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1);
    paint.setPathEffect(new DashPathEffect(new float[] { 6, 4 }, 0));
    for (int i = 0; i < heartRateZones.length; i++) {
      paint.setColor(ZONE_COLORS[Math.min(i, ZONE_COLORS.length - 1)]);
      float y = yOf(heartRateZones[i]);
      canvas.drawLine(plotLeft(), y, plotRight(), y, paint);
    }
    paint.setPathEffect(null);
  }

  private void drawAxis(Canvas canvas) {
    if (!axisOptions.visible) {
      return;
    }
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1);
    paint.setColor(Color.LTGRAY);
    canvas.drawLine(plotLeft(), plotBottom(), plotRight(), plotBottom(), paint);
    if (axisOptions.labelsVisible) {
      paint.setStyle(Paint.Style.FILL);
      paint.setTextSize(Math.max(10, paddingLeft));
      paint.setTextAlign(Paint.Align.LEFT);
      canvas.drawText(String.valueOf((int) topValue()), plotLeft(), plotTop() + paint.getTextSize(), paint);
    }
  }

  protected void drawSeries(Canvas canvas, ChartSeries series) {
    List<Double> values = series.values;
    if (values == null || values.isEmpty()) {
      return;
    }
    int count = Math.max(values.size(), categoryAxis.labels.size());
    float stepX = count > 1 ? (plotRight() - plotLeft()) / (count - 1) : 0;
    Path line = new Path();
    for (int i = 0; i < values.size(); i++) {
      float x = plotLeft() + i * stepX;
      float y = yOf(values.get(i) == null ? 0 : values.get(i));
      if (i == 0) {
        line.moveTo(x, y);
      } else {
        line.lineTo(x, y);
      }
    }
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2);
    paint.setColor(series.color);
    canvas.drawPath(line, paint);
    if (series.dotStyle != XEnum$DotStyle.HIDE) {
      paint.setStyle(Paint.Style.FILL);
      for (int i = 0; i < values.size(); i++) {
        canvas.drawCircle(plotLeft() + i * stepX, yOf(values.get(i) == null ? 0 : values.get(i)), 3, paint);
      }
    }
  }
}
