/*
 * Seventh guide page. Six images are hidden on create, and a SeventhPageHandler is registered
 * under MessageCenter id 64 until onDestroy. Static getters hand out five of the images.
 * middleImage has no getter and is shown only by playMiddleAnimation. playTopAnimation animates
 * whatever view it is given, so any exposed image can be passed to it.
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

import unnamed.MessageCenter;
import unnamed.SeventhPageHandler;
import unnamed.SportsBaseActivity;

/**
 * 
 * @description 引导页中第七页
 */
public class GuidePageSeventhActivity extends SportsBaseActivity {


	private ImageView topImage;

	private ImageView topImage01;

	private ImageView middleImage;

	private ImageView bottomImage;

	private ImageView bottomImage01;

	private ImageView arrowImage;

	/**
	 * Created while the activity is being constructed, before any image has been looked up.
	 */
	private Handler handler = new SeventhPageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide_seventh);

		// Paired with unregisterHandler in onDestroy.
		MessageCenter.registerHandler(64, handler);
		
		// The lookup order does not matter, but all six must finish before hideViews, which
		// touches every field.
		arrowImage = (ImageView) findViewById(R.id.img_arrow);
		topImage = (ImageView) findViewById(R.id.img_top);

		topImage01 = (ImageView) findViewById(R.id.img_top_01);

		bottomImage = (ImageView) findViewById(R.id.img_buttom);

		bottomImage01 = (ImageView) findViewById(R.id.img_buttom_01);

		middleImage = (ImageView) findViewById(R.id.img_middle);

		// hide views
		hideViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregisterHandler(64, handler);
	}


	public static ImageView getTopImage(GuidePageSeventhActivity instance) {
		return instance.topImage;
	}

	public static ImageView getTopImage01(GuidePageSeventhActivity instance) {
		return instance.topImage01;
	}

	public static ImageView getBottomImage(GuidePageSeventhActivity instance) {
		return instance.bottomImage;
	}

	public static ImageView getBottomImage01(GuidePageSeventhActivity instance) {
		return instance.bottomImage01;
	}

	public static ImageView getArrowImage(GuidePageSeventhActivity instance) {
		return instance.arrowImage;
	}

	/**
	 * reset layout
	 */
	public static void resetLayout(GuidePageSeventhActivity instance) {
		// Returns all six images to the hidden state they had after onCreate.
		instance.hideViews();
	}

	/**
	 * play top animation
	 */
	public static void playTopAnimation(GuidePageSeventhActivity instance, View topImage) {
		// load animation
		AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02);

		// Made visible before starting, because a GONE view is not drawn. The instance is used
		// only as the context for loading.
		topImage.setVisibility(View.VISIBLE);

		topImage.startAnimation(animation);
	}

	/**
	 * play middle animation
	 */
	public static void playMiddleAnimation(GuidePageSeventhActivity instance) {
		// Control the show of images with blink way
		
		instance.middleImage.setVisibility(View.VISIBLE);

		// load first animation
		AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_middle01);
		// One sine cycle: the middle image swings out one way, back through its start, out the
		// other way and back.
		animation.setInterpolator(new CycleInterpolator(1));

		instance.middleImage.startAnimation(animation);
	}
	
	
	/**
	 * Make all ImageViews invisible
	 */
	private void hideViews() {
		// Covers every image, including middleImage, which has no getter, so nothing stays visible
		// after a reset.
		arrowImage.setVisibility(View.GONE);
		topImage.setVisibility(View.GONE);
		topImage01.setVisibility(View.GONE);
		bottomImage.setVisibility(View.GONE);
		bottomImage01.setVisibility(View.GONE);
		middleImage.setVisibility(View.GONE);
	}
}
