/*
 * Hosts the vertical-swipe guide. It starts six page activities inside a LocalActivityManager,
 * uses each one's decor view as a page, and hands the list to a GroupPagerAdapter on a
 * VerticalViewPager. Page changes go to a GuidePageChangeListener and the skip button to a
 * SkipClickListener; both are given this activity and reach back through its public accessors and
 * performLoginFor. notifyGuidePages posts six MessageCenter messages, and the shown pages register
 * handlers for ids 58, 59, 61, 64 and 66.
 */
package com.lorsarex.sports.ui.activity.guide;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lorsarex.sports.R;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.ui.adapter.group.GroupPagerAdapter;
import com.lorsarex.sports.widget.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.OnPageChangeListener;
import unnamed.GuidePageChangeListener;
import unnamed.PlanManager;
import unnamed.SkipClickListener;
import unnamed.SportUserDataManager;
import unnamed.SportsBaseActivity;
import unnamed.UserBusiness;

/**
 * 
 * @description 引导页
 */
public class GuideHomePageActivity extends SportsBaseActivity {

	private static final String tag = GuideHomePageActivity.class.getSimpleName();
	
	
	/**
	 * Read from the boolean extra "intent" in onCreate; it stays false when the extra is missing.
	 */
	private boolean fromLogin = false; // check from whether the login page or not

	/**
	 * Set only through setUserName and setPassword, so both stay null until a caller fills them;
	 * performLogin skips the login while either is null or empty.
	 */
	private String userName;	
	
	private String password;	
	
	private List<View> pageViews;

	private VerticalViewPager viewPager;

	private LocalActivityManager activityManager;

	private Button skipButton;
	
	/**
	 * Created while the activity is being constructed, before onCreate has found the skip button
	 * or the pager.
	 */
	private OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public boolean isFromLogin() {
		return fromLogin;
	}


	public Button getSkipButton() {
		return skipButton;
	}


	public static String getTag() {
		return tag;
	}


	/**
	 * sends a message to the handler of each guide page
	 */
	public static void notifyGuidePages() {
		// Each call sends one id and argument pair. Ids 58, 59, 61, 64 and 66 match the handlers
		// registered by the first, second, fourth, seventh and ninth pages.
		MessageCenter.sendMessage(58, 3);
		MessageCenter.sendMessage(59, 2);
		MessageCenter.sendMessage(60, 6);
		MessageCenter.sendMessage(61, 3);
		MessageCenter.sendMessage(64, 6);
		MessageCenter.sendMessage(66, 6);
	}


	/**
	 * Lets helpers that hold this activity run the private login. It blocks the caller until both
	 * the login and the user-data load have finished.
	 */
	public static int performLoginFor(GuideHomePageActivity instance) {
		return instance.performLogin();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide_home_page);

		// The true flag puts the manager in single mode, so only the current embedded activity is
		// kept resumed.
		activityManager = new LocalActivityManager(this, true);

		// Passes the saved bundle to the manager before any page is started, so the embedded pages
		// can restore their state.
		activityManager.dispatchCreate(savedInstanceState);

		if (getIntent()!=null)
			fromLogin = getIntent().getBooleanExtra("intent", false);

		skipButton = (Button) findViewById(R.id.btn_skip);
		skipButton.setOnClickListener(new SkipClickListener(this));


		viewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
		pageViews = new ArrayList<View>();
		
		
		// One Intent is reused, with setClass changing its target before each startPage call. Page
		// names must stay distinct because the manager keys its embedded activities by name.
		Intent intent = new Intent();

		intent.setClass(this, GuidePageFirstActivity.class);

		pageViews.add(startPage("first", intent));

	
		intent.setClass(this, GuidePageSecondActivity.class);

		pageViews.add(startPage("second", intent));

	
		intent.setClass(this, GuidePageThirdActivity.class);

		pageViews.add(startPage("third", intent));

		
		intent.setClass(this, GuidePageFourthActivity.class);

		pageViews.add(startPage("fourth", intent));

		
		intent.setClass(this, GuidePageSeventhActivity.class);

		pageViews.add(startPage("seventh", intent));
		
		intent.setClass(this, GuidePageNinthActivity.class);

		pageViews.add(startPage("ninth", intent));
		

		// The list order is the swipe order: first, second, third, fourth, seventh, ninth.
		GroupPagerAdapter pageAdapter = new GroupPagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guide pages are destroyed with this screen, so their onDestroy unregisters them.
		activityManager.dispatchDestroy(isFinishing());
	}

	@SuppressWarnings("deprecation")
	private View startPage(String pageName, Intent intent) {
		// Starting the page runs its onCreate; the window's decor view is that activity's root
		// view and becomes the pager page.
		return activityManager.startActivity(pageName, intent).getDecorView();
	}

	/**
	 * login
	 * 
	 * @return 0 if the login succeeded, 1 otherwise
	 */
	private int performLogin() {
		// Starts at 1 (failure) and becomes 0 only when login2 returns non-null. A null or empty
		// user name or password skips the login and returns 1.
		int adapterCompatResult = 1;
		UserBusiness userBusiness = new UserBusiness();
		
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			// Exceptions from login2 are logged and leave the result at 1. If reloadExecutedPlan
			// throws after a successful login, the result is already 0 and stays 0.
			try {
				if (userBusiness.login2(userName, password) != null) {
					adapterCompatResult = 0;
					
					PlanManager.getInstance().reloadExecutedPlan();
				}
				
			} catch (Exception e) {
				// login error, please ignore
				Logger.error(getClass().getSimpleName(), e, e.toString());
			}
		}
		
		// User data is loaded whether the login succeeded, failed, threw or was skipped. An
		// ExecWithErrorCode is logged and does not change the result.
		try {
			SportUserDataManager.getInstance().loadUserData();
		} catch (ExecWithErrorCode ex) {
			Logger.error(getClass().getSimpleName(), ex, ex.toString());
		}
		
		return adapterCompatResult;
	}

}
