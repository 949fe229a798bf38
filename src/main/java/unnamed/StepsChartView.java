package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.lorsarex.sports.model.sport.StepsInHour;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天 24 小时的步数柱状图：每小时一根柱子，高度按当天最多的一小时缩放，下方标出 0、6、12、18 点。
 */
public final class StepsChartView extends View {

    private static final int HOURS = 24;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] steps = new int[HOURS];

    public StepsChartView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * density)));
        barPaint.setColor(0xff2ea7e0);
        textPaint.setColor(0xff999999);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 设置各小时步数；hour 不在 0–23 的项忽略。 */
    public void setStepsInHour(List<StepsInHour> list) {
        for (int i = 0; i < HOURS; i++) {
            steps[i] = 0;
        }
        if (list != null) {
            for (StepsInHour item : new ArrayList<StepsInHour>(list)) {
                if (item != null && item.hour >= 0 && item.hour < HOURS) {
                    steps[item.hour] += Math.max(0, item.steps);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = resolveSize((int) (100 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = 0;
        for (int s : steps) {
            max = Math.max(max, s);
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float labelHeight = textPaint.getTextSize() * 1.5f;
        float chartBottom = getHeight() - getPaddingBottom() - labelHeight;
        float chartHeight = chartBottom - getPaddingTop();
        float slot = w / HOURS;
        for (int i = 0; i < HOURS; i++) {
            float left = getPaddingLeft() + i * slot + slot * 0.15f;
            float right = left + slot * 0.7f;
            if (max > 0 && steps[i] > 0) {
                float top = chartBottom - chartHeight * steps[i] / max;
                canvas.drawRect(left, top, right, chartBottom, barPaint);
            }
            if (i % 6 == 0) {
                canvas.drawText(String.valueOf(i), getPaddingLeft() + i * slot + slot / 2,
                        getHeight() - getPaddingBottom() - textPaint.getTextSize() * 0.3f, textPaint);
            }
        }
    }
}
