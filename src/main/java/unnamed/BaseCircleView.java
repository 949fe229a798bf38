package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形图控件的基类：子类在 drawContent 中把内容画到画布上
 */
public abstract class BaseCircleView extends View {

    public BaseCircleView(Context context) {
        super(context);
    }

    public BaseCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void drawContent(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }
}
