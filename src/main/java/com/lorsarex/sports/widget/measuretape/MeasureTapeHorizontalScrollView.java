/*
 * A scrollable measuring tape: inflates a layout holding a HorizontalScrollView and fills its row
 * with one thin tick view per value from startValue to endValue. Ticks at multiples of 5 and 10
 * are longer, and every tenth tick gets a text label placed in the enclosing RelativeLayout.
 * Helper classes reach private state through the static accessors, and scroll positions are turned
 * back into values by dividing by the per-tick spacing and multiplying by unit.
 */
package com.lorsarex.sports.widget.measuretape;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;

import unnamed.DensityUtil;
import unnamed.GoalValueCallback;
import unnamed.ScrollHandler;
import unnamed.ScrollLayoutListener;
import unnamed.ScrollRunnable;
import unnamed.ScrollTouchListener;

/**
 * 测量带的滑动控件
 */
public class MeasureTapeHorizontalScrollView extends LinearLayout {

	/**
	 * Left margin of tick 0 and right margin of the last tick; defaults to 0.
	 */
	private int edgeMargin = 0;
	/**
	 * Replaced in init by a dimension divided by 100.
	 */
	private int tickSpacing = 22;
	/**
	 * Value per tick; labels show unit times the tick index.
	 */
	private int unit = 1;
	private int startValue = 0;
	private int endValue = 1000;
	public boolean canScroll = true;
	private HorizontalScrollView scrollView;
	private LinearLayout scrollRoot;
	private Context context;
	private GoalValueCallback scrollListener;

	private OnTouchListener touchListener = new ScrollTouchListener(this);
	public Handler handler = new ScrollHandler(this);

	/**
	 * These static accessors let the helper listener, handler and runnable classes read and change
	 * private fields.
	 */
	public static int getEdgeMargin(MeasureTapeHorizontalScrollView view) {
		return view.edgeMargin;
	}

	public static int setEdgeMargin(MeasureTapeHorizontalScrollView view, int edgeMargin) {
		view.edgeMargin = edgeMargin;
		return edgeMargin;
	}

	public static void rebuildTicks(MeasureTapeHorizontalScrollView view) {
		view.buildTicks();
	}

	public static GoalValueCallback getScrollListener(MeasureTapeHorizontalScrollView view) {
		return view.scrollListener;
	}

	public static int getUnit(MeasureTapeHorizontalScrollView view) {
		return view.unit;
	}

	public static int getTickSpacing(MeasureTapeHorizontalScrollView view) {
		return view.tickSpacing;
	}

	public static HorizontalScrollView getScrollView(MeasureTapeHorizontalScrollView view) {
		return view.scrollView;
	}
	
	public MeasureTapeHorizontalScrollView( Context context) {
		super(context);
		init(context);
	}

	/**
	 * unit is set before init, so it is in place if ticks are built later.
	 */
	public MeasureTapeHorizontalScrollView( Context context, int _unit) {
		super(context);
		this.unit = _unit;
		init(context);
	}

	public MeasureTapeHorizontalScrollView( Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setOnScrollListener(GoalValueCallback listener) {
		this.scrollListener = listener;
	}

	public void setUnit(int _unit) {
		// Rebuilds at once; this relies on init having found scrollRoot.
		this.unit = _unit;
		buildTicks();
	}

	private void init(Context c) {
		this.context = c;
		// getDimension returns pixels; the integer division by 100 turns 2200 px into 22, and
		// anything under 100 px into 0.
		this.tickSpacing = (int) c.getResources()
				.getDimension(R.dimen.measure_scroll);
		this.tickSpacing = tickSpacing / 100;
		LayoutInflater.from(this.context).inflate(
				R.layout.measuretapehorizontalscrollview, this);
		View v = findViewById(R.id.measuretapescrollview);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
		scrollRoot = (LinearLayout) findViewById(R.id.scroll_root);

		ViewTreeObserver observer = v.getViewTreeObserver();
		// Ticks are not built here; the layout listener receives this view and the inflated root.
		observer.addOnGlobalLayoutListener(new ScrollLayoutListener(this, v));
	}

	private void buildTicks() {
		// Only tick lines are removed; labels stay in the parent and are reused by id.
		scrollRoot.removeAllViews();
		// Running x offset of the next tick, used to place labels.
		int width = 0;
		int countStart = startValue;
		for (int k = countStart; k <= endValue; k++) {
			View line = new View(this.context);
			line.setBackgroundColor(getResources().getColor(
					R.color.line_gray_light));
			LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
					DensityUtil.dp(context, 1), LayoutParams.MATCH_PARENT);
			lineparams.leftMargin = DensityUtil.dp(context, 10);

			// Tick 0 uses edgeMargin in place of the 10 dp gap, and the final tick gets it as a
			// right margin.
			if (k == 0) {
				lineparams.leftMargin = edgeMargin;
			} else if (k == endValue) {
				lineparams.rightMargin = edgeMargin;
			}

			boolean isText = false;

			// Tick length comes from the bottom margin: 30 dp at multiples of 10 (longest), 50 dp
			// at 5, and 70 dp otherwise.
			if (k % 10 == 0) {
				isText = true;
				lineparams.bottomMargin = DensityUtil.dp(context, 30);
			} else {
				if (k % 5 == 0) {
					lineparams.bottomMargin = DensityUtil.dp(context, 50);
				} else {
					lineparams.bottomMargin = DensityUtil.dp(context, 70);
				}
			}
			if (isText) {

				String unitValue = String.valueOf(unit * k);

				// The cast requires the row's parent to be a RelativeLayout.
				RelativeLayout parent = (RelativeLayout) scrollRoot.getParent();
				// 先 find
				TextView tv = (TextView) parent.findViewById(k);
				// tv不存在
				RelativeLayout.LayoutParams tvLP = null;
				boolean isCreate = false;
				if (null == tv) {
					isCreate = true;
					tvLP = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tv = new TextView(this.context);
					tv.setText(unitValue);
					tv.setId(k);
				} else {
					// tv存在
					tv.setText(unitValue);
					tvLP = (RelativeLayout.LayoutParams) tv.getLayoutParams();
				}

				// 粗暴处理 如果是0 直接 设置一个 距离左边的一个值
				if (k == 0) {
					// Label 0 is shifted left of edgeMargin by the tick width plus 3 dp.
					tvLP.leftMargin = lineparams.leftMargin - lineparams.width
							- DensityUtil.dp(context, 3);
				} else {
					// The label starts where this tick's left gap starts. At density 1 with
					// edgeMargin 0: tick 0 adds 1 and ticks 1 to 9 add 11 each, so label 10 sits
					// at 100 and its line at 110.
					tvLP.leftMargin = width;
				}
				tvLP.topMargin = DensityUtil.dp(context, 70);

				if (isCreate) {
					parent.addView(tv, tvLP);
				}
			}
			// Right margins are not added, which only affects the last tick.
			width += lineparams.leftMargin + lineparams.width;
			scrollRoot.addView(line, lineparams);

		}
		scrollView.setOnTouchListener(touchListener);
	}

	@Override
	public void setScrollX(int value) {
		// This does not scroll directly: it posts a ScrollRunnable carrying the value to the
		// handler after 500 ms.
		handler.postDelayed(new ScrollRunnable(this, value), 500L);
	}

	public final void reportScrollValue() {
		int currentX = scrollView.getScrollX();
		// Integer division counts whole ticks passed; scrollX 100 with spacing 22 gives 4, times
		// unit. scrollListener must be set before this is called.
		int value  =  unit * (currentX /tickSpacing);
		scrollListener.onScroll(value);
	}
}
