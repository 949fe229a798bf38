package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.lorsarex.sports.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度环的绘制：灰色底环上按各段百分比画出进度弧，中间是数值（当前值或目标值），上下是标题与副标题
 */
public final class CircleDrawer {

    public String lowText;
    public String targetText;
    public String centerText;
    public String titleText;
    public String subtitleText;
    /** 为 true 时中间显示目标值，否则显示当前值 */
    public boolean useHighValue;

    private final Context context;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<RingItem> items = new ArrayList<RingItem>();
    private int width;
    private int height;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public CircleDrawer(Context context) {
        this.context = context;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setItems(List<RingItem> items) {
        this.items = new ArrayList<RingItem>(items);
    }

    public void draw(Canvas canvas) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float stroke = Math.min(width, height) / 12.0F;
        float size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) - stroke;
        float cx = paddingLeft + (width - paddingLeft - paddingRight) / 2.0F;
        float cy = paddingTop + (height - paddingTop - paddingBottom) / 2.0F;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.rgb(230, 230, 230));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(context.getResources().getColor(R.color.orange));
        float start = -90.0F;
        for (RingItem item : items) {
            float sweep = 360.0F * Math.max(0.0F, Math.min(100.0F, item.percent)) / 100.0F;
            if (sweep > 0) {
                canvas.drawArc(oval, start, sweep, false, ringPaint);
                start += sweep;
            }
        }

        String value = !TextUtils.isEmpty(centerText) ? centerText : (useHighValue ? targetText : lowText);
        if ("-1".equals(value)) {
            value = "--";
        }
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(size / 5.0F);
        canvas.drawText(value == null ? "" : value, cx, cy + textPaint.getTextSize() / 3.0F, textPaint);
        textPaint.setTextSize(size / 12.0F);
        if (!TextUtils.isEmpty(titleText)) {
            canvas.drawText(titleText, cx, cy - size / 5.0F, textPaint);
        }
        if (!TextUtils.isEmpty(subtitleText)) {
            canvas.drawText(subtitleText, cx, cy + size / 4.0F, textPaint);
        }
    }
}
