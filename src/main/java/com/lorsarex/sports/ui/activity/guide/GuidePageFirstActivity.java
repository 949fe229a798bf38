/*
 * First guide page. On create it hides the middle images and the bottom bar, then sends message 0
 * to its FirstPageHandler, which is also registered with MessageCenter under id 58 until
 * onDestroy. The static play and reset methods take the instance as a parameter, so code outside
 * the class can drive the sequence. Each play method loads an animation resource into the shared
 * animation field and starts it on a view.
 */
package com.lorsarex.sports.ui.activity.guide;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsarex.sports.R;

import unnamed.FirstPageHandler;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

/**
 * 
 * @description 引导页中第一页
 */
public class GuidePageFirstActivity extends SportsBaseActivity {

	private ImageView topImage1;

	private ImageView topImage2;

	private ImageView middleImage1;

	private ImageView middleImage2;

	private LinearLayout bottomLayout;

	/**
	 * Overwritten by every load in the play methods. A view that has already started an animation
	 * keeps its own reference, so reassigning the field does not stop it.
	 */
	private AnimationSet animation;
	
	/**
	 * Created while the activity is being constructed, before onCreate has looked up any view.
	 */
	private Handler handler = new FirstPageHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide_first);
		
        // Paired with unregisterHandler in onDestroy. Id 58 is the first id that
        // GuideHomePageActivity.notifyGuidePages sends.
        MessageCenter.registerHandler(58, handler);
        
		topImage1 = (ImageView) findViewById(R.id.img_top01);
		topImage2 = (ImageView) findViewById(R.id.img_top02);
		middleImage1 = (ImageView) findViewById(R.id.img_middle_01);

		middleImage2 = (ImageView) findViewById(R.id.img_middle_02);

		bottomLayout = (LinearLayout) findViewById(R.id.layout_buttom);

		// The two top images are left visible; only the middle images and the bottom bar wait for
		// their animations.
		hideViews();
		
		// Sent after hideViews, so the sequence starts from the hidden state.
		handler.sendEmptyMessage(0);//send first msg to perform animation of page
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		MessageCenter.unregisterHandler(58, handler);
	}


	
	/**
	 * play top animations
	 */
	public static void playTopAnimations(GuidePageFirstActivity instance) {
		// load first animation
		instance.animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top01);

		// The top images are never hidden, so they need no visibility change before animating.
		instance.topImage1.startAnimation(instance.animation);

		// load second animation
		instance.animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02);

		instance.topImage2.startAnimation(instance.animation);
	}

	/**
	 * play middle animations
	 */
	public static void playMiddleAnimations(GuidePageFirstActivity instance) {
		// Control the show of images with blink way
		instance.middleImage1.setVisibility(View.VISIBLE);
		instance.middleImage2.setVisibility(View.VISIBLE);
		// load first animation
		instance.animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_middle01);

		// One cycle of the sine curve takes the animation out one way, back through its start, out
		// the other way and back again.
		instance.animation.setInterpolator(new CycleInterpolator(1));

		instance.middleImage1.startAnimation(instance.animation);

		// load second animation
		instance.animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02);

		instance.middleImage2.startAnimation(instance.animation);
	}

	/**
	 * play bottom animation
	 */
	public static void playBottomAnimation(GuidePageFirstActivity instance) {


		instance.bottomLayout.setVisibility(View.VISIBLE);


		instance.animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02);

		// setAnimation attaches the animation instead of starting it at once; it begins when the
		// now-visible layout is next drawn.
		instance.bottomLayout.setAnimation(instance.animation);
	}
	
	/**
	 * reset layout, all of the animations will be reset
	 */
	public static void resetLayout(GuidePageFirstActivity instance) {
		// Hides the middle images and the bottom bar again so the play methods can run the
		// sequence anew. Only visibility changes; running animations are not cancelled.
		instance.hideViews();
	}

	/**
	 * make the middle images and the bottom layout invisible
	 */
	private void hideViews() {
		middleImage1.setVisibility(View.GONE);
		middleImage2.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	
}
