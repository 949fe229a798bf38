// Stand-in for achartengine's org.achartengine.GraphicalView: a plain View drawing its chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.LineChart;

public class GraphicalView extends View {
  private final LineChart chart;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public GraphicalView(Context context, LineChart chart) {
    super(context);
    this.chart = chart;
  }

  /** Redraws the chart from its (possibly changed) dataset and renderer. */
  public void repaint() {
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
  }
}
