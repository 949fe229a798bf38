/*
 * Fourth guide page. It finds nine images, hides all of them, and registers a FourthPageHandler
 * under MessageCenter id 61 until onDestroy. Each image is exposed through a static getter, and
 * the play methods take the views to animate as arguments, so the caller chooses which image each
 * step shows. Nothing here starts an animation on its own. Each image stays gone until a caller
 * makes it visible, for example through a play method.
 */
package com.lorsarex.sports.ui.activity.guide;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

import com.lorsarex.sports.R;

import unnamed.FourthPageHandler;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

/**
 * 
 * @description 引导页中第四页
 */
public class GuidePageFourthActivity extends SportsBaseActivity {

	private ImageView topImage;

	private ImageView middleImage;

	private ImageView bottomImage01;

	private ImageView bottomImage02;

	private ImageView bottomImage11;

	private ImageView bottomImage12;

	private ImageView bottomImage21;

	private ImageView bottomImage22;

	private ImageView arrowImage;

	/**
	 * Created while the activity is being constructed, before any image has been looked up.
	 */
	private Handler handler = new FourthPageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide_fourth);

		// Paired with unregisterHandler in onDestroy, which keeps MessageCenter from holding this
		// page after it is gone.
		MessageCenter.registerHandler(61, handler);
		
		topImage = (ImageView) findViewById(R.id.img_top);

		middleImage = (ImageView) findViewById(R.id.img_middle);

		bottomImage01 = (ImageView) findViewById(R.id.img_buttom_01);
		bottomImage02 = (ImageView) findViewById(R.id.img_buttom_02);

		bottomImage11 = (ImageView) findViewById(R.id.img_buttom_11);
		bottomImage12 = (ImageView) findViewById(R.id.img_buttom_12);

		bottomImage21 = (ImageView) findViewById(R.id.img_buttom_21);
		bottomImage22 = (ImageView) findViewById(R.id.img_buttom_22);

		arrowImage = (ImageView) findViewById(R.id.img_arrow);

		// Uses the same static form that outside callers use; all nine lookups must finish first,
		// because it touches each field.
		hideViews(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MessageCenter.unregisterHandler(61, handler);
	}
	

	/**
	 * The getters are static and take the instance because the fields are private. They return the
	 * live view, so changes a caller makes show on this page.
	 */
	public static ImageView getTopImage(GuidePageFourthActivity instance) {
		return instance.topImage;
	}

	public static ImageView getMiddleImage(GuidePageFourthActivity instance) {
		return instance.middleImage;
	}

	public static ImageView getBottomImage01(GuidePageFourthActivity instance) {
		return instance.bottomImage01;
	}

	public static ImageView getBottomImage02(GuidePageFourthActivity instance) {
		return instance.bottomImage02;
	}

	public static ImageView getBottomImage11(GuidePageFourthActivity instance) {
		return instance.bottomImage11;
	}

	public static ImageView getBottomImage12(GuidePageFourthActivity instance) {
		return instance.bottomImage12;
	}

	public static ImageView getBottomImage21(GuidePageFourthActivity instance) {
		return instance.bottomImage21;
	}

	public static ImageView getBottomImage22(GuidePageFourthActivity instance) {
		return instance.bottomImage22;
	}

	public static ImageView getArrowImage(GuidePageFourthActivity instance) {
		return instance.arrowImage;
	}

	/**
	 * make all images invisible
	 */
	public static void hideViews(GuidePageFourthActivity instance) {
		// GONE also drops the images from layout, unlike INVISIBLE, so they take no space until
		// shown.
		instance.topImage.setVisibility(View.GONE);
		instance.middleImage.setVisibility(View.GONE);

		instance.bottomImage01.setVisibility(View.GONE);
		instance.bottomImage02.setVisibility(View.GONE);

		instance.bottomImage11.setVisibility(View.GONE);
		instance.bottomImage12.setVisibility(View.GONE);

		instance.bottomImage21.setVisibility(View.GONE);
		instance.bottomImage22.setVisibility(View.GONE);
		instance.arrowImage.setVisibility(View.GONE);
	}

	/**
	 * play top animation
	 */
	public static void playTopAnimation(GuidePageFourthActivity instance, View topImage) {
		// load animation
		AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02);

		// Made visible before starting, because a GONE view is not drawn and its animation would
		// not be seen. The instance is used only as the context for loading the resource.
		topImage.setVisibility(View.VISIBLE);

		topImage.startAnimation(animation);
	}

	/**
	 * play middle animation
	 */
	public static void playMiddleAnimation(GuidePageFourthActivity instance, View bottomImage01, View bottomImage02) {
		// Control the show of images with blink way
		bottomImage01.setVisibility(View.VISIBLE);
		bottomImage02.setVisibility(View.VISIBLE);

		// load first animation
		AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_middle01);

		// One sine cycle: the first view moves out one way, back through its start, out the other
		// way and back, ending where it began.
		animation.setInterpolator(new CycleInterpolator(1));

		bottomImage01.startAnimation(animation);

		// load second animation
		animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02);

		// A fresh load, so the second view does not share the first view's set, whose interpolator
		// was changed above.
		bottomImage02.startAnimation(animation);
	}

	
}
