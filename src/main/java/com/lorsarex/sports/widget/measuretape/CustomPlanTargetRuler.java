/*
 * A horizontal measuring ruler: a grey rounded track, a green recommended range, a "recommend"
 * marker with a caption, and a draggable indicator bitmap. Positions come from fractions set
 * through the setters, multiplied by the track length measured in onDraw. Touch only moves the
 * indicator's x and invalidates; each draw then turns that x into a value from 0 to mMaxValue and
 * reports it to the listener. setRefresh(true) makes the next draw snap the indicator to
 * mMyRecommendValuePercent once.
 */
package com.lorsarex.sports.widget.measuretape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorsarex.sports.R;

import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.ValueChangeListener;

public class CustomPlanTargetRuler extends View {
	
	private final static String TAG = CustomPlanTargetRuler.class.getSimpleName();
	// 背景线
	private Paint mBackgroundPaint;
	private Paint mProgressPaint;
	private Paint mTextPaint;
	/**
	 * Shared by both line paints; the end caps are circles of half this radius (10 px).
	 */
	private float mStrokeWidth = 20;
	private Bitmap mIndicatorBitmap;
	private Bitmap mRecommendBitmap;
	private String mRecommendText;
	/**
	 * Left edge of the indicator bitmap in pixels, set by touch or by a one-shot refresh.
	 */
	private float mIndicatorStartX = 0;
	private float mIndicatorHalfWidth;
	private float mStopX;

	// 测量条中推荐区域
	private float mRecommendStartPercent;
	private float mRecommendStopPercent;
	private float mRecommendValuePercent;
	private float mMyRecommendValuePercent;
	/**
	 * Scale of the reported value: the indicator position as a fraction of the track, times this.
	 */
	private float mMaxValue = 100;
	/**
	 * Zero until the first draw, so a touch before then clamps the indicator to 0.
	 */
	private float mTrackLength;

	private ValueChangeListener mChangeListener;

	/**
	 * One-shot flag, consumed and cleared by the next draw.
	 */
	private boolean isNeedRefresh = false;
	public CustomPlanTargetRuler(Context context) {
		super(context);
		init();
	}

	public CustomPlanTargetRuler(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomPlanTargetRuler(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setAntiAlias(true);
		mBackgroundPaint.setColor(Color.parseColor("#cccccc"));
		mBackgroundPaint.setStrokeWidth(mStrokeWidth);

		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setColor(Color.parseColor("#c2f54b"));
		mProgressPaint.setStrokeWidth(mStrokeWidth);

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.parseColor("#3c6517"));
		mTextPaint.setTextSize(DensityUtil.sp(getContext(), 11));
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mIndicatorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_ruler_indicator);
		mRecommendBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_ruler_recommend);

		mRecommendText = getResources().getString(R.string.plan_recommend_text);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// An inverted range skips all drawing and the listener call. Both bounds default to 0, so
		// drawing does happen before they are set.
		if (mRecommendStopPercent < mRecommendStartPercent) {
			return;
		}

		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float centerY = h * 0.6f;
		float startX, stopX;
		// Integer division runs before the float conversion, so a 41 px bitmap gives 20.
		mIndicatorHalfWidth = mIndicatorBitmap.getWidth() / 2;
		startX = mIndicatorHalfWidth;
		// Reduces to w minus half the indicator width. For w 400 and half-width 20, the track
		// spans 20 to 380 and its length is 360.
		stopX = w + mIndicatorHalfWidth - mIndicatorHalfWidth * 2;
		mStopX = stopX;

		mTrackLength = stopX - startX;
		// 1 绘制 背景线
		canvas.drawCircle(startX, centerY, mStrokeWidth / 2, mBackgroundPaint);
		canvas.drawLine(startX, centerY, stopX, centerY, mBackgroundPaint);
		canvas.drawCircle(stopX, centerY, mStrokeWidth / 2, mBackgroundPaint);

		// 2 画进度

		canvas.drawLine(mTrackLength * mRecommendStartPercent, centerY,
				mTrackLength * mRecommendStopPercent, centerY, mProgressPaint);

		// These x values are taken from 0, not from startX, since the fractions are multiplied by
		// the length alone.
		float recommendX = mTrackLength * mRecommendValuePercent;
		if (isNeedRefresh) {
			mIndicatorStartX = mTrackLength * mMyRecommendValuePercent;
			isNeedRefresh = false;
		}
		
		
		// The marker sits above the line by its own height plus 20 dp.
		float recommendY = centerY - mRecommendBitmap.getHeight()
				- DensityUtil.dp(getContext(), 20);
		canvas.drawBitmap(mRecommendBitmap, recommendX, recommendY , null);
		// The caption is centred 15 dp right of the marker's left edge, with its baseline at the
		// marker's bottom.
		float recommendTxtX = recommendX + DensityUtil.dp(getContext(), 15);
		canvas.drawText(mRecommendText, recommendTxtX, centerY
				- mRecommendBitmap.getHeight(), mTextPaint);

		Log.e(TAG, "mIndicatorStartX=" + mIndicatorStartX);

		canvas.drawBitmap(mIndicatorBitmap, mIndicatorStartX, centerY
				- mIndicatorBitmap.getHeight() / 2, null);

		// The indicator's left edge over the track length, times the max. For x 180 on a 360 px
		// track with max 100, this reports 50. Float division by a zero length gives NaN or
		// infinity, not an exception. The listener fires on every draw, not only when the value
		// changes.
		float percentValue = mIndicatorStartX / mTrackLength * mMaxValue;
		if (null != mChangeListener) {
			mChangeListener.onValueChanged(percentValue);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Down is ignored, but returning true below claims the gesture so that move and up
			// events keep arriving.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:

			Logger.debug(TAG, "indicatorStartX = " + mIndicatorStartX + ", startX="
					+ mIndicatorHalfWidth + ", stopX=" + mStopX);
			// The finger position is clamped to the track before the bounds check, so an
			// out-of-range touch pins the indicator to the nearest end.
			mIndicatorStartX = Math.max(0, Math.min(event.getX(), mTrackLength));

			// 边界检查 限制 + 移动
			if (mIndicatorStartX >= 0 && mIndicatorStartX <= mTrackLength) {
				invalidate();
			}
			break;
		}

		return true;
	}

	/**
	 * None of these setters invalidate; new values show on the next draw.
	 */
	public void setmRecommendStartPercent(float mRecommendStartPercent) {
		this.mRecommendStartPercent = mRecommendStartPercent;
	}

	public void setmRecommendStopPercent(float mRecommendStopPercent) {
		this.mRecommendStopPercent = mRecommendStopPercent;
	}

	public void setmRecommendValuePercent(float mRecommendValuePercent) {
		this.mRecommendValuePercent = mRecommendValuePercent;
	}

	public void setMyRecommendValuePercent(float mMyRecommendValuePercent) {
		this.mMyRecommendValuePercent = mMyRecommendValuePercent;
	}

	/**
	 * Pass true just before a redraw to place the indicator at mMyRecommendValuePercent.
	 */
	public void setRefresh(boolean refesh){
		this.isNeedRefresh = refesh;
	}
	public void setmMaxValue(float mMaxValue) {
		this.mMaxValue = mMaxValue;
	}

	public void setmChangeListener(ValueChangeListener mChangeListener) {
		this.mChangeListener = mChangeListener;
	}

}
