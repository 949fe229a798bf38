package unnamed;

import org.xclcharts.renderer.XEnum$DotStyle;

import java.util.List;

/**
 * 折线图的一条数据序列：名称、数据点和颜色
 */
public class ChartSeries {

  public final String key;
  public final List<Double> values;
  public final int color;
  public XEnum$DotStyle dotStyle;

  public ChartSeries(String key, List<Double> values, int color) {
    this.key = key;
    this.values = values;
    this.color = color;
  }

  public void setDotStyle(XEnum$DotStyle style) {
    this.dotStyle = style;
  }
}
