/*
 * Drives the exercise screen's four-tab strip and pager, and pushes live workout values into the
 * dashboard panel and the per-km pace view. The constructor wires the tab images to onClick, which
 * maps each one to a pager page, while onConnectionChanged rebuilds the page list that both
 * onClick and the pager adapter read. updateMetrics and updateTime write into the panel held in
 * dashboard and the view held in timePerKmView, so those fields, plus pageViews and pagerAdapter,
 * must be set before these methods run. The static receiverHolder is shared by every instance and
 * read by releaseSession and unregisterSportReceiver.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.service.ExerciseService;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;
import com.lorsarex.sports.ui.adapter.home.ExerciseViewPagerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Controls the exercise tabs: dashboard, km time, heart curve and exercise music.
 * 
 */
public final class ExerciseTabController implements ExerciseInfoListener, View.OnClickListener {

	/** The activity. */
	public ExerciseActivity activity;

	/** The pageviews. */
	public ArrayList<View> pageViews;

	/** The view pager. */
	public ViewPager viewPager;

	/** The inflater. */
	public LayoutInflater inflater;

	/** The pager adapter. */
	public ExerciseViewPagerAdapter pagerAdapter;

	/** The tab images. */
	ImageView dashboardTab, kmTimeTab, heartCurveTab, musicTab;
	/**
	 * Dividers shown next to the heart curve and music tabs; they are made visible together with
	 * their tabs.
	 */
	private View heartCurveDivider, musicDivider;
	/** The exercise info. */
	public ExerciseInfoPanel dashboard;
	
	/**
	 * Last value passed to onConnectionChanged; ExerciseTabPageListener reads it to decide which
	 * tab to highlight at page 2.
	 */
	boolean heartCurveEnabled = false;

	/** The pages. */
	public View dashboardPage, kmTimePage, heartCurvePage, musicPage;

	/**
	 * Definition for the listener for ViewPager.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ExerciseTabPageListener(this);

	/** device state view. */
	public HeartRateViewBuilder deviceStatusView;

	/** distance view by distance. */
	public DistanceRecordView timePerKmView;

	/** receiver holder. */
	public static ReceiverHolder receiverHolder;

	/**
	 * Instantiates a new exercise tab controller.
	 * 
	 * @param activity
	 *            the activity
	 * @param viewPager
	 *            the viewpager
	 * @param rootView
	 *            the view
	 */
	public ExerciseTabController(ExerciseActivity activity,
			ViewPager viewPager, View rootView) {
		this.activity = activity;
		this.viewPager = viewPager;
		this.inflater = LayoutInflater.from(activity);

		// init 4 Imageview tab
		dashboardTab = (ImageView) rootView.findViewById(R.id.img_dashboard);
		// Each lookup assumes the id exists in rootView; a missing view would make the
		// setOnClickListener calls below throw.
		kmTimeTab = (ImageView) rootView.findViewById(R.id.img_km_time);
		heartCurveTab = (ImageView) rootView.findViewById(R.id.img_heart_curve);
		musicTab = (ImageView) rootView.findViewById(R.id.img_exercise_music);

		// All four tabs share this listener; onClick tells them apart by view id.
		dashboardTab.setOnClickListener(this);
		kmTimeTab.setOnClickListener(this);
		heartCurveTab.setOnClickListener(this);
		musicTab.setOnClickListener(this);

		// Music tab and its divider are always shown, while the heart curve tab keeps its layout
		// visibility until onConnectionChanged.
		musicTab.setVisibility(View.VISIBLE);	
		heartCurveDivider = rootView.findViewById(R.id.divider_heart_curve);
		musicDivider = rootView.findViewById(R.id.divider_exercise_music);
		musicDivider.setVisibility(View.VISIBLE);

		
	}

	/**
	 * releaseSession, reset previous receiver.
	 */
	public static void releaseSession() {
		// Does nothing while no holder has been set; the field is static, so the player released
		// is whichever one the shared holder holds.
		if (null != ExerciseTabController.receiverHolder) {
			ExerciseTabController.receiverHolder.player.release();
		}
	}

	/**
	 * update metadata for run time update.
	 * 
	 * @param meta
	 *            the meta
	 * @param realTimeData
	 *            the real time data
	 * @param isExeStart
	 *            isExeStart
	 */
	public final void updateMetrics(final ExerciseMetaData meta,
			ExerciseDeviceRealTimeData realTimeData, boolean isExeStart) {
		ExerciseInfoPanel panel = this.dashboard;
		if (meta != null) {
			Logger.debug(ExerciseInfoPanel.TAG, "when called ExerciseMetaData:" + meta);
			// Dividing by 10, truncating to int and dividing by 100 keeps two decimals and drops
			// the rest, e.g. 12345 becomes 1234.5, then 1234, then 12.34.
			String distance = FormatUtils.formatDistance((int) (meta.distance / 10.0F) / 100.0F);
			String steps = String.valueOf(meta.steps);
			String calories = FormatUtils.formatNumber(meta.calories);
			panel.stepValueText.setText(steps);
			panel.distanceValueText.setText(distance);
			panel.caloryValueText.setText(calories);
			// speed in km/h
			float speed = meta.momentSpeed * 3.6F;
			// Dials move when speed is positive or the exercise has just started, so a zero speed
			// at start still resets them; otherwise a zero speed leaves them where they were.
			if (speed > 0.0F || isExeStart) {
				if (panel.speedPointerImage != null && panel.speedValueText != null) {
					panel.speedPointerImage.clearAnimation();
					// The pointer sweeps 0 to 180 degrees over 0 to speedScale, clamped at 180:
					// with speedScale 20, 9 km/h gives 81 degrees and 25 km/h gives 225, cut to
					// 180.
					float angle = speed / panel.speedScale * 180.0F;
					if (angle > 180.0F) {
						angle = 180.0F;
					}
					// Rounded half up to one decimal, e.g. 9.04 shows as 9.0.
					BigDecimal decimal = new BigDecimal(speed).setScale(1, BigDecimal.ROUND_HALF_UP);
					panel.speedValueText.setText(decimal.toString());
					Logger.debug(ExerciseInfoPanel.TAG, "speed = " + decimal.toString() + ",fromDegree = "
							+ panel.startAngle + ",angle = " + angle);
					// Rotates from the previous angle to the new one around the view's
					// bottom-right corner; fill-after keeps the final rotation, and storing the
					// angle makes the next animation start where this one ended.
					Animation animation = new RotateAnimation(panel.startAngle, angle,
							Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
					animation.setDuration(100L);
					animation.setFillAfter(true);
					panel.speedPointerImage.startAnimation(animation);
					panel.startAngle = angle;
				}
				if (panel.stepSpeedValueText != null && panel.stepSpeedPointerImage != null) {
					panel.stepSpeedPointerImage.clearAnimation();
					// Cadence is speed divided by strideFactor and by 60; the angle divides by the
					// same factors applied to speedScale, so it reduces to 180 times speed over
					// speedScale, the same sweep as the speed dial.
					float stepSpeed = speed / panel.strideFactor / 60.0F;
					float angle = 180.0F * (stepSpeed / (panel.speedScale / panel.strideFactor / 60.0F));
					if (angle > 180.0F) {
						angle = 180.0F;
					}
					// Cadence is shown as a whole number, rounded half up.
					BigDecimal decimal = new BigDecimal(stepSpeed).setScale(0, BigDecimal.ROUND_HALF_UP);
					panel.stepSpeedValueText.setText(decimal.toString());
					Logger.debug(ExerciseInfoPanel.TAG,
							"step_speed = " + decimal.toString() + ",fromDegreeStepSpeed = "
									+ panel.endAngle + ",angle = " + angle);
					// endAngle plays for the cadence dial the role startAngle plays for the speed
					// dial.
					Animation animation = new RotateAnimation(panel.endAngle, angle,
							Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
					animation.setDuration(100L);
					animation.setFillAfter(true);
					panel.stepSpeedPointerImage.startAnimation(animation);
					panel.endAngle = angle;
				}
			}
		}
		// Heart rate is pushed only when real-time data is present, non-negative and the panel is
		// in heart-rate mode.
		if (realTimeData != null && realTimeData.heartRate >= 0 && panel.heartRateMode) {
			Logger.debug(ExerciseInfoPanel.TAG, "heartRate value from " + ExerciseInfoPanel.TAG + ":"
					+ realTimeData.heartRate);
			panel.updateHeartRate(realTimeData.heartRate);
		}
	}

	/**
	 * Update time to dashboard view and km time view.
	 * 
	 * @param millis
	 *            the value
	 */
	public final void updateTime(final long millis) {
		ExerciseInfoPanel panel = this.dashboard;
		int[] hourMinSec = DateUtils.toHourMinSec(millis);
		// The hour digits and their unit are shown only from one hour on, so shorter sessions show
		// minutes and seconds alone.
		if (hourMinSec[0] > 0) {
			panel.durationHourText.setText(String.valueOf(hourMinSec[0]));
			panel.durationHourText.setVisibility(View.VISIBLE);
			panel.durationHourUnitText.setVisibility(View.VISIBLE);
		} else {
			panel.durationHourText.setVisibility(View.GONE);
			panel.durationHourUnitText.setVisibility(View.GONE);
		}
		panel.durationMinText.setText(FormatUtils.formatNumber(hourMinSec[1]));
		panel.durationSecText.setText(FormatUtils.formatNumber(hourMinSec[2]));
		DistanceRecordView recordView = this.timePerKmView;
		PreferenceHelper.getInstance();
		// Pace is the time since the stored last-km moment; with the default of 0 it is the whole
		// elapsed time, e.g. 330000 ms gives minutes 5 and seconds 30.
		int[] pace = DateUtils.toMinSec(millis - PreferenceHelper.getLong(ExerciseService.KEY_LAST_KM_VOICE_TIME, 0L));
		String paceText = String.valueOf(pace[0]) + "'" + FormatUtils.formatNumber(pace[1]) + "\"";
		// paceText stays null until the adapter calls bindTitleView, so the pace is skipped before
		// the km list has shown its title view.
		if (recordView.paceText != null) {
			recordView.paceText.setText(paceText);
		}
	}

	/**
	 * Shows the km records list.
	 * 
	 * @param sessionId
	 *            the value passed to the record lookup
	 */
	public final void showKmRecords(long sessionId) {
		DistanceRecordView recordView = this.timePerKmView;
		// Fills the DistanceRecordView's fields here; its constructor only stores the root layout
		// and activity.
		recordView.inflater = recordView.activity.getLayoutInflater();
		recordView.listView = (ListView) recordView.rootLayout.findViewById(R.id.time_per_km_listview);
		recordView.listView.setVisibility(View.VISIBLE);
		// Hides the placeholder image once the list is shown in its place.
		recordView.rootLayout.findViewById(R.id.img_time_per_km).setVisibility(View.GONE);
		recordView.records = ExerciseBusiness.getInstance().dbManager.queryDistanceRecords(sessionId, null);
		// Appends one trailing row numbered one past the stored records, with empty times: three
		// stored records give a row with distance "4". The returned list must accept add.
		recordView.records.add(DistanceRecordView.createRecord(recordView.records.size() + 1));
		recordView.adapter = new DistanceAdapter(recordView.activity, recordView.records);
		// The adapter calls bindTitleView on the record view, which is how paceText gets set for
		// updateTime.
		recordView.adapter.titleViewBinder = recordView;
		recordView.listView.setAdapter(recordView.adapter);
		recordView.listView.setSelection(130);
	}

	/**
	 * Unregisters the receiver of the receiver holder.
	 */
	public static void unregisterSportReceiver() {
		// Unlike releaseSession, this has no null check and throws if no holder has been set.
		ExerciseTabController.receiverHolder.context
				.unregisterReceiver(ExerciseTabController.receiverHolder.receiver);
	}

	/**
	 * Device's connection status has changed.
	 * 
	 * @param connected
	 *            device is connected
	 */
	@Override
	public final void onConnectionChanged(final boolean connected) {
		// The heart curve tab and divider become visible whichever state is passed; only the flag
		// follows the argument.
		this.heartCurveEnabled = connected;
		heartCurveTab.setVisibility(View.VISIBLE);
		heartCurveDivider.setVisibility(View.VISIBLE);
		
		// The list is rebuilt from scratch, so repeated calls never duplicate pages; pageViews
		// must already exist.
		pageViews.clear();
		viewPager.removeAllViews();
		pageViews.add(this.dashboardPage);
		pageViews.add(this.kmTimePage);
		// Heart curve is placed before music, so the pages are ordered dashboard, km time, heart
		// curve, music: the heart tab opens page 2 and the music tab the last page.
		pageViews.add(this.heartCurvePage);
		pageViews.add(musicPage);
		// The adapter gets the same list object, so later changes to pageViews are seen by it and
		// by onClick.
		pagerAdapter.views = pageViews;

		// Without this notification the pager would keep showing the pages it had before the
		// rebuild.
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Forwards each heart rate value to the device status view.
	 */
	@Override
	public final void onHeartRateChanged(int value) {
		deviceStatusView.showRate(value);
	}

	/**
	 * Three cases: not connected stops refreshing and shows a broken state with rate -1; connected
	 * starts a refresh every 150 ms with no initial delay; any other state stops refreshing and
	 * shows the connecting text.
	 */
	@Override
	public final void onDeviceModeChanged(
			ExerciseActivity.DeviceRealtimeModeState deviceState) {
		HeartRateViewBuilder statusView = this.deviceStatusView;
		if (ExerciseActivity.DeviceRealtimeModeState.NOT_CONNECTED == deviceState) {
			statusView.stopRefresh();
			statusView.showConnectStatus(
					statusView.context.getResources().getString(
							R.string.foyo_f1_broken), false);
			statusView.connectIcon.setImageResource(R.drawable.guide_dot_gray);
			statusView.showRate(-1);
		} else if (ExerciseActivity.DeviceRealtimeModeState.CONNECTED == deviceState) {
			// The timer is created lazily and reused across connections.
			if (statusView.refreshTimer == null) {
				statusView.refreshTimer = new Timer();
			}
			statusView.diagramView.setIsFirst(false);
			// A new task is made on each connect because a java.util.TimerTask cannot be scheduled
			// twice.
			statusView.refreshTask = new HeartRateViewTimerTask(statusView);
			statusView.refreshTimer.schedule(statusView.refreshTask, 0L, 150L);
			statusView.showConnectStatus(
					statusView.context.getResources().getString(
							R.string.foyo_f1_connected), false);
			statusView.connectIcon.setImageResource(R.drawable.icon_green);

		} else {
			statusView.stopRefresh();
			statusView.showConnectStatus(
					statusView.context.getResources().getString(
							R.string.foyo_f1_connecting), true);
		}
	}

	/**
	 * The heart curve tab always opens page 2; the music tab opens the last page, index 3 once
	 * onConnectionChanged has built four pages. Other ids are ignored.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_dashboard:
			viewPager.setCurrentItem(0);
			break;
		case R.id.img_km_time:
			viewPager.setCurrentItem(1);
			break;
		case R.id.img_heart_curve:
			viewPager.setCurrentItem(2);
			break;
		case R.id.img_exercise_music:
			viewPager.setCurrentItem(pageViews.size() - 1);
			break;
		}
	}

}
