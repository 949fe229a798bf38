/*
 * Shows one day of exercise records on the home screen. Its title bar can step between days, open
 * a calendar, swap in a day-detail card and, for today only, show weather or PM2.5. The lifecycle
 * sets things up in order: onCreate registers the handler and picks today, onCreateView inflates
 * the root once, onActivityCreated builds the views and starts the weather lookup, and onResume
 * pushes the day through setCurrentDay. Every day change in this class goes through setCurrentDay,
 * which redraws the title and arrows and then asks ExerciseViewBuilder (message 101) and this
 * fragment's RecordFragmentHandler (message 27) to load that day. Days already asked for are kept
 * in loadedDays, so the arrow buttons start a sync for each day only once, and public static
 * helpers at the end give outside code access to the private state.
 */
package com.lorsarex.sports.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.library.widget.xlistview.XScrollView;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sync.SynResultMetaData;
import com.lorsarex.sports.model.weather.WeaData;
import com.lorsarex.sports.model.weather.Weather;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.SportsBaseFragment;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;
import com.lorsarex.sports.ui.activity.weather.WeatherActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.tipspopupwindow.TipsPopupWindow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.ExerciseDayCard;
import unnamed.RecordFragmentHandler;
import unnamed.DisallowInterceptTouchListener;
import unnamed.TextColorTouchListener;
import unnamed.AuthFailClickListener;
import unnamed.AuthFailCancelClickListener;
import unnamed.HostCallback;
import unnamed.ExerciseRecordPresenter;
import unnamed.WeatherManager;
import unnamed.EventTracker;
import unnamed.BleBindDialogHelper;
import unnamed.Logger;
import unnamed.CalendarDialog;
import unnamed.TipsHelper;
import unnamed.TipsQueue;
import unnamed.LocaleUtil;
import unnamed.DateUtils;
import unnamed.RefreshListener;
import unnamed.PreferenceHelper;
import unnamed.MessageCenter;
import unnamed.DeviceConstants;
import unnamed.ExerciseBusiness;
import unnamed.PlanManager;
import unnamed.SyncBusiness;
import unnamed.SummaryUploader;
import unnamed.UserBusiness;
import unnamed.SportsBaseActivity;

/**
 * Acts as the click listener for every title-bar control it wires up and as the refresh listener
 * of the pull-to-refresh scroll view.
 */
public class RecordFragment extends SportsBaseFragment implements View.OnClickListener, RefreshListener {
	
	/**
	 * Set from the host activity in onAttach; the cast throws ClassCastException if that activity
	 * does not implement HostCallback.
	 */
	private HostCallback hostCallback;
	/**
	 * Kept for the life of the fragment instance, so onCreateView returns the same view tree each
	 * time instead of building a new one.
	 */
	private View rootView;
	
	/**
	 * Holds exactly one child at a time, either exerciseMainView or dayDetailLayout; every swap
	 * calls removeAllViews before adding the other view.
	 */
	private FrameLayout contentLayout;
	
	private TextView titleLeft;
	/**
	 * Toggles with titleRightArrow: this label is visible while the main view is shown, and the
	 * arrow is visible while the day-detail card is shown.
	 */
	private TextView titleRightStatistic;
	public TextView titleRightArrow;
	private TextView currentDayText;
	
	private TextView titlePm25;
	private TextView titleWeather;
	
	private ImageView leftArrow;
	private ImageView rightArrow;
	
	/**
	 * Visible only while the shown day is today; on any other day titleLeft takes its place and
	 * leads back to today.
	 */
	private LinearLayout pm25Layout;
	
	private static final String TAG = "RecordFragment";
	
	//right_statistic's sub view begin
	private RelativeLayout dayDetailLayout;
	/**
	 * Created lazily on the first statistic click, together with dayDetailLayout, and reused on
	 * every later opening.
	 */
	private ExerciseDayCard dayDetailController;
	
	/**
	 * True from the statistic click until the back arrow is tapped; setCurrentDay pushes a new
	 * date to the detail card only while this is set.
	 */
	private boolean showingDayDetail = false;
	
	
	private LayoutInflater inflater;
	//right_statistic's sub view end
	
	//exerciseMainView
	private View exerciseMainView;
	public CalendarDialog calendarDialog;
	/**
	 * Set to today in onCreate; setCurrentDay stores the value it is given as is, even a future
	 * day, while the day it displays and loads is clamped to today.
	 */
	public String currentDay;
	public ExerciseViewBuilder exerciseViewBuilder;
	

	
	/**
	 * Days for which the arrow buttons have already started a sync; onDestroy clears the list and
	 * sets it to null.
	 */
	private List<String> loadedDays = new ArrayList<String>();
	
	private ExerciseRecordPresenter dayStatisticsView;
	
	/**
	 * Written in onPause with the date at that moment, so onResume can tell whether the calendar
	 * day changed while the fragment was paused.
	 */
	private String lastResumeDay;
	
	
	private WeatherManager weatherManager;
	
	private XScrollView scrollView;
	
	private RelativeLayout loadingLayout;
	
	private ImageView loadingImage;
	
	/**
	 * Maps each weather text from R.array.weather_case to the icon id at the same index; built
	 * once in onActivityCreated.
	 */
	private HashMap<String, Integer> weatherIconMap;
	
	/**
	 * Set by requestShowTips and consumed by the next onResume, which clears it.
	 */
	private boolean needShowTips;
	
	/**
	 * Stays true for the life of the instance, so the view fields and listeners from the first
	 * onActivityCreated are kept and reused with the retained rootView.
	 */
	private boolean viewsInitialized = false;
	private CustomAlertDialogLight authDialog;
	
	/**
	 * 为true时，切换日期后延迟300毫秒再发送日期变更消息，否则延迟100毫秒
	 */
	public static boolean fastRefresh = false;
	
	/**
	 * Reset to false by each click that changes or reopens the day, so the next setCurrentDay
	 * while the card is open sends its date to the card exactly once.
	 */
	private boolean dayDetailLoaded = false;
	
	/**
	 * Seeded in onCreate with a default icon and replaced in refreshWeatherTitle; bounds are set
	 * each time because setCompoundDrawables draws a drawable with the bounds it already has.
	 */
	private Drawable weatherDrawable;
	
	public static boolean showTipsAlways = false;
	
	/**
	 * Receives the numbered messages posted in this class, those sent through MessageCenter under
	 * key 0, and those from the calendar dialog it is handed to.
	 */
	private Handler handler = new RecordFragmentHandler(this);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostCallback = (HostCallback) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root is inflated only on the first call; later calls reuse the tree built then.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.layout_home_record, null, false);
		}
		
	    // A retained root can still be attached to its old container, and adding a view that
	    // already has a parent throws IllegalStateException, so it is detached first.
	    ViewGroup parent = (ViewGroup) rootView.getParent();
	    if (parent != null) {
	        parent.removeView(rootView);
	    }
	    
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 防止视图被多次初始化
		if (viewsInitialized) {
			return;
		}
		viewsInitialized = true;
		contentLayout = (FrameLayout) rootView.findViewById(R.id.mRecordContent);
		
		inflater = LayoutInflater.from(getActivity());
		exerciseMainView = inflater.inflate(R.layout.layout_home_exercise_main, null);
		
		// Emptying the container first makes the main exercise view its only child.
		contentLayout.removeAllViews();
		contentLayout.addView(exerciseMainView);
		
		titleLeft = (TextView) rootView.findViewById(R.id.txt_title_left);
		titlePm25 = (TextView) rootView.findViewById(R.id.txt_title_pm25);
		titleWeather = (TextView) rootView.findViewById(R.id.txt_title_weather);
		titleRightStatistic = (TextView) rootView.findViewById(R.id.txt_title_right_statistic);
		titleRightArrow = (TextView) rootView.findViewById(R.id.txt_title_right_arrow);
		
		currentDayText = (TextView) rootView.findViewById(R.id.txt_current_day);
		
		leftArrow = (ImageView) rootView.findViewById(R.id.img_left_arrow);
		rightArrow = (ImageView) rootView.findViewById(R.id.img_right_arrow);
		pm25Layout = (LinearLayout) rootView.findViewById(R.id.layout_PM2P5);
		
		titleLeft.setOnClickListener(this);
		pm25Layout.setOnClickListener(this);
		currentDayText.setOnClickListener(this);
		
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		
		titleRightStatistic.setOnClickListener(this);
		
		titleRightArrow.setOnClickListener(this);
		
		
		// Both helpers start from the currentDay that onCreate set to today.
		exerciseViewBuilder = new ExerciseViewBuilder(rootView, exerciseMainView, getActivity(), currentDay);
		
		dayStatisticsView = new ExerciseRecordPresenter(rootView, getActivity(), currentDay);
		
		
		scrollView = (XScrollView) exerciseMainView.findViewById(R.id.mHomeExerciseRecordSCView);
		
		// Pull-to-refresh is enabled and pull-to-load disabled; a pull calls onRefresh on this
		// fragment.
		View scrollContentView = getActivity().getLayoutInflater().inflate(R.layout.layout_exercise_main_content, null);
		scrollView.setView(scrollContentView);
		scrollView.setLastUpdateTimeKey(this);
		scrollView.setPullLoadEnable(false);
		scrollView.setPullRefreshEnable(true);
		scrollView.setIXScrollViewListener(this);
		
		
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.mLayoutLoadingData);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.imgLoading);
		
		scrollView.setOnTouchListener(new DisallowInterceptTouchListener(this));
		
		// This message carries false as its object and reaches RecordFragmentHandler 50 ms later,
		// after the views above are in place.
		Message msg = handler.obtainMessage(7, false);
		handler.sendMessageDelayed(msg, 50);
		
		String localCity = PreferenceHelper.getInstance().getString("local_city");
		//定位到用户的地点
		weatherManager = new WeatherManager(getActivity());
		
		Resources resources = weatherManager.context.getResources();
		String[] weatherCases = resources.getStringArray(R.array.weather_case);
		int[] weatherIcons = WeatherManager.getWeatherIconIds();
		
		// The two arrays are paired by index, so the icon id array must be at least as long as
		// weather_case or the loop throws ArrayIndexOutOfBoundsException.
		HashMap<String, Integer> mapping = new HashMap<String, Integer>();
		for (int i = 0; i < weatherCases.length; i++ ) {
			mapping.put(weatherCases[i], weatherIcons[i]);
		}
		weatherIconMap = mapping;
		
		// With no saved city the location is looked up first; otherwise weather is requested
		// directly for the saved city.
		if(TextUtils.isEmpty(localCity)) {
			weatherManager.locate();
		} else {
			weatherManager.requestWeather(localCity);
		}
		//手动触发刷新天气
		handler.sendEmptyMessageDelayed(12, 2000);
		
		
		//更新个人信息同步频率
		handler.sendEmptyMessageDelayed(16, 5000);
		
		//在用户启动时同步用户信息
		SummaryUploader userInfoSync = SummaryUploader.getInstance();
		// The startup sync message is skipped when the uploader has no handler yet.
		if (userInfoSync.handler != null) {
			userInfoSync.handler.sendEmptyMessage(4);
		}
		
		//记录用户启动时间
		SportsBaseActivity.recordLastLaunchTime();
		
		//用于检测固件是否出现意外
		handler.sendEmptyMessageDelayed(23, 3000);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy keeps the handler on MessageCenter key 0
		// for the whole life of the fragment.
		MessageCenter.register(0, handler);
		// Today in the form DateUtils.formatDay produces; every day string in this class,
		// including loadedDays entries and handler message objects, uses that same form.
		currentDay = DateUtils.formatDay(Calendar.getInstance().getTime());
		
		weatherDrawable = getActivity().getResources().getDrawable(R.drawable.ic_small_weather_1);
		// Bounds must be set before the drawable can be used with setCompoundDrawables.
		weatherDrawable.setBounds(0, 0, weatherDrawable.getMinimumWidth(), weatherDrawable.getMinimumHeight());
		
		boolean detectedUpgradeError = PreferenceHelper.getInstance().getBoolean("is_firmware_upgrade_error", false);
		if (detectedUpgradeError) {
			BleBindDialogHelper.showFirmwareUpgradeErrorDialog(getActivity());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//如果已经跨天了，还没有跳转到如期界面的时候，跳转到当前天数
		if (!TextUtils.isEmpty(lastResumeDay) && !lastResumeDay.equals(DateUtils.formatDay(Calendar.getInstance().getTime()))) {
			currentDay = DateUtils.formatDay(Calendar.getInstance().getTime());
		}
		// Runs on every resume, even if the day is unchanged, so the title, weather and arrows are
		// redrawn and both day loads are posted again.
		setCurrentDay(currentDay);
		
		ExerciseViewBuilder builder = this.exerciseViewBuilder;
		builder.refreshViews();
		// The builder's service binding is redone here only when its bindOnResume flag is set;
		// onDestroy releases it with unbind.
		if (builder.bindOnResume) {
			builder.serviceHelper.bind(-1);
		}
		builder.handler.sendEmptyMessageDelayed(107, 0);
		
		this.handler.sendEmptyMessageDelayed(24, 0);
		
		// The flag makes the tips message fire on the first resume after requestShowTips; clearing
		// it stops later resumes from repeating it.
		if (needShowTips) {
			//显示引导提示
			handler.sendEmptyMessageDelayed(18, 500);
			needShowTips = false;
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		lastResumeDay = DateUtils.formatDay(Calendar.getInstance().getTime());
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(0, handler);
		ExerciseViewBuilder builder = this.exerciseViewBuilder;
		builder.serviceHelper.unbind();
		if (builder.soundPlayer != null) {
			builder.soundPlayer.release();
		}
		
		// After this the list is null, and isDayLoaded returns false instead of touching it.
		if (loadedDays != null) {
			loadedDays.clear();
			loadedDays = null;
		}
	}
	
	/**
	 * 设置当前日期
	 * @param day
	 */
	public final void setCurrentDay(String day) {
		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "setCurrentDay params day:" + day);
		}
		// An empty day is ignored, and nothing, currentDay included, changes.
		if (TextUtils.isEmpty(day)) return;
		currentDay = day;

		String todayStr = DateUtils.formatDay(Calendar.getInstance().getTime());
		// Day strings are compared as text, so a day later than today is clamped to today; every
		// step below uses currentDayStr, not the raw argument.
		String currentDayStr = day.compareTo(todayStr) > 0 ? todayStr : day;
		String dayTitle = "";
		Calendar calendar = null;
		if(TextUtils.isEmpty(currentDayStr)) {
			Logger.warn(TAG, "getDayTitle getActivity is null");

		} else {
			
			// Zero days from today gives the today label, one gives the yesterday label, and any
			// other count gives a formatted date that includes the year only when it differs from
			// the current year.
			int days = DateUtils.daysFromToday(currentDayStr);
			
			if(days == 0) {
				dayTitle = getActivity().getString(R.string.date_today);
			} else if (days == 1) {
				dayTitle = getActivity().getString(R.string.date_yesterday);
			} else {
				Date now = Calendar.getInstance().getTime();
				calendar = DateUtils.toCalendar(currentDayStr);
				Date another = calendar.getTime();
				if (DateUtils.isSameYear(now, another)) {
					dayTitle = DateUtils.formatDateWithoutYear(another);
				} else {
					dayTitle = DateUtils.formatDateWithYear(another);
				}
			}
			
			
			this.currentDayText.setText(dayTitle);
			
			Date now = Calendar.getInstance().getTime();
			Date current = now;
			
			// If parsing fails, current keeps the value of now, so the title area is treated as
			// showing today.
			try {
				current = DateUtils.getDayFormat().parse(currentDayStr);
			} catch (ParseException e) {
				if (Logger.isDebugEnabled()) {
					Logger.debug(TAG, Log.getStackTraceString(e));
				}
			}
			
			// A past day shows titleLeft, which returns to today; today shows the weather/PM2.5
			// block, whose text is cleared and then refilled from the cached weather.
			if(!DateUtils.isSameDay(now, current)) {
				this.titleLeft.setVisibility(View.VISIBLE);
				this.pm25Layout.setVisibility(View.GONE);
			} else {
				this.titleLeft.setVisibility(View.GONE);
				this.pm25Layout.setVisibility(View.VISIBLE);
				this.titleWeather.setText("");
				refreshWeatherTitle();
			}
			
			this.currentDayText.setOnTouchListener(new TextColorTouchListener(this));
			
		}
		Date now = Calendar.getInstance().getTime();
		Date currentDate = now;
		try {
			currentDate = DateUtils.getDayFormat().parse(currentDayStr);
		} catch (ParseException e) {
			if (Logger.isDebugEnabled()) {
				Logger.debug(TAG, Log.getStackTraceString(e));
			}
		}

		
		// On today the right arrow is greyed out and unclickable, so the arrows cannot step into
		// the future.
		if(DateUtils.isSameDay(now, currentDate)) {
			rightArrow.setImageResource(R.drawable.ic_general_next_disenabled);
			rightArrow.setClickable(false);
		} else {
			rightArrow.setImageResource(R.drawable.img_general_next_selector);
			rightArrow.setClickable(true);
		}
		
		
		//通知ExerciseViewBuilder刷新当前日期的数据
		exerciseViewBuilder.currentDay = currentDayStr;
		exerciseViewBuilder.handler.sendEmptyMessage(101);
		
		// Worked case: with fastRefresh false, message 27 goes to the handler 100 ms later,
		// carrying the clamped day as its object.
		int delay = fastRefresh ? 300 : 100;
		Message msg = handler.obtainMessage(27, currentDayStr);
		handler.sendMessageDelayed(msg, delay);
		
		// The detail card gets the new date only while it is open and only once until
		// dayDetailLoaded is reset; if no card has been built yet, nothing happens.
		if (!dayDetailLoaded && showingDayDetail) {
			if (dayDetailController != null) {
				dayDetailController.setDate(currentDayStr);
				dayDetailLoaded = true;
			}
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_title_left:
		case R.id.layout_PM2P5://回到今天或切换到天气界面
			dayDetailLoaded = false;
			Date todayDate = Calendar.getInstance().getTime();
			Date currentlyDate = todayDate;
			
			try {
				currentlyDate = DateUtils.getDayFormat().parse(currentDay);
			} catch (ParseException e) {
				if (Logger.isDebugEnabled()) {
					Logger.debug(TAG, Log.getStackTraceString(e));
				}
			}
			
			// On a past day the click returns to today; on today it opens WeatherActivity with a
			// fade transition.
			if(!DateUtils.isSameDay(todayDate, currentlyDate)) {
				dayStatisticsView.resetScroll();
			String day = DateUtils.formatDay(Calendar.getInstance().getTime());
			setCurrentDay(day);
			} else {//当前是当天日期，进行天气页面切换
				Intent intent = new Intent(getActivity(), WeatherActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
			
			break;

		case R.id.txt_title_right_statistic:
			showingDayDetail = true;
			dayDetailLoaded = false;
			EventTracker.onEvent(getActivity(), "exercise_statistic");
			titleRightArrow.setVisibility(View.VISIBLE);
			titleRightStatistic.setVisibility(View.GONE);
			
			// The layout and its controller are built on the first opening only.
			if (dayDetailLayout == null) {
				dayDetailLayout = (RelativeLayout) inflater.inflate(R.layout.layout_exercise_record__day_detail, null);
				dayDetailController = new ExerciseDayCard(dayDetailLayout, getActivity(), currentDay);
			}
			// The card is pointed at currentDay on every opening, so it always matches the day
			// shown in the title.
			if (dayDetailController != null) {
				dayDetailController.setDate(currentDay);
			}
			
			contentLayout.removeAllViews();
			contentLayout.addView(dayDetailLayout);
			
			animateSlide(dayDetailLayout, true);
			
			break;
		case R.id.img_left_arrow:
			dayDetailLoaded = false;
			String beforeDay = DateUtils.previousDay(currentDay);
			
			// Accounts with a createtime cannot step back before the day they were created. Both
			// days go through Integer.parseInt, so they must be numeric strings, and when the
			// earlier day is out of range the click ends before any state changes.
			String createtime = SportApplication.getCurrentUser().createtime;
			if(!TextUtils.isEmpty(createtime)) {
				String createDayInt = DateUtils.formatDay(DateUtils.parseDateTime(createtime).getTime());
				if (Integer.parseInt(beforeDay) < Integer.parseInt(createDayInt)) {
					break;
				}
			}
			// Only the first visit to a day during this fragment's life starts the refresh spinner
			// and a sync; later visits just redraw from what is already stored.
			if (!checkAndAddLoadedDay(beforeDay)) {
				scrollView.startRefresh();
				SyncBusiness.getInstance().syncSpecifiedData(beforeDay);
			}
			EventTracker.onEvent(getActivity(), "switch_date_clicked");
			dayStatisticsView.resetScroll();
			setCurrentDay(beforeDay);//设置当前天
			break;
		case R.id.txt_current_day:
			dayDetailLoaded = false;
			// A tap while the calendar is still visible is ignored, so a second dialog is not
			// stacked on the first.
			if (calendarDialog != null && calendarDialog.calendarFragment.isVisible()) {
				break;
			}
			
			EventTracker.onEvent(getActivity(), "view_calendar_clicked");			
			// A new dialog is built on every opening, starting from the day currently shown.
			calendarDialog = new CalendarDialog(getActivity(), handler, currentDay);
			calendarDialog.showCalendar();
			break;
		case R.id.img_right_arrow:
			dayDetailLoaded = false;
			// No lower bound is checked here; stepping past today is prevented by the right arrow
			// being unclickable on today and by the clamp in setCurrentDay.
			String afterDate = DateUtils.nextDay(currentDay);
			
			if (!checkAndAddLoadedDay(afterDate)) {
				scrollView.startRefresh();
				SyncBusiness.getInstance().syncSpecifiedData(afterDate);
			}
			//设置当前日期
			dayStatisticsView.resetScroll();
			setCurrentDay(afterDate);
			EventTracker.onEvent(getActivity(), "switch_date_clicked");
			break;
			
		case R.id.txt_title_right_arrow:
			showingDayDetail = false;
			if (dayDetailController != null) {
				ExerciseDayCard card = dayDetailController;
				if (card.sevenDayChart != null) {
					// Charts that have data become INVISIBLE and keep their space, while charts
					// without data become GONE, before the card slides out.
					if (card.weekExerciseDays != null && card.weekExerciseDays.size() > 0) {
						card.sevenDayChart.setVisibility(View.INVISIBLE);
					} else {
						card.sevenDayChart.setVisibility(View.GONE);
					}
				}
				if (card.caloriesChart != null) {
					if (card.minDataList != null && card.minDataList.size() > 0) {
						card.caloriesChart.setVisibility(View.INVISIBLE);
					} else {
						card.caloriesChart.setVisibility(View.GONE);
					}
				}
			}
			// The slide-out starts first, then the main view replaces the card in the container.
			animateSlide(dayDetailLayout, false);
			showExerciseMain();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Offsets are fractions of the parent's width. Entering moves from -1 (one parent width to the
	 * left) to 0, and leaving moves from 0 to -1; the vertical position stays fixed and each run
	 * lasts 200 ms.
	 */
	private static void animateSlide(View view, boolean isEnter) {
		float fromXDelta;
		float toXDelta;
		if (!isEnter) {
			fromXDelta = 0.0F;
			toXDelta = -1.0F;
		} else {
			fromXDelta = -1.0F;
			toXDelta = 0.0F;
		}
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
		anim.setDuration(200);
		view.startAnimation(anim);
	}
	
	
	/**
	 * Restores the main title-bar state and makes exerciseMainView the container's only child
	 * again.
	 */
	public final void showExerciseMain() {
		this.titleRightArrow.setVisibility(View.GONE);
		this.titleRightStatistic.setVisibility(View.VISIBLE);
		this.contentLayout.removeAllViews();
		this.contentLayout.addView(this.exerciseMainView);
	}
	
	/**
	 * Reads the cached Weather from WeatherManager. A non-zero PM2.5 index takes priority over the
	 * forecast: index n shows entry n-1 of weather_pm25_state, so index 1 shows the first entry,
	 * and the index must be between 1 and that array's length.
	 */
	private void refreshWeatherTitle() {
		Weather w = WeatherManager.getWeather();
		if (w.pm25Index != 0) {
			String[] pm25Strings = this.getResources().getStringArray(R.array.weather_pm25_state);
			int index = (w.pm25Index - 1);
			this.titleWeather.setText(pm25Strings[index]);
			this.titlePm25.setVisibility(View.VISIBLE);
			this.titleWeather.setCompoundDrawables(null, null, null, null);
		} else {//显示天气
			// With no PM2.5 index and an empty weather list, the title stays as setCurrentDay
			// cleared it.
			if (w.weatherList.size() > 0) {
				WeaData weaData = w.weatherList.get(0);
				String weather = null;
				// The locale decides whether the flag field or the plain weather text is used to
				// pick the icon.
				if (LocaleUtil.usesWeatherFlag(SportApplication.getInstance().getLanguage())) {
					weather = weaData.weatherFlag;
				} else {
					weather = weaData.weather;
				}
				if (!TextUtils.isEmpty(weather)) {
					// If the weather_zhuan text is found after the first character, only the part
					// after it is kept; the substring starts one character past the match, so a
					// match at position 2 keeps the text from position 3 on.
					String key = getString(R.string.weather_zhuan);
					int index = weather.indexOf(key);
					if (index > 0) {
						weather = weather.substring(index + 1, weather.length());
					}
				}
				// The label shows the current temperature, while the trimmed weather text only
				// selects the icon; text with no entry in weatherIconMap, null included, falls
				// back to the default small icon.
				this.titleWeather.setText(weaData.currentTemp);
				
				if (weatherIconMap != null && weatherIconMap.containsKey(weather)) {
					weatherDrawable = getActivity().getResources().getDrawable(weatherIconMap.get(weather));
				} else {
					weatherDrawable = getActivity().getResources().getDrawable(R.drawable.ic_weather_default_small);
				}
				weatherDrawable.setBounds(0, 0, weatherDrawable.getMinimumWidth(), weatherDrawable.getMinimumHeight());
				titleWeather.setCompoundDrawables(weatherDrawable, null, null, null);

				this.titlePm25.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Returns true if the day was seen before; otherwise it records the day and returns false, so
	 * each day yields false exactly once. It must not be called after onDestroy, which sets the
	 * list to null.
	 */
	private boolean checkAndAddLoadedDay(String day) {
		boolean loaded = false;
		if (loadedDays.contains(day)) {//加载过某一天
			loaded = true;
		} else {//增加到已经加载列表
			loadedDays.add(day);
			loaded = false;
		}
		return loaded;
	}

	@Override
	public final void onRefresh() {
		// A pull on the scroll view is turned into message 30 for the handler.
		handler.sendEmptyMessage(30);
		Logger.debug(ExerciseViewBuilder.TAG, "mExerciseViewPager height:" + exerciseViewBuilder.exerciseViewPager.getHeight());
	}
	

	
	/**
	 * Static, so it needs no instance and only posts to MessageCenter. A "SYNC_DEVICE_DATA" type
	 * adds message 29 after 100 ms, and message 23 with the intent's message id is posted every
	 * time, with a null id when that extra is absent.
	 */
	public static void handleSyncIntent(Intent intent) {
		String type = intent.getType();
		if ("SYNC_DEVICE_DATA".equals(type)) {
			Logger.debug(TAG, "start to sync offline device data when tap the notification message");
			MessageCenter.sendMessageDelayed(29, 12, 100L);
		}
		
		String messageId = intent.getStringExtra("INTENT_KEY_MSG_ID");
		MessageCenter.sendMessageDelayed(23, 2, 100L, messageId);
	}
	
	public static void reset() {
	}
	
	/**
	 * Sets the flag read by the next onResume and also posts the tips message after 300 ms.
	 */
	public static void requestShowTips(RecordFragment fragment) {
		fragment.needShowTips = true;
		fragment.handler.sendEmptyMessageDelayed(18, 300);
	}
	
	/**
	 * Shows up to three first-use tips, and only when hosted by HomeActivity: creating a plan, day
	 * statistics and first F1 binding. Once a tip's popup is queued, its "had show" preference is
	 * set so later calls skip it, and its "just now" trigger flag, where it has one, is cleared.
	 */
	public static void showTips(final RecordFragment thiz) {
		if (thiz.getActivity() != null && thiz.getActivity() instanceof HomeActivity) {
			
			List<DayPlan> plans = PlanManager.getInstance().getDayPlans(thiz.currentDay);
			
			//显示创建计划的引导
			View addPlanView = ((HomeActivity)thiz.getActivity()).addPlanView;
			// The plan tip needs addPlanView to exist and the current day to have no plans, with
			// null treated as none.
			if (addPlanView != null && (plans == null || plans.isEmpty())) {
				TipsHelper.getInstance();
				Activity activity = thiz.getActivity();
				if (!PreferenceHelper.getInstance().getBoolean("pref_had_show_start_a_plan_tips", false)) {
					if (PreferenceHelper.getInstance().getBoolean("pref_do_immediate_sports_just_now", false)) {
						int[] location = new int[2];
						addPlanView.getLocationOnScreen(location);
						boolean shown;
						// A screen location of (0, 0) is taken to mean the anchor is not laid out
						// yet; then nothing is shown and the flags stay as they were for a later
						// attempt. Worked case: a screen height of 1920 and an anchor top at 1700
						// pass 1920 - 1700 - 10 = 210.
						if (addPlanView.getVisibility() == View.VISIBLE && (location[0] != 0 || location[1] != 0)) {
							DisplayMetrics metrics = new DisplayMetrics();
							activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
							int heightPixels = metrics.heightPixels;
							TipsPopupWindow window = new TipsPopupWindow(activity, TipsPopupWindow.Position.LEFT_BOTTOM);
							window.showTips(addPlanView, R.string.tips_create_a_plan, Gravity.BOTTOM, heightPixels - location[1] - 10);
							TipsQueue.getInstance().enqueue(0, window);
							shown = true;
						} else {
							shown = false;
						}
						if (shown) {
							PreferenceHelper.getInstance().putBoolean("pref_do_immediate_sports_just_now", false);
							PreferenceHelper.getInstance().putBoolean("pref_had_show_start_a_plan_tips", true);
						}
					}
				}
			}
			
			ExerciseDataInDay day = ExerciseBusiness.getInstance().getDayData(SportApplication.getCurrentUserId(), thiz.currentDay, false);
			// The statistics tip needs stored data for the current day with more than zero steps.
			if (day != null && day.steps > 0) {
				//显示日数统计的引导
				TipsHelper.getInstance();
				Activity activity = thiz.getActivity();
				View anchor = thiz.titleRightStatistic;
				if (!PreferenceHelper.getInstance().getBoolean("pref_had_day_statistics_tips", false)) {
					int[] location = new int[2];
					anchor.getLocationOnScreen(location);
					boolean shown;
					if (anchor.getVisibility() == View.VISIBLE && (location[0] != 0 || location[1] != 0)) {
						TipsPopupWindow window = new TipsPopupWindow(activity, TipsPopupWindow.Position.LEFT_TOP);
						// Worked case: an anchor at y 60 with a height of 48 passes 60 + 48 - 10 =
						// 98.
						window.showTips(anchor, R.string.tips_day_statistics, Gravity.TOP, location[1] + anchor.getHeight() - 10);
						TipsQueue.getInstance().enqueue(0, window);
						shown = true;
					} else {
						shown = false;
					}
					if (shown) {
						PreferenceHelper.getInstance().putBoolean("pref_had_day_statistics_tips", true);
					}
				}
			}
			
			//显示绑定F1的引导
			TipsHelper.getInstance();
			Activity activity = thiz.getActivity();
			View anchor = thiz.titleRightStatistic;
			// This tip uses the same statistic anchor, placed RIGHT_TOP, and needs the default
			// wristband plus the bind-just-now flag.
			if (!PreferenceHelper.getInstance().getBoolean("pref_had_show_first_bind_f1_tips", false)) {
				if (UserBusiness.getInstance().isDefaultWristband()) {
					if (PreferenceHelper.getInstance().getBoolean("pref_bind_f1_just_now", false)) {
						int[] location = new int[2];
						anchor.getLocationOnScreen(location);
						boolean shown;
						if (anchor.getVisibility() == View.VISIBLE && (location[0] != 0 || location[1] != 0)) {
							TipsPopupWindow window = new TipsPopupWindow(activity, TipsPopupWindow.Position.RIGHT_TOP);
							window.showTips(anchor, R.string.tips_first_connect_f1, Gravity.TOP, location[1] + anchor.getHeight() - 10);
							TipsQueue.getInstance().enqueue(0, window);
							shown = true;
						} else {
							shown = false;
						}
						if (shown) {
							PreferenceHelper.getInstance().putBoolean("pref_bind_f1_just_now", false);
							PreferenceHelper.getInstance().putBoolean("pref_had_show_first_bind_f1_tips", true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 第三方应用授权失败时弹出重试对话框
	 */
	public static void showAuthFailedDialog(RecordFragment fragment, final SynResultMetaData result) {
		// Any dialog still showing is dismissed first, so only the newest retry dialog is on
		// screen and the field points at it.
		if (fragment.authDialog != null && fragment.authDialog.isShowing()) {
			fragment.authDialog.dismiss();
		}
		
		String deviceName = "";
		if(DeviceConstants.connectTypeNames.containsKey(result.authFailDeviceAppType)){
			// An authFailDeviceAppType with no entry in connectTypeNames leaves the device name
			// empty in the message.
			deviceName = fragment.getString(DeviceConstants.connectTypeNames.get(result.authFailDeviceAppType).intValue());
		}
		fragment.authDialog = new CustomAlertDialogLight(fragment.getActivity(), CustomAlertDialogLight.DialogButtonNumber.TWO);
		fragment.authDialog.setTitleText(R.string.dialog_alert_title);
		fragment.authDialog.setMessageText(fragment.getString(R.string.connect_app_auth_failed, deviceName));
		fragment.authDialog.setPositiveButton(R.string.connect_app_auth_retry, new AuthFailClickListener(fragment, result));
		fragment.authDialog.setNegativeButton(R.string.cancel, new AuthFailCancelClickListener(fragment));
		fragment.authDialog.show();
	}

	public static XScrollView getScrollView(RecordFragment fragment) {
		return fragment.scrollView;
	}

	public static String getCurrentDay(RecordFragment fragment) {
		return fragment.currentDay;
	}

	/**
	 * 切换到某一天：刷新标题，再通知今日计划面板（消息 101）和时间线（消息 27）加载这一天的数据
	 */
	public static void changeCurrentDay(RecordFragment fragment, String day) {
		// setCurrentDay already posts 101 and 27 with the day clamped to today; the lines after it
		// give the builder fragment.currentDay as stored and post both messages once more.
		fragment.setCurrentDay(day);
		if (fragment.exerciseViewBuilder != null) {
			fragment.exerciseViewBuilder.currentDay = fragment.currentDay;
			fragment.exerciseViewBuilder.handler.sendEmptyMessage(101);
		}
		fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(27, fragment.currentDay), fastRefresh ? 300 : 100);
	}

	/** 这一天是否加载过；没加载过时记为已加载 */
	public static boolean isDayLoaded(RecordFragment fragment, String day) {
		// Returns false once onDestroy has set the list to null.
		return fragment.loadedDays != null && fragment.checkAndAddLoadedDay(day);
	}

	public static void setDayDetailLoaded(RecordFragment fragment, boolean loaded) {
		// Decides whether the next setCurrentDay sends its date to the open detail card: false
		// lets it through, true skips it.
		fragment.dayDetailLoaded = loaded;
	}

	public static void scheduleTips(RecordFragment fragment) {
		requestShowTips(fragment);
	}

	public static ExerciseRecordPresenter getDayStatisticsView(RecordFragment fragment) {
		return fragment.dayStatisticsView;
	}

	public static CalendarDialog getCalendarDialog(RecordFragment fragment) {
		return fragment.calendarDialog;
	}

	public static void setCalendarDialog(RecordFragment fragment, CalendarDialog dialog) {
		fragment.calendarDialog = dialog;
	}

	public static Handler getHandler(RecordFragment fragment) {
		return fragment.handler;
	}

	public static ExerciseViewBuilder getExerciseViewBuilder(RecordFragment fragment) {
		return fragment.exerciseViewBuilder;
	}

	public static HostCallback getHostCallback(RecordFragment fragment) {
		return fragment.hostCallback;
	}

	/** 已加载过的日期不需要再做什么 */
	public static void doNothing() {
	}

	public static void refreshWeatherTitle(RecordFragment fragment) {
		fragment.refreshWeatherTitle();
	}

	public static TextView getCurrentDayText(RecordFragment fragment) {
		return fragment.currentDayText;
	}

	public static CustomAlertDialogLight getAuthDialog(RecordFragment fragment) {
		return fragment.authDialog;
	}

	public static void clearAuthDialog(RecordFragment fragment) {
		// After this, the next showAuthFailedDialog has no earlier dialog to dismiss.
		fragment.authDialog = null;
	}
}
