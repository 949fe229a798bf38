package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表控件的基类：子类在render中把图表画到画布上
 */
public abstract class BaseChartView extends View {

  public BaseChartView(Context context) {
    super(context);
  }

  public BaseChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseChartView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 图表四周的默认留白（左、上、右、下，像素）
   */
  protected int[] getBarLnDefaultSpadding() {
    int gap = DensityUtil.dpToPx(getContext(), 10f);
    return new int[] { gap, gap, gap, gap };
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    render(canvas);
  }

  /**
   * 绘制图表
   */
  public abstract void render(Canvas canvas);
}
