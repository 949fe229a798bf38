/*
 * A ring-style widget whose painting is done entirely by a CircleDrawer, with this view copying
 * its values into that drawer. Each click advances a counter, switches the shown number between
 * the low and high value, pushes the new state to the drawer, redraws and plays a short pulse.
 * setPercentage rebuilds the ring data, and refresh (updateDrawer, then invalidate) is the single
 * path by which any change reaches the screen.
 */
package com.lorsarex.sports.widget.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;

import java.text.DecimalFormat;
import java.util.LinkedList;

import unnamed.BaseCircleView;
import unnamed.CircleDrawer;
import unnamed.EventTracker;
import unnamed.MathUtils;
import unnamed.RingItem;
import unnamed.DensityUtil;

public class FitTaskMeasureView extends BaseCircleView implements android.view.View.OnClickListener {

	private String tag = FitTaskMeasureView.class.getSimpleName();

	private Context context;
	private CircleDrawer drawer;

	/**
	 * Ring data handed to the drawer; setPercentage clears it and refills it with exactly one
	 * item.
	 */
	private LinkedList<RingItem> items = new LinkedList<RingItem>();
	// Center text
	public String centerText = "";

	/**
	 * Its parity picks which value toggleValue shows.
	 */
	private int clickCount;
	private boolean useHighValue;
	/**
	 * Whether this is zero decides which value the first click shows.
	 */
	public float targetValue;
	private float currentValue;
	public float lowValue;
	public float highValue;
	public String titleText;
	public String subtitleText;

	private ScaleAnimation animation;

	public FitTaskMeasureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.drawer = new CircleDrawer(context);
		initAnimation();
		// setPercentage already refreshes the drawer, so drawer state is set up before the click
		// listener is attached.
		setPercentage(0);
		updateDrawer();

		this.setOnClickListener(this);
	}

	public FitTaskMeasureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.drawer = new CircleDrawer(context);
		initAnimation();
		setPercentage(0);
		updateDrawer();

		this.setOnClickListener(this);
	}

	public FitTaskMeasureView(Context context) {
		super(context);
		this.context = context;
		this.drawer = new CircleDrawer(context);
		initAnimation();
		setPercentage(0);
		updateDrawer();

		this.setOnClickListener(this);
	}

	/**
	 * Alternates the displayed value between the low and the high value,
	 * depending on the click count and whether a target value is set.
	 */
	public final void toggleValue() {
		int odd = clickCount % 2;
		// With no target, even counts show low and odd counts show high; with a target the order
		// flips. For example, with targetValue 0, the first click makes clickCount 1 and shows
		// highValue.
		if (this.targetValue == 0) {
			if (odd == 0) {
				this.currentValue = lowValue;
				// A low value of exactly zero is shown as -1 instead.
				if (Float.compare(lowValue, 0) == 0) {
					this.currentValue = -1;
				}
				useHighValue = false;
			} else if (odd == 1) {
				this.currentValue = highValue;
				useHighValue = true;
			}
		} else {
			if (odd == 0) {
				this.currentValue = highValue;
				useHighValue = true;
			} else if (odd == 1) {
				this.currentValue = lowValue;
				useHighValue = false;
			}
		}
	}

	private void initAnimation() {
		// The scale grows from 0.95 towards 1.05 about the view centre. CycleInterpolator(1) runs
		// one full sine cycle in 100 ms, so the scale swings out and back instead of settling,
		// which gives a brief pulse.
		animation = new ScaleAnimation(0.95f, 1.05f, 0.95f, 1.05f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(100);
		animation.setInterpolator(new CycleInterpolator(1));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The drawer needs the current pixel size for its geometry.
		drawer.setSize(w, h);
	}

	private void updateDrawer() {
		try {
			int dp = DensityUtil.dp(getContext(), 2);
			drawer.setPadding(dp, dp, dp, dp);
			// Whole values print without a decimal, so 12.0 becomes "12" and 12.5 stays "12.5".
			if (currentValue == (int) currentValue) {
				drawer.lowText = String.valueOf((int) (currentValue));
			} else {
				drawer.lowText = String.valueOf((currentValue));
			}
			if (targetValue == (int) targetValue) {
				drawer.targetText = String.valueOf((int) (targetValue));
			} else {
				drawer.targetText = String.valueOf((targetValue));
			}
			drawer.centerText = centerText;
			drawer.titleText = titleText;
			drawer.useHighValue = useHighValue;
			drawer.subtitleText = subtitleText;

			drawer.setItems(items);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}

	/**
	 * 删除之前的value，重新生成环形数据
	 */
	public void setPercentage(int radworth) {
		items.clear();
		MathUtils.init();

		// The label is the ratio times 30, formatted by DecimalFormat("0") to a whole number with
		// half-even rounding (14.5 gives "14"). The item also keeps the raw radworth.
		float sweep = MathUtils.ratio(radworth, 100) * 30f;
		DecimalFormat df = new DecimalFormat("0");
		items.add(new RingItem("" + df.format(sweep), radworth));

		refresh();
	}

	@Override
	public final void drawContent(Canvas canvas) {
		try {
			drawer.draw(canvas);
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		EventTracker.logEvent(getContext(), "switch_plan_circle_view");

		// The counter rises before toggling, so the first click uses parity 1.
		clickCount++;
		toggleValue();
		refresh();
		startAnimation(animation);
	}

	public final void refresh() {
		// The drawer must be updated before invalidate so the next draw sees the new values.
		updateDrawer();
		invalidate();
	}

}
