/*
 * Last page that GuideHomePageActivity adds, also able to log in. It hides its five images on
 * create and registers a NinthPageHandler under MessageCenter id 66 until onDestroy. Static
 * getters and setters expose the images, the fromLogin flag, the user name and the password, so
 * outside code can fill in the credentials and then call performLoginFor. The login runs the same
 * steps as GuideHomePageActivity.performLogin, but on this page's own fields, which are filled in
 * separately from that activity's.
 */
package com.lorsarex.sports.ui.activity.guide;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.common.ExecWithErrorCode;

import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.NinthPageHandler;
import unnamed.PlanManager;
import unnamed.SportUserDataManager;
import unnamed.SportsBaseActivity;
import unnamed.UserBusiness;

/**
 * 
 * @description sign up & log in
 */
public class GuidePageNinthActivity extends SportsBaseActivity {

	private ImageView topImage;

	private ImageView middle01Image;

	private ImageView middle02Image;

	private ImageView middle03Image;

	private ImageView bottomImage;

	/**
	 * Set only through setFromLogin, since nothing here reads an intent extra; it stays false
	 * unless a caller sets it.
	 */
	private boolean fromLogin = false; // check from whether the login page or not

	/**
	 * Null until setUserName is called; performLogin treats null and empty the same way.
	 */
	private String userName;

	/**
	 * Null until setPassword is called; an empty or null value makes performLogin skip the login.
	 */
	private String password;

	/**
	 * Created while the activity is being constructed, before onCreate has looked up the images.
	 */
	private Handler handler = new NinthPageHandler(this);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide_ninth);

		// Paired with unregisterHandler in onDestroy.
		MessageCenter.registerHandler(66, handler);
		
		topImage = (ImageView) findViewById(R.id.img_top);
		middle01Image = (ImageView) findViewById(R.id.img_middle01);
		middle02Image = (ImageView) findViewById(R.id.img_middle02);
		middle03Image = (ImageView) findViewById(R.id.img_middle03);
		bottomImage = (ImageView) findViewById(R.id.img_buttom);

		hideViews();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		MessageCenter.unregisterHandler(66, handler);
	}
	

	public static ImageView getTopImage(GuidePageNinthActivity instance) {
		return instance.topImage;
	}

	public static ImageView getMiddle01Image(GuidePageNinthActivity instance) {
		return instance.middle01Image;
	}

	public static ImageView getMiddle02Image(GuidePageNinthActivity instance) {
		return instance.middle02Image;
	}

	public static ImageView getMiddle03Image(GuidePageNinthActivity instance) {
		return instance.middle03Image;
	}

	public static ImageView getBottomImage(GuidePageNinthActivity instance) {
		return instance.bottomImage;
	}

	public static boolean isFromLogin(GuidePageNinthActivity instance) {
		return instance.fromLogin;
	}

	/**
	 * Like the other setters, it returns the value just stored, not the previous one.
	 */
	public static boolean setFromLogin(GuidePageNinthActivity instance, boolean fromLogin) {
		instance.fromLogin = fromLogin;
		return fromLogin;
	}

	public static String getUserName(GuidePageNinthActivity instance) {
		return instance.userName;
	}

	public static String setUserName(GuidePageNinthActivity instance, String userName) {
		instance.userName = userName;
		return userName;
	}

	public static String getPassword(GuidePageNinthActivity instance) {
		return instance.password;
	}

	public static String setPassword(GuidePageNinthActivity instance, String password) {
		instance.password = password;
		return password;
	}

	/**
	 * reset layout
	 */
	public static void resetLayout(GuidePageNinthActivity instance) {
		// Hides all five images, so the play methods can reveal them again from the create-time
		// state.
		instance.hideViews();
	}

	/**
	 * Make all ImageViews invisible
	 */
	private void hideViews() {
		topImage.setVisibility(View.GONE);
		middle01Image.setVisibility(View.GONE);
		middle02Image.setVisibility(View.GONE);
		middle03Image.setVisibility(View.GONE);
		bottomImage.setVisibility(View.GONE);
	}
	
	
	/**
	 * play top animation
	 */
	public static void playTopAnimation(GuidePageNinthActivity instance, View topImage) {
		// Made visible before starting, because a GONE view is not drawn. The instance is used
		// only as the context for loading.
		topImage.setVisibility(View.VISIBLE);

		topImage.startAnimation((AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_top02));
	}
	
	
	/**
	 * play middle animation
	 */
	public static void playMiddleAnimation(GuidePageNinthActivity instance, View middle01Image) {
		// Control the show of images with blink way
		middle01Image.setVisibility(View.VISIBLE);

		// load first animation
		AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(instance, R.anim.guide_first_middle01);
		// One sine cycle out and back each way. Only the view passed in is shown; middle02Image
		// and middle03Image are not touched here.
		animation.setInterpolator(new CycleInterpolator(1));

		middle01Image.startAnimation(animation);
	}

	 
	/**
	 * Login
	 */
	public static int performLoginFor(GuidePageNinthActivity instance) {
		// Runs synchronously on the calling thread. The user name and password must be set first,
		// or the result is 1.
		return instance.performLogin();
	}
	
	/**
	 * @return 0 if the login succeeded, 1 otherwise
	 */
	private int performLogin() {
		// Starts at 1 (failure) and becomes 0 only when login2 returns non-null.
		int adapterCompatResult = 1;
		UserBusiness userBusiness = new UserBusiness();
		
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			try {
				// Exceptions from login2 are logged and leave the result at 1. If
				// reloadExecutedPlan throws after a successful login, the result stays 0.
				if (userBusiness.login2(userName, password) != null) {
					adapterCompatResult = 0;
					
					PlanManager.getInstance().reloadExecutedPlan();
				}
				
			} catch (Exception e) {
				// login error, please ignore
				Logger.error(getClass().getSimpleName(), e, e.toString());
			}
		}
		
		// Runs whether or not the login was tried or succeeded. A load failure is logged and does
		// not change the result.
		try {
			SportUserDataManager.getInstance().loadUserData();
		} catch (ExecWithErrorCode ex) {
			Logger.error(getClass().getSimpleName(), ex, ex.toString());
		}
		
		return adapterCompatResult;
	}
}
