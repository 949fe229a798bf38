/*
 * Second guide page. Four images are hidden on create and revealed in two steps by static methods,
 * which a SecondPageHandler or other callers can invoke. The handler is registered under
 * MessageCenter id 59 until onDestroy. playTopAnimations shows the top and middle images,
 * playBottomAnimations shows the bottom and arrow images, and resetLayout hides all four so both
 * steps can run again.
 */
package com.lorsarex.sports.ui.activity.guide;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorsarex.sports.R;

import unnamed.MessageCenter;
import unnamed.SecondPageHandler;
import unnamed.SportsBaseActivity;

/**
 * 
 * @description 引导页中第二页
 */
public class GuidePageSecondActivity extends SportsBaseActivity {

	/**
	 * Overwritten by every load in the play methods; a view keeps the animation it started, so
	 * reassigning the field does not stop it.
	 */
	private AnimationSet animation;

	private ImageView topImage;

	private ImageView middleImage;

	private ImageView bottomImage;

	private ImageView arrowImage;

	/**
	 * Created while the activity is being constructed, before any image has been looked up.
	 */
	private Handler handler = new SecondPageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_guide_second);

		// Paired with unregisterHandler in onDestroy.
		MessageCenter.registerHandler(59, handler);

		topImage = (ImageView) findViewById(R.id.img_top);

		middleImage = (ImageView) findViewById(R.id.img_middle);

		bottomImage = (ImageView) findViewById(R.id.img_buttom);

		arrowImage = (ImageView) findViewById(R.id.img_arrow);

		// hide views
		hideViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		MessageCenter.unregisterHandler(59, handler);
	}

	/**
	 * play top animations
	 */
	public static void playTopAnimations(GuidePageSecondActivity instance) {
		// load the first animation
		instance.animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top01);

		// Made visible before starting, because hideViews left it GONE and a GONE view is not
		// drawn.
		instance.topImage.setVisibility(View.VISIBLE);
		instance.topImage.startAnimation(instance.animation);

		// load the second animation
		instance.animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02);

		instance.middleImage.setVisibility(View.VISIBLE);
		instance.middleImage.startAnimation(instance.animation);
	}

	/**
	 * play bottom animations
	 */
	public static void playBottomAnimations(GuidePageSecondActivity instance) {
		// load animation
		instance.animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02);

		// One AnimationSet is loaded and started on both the bottom and arrow images, so the two
		// move together.
		instance.bottomImage.setVisibility(View.VISIBLE);
		instance.bottomImage.startAnimation(instance.animation);

		instance.arrowImage.setVisibility(View.VISIBLE);
		instance.arrowImage.startAnimation(instance.animation);
	}

	/**
	 * reset layout
	 */
	public static void resetLayout(GuidePageSecondActivity instance) {
		// Hides all four images again; the views keep any animation already attached.
		instance.hideViews();
	}
	
	/**
	 * make all images invisible
	 */
	private void hideViews() {
		topImage.setVisibility(View.GONE);
		middleImage.setVisibility(View.GONE);
		bottomImage.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);
	}

	
	
	
}
