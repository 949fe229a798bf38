/*
 * Shows an onboarding guide screen whose images start hidden and are revealed and animated one by
 * one. onCreate inflates the layout, looks up every ImageView, hides them all and registers the
 * handler with MessageCenter under key 60; onResume posts message 0 to that handler. The static
 * accessors and animation helpers take the activity as a parameter, so code outside the class can
 * reach the views and run the reveal steps. onDestroy removes the registration that onCreate made.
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

import unnamed.GuidePageThirdHandler;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

public class GuidePageThirdActivity extends SportsBaseActivity {

    /**
     * The eight top images, the arrow, the middle and the bottom image are all null until onCreate
     * finds them, so the static helpers must not run before that.
     */
    private ImageView topImage01 = null;
    private ImageView topImage02 = null;
    private ImageView topImage11 = null;
    private ImageView topImage12 = null;
    private ImageView topImage21 = null;
    private ImageView topImage22 = null;
    private ImageView topImage31 = null;
    private ImageView topImage32 = null;
    private ImageView arrowImage = null;

    /**
     * Built in a field initializer on the UI thread, so it handles its messages on the main
     * looper.
     */
    private Handler handler = new GuidePageThirdHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_guide_third);

        // The key 60 here must match the key passed to unregister in onDestroy, or the
        // registration is left behind after the activity is gone.
        MessageCenter.register(60, handler);

        topImage01 = (ImageView) findViewById(R.id.img_top01);
        topImage02 = (ImageView) findViewById(R.id.img_top02);
        topImage11 = (ImageView) findViewById(R.id.img_top11);
        topImage12 = (ImageView) findViewById(R.id.img_top12);
        topImage21 = (ImageView) findViewById(R.id.img_top21);
        topImage22 = (ImageView) findViewById(R.id.img_top22);
        topImage31 = (ImageView) findViewById(R.id.img_top31);
        topImage32 = (ImageView) findViewById(R.id.img_top32);
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        // These two fields are declared further down the class, but Java lets onCreate assign them
        // here.
        middleImage = (ImageView) findViewById(R.id.img_middle);
        bottomImage = (ImageView) findViewById(R.id.img_buttom);

        // Every image starts as GONE, which takes it out of layout, so each one appears only when
        // a later step makes it VISIBLE.
        hideAllImages();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posting runs on every resume, including a return from the background, and the handler
        // only gets the message after onResume has returned.
        handler.sendEmptyMessage(0);
    }

    private void hideAllImages() {
        topImage01.setVisibility(View.GONE);
        topImage02.setVisibility(View.GONE);
        topImage11.setVisibility(View.GONE);
        topImage12.setVisibility(View.GONE);
        topImage21.setVisibility(View.GONE);
        topImage22.setVisibility(View.GONE);
        topImage31.setVisibility(View.GONE);
        topImage32.setVisibility(View.GONE);
        arrowImage.setVisibility(View.GONE);
        middleImage.setVisibility(View.GONE);
        bottomImage.setVisibility(View.GONE);
    }

    private ImageView middleImage = null;
    private ImageView bottomImage = null;

    public static ImageView getMiddleImage(GuidePageThirdActivity activity) {
        return activity.middleImage;
    }

    public static ImageView getBottomImage(GuidePageThirdActivity activity) {
        return activity.bottomImage;
    }
    
    public static ImageView getArrowImage(GuidePageThirdActivity activity) {
        return activity.arrowImage;
    }

    public static ImageView getTopImage01(GuidePageThirdActivity activity) {
        return activity.topImage01;
    }

    public static ImageView getTopImage02(GuidePageThirdActivity activity) {
        return activity.topImage02;
    }

    public static ImageView getTopImage11(GuidePageThirdActivity activity) {
        return activity.topImage11;
    }

    public static ImageView getTopImage12(GuidePageThirdActivity activity) {
        return activity.topImage12;
    }

    public static ImageView getTopImage21(GuidePageThirdActivity activity) {
        return activity.topImage21;
    }

    public static ImageView getTopImage22(GuidePageThirdActivity activity) {
        return activity.topImage22;
    }

    public static ImageView getTopImage31(GuidePageThirdActivity activity) {
        return activity.topImage31;
    }

    public static ImageView getTopImage32(GuidePageThirdActivity activity) {
        return activity.topImage32;
    }

    /**
     * Resets the screen by hiding all eleven images again.
     */
    public static void showGuideStep(GuidePageThirdActivity activity) {
        activity.hideAllImages();
    }

    /**
     * Loads the animation again on each call, so each view gets its own AnimationSet. The view is
     * made visible first because an animation on a GONE view is not drawn.
     */
    public static void playTopAnimation(GuidePageThirdActivity activity, View image) {
        AnimationSet animationSet =
                (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.guide_first_top02);

        image.setVisibility(View.VISIBLE);
        image.startAnimation(animationSet);
    }

    public static void playGuideAnimations(GuidePageThirdActivity activity,
            View needlessImageView, View topImageView) {

        // If either view is null, nothing is made visible and no animation starts.
        if (needlessImageView == null || topImageView == null) {
            return;
        }

        needlessImageView.setVisibility(View.VISIBLE);
        topImageView.setVisibility(View.VISIBLE);

        // first view runs the middle animation through one cycle
        AnimationSet animationSetFromMiddleToTopFirst =
                (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.guide_first_middle01);
        // CycleInterpolator(1) maps progress t to sin(2πt), so the first view goes out and comes
        // back within a single run and ends where it started.
        animationSetFromMiddleToTopFirst.setInterpolator(new CycleInterpolator(1));
        needlessImageView.startAnimation(animationSetFromMiddleToTopFirst);

        AnimationSet animationSetFromMiddleToTop =
                (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.guide_first_top02);
        topImageView.startAnimation(animationSetFromMiddleToTop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageCenter.unregister(60, handler);
    }

}
