/*
 * A vertical measuring-tape picker: a ScrollView holds one thin tick view per integer from
 * maxValue down to minValue, with a text label beside every tenth tick, and its scroll offset is
 * turned back into a value for a listener. init inflates the layout and registers a global layout
 * listener, while buildTape fills the tape and runs again from setUnit or rebuildTape. The static
 * accessors let the separate touch listener, handler and runnable classes read and change this
 * view's private state. setScrollY scrolls through the handler after a delay, and reportHeight
 * converts the current scrollY into a rounded value.
 */
package com.lorsarex.sports.widget.measuretape;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsarex.sports.R;

import java.math.BigDecimal;

import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.OnTapeScrollListener;
import unnamed.ScrollToRunnable;
import unnamed.TapeHandler;
import unnamed.TapeLayoutListener;
import unnamed.TapeTouchListener;

public class MeasureTapeScrollView extends LinearLayout {
    private Context context;
    private int edgeMargin;
    private OnTapeScrollListener scrollListener;
    private ScrollView scrollView;
    private LinearLayout scrollRoot;
    /**
     * The 22 is overwritten in init; reportHeight treats this as pixels of scroll per tape step.
     */
    private float scaleFactor = 22.0f;
    /**
     * Multiplier applied to every label and to the reported value.
     */
    private int unit = 1;// 单位
    private int minValue = 50;
    private int maxValue = 250;
    public boolean enabled = true;
    private View.OnTouchListener touchListener = new TapeTouchListener(this);
    public Handler handler = new TapeHandler(this);

    // Accessors used by the tape's listener, handler and runnable classes.
    public static int decrementEdgeMargin(MeasureTapeScrollView view) {
        // Post-decrement, so the caller gets the margin as it was before this call.
        return view.edgeMargin--;
    }

    public static int setEdgeMargin(MeasureTapeScrollView view, int edgeMargin) {
        view.edgeMargin = edgeMargin;
        return edgeMargin;
    }

    public static void rebuildTape(MeasureTapeScrollView view) {
        view.buildTape();
    }

    public static int getMaxValue(MeasureTapeScrollView view) {
        return view.maxValue;
    }

    public static int getUnit(MeasureTapeScrollView view) {
        return view.unit;
    }

    public static float getScaleFactor(MeasureTapeScrollView view) {
        return view.scaleFactor;
    }

    public static ScrollView getScrollView(MeasureTapeScrollView view) {
        return view.scrollView;
    }

    public MeasureTapeScrollView(Context context) {
        super(context);
        init(context);
    }

    public MeasureTapeScrollView(Context context, int timeAxiosUnit) {
        super(context);
        this.unit = timeAxiosUnit;
        init(context);
    }
    
    public MeasureTapeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    

    public void setOnScrollListener(OnTapeScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setUnit(int unit) {
        this.unit = unit;
        buildTape();
    }
    
    private void init(Context context) {
        this.context = context;
        // getDimension returns pixels, so dividing by 100 gives the pixel scale per step.
        scaleFactor = context.getResources().getDimension(R.dimen.measure_scroll);
        scaleFactor = scaleFactor / 100.0f;
        LayoutInflater.from(this.context).inflate(R.layout.measuretapescrollview, this);
        View view = findViewById(R.id.measuretapescrollview);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollRoot = (LinearLayout) findViewById(R.id.scroll_root);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new TapeLayoutListener(this, view));
    }

    private void buildTape() {
        // Only the ticks are cleared; labels live in the parent RelativeLayout and are reused by
        // id below.
        scrollRoot.removeAllViews();

        int top = 0;
        for (int i = maxValue; i >= minValue; i--) {
            View ruler = new View(context);
            ruler.setBackgroundColor(getResources().getColor(R.color.line_gray_light));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    DensityUtil.dipToPx(context, 1.0f));
            // Normal 10dp gap between ticks; the first and last ticks use edgeMargin instead, so
            // the ends of the range can scroll into place.
            lp.topMargin = DensityUtil.dipToPx(context, 10.0f);
            boolean drawText = false;
            if (i == maxValue) {
                lp.topMargin = edgeMargin;
            } else if (i == minValue) {
                lp.bottomMargin = edgeMargin;
            }
            
            // The right margin shortens the tick: 40dp for multiples of 10 (longest, labelled),
            // 60dp for multiples of 5, 80dp otherwise; for example, i = 55 gets 60dp.
            if (i % 10 == 0) {
                lp.rightMargin = DensityUtil.dipToPx(context, 40.0f);
                drawText = true;
            } else if (i % 5 == 0) {
                lp.rightMargin = DensityUtil.dipToPx(context, 60.0f);
            } else {
                lp.rightMargin = DensityUtil.dipToPx(context, 80.0f);
            }
            if (drawText) {
                // With i = 150 and unit = 2 the label reads "300".
                String text = String.valueOf(i * unit);
                TextView rulerText = null;
                RelativeLayout rl = (RelativeLayout) scrollRoot.getParent();
                // The tick value doubles as the label's view id, so a rebuild updates the existing
                // label instead of adding a duplicate.
                rulerText = (TextView) rl.findViewById(i);
                boolean addView = false;
                RelativeLayout.LayoutParams rlp = null;
                if (rulerText == null) {
                    addView = true;
                    rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    rulerText = new TextView(context);
                    rulerText.setText(text);
                    rulerText.setGravity(Gravity.RIGHT);
                    rulerText.setId(i);
                } else {
                    rulerText.setText(text);
                    rlp = (RelativeLayout.LayoutParams) rulerText.getLayoutParams();
                }
                if (i == maxValue) {
                    // The top label has no accumulated offset yet, so it sits above its tick:
                    // edgeMargin minus the tick height minus 10dp.
                    rlp.topMargin = lp.topMargin - lp.height
                            - DensityUtil.dipToPx(context, 10.0f);
                } else {
                    // top is the summed top margins and heights of the ticks already placed, so
                    // the label lines up with where this tick's margin begins.
                    rlp.topMargin = top;
                }
                rlp.leftMargin = DensityUtil.dipToPx(context, 70.0f);
                if (addView) {
                    rl.addView(rulerText, rlp);
                }
            }
            // bottomMargin is not added; it only applies to the final tick, after which top is
            // unused.
            top += lp.topMargin;
            top = top + lp.height;
            scrollRoot.addView(ruler, lp);

        }
        scrollView.setOnTouchListener(touchListener);
    }

    @Override
    public void setScrollY(int y) {
        // Replaces the immediate scroll with a ScrollToRunnable posted 500 ms later, so the scroll
        // happens after the current pass.
        handler.postDelayed(new ScrollToRunnable(this, y), 500);
    }

    public final void reportHeight() {

        Logger.log("SetUserHeightActivity", maxValue
                + ", scrollView.getScrollY() = " + scrollView.getScrollY()
                + ", scrollY = " + scaleFactor);

        // Steps scrolled are counted down from maxValue; with maxValue 250, scaleFactor 2.2,
        // scrollY 220 and unit 1 this gives about 150.
        float scroll = (maxValue - (scrollView.getScrollY() / scaleFactor))
                * unit;
        Logger.log("SetUserHeightActivity", " scroll= " + scroll);
        BigDecimal bigDecimal = new BigDecimal(scroll);
        // Rounds the float to the nearest whole value, with halves going up.
        bigDecimal = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        // setOnScrollListener must have been called first, since the listener is used without a
        // null check.
        scrollListener.onValueChanged(bigDecimal.intValue());
    }
}
