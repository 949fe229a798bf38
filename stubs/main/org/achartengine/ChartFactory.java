// Stand-in for achartengine's org.achartengine.ChartFactory (the library is not on Maven Central).
// Only the member the app calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

  private ChartFactory() {
  }

  /** A view drawing the dataset's series as lines, with the given renderer. */
  public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
      XYMultipleSeriesRenderer renderer) {
    return new GraphicalView(context, new LineChart(dataset, renderer));
  }
}
