package unnamed;

import java.util.List;

/**
 * 折线图的数据序列，可在各点上标出数值
 */
public class LineSeries extends ChartSeries {

  /** 是否在各点上显示数值 */
  public boolean labelVisible = true;

  public LineSeries(String key, List<Double> values, int color) {
    super(key, values, color);
  }
}
