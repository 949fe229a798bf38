// Stand-in for achartengine's org.achartengine.chart.LineChart: draws each series of the dataset
// as a line (filled down to the x axis when its renderer asks for it), with the grid, the text
// labels and the points its renderers ask for.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class LineChart {
  private final XYMultipleSeriesDataset dataset;
  private final XYMultipleSeriesRenderer renderer;

  public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
    this.dataset = dataset;
    this.renderer = renderer;
  }

  public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
    int[] m = renderer.getMargins();
    int left = x + m[1];
    int top = y + m[0];
    int right = x + width - m[3];
    int bottom = y + height - m[2];
    float labelSize = renderer.getLabelsTextSize();
    // room for the x labels under the plot area
    int plotBottom = bottom - (int) (labelSize + renderer.getXLabelsPadding());
    if (plotBottom <= top || right <= left) {
      return;
    }

    paint.setStyle(Paint.Style.FILL);
    paint.setColor(renderer.getMarginsColor());
    canvas.drawRect(x, y, x + width, y + height, paint);
    if (renderer.isApplyBackgroundColor()) {
      paint.setColor(renderer.getBackgroundColor());
      canvas.drawRect(left, top, right, plotBottom, paint);
    }

    // ranges: the renderer's, or the data's where the renderer sets none
    double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
    double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    int count = dataset.getSeriesCount();
    for (int i = 0; i < count; i++) {
      XYSeries s = dataset.getSeriesAt(i);
      for (int k = 0; k < s.getItemCount(); k++) {
        minX = Math.min(minX, s.getX(k));
        maxX = Math.max(maxX, s.getX(k));
        minY = Math.min(minY, s.getY(k));
        maxY = Math.max(maxY, s.getY(k));
      }
    }
    if (!Double.isNaN(renderer.getXAxisMin())) minX = renderer.getXAxisMin();
    if (!Double.isNaN(renderer.getXAxisMax())) maxX = renderer.getXAxisMax();
    if (!Double.isNaN(renderer.getYAxisMin())) minY = renderer.getYAxisMin();
    if (!Double.isNaN(renderer.getYAxisMax())) maxY = renderer.getYAxisMax();
    if (minX == Double.MAX_VALUE || minY == Double.MAX_VALUE) {
      return;
    }
    if (maxX <= minX) maxX = minX + 1;
    if (maxY <= minY) maxY = minY + 1;
    double xScale = (right - left) / (maxX - minX);
    double yScale = (plotBottom - top) / (maxY - minY);

    // grid and x labels
    paint.setTextSize(labelSize);
    paint.setTextAlign(renderer.getXLabelsAlign());
    paint.setStrokeWidth(1);
    for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
      float px = (float) (left + (label.getKey() - minX) * xScale);
      if (renderer.isShowGridX()) {
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(px, top, px, plotBottom, paint);
      }
      paint.setColor(renderer.getXLabelsColor());
      canvas.drawText(label.getValue(), px, bottom - 1, paint);
    }
    paint.setTextAlign(renderer.getYLabelsAlign());
    for (Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
      float py = (float) (plotBottom - (label.getKey() - minY) * yScale);
      if (renderer.isShowGridY() || renderer.isShowCustomTextGrid()) {
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, py, right, py, paint);
      }
      paint.setColor(renderer.getLabelsColor());
      canvas.drawText(label.getValue(), left - 2, py + labelSize / 3, paint);
    }
    if (renderer.isShowAxes()) {
      paint.setColor(renderer.getAxesColor());
      canvas.drawLine(left, plotBottom, right, plotBottom, paint);
      canvas.drawLine(left, top, left, plotBottom, paint);
    }

    // series
    int rendererCount = renderer.getSeriesRendererCount();
    for (int i = 0; i < count && i < rendererCount; i++) {
      XYSeries s = dataset.getSeriesAt(i);
      XYSeriesRenderer r = renderer.getSeriesRendererAt(i);
      int n = s.getItemCount();
      if (n == 0) {
        continue;
      }
      Path line = new Path();
      float firstX = 0, lastX = 0;
      for (int k = 0; k < n; k++) {
        float px = (float) (left + (s.getX(k) - minX) * xScale);
        float py = (float) (plotBottom - (s.getY(k) - minY) * yScale);
        if (k == 0) {
          line.moveTo(px, py);
          firstX = px;
        } else {
          line.lineTo(px, py);
        }
        lastX = px;
      }
      if (r.isFillBelowLine()) {
        Path fill = new Path(line);
        fill.lineTo(lastX, plotBottom);
        fill.lineTo(firstX, plotBottom);
        fill.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getFillBelowLineColor());
        canvas.drawPath(fill, paint);
      }
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(r.getColor());
      paint.setStrokeWidth(r.getLineWidth());
      canvas.drawPath(line, paint);
      if (r.getPointStyle() == PointStyle.CIRCLE) {
        paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        for (int k = 0; k < n; k++) {
          float px = (float) (left + (s.getX(k) - minX) * xScale);
          float py = (float) (plotBottom - (s.getY(k) - minY) * yScale);
          canvas.drawCircle(px, py, renderer.getPointSize(), paint);
        }
      }
      paint.setStyle(Paint.Style.FILL);
    }
  }
}
