/*
 * Shows one stored exercise record as a pager of statistics pages above a map of its track, and
 * lets the user share it. loadRecordData fetches the record, collects its track points and groups
 * its per-minute records into minRecordsByIndex by eIndex. refreshRecordViews reads those groups,
 * the record and the day plans that loadRecordData filled, so it must run after it. It rebuilds
 * pageViews in a fixed order (one summary page per group, a time-per-km page, then optional heart
 * rate and speed pages), installs the pager adapter and sets up the map overlays once. Tab clicks
 * and selectTab both rely on that page order, and sharing goes through startShare, the handler
 * messages and shareRecord.
 */
package com.lorsarex.sports.ui.activity.exercise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMapScreenShotListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.GeoPoint;
import com.lorsarex.sports.model.sport.HeartRateFeature;
import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.ui.adapter.home.ExerciseViewPagerAdapter;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;
import com.lorsarex.sports.widget.exercise.HeartRateAreaView;
import com.lorsarex.sports.widget.exercise.SpeedLineChartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ExerciseDetailsHandler;
import unnamed.BackButtonClickListener;
import unnamed.DetailsPageChangeListener;
import unnamed.EntryTimeComparator;
import unnamed.DialogPositiveClickListener;
import unnamed.ExerciseDetailsDrawerCloseListener;
import unnamed.ExerciseDetailsDrawerOpenListener;
import unnamed.MapTouchListener;
import unnamed.ShareCloseClickListener;
import unnamed.MapLoadedTask;
import unnamed.ExerciseDetailHolder;
import unnamed.PerKmMarkerOverlay;
import unnamed.TrackPolylineDrawer;
import unnamed.ShareUtils;
import unnamed.DistanceAdapter;
import unnamed.EventTracker;
import unnamed.BleBindDialogHelper;
import unnamed.ToastUtil;
import unnamed.ExerciseFormatter;
import unnamed.CalorieLevel;
import unnamed.Logger;
import unnamed.BoundsUtil;
import unnamed.ExerciseTypeMap;
import unnamed.DigestUtil;
import unnamed.InputValidator;
import unnamed.DateUtils;
import unnamed.PreferenceHelper;
import unnamed.MessageCenter;
import unnamed.ExerciseBusiness;
import unnamed.PlanManager;
import unnamed.UserBusiness;
import unnamed.SportsBaseActivity;

/**
 * Exercise details activity, which consists of a map view at the bottom part.
 * The upper part is a sliding drawer with several views, such as a statistical
 * view at the very beginning, and view for different running records along with
 * switching from left to right.
 */
public class ExerciseDetailsActivity extends SportsBaseActivity implements View.OnClickListener, OnInfoWindowClickListener, OnMapLoadedListener, OnMapScreenShotListener
{

	/**
	 * Log tag passed to every Logger call in this class.
	 */
	public static final String TAG3 = ExerciseDetailsActivity.class
			.getSimpleName();

	/**
	 * Set to true only when refreshRecordViews adds the heart rate page.
	 */
	private boolean heartRateShown = false;

	/**
	 * Read from the "_id" intent extra, defaulting to 0. Together with serverId it is the key for
	 * the record lookup and the per-km distance records.
	 */
	private long trackId;
	private String serverId;

	/*
	 * Store all the exercise records.
	 */
	private Map<Integer, List<SportRecordMin>> minRecordsByIndex = new HashMap<Integer, List<SportRecordMin>>();
	/**
	 * Cleared at the start of each refreshRecordViews pass that has groups.
	 */
	private Map<Integer, Integer> indexCounts = new HashMap<Integer, Integer>();

	/**
	 * Registered with MessageCenter under 31 in onCreate and unregistered in onDestroy. This class
	 * posts messages 0 to 4 to it, some of them delayed.
	 */
	private Handler handler = new ExerciseDetailsHandler(this);

	private ViewPager viewPager;
	/**
	 * Page order is fixed: one page per group, then time per km, then heart rate if any heart data
	 * was found, then speed if there were enough records. onClick and selectTab compute page
	 * indices from this order.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();

	// Functionality tabs
	private ImageView dashboardTab;
	private ImageView timeTab;
	private ImageView heartTab;
	private ImageView speedTab;

	// Per km point switch
	private Button kmPointSwitch;

	/**
	 * Filled by loadRecordData from the per-minute tracks, and replaced in refreshRecordViews when
	 * the record has its own track. onMapLoaded reads it to place the camera.
	 */
	public List<GeoPoint> trackPoints = new ArrayList<GeoPoint>();

	/**
	 * Starts as an empty record so fields can be read before loading. loadRecordData replaces it
	 * with the lookup result, which may be null.
	 */
	private ExerciseRecord exerciseRecord = new ExerciseRecord();

	/**
	 * A quarter of the screen height in pixels, set in onCreate; for example, a 1920 px display
	 * gives 480.
	 */
	private int drawerOffset = 0;
	private SlidingDrawer slidingDrawer;
	private ImageButton handleButton;
	private ExerciseViewPagerAdapter pagerAdapter;
	private View speedView;

	private User user;
	private View shareIconsBottom;
	private TextView shareButton;

	private MapView mapView;
	public AMap aMap;
	private ImageView mapImage;
	private LayoutInflater inflater;
	private TrackPolylineDrawer trackOverlay;
	private PerKmMarkerOverlay kmPointOverlay;
	public MarkerOptions startMarkerOptions;
	public MarkerOptions endMarkerOptions;
	/**
	 * Platform code chosen in startShare: -1 posts to a sport group, and 0 to 5 are the buttons
	 * passed to ShareUtils.
	 */
	private int shareType;
	private List<DayPlan> dayPlans;
	private int exerciseType;
	private String deviceType;
	private boolean firstExercise;
	private TextView maxHeartRateText;
	private TextView sportDateText;
	private TextView sportTimeText;

	private TextView popupShareButton;
	private FrameLayout sharePopup;
	private RelativeLayout detailsLayout;
	private FrameLayout popupBottom;
	private RelativeLayout sharePopupFirst;
	private List<ExerciseDistanceRecord> distanceRecords;
	private LinearLayout speedLayout;
	private ImageButton backButton;

	/**
	 * Distance in metres summed over the records of known types in all groups. shareRecord
	 * converts it to kilometres.
	 */
	private float totalDistance;

	/**
	 * From the "viewpager_id" extra. With heart data and exactly three pages, the pager opens on
	 * the heart rate page.
	 */
	private boolean startOnLastPage = false;

	/**
	 * countHeartRateZones replaces this array on each call and fills slots 0 to 5. Slots 6 and 7
	 * stay zero.
	 */
	private int[] heartRateZoneCounts = new int[8];
	/**
	 * Average speed text of the last group page built; shareRecord uses it in the cycling share
	 * text.
	 */
	private String averageSpeedText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before any findViewById call below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exercise_details);
		// Pairs with the unregister in onDestroy, so the handler stops receiving MessageCenter
		// messages once the screen is gone.
		MessageCenter.register(31, handler);
		Logger.debug(TAG3, "onCreate");

		// Obtain the tracker log ID from the intent.
		user = SportApplication.getCurrentUser();

		// A missing extra gives 0 for trackId and null for the two strings.
		trackId = getIntent().getLongExtra("_id", 0L);
		serverId = getIntent().getStringExtra("server_id");
		deviceType = getIntent().getStringExtra("DEVICE_TYPE");
		
		startOnLastPage = getIntent().getBooleanExtra("viewpager_id", false);

		mapView = (MapView) findViewById(R.id.bmapView);
		// The map view needs the saved state here, and the lifecycle overrides below forward
		// onResume, onPause, onSaveInstanceState and onDestroy to it.
		mapView.onCreate(savedInstanceState);
		detailsLayout = (RelativeLayout) this.findViewById(R.id.rl_exercise_details);

		sharePopup = (FrameLayout) this.findViewById(R.id.fl_exercise_details_share);
		
		// Tapping the popup background collapses its icon row again; see the rl_popup_window_first
		// case in onClick.
		sharePopupFirst = (RelativeLayout) sharePopup.findViewById(R.id.rl_popup_window_first);
		sharePopupFirst.setOnClickListener(this);
		popupShareButton = (TextView) sharePopup.findViewById(R.id.btn_popup_windown_share);
		popupShareButton.setOnClickListener(this);
		popupBottom = (FrameLayout) sharePopup.findViewById(R.id.fl_popup_windown_bottom);

		// Every share icon routes to onClick, which maps each id to a platform code for
		// startShare.
		sharePopup.findViewById(R.id.img_share_group).setOnClickListener(this);
		sharePopup.findViewById(R.id.img_share_sina).setOnClickListener(this);
		sharePopup.findViewById(R.id.img_share_weixin).setOnClickListener(this);
		sharePopup.findViewById(R.id.img_share_friend_group).setOnClickListener(this);
		sharePopup.findViewById(R.id.img_share_facebook).setOnClickListener(this);
		sharePopup.findViewById(R.id.img_share_twitter).setOnClickListener(this);
		sharePopup.findViewById(R.id.img_share_qq_zone).setOnClickListener(this);

		ImageButton closeButton = (ImageButton) sharePopup.findViewById(R.id.btn_close);
		// Closing the popup is handled by a separate listener class that gets this activity.
		closeButton.setOnClickListener(new ShareCloseClickListener(this));
		
		backButton = (ImageButton) this.findViewById(R.id.btn_back);
		// The back button uses its own listener instead of onClick.
		backButton.setOnClickListener(new BackButtonClickListener(this));

		// Get sport date and time text view instances.
		sportDateText = (TextView) this.findViewById(R.id.txt_sport_date);
		sportTimeText = (TextView) this.findViewById(R.id.txt_sport_time);

		dashboardTab = (ImageView) this.findViewById(R.id.img_dashboard);
		// The four tabs jump to fixed pager positions; see onClick.
		timeTab = (ImageView) this.findViewById(R.id.img_km_time);
		heartTab = (ImageView) this.findViewById(R.id.img_heart_curve);
		speedTab = (ImageView) this.findViewById(R.id.img_speed_curve);

		dashboardTab.setOnClickListener(this);
		timeTab.setOnClickListener(this);
		heartTab.setOnClickListener(this);
		speedTab.setOnClickListener(this);

		kmPointSwitch = (Button) this.findViewById(R.id.txt_km_point_switch);

		// The switch text is struck through while the per km points are hidden.
		PreferenceHelper.getInstance();
		// The preference defaults to false, so on first use the per-km points count as hidden and
		// the label is struck through.
		if (PreferenceHelper.getBoolean("KEY_PER_KM_POINT_SWITCH", false))
		{
			kmPointSwitch.getPaint().setFlags(0);
		}
		else
		{
			// setFlags replaces every paint flag, so anti-aliasing is set again with the
			// strike-through, and the value 0 above clears both.
			kmPointSwitch.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		

		kmPointSwitch.setOnClickListener(this);

		viewPager = (ViewPager) this.findViewById(R.id.view_pager);
		// Page changes go to a listener that gets this activity; selectTab maps a page to its tab.
		viewPager.setOnPageChangeListener(new DetailsPageChangeListener(this));
		inflater = LayoutInflater.from(this);

		// Placeholder that is never added to pageViews. refreshRecordViews swaps in a new instance
		// when it builds the speed page, and selectTab checks membership before treating the last
		// page as the speed page.
		speedView = inflater.inflate(R.layout.layout_exercise_details_speed, null);

		slidingDrawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);
		handleButton = (ImageButton) findViewById(R.id.handle);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Integer division, so odd heights round down.
		int mDrawerHeight = dm.heightPixels / 4;
		drawerOffset = mDrawerHeight;

		slidingDrawer.setOnDrawerCloseListener(new ExerciseDetailsDrawerCloseListener(this));

		slidingDrawer.setOnDrawerOpenListener(new ExerciseDetailsDrawerOpenListener(this));

		mapImage = (ImageView) this.findViewById(R.id.img_map);

		shareIconsBottom = this.findViewById(R.id.layout_share_icons_bottom);

		shareButton = (TextView) this.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		// First exercise: show the share popup.
		if (user != null && TextUtils.isEmpty(user.exeUpdateTime))
		{
			user.exeUpdateTime = DateUtils.getCurrentTime();
			firstExercise = true;
			sharePopup.setVisibility(View.VISIBLE);
		}
		// findViewById on the whole content view returns the first view in the hierarchy with each
		// id, and whichever view that is gets onClick as its listener.
		findViewById(R.id.img_share_group).setOnClickListener(this);
		findViewById(R.id.img_share_sina).setOnClickListener(this);
		findViewById(R.id.img_share_weixin).setOnClickListener(this);
		findViewById(R.id.img_share_friend_group).setOnClickListener(this);
		findViewById(R.id.img_share_facebook).setOnClickListener(this);
		findViewById(R.id.img_share_twitter).setOnClickListener(this);
		findViewById(R.id.img_share_qq_zone).setOnClickListener(this);

		// Queued rather than run inline, so the handler reacts to message 0 only after onCreate
		// has returned.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees the map view's native resources together with the activity.
		mapView.onDestroy();
		if (mapImage != null)
		{
			// Drops the bitmap and the view reference so the static map image can be released.
			mapImage.setImageBitmap(null);
			mapImage = null;
		}
		// After this, MessageCenter no longer delivers messages for 31 to this handler.
		MessageCenter.unregister(31, handler);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch that reaches the activity, meaning one no child consumed, collapses the bottom
		// share icons back to the share button.
		hideShareIcons();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_share :
				// Swaps the share button for the icon row, which slides up from 100 px below its
				// place over 200 ms. hideShareIcons does the reverse.
				shareButton.setVisibility(View.GONE);
				Animation ainmation = new TranslateAnimation(0, 0, 100, 0);
				ainmation.setDuration(200);
				ainmation.setFillAfter(false);
				shareIconsBottom.startAnimation(ainmation);
				shareIconsBottom.setVisibility(View.VISIBLE);
				break;

			case R.id.img_dashboard :
				viewPager.setCurrentItem(0);
				break;

			case R.id.img_km_time :
				// The time-per-km page comes right after the group pages; with 2 groups it is page
				// 2.
				viewPager.setCurrentItem(minRecordsByIndex.size());
				break;

			case R.id.img_heart_curve :
				// The heart rate page follows the time page. The heart tab is only made visible
				// when refreshRecordViews adds that page.
				viewPager.setCurrentItem(minRecordsByIndex.size() + 1);
				break;

			case R.id.img_speed_curve :
				// The speed page is always last when present, and its tab is only made visible
				// when it is added.
				viewPager.setCurrentItem(pageViews.size() - 1);
				EventTracker.onEvent(this, "exercise_detail_speed_trend");
				break;

			case R.id.txt_km_point_switch :
				PreferenceHelper.getInstance();
				// Flips the stored switch and the marker visibility together, so the preference
				// always matches what the overlay shows. kmPointOverlay is created on the first
				// refreshRecordViews call.
				if (PreferenceHelper.getBoolean("KEY_PER_KM_POINT_SWITCH", false))
				{
					kmPointSwitch.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					kmPointOverlay.setMarkersVisible(false);

					PreferenceHelper.getInstance();
					PreferenceHelper.putBoolean("KEY_PER_KM_POINT_SWITCH", false);
				}
				else
				{
					kmPointSwitch.getPaint().setFlags(0);

					kmPointOverlay.setMarkersVisible(true);

					PreferenceHelper.getInstance();
					PreferenceHelper.putBoolean("KEY_PER_KM_POINT_SWITCH", true);
				}
				break;

			case R.id.rl_popup_window_first :
				// Acts only when the bottom icons are open. It hides them and slides the popup's
				// share button back in, the reverse of the next case.
				if (popupBottom.getVisibility() == View.VISIBLE) {
					popupBottom.setVisibility(View.GONE);
					Animation popupAinmation = new TranslateAnimation(0, 0, 100, 0);
					popupAinmation.setDuration(200);
					popupAinmation.setFillAfter(false);
					popupShareButton.startAnimation(popupAinmation);
					popupShareButton.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_popup_windown_share :
				// Here the visibility is set before the animation starts, so the bottom row slides
				// in from 100 px below.
				popupShareButton.setVisibility(View.GONE);
				Animation shareAinmation = new TranslateAnimation(0, 0, 100, 0);
				shareAinmation.setDuration(200);
				shareAinmation.setFillAfter(false);
				popupBottom.setVisibility(View.VISIBLE);
				popupBottom.startAnimation(shareAinmation);
				break;

			case R.id.img_share_group :
				// -1 means a post to a sport group instead of an external platform; shareRecord
				// checks for it.
				startShare(-1);
				break;

			case R.id.img_share_sina :
				// Platform codes by button: WeChat 0, friend group 1, Sina 2, Facebook 3, Twitter
				// 4, QQ Zone 5.
				startShare(2);
				break;

			case R.id.img_share_friend_group :
				startShare(1);
				break;
				
			case R.id.img_share_weixin :
				startShare(0);
				break;

			case R.id.img_share_qq_zone :
				startShare(5);
				break;
				
			case R.id.img_share_facebook :
				startShare(3);
				break;

			case R.id.img_share_twitter :
				startShare(4);
				break;

			default :
				break;
		}
	}

	/**
	 * Reset the drawable resources for bottom tab images.
	 */
	private void resetTabIcons()
	{
		// Called before one tab is highlighted, so only a single tab shows as selected.
		dashboardTab.setImageResource(R.drawable.ic_exercise_tab_dashboard_unselected);
		timeTab.setImageResource(R.drawable.ic_exercise_tab_time_unselected);
		heartTab.setImageResource(R.drawable.ic_exercise_tab_heart_unselected);
		speedTab.setImageResource(R.drawable.ic_exercise_tab_speed_unselected);
	}

	/**
	 * Animate the map camera to the given position.
	 */
	private void animateCamera(CameraUpdate update)
	{
		// A one-second camera animation with no completion callback.
		aMap.animateCamera(update, 1000L, null);
	}

	/**
	 * Load and refresh statistical data and curve information.
	 */
	public static void refreshRecordViews(ExerciseDetailsActivity obj)
	{
		// The pager pages are rebuilt only when loadRecordData grouped some records. The drawer
		// and map setup after this block run on every call.
		if (obj.minRecordsByIndex != null && !obj.minRecordsByIndex.isEmpty())
		{
			obj.indexCounts.clear();
			if (obj.pageViews != null)
			{
				// Pages are rebuilt from scratch so repeated refreshes do not stack duplicate
				// pages.
				obj.pageViews.clear();
			}
			// Holds one value per per-minute record that has heart data, namely the largest of its
			// readings, across all groups in sorted order.
			List<Double> listHeartRateMax = new ArrayList<Double>();
			
			// Totals over the known-type records of all groups. They feed the speed page and
			// totalDistance.
			float distanceTotalPay = 0f;
			long durationTotalPay = 0l;
			long totalSteps = 0l;

			Set<Map.Entry<Integer, List<SportRecordMin>>> sumEntry = obj.minRecordsByIndex.entrySet();
			List<Map.Entry<Integer, List<SportRecordMin>>> listEntry = new ArrayList<Map.Entry<Integer, List<SportRecordMin>>>(
					sumEntry);

			// A HashMap gives no iteration order, so the entries are sorted with
			// EntryTimeComparator to fix the order of the group pages.
			Collections.sort(listEntry, new EntryTimeComparator(obj));

			String startTime = null;

			List<SportRecordMin> listSpeedRecords = new ArrayList<SportRecordMin>();
			// 遍历每一组数据 start
			for (Map.Entry<Integer, List<SportRecordMin>> eachEntry : listEntry)
			{
				List<SportRecordMin> listRecordMin = eachEntry.getValue();

				for(SportRecordMin sportRecordMin : listRecordMin){
					Logger.debug("MY TEST", "distance:"+sportRecordMin.distance+"------calo:"+sportRecordMin.calories+"-----duration:"+sportRecordMin.duration);
				}
				
				if (listRecordMin == null || listRecordMin.isEmpty())
					continue;

				// Overwritten for each non-empty group, so after the loop it is the start time of
				// the last group in sorted order. The heart page uses it as its start label.
				startTime = listRecordMin.get(0).getStartTime();

				// The first record's eIndex chooses the day plan used when a record's type is not
				// known.
				int eIndex = listRecordMin.get(0).eIndex;

				// 各个组相关初始化
				long realDurationTmp = 0;
				// Summary passed to ExerciseDetailHolder for this group's page. The totals collect
				// every record, while the effective values collect only records of a known type.
				ExerciseRecord realSummary = new ExerciseRecord();
				float calory = 0;
				int step = 0;
				float distance = 0;

				long effectValidDurDis = 0;
				float effectCalValDur = 0f;
				int effectStepValDurCal = 0;
				float effectDistOverall = 0f;

				// Reset for each group. Its final value is set after all groups from
				// distanceTotalPay.
				obj.totalDistance = 0;

				// 遍历每一条数据 start
				for (SportRecordMin recordMin : listRecordMin)
				{
					String execericeType = recordMin.exerciseType;
					if (TextUtils.isEmpty(execericeType))
					{
						// A missing type becomes "0", which isKnownExerciseType rejects, so such
						// records count only toward the totals.
						execericeType = "0";
					}
					step += recordMin.steps;
					calory += recordMin.calories;
					distance += recordMin.distance;

					if (isKnownExerciseType(Integer.parseInt(execericeType)))
					{
						// When types are mixed, the last known type seen wins, and that value
						// decides which fields the pages show.
						obj.exerciseType = Integer.parseInt(execericeType);

						effectDistOverall += recordMin.distance;
						effectValidDurDis += recordMin.duration;
						effectStepValDurCal += recordMin.steps;
						effectCalValDur += recordMin.calories;

						distanceTotalPay += recordMin.distance;
						durationTotalPay += recordMin.duration;
						totalSteps += recordMin.steps;

						listSpeedRecords.add(recordMin);
					}
					else if (obj.exerciseType == 0 && (obj.dayPlans != null && !obj.dayPlans.isEmpty()))
					{
						// With no type found yet, the type is taken from the day plan at eIndex. A
						// negative eIndex uses the first plan, and an eIndex past the end leaves
						// the type unchanged.
						if (eIndex < obj.dayPlans.size())
						{
							DayPlan item;
							if (eIndex < 0)
								item = obj.dayPlans.get(0);
							else
								item = obj.dayPlans.get(eIndex);
							if (item != null && !TextUtils.isEmpty(item.execerciseType))
								obj.exerciseType = Integer.parseInt(item.execerciseType);
						}
					}
					else
					{
						// Reached when a type is already set or there are no day plans. An unknown
						// current type falls back to 100.
						if (!isKnownExerciseType(obj.exerciseType))
						{
							obj.exerciseType = 100;
						}
					}

					// Summarise the total duration including invalid data.
					realDurationTmp += recordMin.duration;

					// Get the maximum heart rate.
					String hrValues = recordMin.heartRate;
					if (!TextUtils.isEmpty(hrValues))
					{
						// Readings are ';'-separated, so "72;80;78" gives 80. Each token must
						// parse as a number or parseDouble throws. The maximum starts at 0, so
						// records with no positive reading add 0.
						String[] hrTmp = hrValues.split(";");

						double hrTmpMax = 0;
						for (int i = 0; i < hrTmp.length; i++)
						{
							double heartrate = Double.parseDouble(hrTmp[i]);

							if (hrTmpMax < heartrate)
							{
								hrTmpMax = heartrate;
							}
						}

						listHeartRateMax.add(hrTmpMax);
					}
				}

				// 遍历每一条数据 end

				if (obj.minRecordsByIndex.size() > 1)
				{
					// With several groups the steps and calories come from this group's sums. With
					// a single group they come from the overall record instead.
					realSummary.steps = step;
					realSummary.calories = String.valueOf(calory);
				}
				else
				{
					realSummary.steps = obj.exerciseRecord.steps;
					realSummary.calories = String.valueOf(obj.exerciseRecord.calories);
				}

				if (obj.exerciseRecord != null && sumEntry.size() == 1 && obj.exerciseRecord.duration != 0L)
				{
					// If there is only one piece of data and the summary data
					// is not empty, then the total time should be that of the
					// overall summary data.
					realDurationTmp = obj.exerciseRecord.duration;
				}

				// Effective values are capped at the totals; for example, an effective 700 s
				// against 600 s in total becomes 600 s, and the distance is capped the same way
				// just below.
				if (effectValidDurDis > realDurationTmp)
				{
					effectValidDurDis = realDurationTmp;
				}
				realSummary.effectiveDuration = effectValidDurDis;
				realSummary.duration = realDurationTmp;
				if (distance < effectDistOverall)
				{
					effectDistOverall = distance;
				}
				// Stored as the text of the float sum in metres, which the formatting below
				// parses.
				realSummary.distance = String.valueOf(distance);
				realSummary.effectiveDistance = effectDistOverall;
				realSummary.effectiveCalories = effectCalValDur;
				realSummary.effectiveSteps = effectStepValDurCal;

				// 各组数据载入显示 start
				View view = obj.inflater.inflate(R.layout.layout_exercise_details_go_run, null);

				ExerciseDetailHolder holder = new ExerciseDetailHolder(obj, view, realSummary);
				int exerciseType = obj.exerciseType;
				if (holder.record != null)
				{
					// Type 106 hides the step and cadence rows, and shareRecord uses distance and
					// speed instead of steps for that type.
					if (exerciseType == 106)
					{
						holder.stepLayout.setVisibility(View.GONE);
						holder.stepFrequencyLayout.setVisibility(View.GONE);
					}
					int[] durationParts = DateUtils.splitDuration(holder.record.duration);
					// The hours field and its unit are shown only when the duration has a whole
					// hour.
					if (durationParts[0] > 0)
					{
						holder.txtHours.setText(String.valueOf(durationParts[0]));
						holder.txtHours.setVisibility(View.VISIBLE);
						holder.txtHoursUnit.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.txtHours.setVisibility(View.GONE);
						holder.txtHoursUnit.setVisibility(View.GONE);
					}
					holder.txtMinutes.setText(InputValidator.formatTwoDigits(durationParts[1]));
					holder.txtSeconds.setText(InputValidator.formatTwoDigits(durationParts[2]));
					if (holder.record.effectiveDuration > holder.record.duration)
					{
						holder.record.effectiveDuration = holder.record.duration;
					}
					SpannableString effectiveDurationText = ExerciseFormatter.formatDuration(holder.context,
							holder.record.effectiveDuration, (int) holder.txtEffectiveDuration.getTextSize());
					holder.txtEffectiveDuration.setText(holder.context.getString(R.string.effective) + effectiveDurationText);
					// Steps are filled in only for types 104 and 100.
					if (exerciseType == 104 || exerciseType == 100)
					{
						holder.txtSteps.setText("" + holder.record.steps);
						holder.txtEffectiveSteps.setText(holder.context.getString(R.string.effective)
								+ holder.record.effectiveSteps);
						if (holder.record.effectiveSteps > 0 && holder.record.effectiveDuration > 0L)
						{
							// Steps per minute.
							float stepFrequency = holder.record.effectiveSteps * 60 / holder.record.effectiveDuration;
							holder.txtStepFrequency.setText(InputValidator.formatDecimal(0, stepFrequency));
						}
					}
					if (!TextUtils.isEmpty(holder.record.calories))
					{
						String caloriesText = InputValidator.formatCalories(holder.record.calories);
						holder.txtCalories.setText(caloriesText);
					}
					// The effective calorie line is set only when positive; otherwise it keeps its
					// layout text.
					if (holder.record.effectiveCalories > 0.0F)
					{
						holder.txtEffectiveCalories.setText(holder.context.getString(R.string.effective)
								+ InputValidator.formatCalories(String.valueOf(holder.record.effectiveCalories)));
					}
					if (!TextUtils.isEmpty(holder.record.distance))
					{
						String distanceText = InputValidator.formatDistance(holder.record.distance);
						holder.txtDistance.setText(distanceText);
					}
					String effectiveDistanceText = InputValidator.formatDistance("" + holder.record.effectiveDistance);
					holder.txtEffectiveDistance.setText(holder.context.getString(R.string.effective) + effectiveDistanceText);
					if (holder.record.effectiveDuration > 0L)
					{
						float effectiveDistance = 0.0F;
						// A negative effective distance counts as 0, which gives a speed of 0.
						if (holder.record.effectiveDistance > 0.0F)
						{
							effectiveDistance = holder.record.effectiveDistance;
						}
						// Average speed in km/h.
						BigDecimal averageSpeed = new BigDecimal(3.6F * effectiveDistance)
								.divide(BigDecimal.valueOf(holder.record.effectiveDuration), 1, BigDecimal.ROUND_HALF_UP);
						holder.txtSpeedAverage.setText(averageSpeed.toString());
						Logger.debug(ExerciseDetailHolder.TAG, "1631 sport detail duration = "
								+ holder.record.effectiveDuration + " distance = " + effectiveDistance);
						// Pace in minutes per km.
						float pace = Float.compare(effectiveDistance, 0.0F) != 0
								? holder.record.effectiveDuration * 100L / (effectiveDistance * 6.0F) : 0.0F;
						TextView paceMinutesText = holder.txtPaceMinutes;
						TextView paceSecondsText = holder.txtPaceSeconds;
						LinearLayout paceLayout = holder.paceLayout;
						if (paceMinutesText != null && paceSecondsText != null)
						{
							// With two decimals the fractional part is hundredths of a minute, so
							// "6.67" splits into 6 minutes and 67 * 60 / 100 = 40.2 seconds before
							// rounding, and ".05" becomes 3 seconds.
							String[] paceParts = new BigDecimal(pace).setScale(2, BigDecimal.ROUND_HALF_UP).toString().split("\\.");
							String paceMinutes = "0";
							String paceSeconds;
							if (paceParts != null)
							{
								if (paceParts.length > 0)
								{
									paceMinutes = paceParts[0];
								}
								if (paceParts.length > 1)
								{
									paceSeconds = InputValidator.formatRounded(Float.parseFloat(paceParts[1]) * 60.0F / 100.0F);
								}
								else
								{
									paceSeconds = "0";
								}
							}
							else
							{
								paceSeconds = "0";
							}
							// A pace of 99 minutes or more per km shows the illegal-pace label and
							// hides the pace layout.
							if (Float.parseFloat(paceMinutes) >= 99.0F)
							{
								paceMinutesText.setText(holder.context.getResources().getString(R.string.exe_pace_illegal_label));
								paceLayout.setVisibility(View.GONE);
							}
							else
							{
								paceLayout.setVisibility(View.VISIBLE);
								paceMinutesText.setText(paceMinutes);
								paceSecondsText.setText(paceSeconds);
							}
						}
					}
					if (!TextUtils.isEmpty(holder.record.calories))
					{
						// An iconRes of -1 marks a low burn. The low-calorie text replaces the
						// comparison and the level views are hidden.
						CalorieLevel level = ExerciseFormatter.getCalorieLevel(holder.context, Float.parseFloat(holder.record.calories));
						if (level != null)
						{
							if (-1 == level.iconRes)
							{
								holder.txtCalorieCompare.setText(holder.context.getString(R.string.exe_calory_fire_low));
								holder.calorieCompareLabel.setVisibility(View.GONE);
								holder.txtCalorieLevel.setVisibility(View.GONE);
								holder.imgCalorieLevel.setVisibility(View.GONE);
							}
							else
							{
								holder.txtCalorieLevel.setText(level.description);
								holder.imgCalorieLevel.setImageResource(level.iconRes);
							}
						}
					}
					float recordDistance = 0.0F;
					float recordCalories = 0.0F;
					if (!TextUtils.isEmpty(holder.record.distance))
					{
						recordDistance = Float.parseFloat(holder.record.distance);
					}
					if (!TextUtils.isEmpty(holder.record.calories))
					{
						recordCalories = Float.parseFloat(holder.record.calories);
					}
					// Effective values are only shown when they differ from the totals.
					boolean partlyEffective = holder.record.effectiveDuration < holder.record.duration
							&& (holder.record.effectiveSteps <= 0 || holder.record.effectiveSteps < holder.record.steps)
							&& !(holder.record.effectiveCalories >= recordCalories)
							&& !(holder.record.effectiveDistance >= recordDistance);
					if (!partlyEffective)
					{
						holder.txtEffectiveDuration.setVisibility(View.INVISIBLE);
						holder.txtEffectiveSteps.setVisibility(View.INVISIBLE);
						holder.txtEffectiveDistance.setVisibility(View.INVISIBLE);
						holder.txtEffectiveCalories.setVisibility(View.INVISIBLE);
					}
				}

				// Group pages are appended in sorted order, before the time, heart and speed
				// pages.
				obj.pageViews.add(view);

				// Overwritten for each group, so the last group's speed is kept for sharing.
				obj.averageSpeedText = holder.txtSpeedAverage != null ? holder.txtSpeedAverage.getText().toString() : "";
			}
			// 遍历每一组数据 end


			Logger.debug(TAG3, "startTime:" + obj.exerciseRecord.startTime + ",endTime:" + obj.exerciseRecord.endTime);
			// The header date and time range come from the overall record, not from the groups.
			obj.sportDateText.setText(DateUtils.formatSportDate(DateUtils.parseDateTime(obj.exerciseRecord.startTime)));
			String totalTime = DateUtils.formatSportTime(DateUtils.parseDateTime(obj.exerciseRecord.startTime)) + " ~ " + DateUtils.formatSportTime(DateUtils.parseDateTime(obj.exerciseRecord.endTime));
			obj.sportTimeText.setText(totalTime);

			// Show time per km

			View view = obj.inflater.inflate(R.layout.layout_exercise_details_time_per_km, null);

			// Also handed to PerKmMarkerOverlay, but only when the map is first set up below.
			obj.distanceRecords = ExerciseBusiness.getInstance().getDistanceRecords(obj.trackId, obj.serverId);

			// The record's distance is in kilometres (loadRecordData multiplies it by 1000 for
			// metres), so the list needs at least 1 km and some distance rows. Otherwise the
			// per-km switch is hidden and the page keeps its placeholder image.
			if (Float.valueOf(obj.exerciseRecord.distance) >= 1 && obj.distanceRecords != null && !obj.distanceRecords.isEmpty())
			{
				DistanceAdapter timeAdapter = new DistanceAdapter(obj, obj.distanceRecords);
				ListView lvTimeList = (ListView) view.findViewById(R.id.time_per_km_listview);
				lvTimeList.setAdapter(timeAdapter);
				lvTimeList.setVisibility(View.VISIBLE);
				
				view.findViewById(R.id.img_time_per_km).setVisibility(View.GONE);
			}
			else
			{
				obj.kmPointSwitch.setVisibility(View.GONE);
			}
			
			// The time page is always added, even when it has no rows, so its index stays equal to
			// the group count.
			obj.pageViews.add(view);

			if (listHeartRateMax.isEmpty() == false)
			{
				// 添加心率的页面
				ArrayList<View> pageViews = obj.pageViews;
				View heartRateView = obj.getLayoutInflater().inflate(R.layout.layout_exercise_details_heart_rate, null);

				// Calculate the ranges of different heart rates.
				UserBusiness.getInstance();
				// The age comes from the record's end time. calcHeartRankValue turns it into the
				// thresholds whose indices 0 to 4 countHeartRateZones uses.
				int age = UserBusiness.calculateAge(obj.exerciseRecord.endTime);
				float[] heartRankValue = User.calcHeartRankValue(age);

				// Store the heart rate ranges and default zone.
				ExerciseDataInDay exerciseDataInDay = new ExerciseDataInDay();
				exerciseDataInDay.heartRank = User.getDefaultHeartRateRank(age);

				// Show heart rate area view.
				HeartRateAreaView heartRateAreaView = (HeartRateAreaView) heartRateView
						.findViewById(R.id.chart_heart_rate_area);
				heartRateAreaView.setData(listHeartRateMax, heartRankValue);

				heartRateAreaView.invalidate();

				obj.maxHeartRateText = (TextView) heartRateView.findViewById(R.id.txt_max_heart_rate);

				// Show sports record maximum heart rate
				if (obj.exerciseRecord != null && !TextUtils.isEmpty(obj.exerciseRecord.maxHeartRate))
				{
					obj.maxHeartRateText.setText(obj.exerciseRecord.maxHeartRate);
				}
				else
				{
					// Otherwise show the maximum of the collected values.
					double heartRateMax = getMaxHeartRate(listHeartRateMax);

					if (heartRateMax > 0)
					{
						obj.maxHeartRateText.setText(String.valueOf(heartRateMax));
					}
				}

				// Show start and end time.
				String startTimeString = DateUtils.formatHourMinute(DateUtils.parseCalendar(startTime).getTime());

				String endTimeString = DateUtils.formatHourMinute(DateUtils.parseCalendar(obj.exerciseRecord.endTime).getTime());

				TextView startTimeView = (TextView) heartRateView.findViewById(R.id.txt_start_time);
				startTimeView.setText(startTimeString);
				TextView endTimeView = (TextView) heartRateView.findViewById(R.id.txt_end_time);
				endTimeView.setText(endTimeString);
				// heartRateZoneCounts is reset and counted again on every refresh.
				obj.countHeartRateZones(heartRankValue, listHeartRateMax);

				HeartRateFeature heartRateFeature = new HeartRateFeature();
				// Zone slots map to the feature fields as 0 warm-up, 1 fat burning, 2 endurance, 3
				// speed, 4 over the top and 5 normal.
				heartRateFeature.warmUpTimes = obj.heartRateZoneCounts[0] + "";
				heartRateFeature.fatBurningTimes = obj.heartRateZoneCounts[1] + "";
				heartRateFeature.enduranceTimes = obj.heartRateZoneCounts[2] + "";
				heartRateFeature.speedTimes = obj.heartRateZoneCounts[3] + "";
				heartRateFeature.overtopTimes = obj.heartRateZoneCounts[4] + "";
				heartRateFeature.normalTimes = obj.heartRateZoneCounts[5] + "";
				View heartRankView = heartRateView.findViewById(R.id.layout_exe_heart_rank);
				showHeartRateZones(heartRankView, exerciseDataInDay, heartRateFeature);
				// Show heart rate views.
				pageViews.add(heartRateView);

				// Show the heart rate curve tab.
				obj.heartRateShown = true;
				// Revealing the tab and its divider makes the heart tab index in onClick valid.
				obj.heartTab.setVisibility(View.VISIBLE);
				obj.findViewById(R.id.divider_heart_curve).setVisibility(View.VISIBLE);
			}

			PreferenceHelper.getInstance();
			// In real-time mode with no heart data, a one-button dialog explains this. The flag is
			// cleared just below whatever happens, so the dialog appears at most once each time
			// the mode is set.
			if (PreferenceHelper.getBoolean("KEY_OF_IS_REALTIME_MODE", false) && (listHeartRateMax.size() == 0 || listHeartRateMax.isEmpty()))
			{
				final CustomAlertDialogLight  dia = new CustomAlertDialogLight(obj, DialogButtonNumber.ONE);

				View subview = obj.getLayoutInflater().inflate(
						R.layout.dialog_with_no_heartrate, null);
				dia.setContentView(subview);

				TextView btncompleted = (TextView) subview
						.findViewById(R.id.dialog_btn_positive);
				btncompleted.setOnClickListener(new DialogPositiveClickListener(obj, dia));

				dia.show();
			}
			PreferenceHelper.getInstance();
			PreferenceHelper.putBoolean("KEY_OF_IS_REALTIME_MODE", false);

			// The speed page needs more than one known-type record across all groups, so the
			// single-record fallback from loadRecordData never gets one.
			if(listSpeedRecords.size()>1){
				View speedView = obj.getLayoutInflater().inflate(R.layout.layout_exercise_details_speed,null);
				obj.speedLayout = (LinearLayout) speedView.findViewById(R.id.layout_step_speed);
				// Step speed applies only to types 100 and 104. INVISIBLE keeps the layout's space
				// for other types.
				if(100 == obj.exerciseType || 104 == obj.exerciseType){
					obj.speedLayout.setVisibility(View.VISIBLE);
				}else{
					obj.speedLayout.setVisibility(View.INVISIBLE);
				}

				TextView speedText = (TextView) speedView.findViewById(R.id.txt_speed_value);
				ExerciseFormatter.applyNumberTypeface(speedText);
				
				double speed = 0;
				if(durationTotalPay != 0){
					// Metres per second to km/h; for example, 5000 m over 1500 s gives 12.0 after
					// rounding.
					speed = 3.6 * distanceTotalPay / durationTotalPay;
				}
				
				BigDecimal bdTotalAvgSpeed = new BigDecimal(speed).setScale(1, BigDecimal.ROUND_HALF_UP);
				speedText.setText(bdTotalAvgSpeed.toString());
				TextView stepSpeedText = (TextView) speedView.findViewById(R.id.txt_step_speed_value);
				ExerciseFormatter.applyNumberTypeface(stepSpeedText);
				if(durationTotalPay != 0){
					// Steps per minute in long integer arithmetic, for example 60 * 3000 / 1500 =
					// 120. With zero duration the speed is still 0, so 0 is shown.
					stepSpeedText.setText(InputValidator.formatRounded((double) (60*totalSteps/durationTotalPay)));
				}else{
					stepSpeedText.setText(InputValidator.formatRounded(speed));
				}
				
				// The data and time labels must be set before initChart draws the chart.
				SpeedLineChartView speedLineChart = (SpeedLineChartView) speedView.findViewById(R.id.layout_exercise_speed);
				speedLineChart.setSpeedData(listSpeedRecords);
				speedLineChart.setTimeLabels(listSpeedRecords);
				speedLineChart.initChart();
				speedLineChart.invalidate();
				// Replacing the field lets selectTab find this page in pageViews.
				obj.speedView = speedView;
				obj.pageViews.add(obj.speedView);
				obj.speedTab.setVisibility(View.VISIBLE);
				obj.findViewById(R.id.divider_speed_curve).setVisibility(View.VISIBLE);
				
			}
			
			obj.totalDistance = distanceTotalPay;
			// A new adapter for each rebuild, so the pager reflects the current pageViews list.
			obj.pagerAdapter = new ExerciseViewPagerAdapter(obj.pageViews);
			obj.viewPager.setAdapter(obj.pagerAdapter);

			// Exactly three pages with heart data means one group, the time page and the heart
			// page, so index 2 is the heart page.
			if (!listHeartRateMax.isEmpty() && obj.startOnLastPage && obj.pageViews.size() == 3)
			{
				obj.viewPager.setCurrentItem(2);
			}

		}
		
		// Opens the drawer on every refresh if it is closed.
		if (!obj.slidingDrawer.isOpened())
		{
			obj.slidingDrawer.animateOpen();
		}

		// Initialise and set the map data.
		
		Logger.debug(TAG3, "----initMap");
		// The map and its overlays are created once. Later refreshes reuse them, so the per-km
		// overlay keeps the distance records from the first call.
		if (obj.aMap == null)
		{
			obj.aMap = obj.mapView.getMap();
			obj.aMap.setOnMapLoadedListener(obj);
			obj.trackOverlay = new TrackPolylineDrawer(obj, obj.aMap, obj.exerciseRecord);
			obj.kmPointOverlay = new PerKmMarkerOverlay(obj, obj.aMap, obj.distanceRecords);

			obj.aMap.setOnMapClickListener(obj.trackOverlay.mapClickListener);
			obj.aMap.setOnMapTouchListener(new MapTouchListener(obj));

		}

		// Load map track data.
		if (obj.exerciseRecord != null && !TextUtils.isEmpty(obj.exerciseRecord.track))
		{
			obj.slidingDrawer.unlock();
			Logger.debug(TAG3, "----initMap mSportRecordData.track is not null");
			obj.trackPoints = ExerciseFormatter.parseTrack(obj.exerciseRecord.track);
			obj.mapView.setVisibility(View.VISIBLE);
			obj.mapImage.setVisibility(View.GONE);
		}
		else if (obj.trackPoints != null && obj.trackPoints.size() > 0)
		{
			obj.slidingDrawer.unlock();
			obj.mapView.setVisibility(View.VISIBLE);
			obj.mapImage.setVisibility(View.GONE);
		}
		else
		{
			// Without any track, the static image replaces the map, the per-km switch is hidden
			// and the drawer is locked.
			obj.mapView.setVisibility(View.GONE);
			obj.mapImage.setVisibility(View.VISIBLE);
			obj.kmPointSwitch.setVisibility(View.GONE);
			obj.slidingDrawer.lock();
			
		}

		// aMap was set earlier in this call or in an earlier one.
		obj.aMap.getUiSettings().setZoomControlsEnabled(true);
		// Message 3 is queued to run two seconds after the refresh.
		obj.handler.sendEmptyMessageDelayed(3, 2000);
	}

	/**
	 * 分享功能: 发帖 / 微信 / 微博
	 */
	public static void shareRecord(ExerciseDetailsActivity exeDetailsActivity, int platformUnforPayment)
	{
		// Defaults used when the record cannot be shared; an empty serverId then leads to the
		// not-uploaded toast.
		String serverId = "";
		String distance = "0";
		String calories = "0";
		String step = "0";
		int durInHour = 0;
		int durInMinute = 0;
		int durInSec = 0;

		// Without a logged-in user a login dialog is shown and nothing is shared.
		if (TextUtils.isEmpty(SportApplication.getCurrentUserId()))
		{
			BleBindDialogHelper.showDialog(exeDetailsActivity, exeDetailsActivity.getString(R.string.device_you_must_login_before_bind), false, false, true);
		}
		else
		{
			// If the current records are valid, we can prepare to let the user
			// share the current exercise data.
			if (exeDetailsActivity.exerciseRecord != null && exeDetailsActivity.exerciseRecord.duration > 0)
			{
				serverId = exeDetailsActivity.exerciseRecord.id;
				step = exeDetailsActivity.exerciseRecord.steps + "";
				calories = exeDetailsActivity.exerciseRecord.calories;
				// totalDistance is in metres; the conversion below turns 2500 into 2.5 km before
				// formatting.
				distance = exeDetailsActivity.totalDistance + "";
				ShareUtils.formatShareDate(exeDetailsActivity.exerciseRecord.endTime);

				int[] durationInHourMinuteSecond = DateUtils.splitDuration(exeDetailsActivity.exerciseRecord.duration);
				durInHour = durationInHourMinuteSecond[0];
				durInMinute = durationInHourMinuteSecond[1];
				durInSec = durationInHourMinuteSecond[2];
			}
			else
			{
				ToastUtil.show(exeDetailsActivity, R.string.share_tracker_not_upload);
				Logger.debug(TAG3, "mSportRecordData.duration <= 0" + exeDetailsActivity.exerciseRecord.duration);
			}

			if (TextUtils.isEmpty(serverId))
			{
				ToastUtil.show(exeDetailsActivity, R.string.share_tracker_not_upload);
			}
			else
			{
				if (!TextUtils.isEmpty(distance))
				{
					try
					{
						// A parse failure is only logged, and the raw value is kept.
						distance = InputValidator.formatKilometers(Double.valueOf(distance) / 1000);
					}
					catch (Exception e)
					{
						Logger.error(TAG3, e);
					}
				}

				if (!TextUtils.isEmpty(calories))
				{
					try
					{
						calories = InputValidator.formatCalorieValue(Double.valueOf(calories));
					}
					catch (Exception e)
					{
						Logger.error(TAG3, e);
					}
				}
				String shareTitle = "";
				String shareContent = "";
				String title = exeDetailsActivity.getString(R.string.share_track_title, String.valueOf(durInHour), String.valueOf(durInMinute), String.valueOf(durInSec));
				// The title prefixes the content only for the group post (-1), the friend group
				// (1) and Sina (2).
				if (platformUnforPayment == -1 || platformUnforPayment == 1 || platformUnforPayment == 2)
				{
					shareTitle = title;
				}

				// The type is compared as the text "106". That type shares distance and average
				// speed, and the others share distance and steps.
				if ("106".equals(exeDetailsActivity.exerciseRecord.exerciseType))
				{
					shareContent = shareTitle + exeDetailsActivity.getString(R.string.share_track_content_bike, distance, exeDetailsActivity.averageSpeedText);
				}
				else
				{
					shareContent = shareTitle + exeDetailsActivity.getString(R.string.share_track_content_run_go, distance, step);
				}

				if (!TextUtils.isEmpty(calories))
				{
					CalorieLevel calorieLevel = ExerciseFormatter.getCalorieLevel(exeDetailsActivity, Float.parseFloat(calories));
					if (calorieLevel != null)
					{
						// For platform 1 the last character of the content is dropped and no
						// calorie text is added. Every other platform appends the level's share
						// text.
						if (platformUnforPayment == 1)
						{
							shareContent = shareContent.substring(0, shareContent.length() - 1);
						}
						else
						{
							shareContent += calorieLevel.shareText;
						}
					}
				}
				// Drop zero hour parts from the texts.
				String unit = "0" + exeDetailsActivity.getString(R.string.home_list_sleep_unit);
				// shareTitle is rebuilt from title for every platform here, so the prefix choice
				// above affects only the content.
				shareTitle = title.replace(unit, "");
				shareContent = shareContent.replace(unit, "");
				String dateTime = DateUtils.formatDateTime(Calendar.getInstance().getTime());
				// The digest input is user id, server id, the current time and nickname,
				// comma-separated. Its encoding becomes the last path segment of the share URL, so
				// each call gives a new URL.
				StringBuffer sb = new StringBuffer(SportApplication.getCurrentUserId());
				sb.append(",").append(serverId).append(",").append(dateTime).append(",").append(exeDetailsActivity.user.nickName);

				Logger.debug(TAG3, "share sb = " + sb.toString());
				String DIGEST = DigestUtil.encode(sb.toString());
				String strUrl = "http://f.sports-share.example/share/sportstrack/" + DIGEST;
				
				EventTracker.onEvent(exeDetailsActivity, "share_tracker_data");
				
				// For a first exercise the title, the content and the URL are all replaced. The
				// URL digest covers the same buffer with ",first" appended.
				if (exeDetailsActivity.firstExercise)
				{
					shareTitle = exeDetailsActivity.getString(R.string.share_track_title_first, exeDetailsActivity.user.nickName, String.valueOf(durInHour),
							String.valueOf(durInMinute), String.valueOf(durInSec));
					shareContent = exeDetailsActivity.getString(R.string.share_track_content_first, exeDetailsActivity.user.nickName);
					strUrl = "http://f.sports-share.example/share/sportstrack/" + DigestUtil.encode(sb.append(",first").toString());
					
					EventTracker.onEvent(exeDetailsActivity, "share_first_exercise");
				}

				// External platforms go through ShareUtils with the track icon. -1 opens the group
				// post screen with the record's server id and the content as extras.
				if (platformUnforPayment != -1)
				{
					// 分享
					ShareUtils.startShare(exeDetailsActivity, platformUnforPayment, shareTitle, shareContent, (strUrl), R.drawable.ic_share_track);
				}
				else
				{
					// 发帖
					EventTracker.onEvent(exeDetailsActivity, "share_to_sportgroup");
					Intent noteIntent = new Intent(exeDetailsActivity, GroupDynamicsSendActivity.class);
					noteIntent.putExtra("device_app_type", "0000");
					noteIntent.putExtra("send_msg_type", "0");
					noteIntent.putExtra("send_msg_record_id", serverId);
					noteIntent.putExtra("send_msg_content", shareContent);
					exeDetailsActivity.startActivity(noteIntent);
				}
			}
		}
	}

	/**
	 * Judge whether this exercise data is available.
	 */
	private static boolean isKnownExerciseType(int exerciseType)
	{
		// Only 100, 104 and 106 count as known; every other code, including 0, fails.
		return 100 == exerciseType || 106 == exerciseType
				|| 104 == exerciseType;
	}

	@Override
	public void onMapScreenShot(Bitmap bmp)
	{
	}

	@Override
	public void onInfoWindowClick(Marker marker)
	{
	}

	/**
	 * Map all the available data on the maps.
	 */
	@Override
	public void onMapLoaded()
	{
		// For several points the camera fits their bounds with the padding dimension. A single
		// point is centred at zoom level 14.
		if (trackPoints != null && trackPoints.size() > 0)
		{
			if (trackPoints != null && !trackPoints.isEmpty())
			{
				if (trackPoints.size() > 1)
				{
					LatLngBounds bounds = BoundsUtil.getBounds(trackPoints);
					
					int padding = (int) getResources().getDimension(
							R.dimen.mapview_point_padding);
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
							padding));
				}
				else
				{
					GeoPoint startpoint = new GeoPoint(trackPoints.get(0).getLatitude(), trackPoints.get(0).getLongitude());
					int zoomlevel = 14;
					aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(startpoint.toLatLon(),
							zoomlevel, 0, 30)));
				}
			}

			// Runs only when there are track points, after the camera has been placed.
			new MapLoadedTask(this).execute();
		}
	}

	public final synchronized void loadRecordData()
	{
		if (minRecordsByIndex != null)
		{
			// Cleared before the lookup, so the groups never mix records from two loads.
			minRecordsByIndex.clear();
		}
		// The lookup may return null, in which case the grouping and day plans below are skipped.
		exerciseRecord = ExerciseBusiness.getInstance().getRecord(trackId, serverId, null,null);
		// exerciseRecord is only logged when the lookup found it.
		if (exerciseRecord != null)
		{
			Logger.debug(TAG3, "mSportRecordData._id before upload:" + exerciseRecord._id + "   mTrackId:" + trackId);
			Logger.debug(TAG3, "loadRecordData mSportRecordData = " + exerciseRecord.toString());
		}

		// Message 4 is posted with a 200 ms delay whether or not a record was found, and before
		// the grouping below runs.
		handler.sendEmptyMessageDelayed(4, 200);

		if (exerciseRecord != null)
		{
			// Cleared so a reload does not duplicate points.
			trackPoints.clear();
			// 如果recordMinList为空，则是单条数据的情况，不显示曲线图
			if (exerciseRecord.recordMinList == null || exerciseRecord.recordMinList.size() <= 0)
			{
				// There is only one joint.
				SportRecordMin recordMinObj = new SportRecordMin();
				recordMinObj.steps = exerciseRecord.steps;
				recordMinObj.duration = exerciseRecord.duration;
				// Without per-minute data the whole record becomes one per-minute entry of type
				// 100. Its distance goes from kilometres to metres, so "2.5" becomes 2500.
				recordMinObj.distance = Float.valueOf(exerciseRecord.distance) * 1000;
				recordMinObj.exerciseType = "100";
				recordMinObj.time = exerciseRecord.startTime + "";
				recordMinObj.calories = TextUtils.isEmpty(exerciseRecord.calories) ? 0f : Float.valueOf(exerciseRecord.calories);
				recordMinObj.track = exerciseRecord.track;

				List<SportRecordMin> listMinObj = new ArrayList<SportRecordMin>();
				listMinObj.add(recordMinObj);
				exerciseRecord.recordMinList = listMinObj;
			}

			String track = "";

			// Retrieve GeoPoint information from the loaded record detail
			// information and group the records by their index.
			for (SportRecordMin offlineRecordMin : exerciseRecord.recordMinList)
			{
				if (!TextUtils.isEmpty(offlineRecordMin.track))
				{

					// Tracks are "lat,lng" pairs separated by ';'. Pairs without exactly two parts
					// are skipped, and unparsable numbers are caught and printed.
					String[] points = offlineRecordMin.track.split(";");

					for (String point : points)
					{
						String[] latlng = point.split(",");
						if (latlng == null)
							continue;
						try
						{
							if (latlng.length == 2)
							{
								LatLng cl = new LatLng(Double.valueOf(latlng[0]), Double.valueOf(latlng[1]));
								GeoPoint geopoint = new GeoPoint(cl.latitude, cl.longitude);
								trackPoints.add(geopoint);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					// The raw per-minute tracks are appended in list order to form the fallback
					// track.
					track += offlineRecordMin.track;

				}
				// Only records of a known exercise type are grouped.
				Logger.debug(TAG3, "sportRecordMin.eIndex = " + offlineRecordMin.eIndex);
				// Known here means present in ExerciseTypeMap, a different check from
				// isKnownExerciseType. A non-numeric type makes Integer.valueOf throw.
				if (!TextUtils.isEmpty(offlineRecordMin.exerciseType)
						&& ExerciseTypeMap.exerciseTypes.get(Integer.valueOf(offlineRecordMin.exerciseType).intValue()) != null)
				{
					int execcericeIndex = Integer.valueOf(offlineRecordMin.eIndex);
					List<SportRecordMin> dataList = minRecordsByIndex.get(execcericeIndex);
					if (dataList == null)
					{
						dataList = new ArrayList<SportRecordMin>();
						// Records with the same eIndex share one list, in the order they appear in
						// recordMinList.
						minRecordsByIndex.put(execcericeIndex, dataList);
					}
					dataList.add(offlineRecordMin);
				}
			}

			if (TextUtils.isEmpty(exerciseRecord.track))
			{
				// Ensures refreshRecordViews finds a track whenever any per-minute record had one.
				exerciseRecord.track = track;
			}

			String youCun = DateUtils.formatDate(DateUtils.parseCalendar(exerciseRecord.endTime).getTime());
			// Day plans for the record's end date, used when a group's record type is not known.
			dayPlans = PlanManager.getInstance().getDayPlans(youCun);

		}

	}

	private void countHeartRateZones(float[] heartRankValue, List<Double> listHeartRateMax)
	{
		// A fresh array for each call, so counts never build up across refreshes.
		heartRateZoneCounts = new int[8];
		if (listHeartRateMax.size() > 0)
		{
			for (int i = 0; i < listHeartRateMax.size(); i++)
			{
				float hr = (float) listHeartRateMax.get(i).doubleValue();
				if (hr > 0)
				{
					// Thresholds rise from index 0 to 4. With [100,120,140,160,180], 185 goes to
					// slot 4, 170 to 3, 150 to 2, 130 to 1, 110 to 0 and 90 to 5. Non-positive
					// values are skipped.
					if (hr > heartRankValue[4])
					{
						heartRateZoneCounts[4]++;
					}
					else if (hr <= heartRankValue[4] && hr > heartRankValue[3])
					{
						heartRateZoneCounts[3]++;
					}
					else if (hr <= heartRankValue[3] && hr > heartRankValue[2])
					{
						heartRateZoneCounts[2]++;
					}
					else if (hr <= heartRankValue[2] && hr > heartRankValue[1])
					{
						heartRateZoneCounts[1]++;
					}
					else if (hr <= heartRankValue[1] && hr > heartRankValue[0])
					{
						heartRateZoneCounts[0]++;
					}
					else if (hr < heartRankValue[0])
					{
						heartRateZoneCounts[5]++;
					}
				}
			}
		}
	}

	private static double getMaxHeartRate(List<Double> listHeartRateMax)
	{
		// Starts at 0, so an empty list or one with no positive value returns 0.
		double heartRateMax = 0;
		if (listHeartRateMax.size() > 0)
		{
			for (int i = 0; i < listHeartRateMax.size(); i++)
			{
				if (heartRateMax < listHeartRateMax.get(i).doubleValue())
				{
					heartRateMax = listHeartRateMax.get(i).doubleValue();
				}

			}
		}
		return heartRateMax;
	}

	public final void hideShareIcons()
	{
		// Acts only when the icon row is open. It hides the icons and slides the share button
		// back, the reverse of the btn_share click.
		if (shareIconsBottom.getVisibility() == View.VISIBLE)
		{
			shareIconsBottom.setVisibility(View.GONE);
			Animation ainmation = new TranslateAnimation(0, 0, 100, 0);
			ainmation.setDuration(200);
			ainmation.setFillAfter(false);
			shareButton.startAnimation(ainmation);
			shareButton.setVisibility(View.VISIBLE);
		}
	}

	private void startShare(int id)
	{
		// Stored for the handler to read through getShareType. A record without a server id gets
		// message 1 and an upload request; one with a server id gets message 2. A null record does
		// nothing.
		this.shareType = id;
		if (exerciseRecord != null)
		{
			if (TextUtils.isEmpty(exerciseRecord.id))
			{
				handler.sendEmptyMessage(1);
				// The record has no server id yet: ask for it to be uploaded.
				ExerciseBusiness exerciseBusiness = ExerciseBusiness.getInstance();
				long recordId = exerciseRecord._id;
				if (recordId > 0L)
				{
					// The request carries the local row id, and only a positive id is sent.
					exerciseBusiness.handler.sendMessage(exerciseBusiness.handler.obtainMessage(4, Long.valueOf(recordId)));
				}
			}
			else
			{
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Forwarded so the map view follows the activity's lifecycle.
		mapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Return from current activity to the main one with the date of this
	 * record.
	 */
	@Override
	public void onBackPressed()
	{
		// After the default back handling, goToHomeWithDate gets the record's end date, or null
		// when there is no end time.
		super.onBackPressed();

		String timetag = null;
		if (exerciseRecord != null && !TextUtils.isEmpty(exerciseRecord.endTime))
		{
			timetag = DateUtils.formatDate(DateUtils.parseCalendar(exerciseRecord.endTime).getTime());
		}

		goToHomeWithDate(timetag);
	}

	public static int getShareType(ExerciseDetailsActivity obj)
	{
		// These static accessors let code outside the class read private fields.
		return obj.shareType;
	}

	public static ExerciseRecord getExerciseRecord(ExerciseDetailsActivity obj)
	{
		return obj.exerciseRecord;
	}

	public static FrameLayout getSharePopup(ExerciseDetailsActivity obj)
	{
		return obj.sharePopup;
	}

	public static TrackPolylineDrawer getTrackOverlay(ExerciseDetailsActivity obj)
	{
		return obj.trackOverlay;
	}

	public static PerKmMarkerOverlay getKmPointOverlay(ExerciseDetailsActivity obj)
	{
		return obj.kmPointOverlay;
	}

	public static int getDrawerOffset(ExerciseDetailsActivity obj)
	{
		return obj.drawerOffset;
	}

	public static ImageButton getHandleButton(ExerciseDetailsActivity obj)
	{
		return obj.handleButton;
	}

	public static void animateCameraBy(ExerciseDetailsActivity obj, CameraUpdate update)
	{
		// Does nothing until refreshRecordViews has created the map.
		if (obj.aMap != null)
		{
			obj.animateCamera(update);
		}
	}

	/**
	 * Highlights the bottom tab of a page: the group pages share the dashboard tab, then come the
	 * time per km, heart rate and speed pages.
	 */
	public static void selectTab(ExerciseDetailsActivity obj, int page)
	{
		obj.resetTabIcons();
		// With 2 groups and all five pages [g0, g1, time, heart, speed], pages 0 and 1 select the
		// dashboard, 2 the time tab, 4 the speed tab and 3 the heart tab. Without a speed page the
		// last page falls through to the heart tab.
		int groups = obj.minRecordsByIndex.size();
		if (page < groups)
		{
			obj.dashboardTab.setImageResource(R.drawable.ic_exercise_tab_dashboard_selected);
		}
		else if (page == groups)
		{
			obj.timeTab.setImageResource(R.drawable.ic_exercise_tab_time_selected);
		}
		else if (page == obj.pageViews.size() - 1 && obj.speedView != null && obj.pageViews.contains(obj.speedView))
		{
			obj.speedTab.setImageResource(R.drawable.ic_exercise_tab_speed_selected);
		}
		else
		{
			obj.heartTab.setImageResource(R.drawable.ic_exercise_tab_heart_selected);
		}
	}
}
