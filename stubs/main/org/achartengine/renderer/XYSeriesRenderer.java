// Stand-in for achartengine's org.achartengine.renderer.XYSeriesRenderer: how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
  int color = Color.BLUE;
  float lineWidth = 1;
  boolean fillBelowLine;
  int fillBelowLineColor = Color.argb(125, 0, 0, 200);
  int displayChartValuesDistance = 100;
  PointStyle pointStyle;
  boolean fillPoints;

  public void setColor(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

  public void setLineWidth(float lineWidth) {
    this.lineWidth = lineWidth;
  }

  public float getLineWidth() {
    return lineWidth;
  }

  public void setFillBelowLine(boolean fill) {
    this.fillBelowLine = fill;
  }

  public boolean isFillBelowLine() {
    return fillBelowLine;
  }

  public void setFillBelowLineColor(int color) {
    this.fillBelowLineColor = color;
  }

  public int getFillBelowLineColor() {
    return fillBelowLineColor;
  }

  public void setDisplayChartValuesDistance(int distance) {
    this.displayChartValuesDistance = distance;
  }

  public void setPointStyle(PointStyle style) {
    this.pointStyle = style;
  }

  public PointStyle getPointStyle() {
    return pointStyle;
  }

  public void setFillPoints(boolean fill) {
    this.fillPoints = fill;
  }

  public boolean isFillPoints() {
    return fillPoints;
  }
}
