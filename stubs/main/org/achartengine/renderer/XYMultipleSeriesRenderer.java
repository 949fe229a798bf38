// Stand-in for achartengine's org.achartengine.renderer.XYMultipleSeriesRenderer: the chart-wide
// settings the app sets (axes ranges, labels, margins, colours) plus one renderer per series.
// Zoom and pan are kept as flags only: the stand-in chart is never zoomed or panned.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

  public enum Orientation {
    HORIZONTAL
  }

  private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
  private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
  private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();

  Orientation orientation = Orientation.HORIZONTAL;
  double xAxisMin = Double.NaN;
  double xAxisMax = Double.NaN;
  double yAxisMin = Double.NaN;
  double yAxisMax = Double.NaN;
  float labelsTextSize = 10;
  float axisTitleTextSize = 12;
  float chartTitleTextSize = 15;
  float pointSize = 3;
  String chartTitle = "";
  int labelsColor = Color.LTGRAY;
  int xLabelsColor = Color.LTGRAY;
  int axesColor = Color.LTGRAY;
  int marginsColor = Color.TRANSPARENT;
  int backgroundColor = Color.TRANSPARENT;
  boolean applyBackgroundColor;
  boolean showGridX;
  boolean showGridY;
  boolean showCustomTextGrid;
  boolean showAxes = true;
  boolean showLegend = true;
  int xLabels = 5;
  int yLabels = 5;
  Align xLabelsAlign = Align.CENTER;
  Align yLabelsAlign = Align.CENTER;
  float xLabelsPadding;
  int[] margins = new int[] { 20, 30, 10, 20 };
  boolean zoomButtonsVisible;
  boolean zoomXEnabled = true;
  boolean zoomYEnabled = true;
  boolean panXEnabled = true;
  boolean panYEnabled = true;

  public void setOrientation(Orientation orientation) {
    this.orientation = orientation;
  }

  public void addSeriesRenderer(XYSeriesRenderer renderer) {
    renderers.add(renderer);
  }

  public void removeAllRenderers() {
    renderers.clear();
  }

  public int getSeriesRendererCount() {
    return renderers.size();
  }

  public XYSeriesRenderer getSeriesRendererAt(int index) {
    return renderers.get(index);
  }

  public void setXAxisMin(double min) {
    this.xAxisMin = min;
  }

  public void setXAxisMax(double max) {
    this.xAxisMax = max;
  }

  public double getXAxisMin() {
    return xAxisMin;
  }

  public double getXAxisMax() {
    return xAxisMax;
  }

  public void setYAxisMin(double min) {
    this.yAxisMin = min;
  }

  public void setYAxisMax(double max) {
    this.yAxisMax = max;
  }

  public double getYAxisMin() {
    return yAxisMin;
  }

  public double getYAxisMax() {
    return yAxisMax;
  }

  public void addXTextLabel(double x, String text) {
    xTextLabels.put(x, text);
  }

  public void clearXTextLabels() {
    xTextLabels.clear();
  }

  public Map<Double, String> getXTextLabels() {
    return xTextLabels;
  }

  public void addYTextLabel(double y, String text) {
    yTextLabels.put(y, text);
  }

  public void clearYTextLabels() {
    yTextLabels.clear();
  }

  public Map<Double, String> getYTextLabels() {
    return yTextLabels;
  }

  public void setLabelsTextSize(float size) {
    this.labelsTextSize = size;
  }

  public float getLabelsTextSize() {
    return labelsTextSize;
  }

  public void setAxisTitleTextSize(float size) {
    this.axisTitleTextSize = size;
  }

  public void setChartTitleTextSize(float size) {
    this.chartTitleTextSize = size;
  }

  public void setChartTitle(String title) {
    this.chartTitle = title;
  }

  public void setPointSize(float size) {
    this.pointSize = size;
  }

  public float getPointSize() {
    return pointSize;
  }

  public void setLabelsColor(int color) {
    this.labelsColor = color;
    this.xLabelsColor = color;
  }

  public void setXLabelsColor(int color) {
    this.xLabelsColor = color;
  }

  public int getXLabelsColor() {
    return xLabelsColor;
  }

  public int getLabelsColor() {
    return labelsColor;
  }

  public void setAxesColor(int color) {
    this.axesColor = color;
  }

  public int getAxesColor() {
    return axesColor;
  }

  public void setMarginsColor(int color) {
    this.marginsColor = color;
  }

  public int getMarginsColor() {
    return marginsColor;
  }

  public void setBackgroundColor(int color) {
    this.backgroundColor = color;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public void setApplyBackgroundColor(boolean apply) {
    this.applyBackgroundColor = apply;
  }

  public boolean isApplyBackgroundColor() {
    return applyBackgroundColor;
  }

  public void setShowGridX(boolean show) {
    this.showGridX = show;
  }

  public boolean isShowGridX() {
    return showGridX;
  }

  public void setShowGridY(boolean show) {
    this.showGridY = show;
  }

  public boolean isShowGridY() {
    return showGridY;
  }

  public void setShowCustomTextGrid(boolean show) {
    this.showCustomTextGrid = show;
  }

  public boolean isShowCustomTextGrid() {
    return showCustomTextGrid;
  }

  public void setShowAxes(boolean show) {
    this.showAxes = show;
  }

  public boolean isShowAxes() {
    return showAxes;
  }

  public void setShowLegend(boolean show) {
    this.showLegend = show;
  }

  public void setXLabels(int count) {
    this.xLabels = count;
  }

  public void setYLabels(int count) {
    this.yLabels = count;
  }

  public void setXLabelsAlign(Align align) {
    this.xLabelsAlign = align;
  }

  public Align getXLabelsAlign() {
    return xLabelsAlign;
  }

  public void setYLabelsAlign(Align align) {
    this.yLabelsAlign = align;
  }

  public Align getYLabelsAlign() {
    return yLabelsAlign;
  }

  public void setXLabelsPadding(float padding) {
    this.xLabelsPadding = padding;
  }

  public float getXLabelsPadding() {
    return xLabelsPadding;
  }

  /** Margins in pixels: top, left, bottom, right. */
  public void setMargins(int[] margins) {
    this.margins = margins;
  }

  public int[] getMargins() {
    return margins;
  }

  public void setZoomButtonsVisible(boolean visible) {
    this.zoomButtonsVisible = visible;
  }

  public void setZoomEnabled(boolean x, boolean y) {
    this.zoomXEnabled = x;
    this.zoomYEnabled = y;
  }

  public void setPanEnabled(boolean x, boolean y) {
    this.panXEnabled = x;
    this.panYEnabled = y;
  }
}
