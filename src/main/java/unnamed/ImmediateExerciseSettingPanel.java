/*
 * Drives a slide-up panel for choosing an exercise goal as either a time (hours and minutes) or a
 * distance (a whole part and a half step), held in two ViewPager pages that are switched by the
 * tab buttons or by swiping. showTimeSetting and showDistanceSetting swap which picker pair and
 * separator are current, saving and restoring each tab's values. onClick then joins the current
 * pair into a goal string such as "1:30" or "21.5", checks it against what the activity has
 * already recorded, and stores it in preferences under a per-user key before sliding the panel
 * away. In one exercise mode the distance picker also offers a marathon shortcut.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;
import com.lorsarex.sports.ui.adapter.group.GroupPagerAdapter;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 即时跑参数设置面板
 * 
 */

public final class ImmediateExerciseSettingPanel implements View.OnClickListener, PickerValueListener {
	public ExerciseActivity activity;
	/**
	 * Built from the current user id, so each user keeps a separate goal; cancel writes an empty
	 * string under it.
	 */
	public String goalPrefKey;
	private ViewPager viewPager;
	
	// setting panel
	RelativeLayout settingContainer;
	private TextView cancelButton;
	private TextView confirmButton;

	// setting for time and distance container
	private TextView timeTab;
	private TextView distanceTab;
	/**
	 * Page order matters: index 0 is the time view and index 1 the distance view, matching the
	 * setCurrentItem calls and SettingPageChangeListener.
	 */
	private ArrayList<View> pageViews;
	private View timeSettingView;
	private View distanceSettingView;
	private GroupPagerAdapter pagerAdapter;
	
	// two number pickers for time settings
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	/**
	 * Hour value and minute-picker index captured by showDistanceSetting and written back by
	 * showTimeSetting; the minute field holds an index into minuteValues, not a number of minutes.
	 */
	private int savedHour;
	private int savedMinute;
	
	// two number pickers for distance settings
	private NumberPicker distanceIntegerPicker;
	private NumberPicker distanceDecimalPicker;
	/**
	 * Whole-distance value saved on leaving the distance tab; it starts at 0, so the first visit
	 * restores 0 here.
	 */
	private int savedDistanceInteger;
	
	// currently visible pickers on each tab
	private int currentTabId;
	/**
	 * The picker pair and separator that onClick reads; showTimeSetting and showDistanceSetting
	 * both reset them, so a confirm always uses the tab last shown.
	 */
	private NumberPicker currentPicker;
	private NumberPicker currentSecondPicker;
	
	// current separator between the two pickers, it can be ':' for timing and '.' for distance
	private String separator;
	
	private int blackColor;
	private int orangeColor;
	private Drawable timeTabPressedIcon;
	private Drawable timeTabIcon;
	private Drawable distanceTabPressedIcon;
	private Drawable distanceTabIcon;
	
	/**
	 * Labels for minutePicker indices 0..11; the picker value is an index, so index 6 displays and
	 * yields "30".
	 */
	private String[] minuteValues = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
	/**
	 * Labels for the decimal picker's two indices: index 0 gives ".0" and index 1 gives ".5" once
	 * joined with the separator.
	 */
	private String[] distanceDecimalValues = {"0", "5"};
	
	private TextView marathonText;
	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	/**
	 * Starts at index 1, so the first visit to the distance tab restores 0 and "5", showing 0.5.
	 */
	private int savedDistanceDecimal = 1;
	public int goal = 0;
	// whether the marathon shortcut offers the full marathon instead of the half one, default is false
	private boolean isFullMarathon = false;
	
	public ImmediateExerciseSettingPanel(ExerciseActivity activity, RelativeLayout settingContainer, ViewPager viewPager) {
		this.activity = activity;
		this.viewPager = viewPager;
		this.settingContainer = settingContainer;
		// Starting on the time tab makes an early showTimeSetting call a no-op, so the time
		// pickers are set up directly in the constructor instead.
		this.currentTabId = R.id.mSettingTimeTab;
		
    	goalPrefKey = SportApplication.getCurrentUserId() + "_PRE_IMMEDIATE_GOAL";
		
		LayoutInflater inflater = this.activity.getLayoutInflater();
		this.timeSettingView = inflater.inflate(R.layout.layout_immediate_exercise_time_setting, null);
		this.distanceSettingView = inflater.inflate(R.layout.layout_immediate_exercise_distance_setting, null);
		
		this.timeTab = (TextView) this.settingContainer.findViewById(R.id.mSettingTimeTab);
		this.timeTab.setOnClickListener(this);
		this.distanceTab = (TextView) this.settingContainer.findViewById(R.id.mSettingDistanceTab);
		this.distanceTab.setOnClickListener(this);
		this.confirmButton = (TextView) this.settingContainer.findViewById(R.id.mConfirmSettingValueBtn);
		this.confirmButton.setOnClickListener(this);
		this.cancelButton = (TextView) this.settingContainer.findViewById(R.id.mCancelSettingValueBtn);
		this.cancelButton.setOnClickListener(this);
		pageViews = new ArrayList<View>();
		pageViews.add(this.timeSettingView);
		pageViews.add(this.distanceSettingView);
		this.pagerAdapter = new GroupPagerAdapter(this.pageViews);
		this.viewPager.setAdapter(pagerAdapter);
		// pageChangeListener is a field initializer, so it already holds a
		// SettingPageChangeListener here even though it is declared further down; Java runs field
		// initializers before the constructor body.
		this.viewPager.setOnPageChangeListener(pageChangeListener);
		
		// Only the time pickers are prepared now; the distance pickers stay null until
		// showDistanceSetting first runs.
		initTimePickers();
		
		// Colours and icons are loaded once here and reused by both tab switchers to mark the
		// active tab.
		this.blackColor = this.activity.getResources().getColor(R.color.text_black);
		this.orangeColor = this.activity.getResources().getColor(R.color.orange);
		this.timeTabPressedIcon = this.activity.getResources().getDrawable(R.drawable.ic_immediate_exe_time_pressed);
		this.timeTabIcon = this.activity.getResources().getDrawable(R.drawable.ic_immediate_exe_time);
		this.distanceTabPressedIcon = this.activity.getResources().getDrawable(R.drawable.ic_immediate_exe_distance_pressed);
		this.distanceTabIcon = this.activity.getResources().getDrawable(R.drawable.ic_immediate_exe_distance);
	}
	
	/**
	 * Looks up the time pickers, resets them to the 0:30 default (hour 0, minute index 6), and
	 * makes them the current pair with ':' as separator; it runs from the constructor and again on
	 * each return to the time tab.
	 */
	private void initTimePickers() {
		hourPicker = (NumberPicker)timeSettingView.findViewById(R.id.mHourPicker);
		hourPicker.setMaxValue(10);
		hourPicker.setMinValue(0);
		hourPicker.setValue(0);
		hourPicker.setFocusable(true);
		hourPicker.setFocusableInTouchMode(true);
		
		minutePicker = (NumberPicker)timeSettingView.findViewById(R.id.mMinutePicker);
		// Max 11 matches the 12 entries of minuteValues, so every index in the range has a label.
		minutePicker.setMaxValue(11);
		minutePicker.setMinValue(0);
		minutePicker.setDisplayedValues(minuteValues);
		minutePicker.setValue(6);
		minutePicker.setFocusable(true);
		minutePicker.setFocusableInTouchMode(true);
		
		currentPicker = hourPicker;
		currentSecondPicker = minutePicker;
		this.separator = ":";
	}
	
	final void showTimeSetting() {
		if (this.currentTabId != R.id.mSettingTimeTab) {
			// Updated before setCurrentItem, because the page change calls back into this method
			// through SettingPageChangeListener and must find the tab already switched, which
			// makes that nested call return at once.
			this.currentTabId = R.id.mSettingTimeTab;
			
			// These are null until the distance tab has been shown once, so nothing is saved on a
			// first switch.
			if (this.distanceIntegerPicker != null && this.distanceDecimalPicker != null) {
				savedDistanceInteger = this.distanceIntegerPicker.getValue();
				savedDistanceDecimal = this.distanceDecimalPicker.getValue();
			}
			
			this.viewPager.setCurrentItem(0);
			
			// re-initialize the time pickers
			initTimePickers();
			
			// initTimePickers has just reset the pickers to 0:30, so without these setValue calls
			// the user's previous hour and minute index would be lost.
			if (this.hourPicker != null && this.minutePicker != null) {
				// restore the values saved when leaving the time tab
				this.hourPicker.setValue(1);
				this.minutePicker.setValue(0);
				this.hourPicker.setValue(this.savedHour);
				this.minutePicker.setValue(this.savedMinute);
			}

			// setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is
			// sized to its minimum dimensions first.
			this.timeTabPressedIcon.setBounds(0, 0, this.timeTabPressedIcon.getMinimumWidth(),
					this.timeTabPressedIcon.getMinimumHeight());
			this.timeTab.setCompoundDrawables(this.timeTabPressedIcon, null, null, null);
			this.timeTab.setTextColor(this.orangeColor);
			this.distanceTabIcon.setBounds(0, 0, this.distanceTabIcon.getMinimumWidth(),
					this.distanceTabIcon.getMinimumHeight());
			this.distanceTab.setCompoundDrawables(this.distanceTabIcon, null, null, null);
			this.distanceTab.setTextColor(this.blackColor);
		}
	}
	
	/**
	 * Mirror of showTimeSetting for the distance tab; it also rebuilds the distance pickers and
	 * wires the marathon shortcut each time the tab is entered.
	 */
	final void showDistanceSetting() {
		if (this.currentTabId != R.id.mSettingDistanceTab) {
			// Set before setCurrentItem(1) so the resulting onPageSelected callback finds this tab
			// current and does nothing.
			this.currentTabId = R.id.mSettingDistanceTab;
			
			if (this.hourPicker != null && this.minutePicker != null) {
				savedHour = this.hourPicker.getValue();
				savedMinute = this.minutePicker.getValue();
			}
			
			this.viewPager.setCurrentItem(1);
			
			// initialize the distance pickers
			distanceIntegerPicker = (NumberPicker)distanceSettingView.findViewById(R.id.mDinstanceInteger);
			// The whole distance ranges over 0..300 and starts at 1 here, but the saved value
			// restored below overrides it.
			distanceIntegerPicker.setMaxValue(300);
			distanceIntegerPicker.setMinValue(0);
			distanceIntegerPicker.setValue(1);
			distanceIntegerPicker.setFocusable(true);
			distanceIntegerPicker.setFocusableInTouchMode(true);
			// Only this picker drives onValueChanged, so the marathon shortcut follows the
			// whole-number part alone.
			distanceIntegerPicker.setOnValueChangedListener(this);
			
			distanceDecimalPicker = (NumberPicker)distanceSettingView.findViewById(R.id.mDistanceDecimal);
			distanceDecimalPicker.setMaxValue(1);
			distanceDecimalPicker.setMinValue(0);
			distanceDecimalPicker.setDisplayedValues(distanceDecimalValues);
			distanceDecimalPicker.setValue(0);
			distanceDecimalPicker.setFocusable(true);
			distanceDecimalPicker.setFocusableInTouchMode(true);
			
			currentPicker = distanceIntegerPicker;
			currentSecondPicker = distanceDecimalPicker;
			this.separator = ".";
			
			// Assigned before any value change can reach onValueChanged, which uses it.
			marathonText = (TextView) distanceSettingView.findViewById(R.id.txt_marathon);
			marathonText.setOnClickListener(this);
			
			if (this.distanceIntegerPicker != null && this.distanceDecimalPicker != null) {
				// restore the values saved when leaving the distance tab
				this.distanceIntegerPicker.setValue(savedDistanceInteger);
				this.distanceDecimalPicker.setValue(savedDistanceDecimal);
			}
			
			this.timeTabIcon.setBounds(0, 0, this.timeTabIcon.getMinimumWidth(),
					this.timeTabIcon.getMinimumHeight());
			this.timeTab.setCompoundDrawables(this.timeTabIcon, null, null, null);
			this.timeTab.setTextColor(this.blackColor);
			this.distanceTabPressedIcon.setBounds(0, 0, this.distanceTabPressedIcon.getMinimumWidth(),
					this.distanceTabPressedIcon.getMinimumHeight());
			this.distanceTab.setCompoundDrawables(this.distanceTabPressedIcon, null, null, null);
			this.distanceTab.setTextColor(this.orangeColor);
		}
	}
	
	/**
	 * Handles the cancel, confirm and two tab buttons plus the marathon text; any other id falls
	 * through to default.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mCancelSettingValueBtn:
				// Cancelling clears the stored goal rather than leaving an earlier one in place.
				PreferenceHelper.getInstance().storePreferenceValue(goalPrefKey, "");
				// hide setting panel
				toggleSettingPanel(View.GONE);
				
				EventTracker.onEvent(activity, "no_plan");
				break;
				
			case R.id.mConfirmSettingValueBtn:
				this.confirmButton.setTextColor(this.activity.getResources().getColor(R.color.global_color_gray_dark));
				String goalValue =  "";
				// The separator tells which tab is active: '.' means distance, so the second
				// picker's index is mapped through distanceDecimalValues; otherwise it is mapped
				// through minuteValues.
				if (".".equals(this.separator)) {
					goalValue = this.distanceDecimalValues[this.currentSecondPicker.getValue()];
					EventTracker.onEvent(activity, "exercise_distance_goal");
				} else {
					goalValue = this.minuteValues[this.currentSecondPicker.getValue()];
					EventTracker.onEvent(activity, "exercise_time_goal");
				}
				if (TextUtils.isEmpty("" + this.currentPicker.getValue()) && TextUtils.isEmpty(goalValue)) {
					// zero for goal of distance or time is not allowed
					ToastUtil.showToast(this.activity, R.string.home_plan_goal_non_zero);
					return;
				} else if (this.currentPicker.getValue() == 0 && "0".equals(goalValue)) {
					// zero for goal of distance or time is not allowed
					ToastUtil.showToast(this.activity, R.string.home_plan_goal_non_zero);
					return;
				} else {
					// Joins the first picker's value, the separator and the label: hour 1 with
					// minute index 6 gives "1:30", and distance 21 with decimal index 1 gives
					// "21.5".
					String goalStr = this.currentPicker.getValue() + this.separator + goalValue;
					// the goal of exercise can not be smaller than the distance who has
					// been exercised, give the tips if it is smaller
					if (".".equals(this.separator)) {
						// The picked distance is scaled by 1000, so "21.5" becomes 21500, which
						// must exceed the activity's recorded distance or the goal is rejected
						// with a toast.
						float distanceLimit = Float.valueOf(goalStr) * 1000;
						float currentDistance = this.activity.getRecordedDistance();
						if (distanceLimit <= currentDistance) {
							ToastUtil.showToast(this.activity, R.string.home_plan_goal_less_distance);
							return;
						} else {
							this.goal = (int) (currentDistance / distanceLimit);
						}
					} else {
						// parseTimeToSeconds reads "1:30" as 1*60+30 = 90, and multiplying by 60
						// gives 5400 for comparison with the recorded duration.
						int duretionLimit = parseTimeToSeconds(goalStr) * 60;
						long currentDuretion = this.activity.getRecordedDuration();
						if (duretionLimit <= currentDuretion) {
							ToastUtil.showToast(this.activity, R.string.home_plan_goal_less_duretion);
							return;
						} else {
							this.goal = (int) (currentDuretion / duretionLimit);
						}
					}
					
					// Only a goal that passed both the non-zero check and the ahead-of-progress
					// check reaches storage; each rejection returns early and leaves the panel
					// open.
					PreferenceHelper.getInstance().storePreferenceValue(goalPrefKey, goalStr);
					
					// hide setting panel
					toggleSettingPanel(View.GONE);
					this.activity.refreshGoal();
				}
				
				break;
				
			case R.id.mSettingTimeTab:
				this.showTimeSetting();
				break;
				
			case R.id.mSettingDistanceTab:
				this.showDistanceSetting();
				break;
				
			// Stores the goal string resource chosen by isFullMarathon, which onValueChanged set
			// when the text was last shown; this path skips the confirm checks.
			case R.id.txt_marathon:
				
				if (isFullMarathon) {
					PreferenceHelper.getInstance().storePreferenceValue(goalPrefKey, this.activity.getString(R.string.exercise_immediate_full_marathon_goal));
				} else {
					PreferenceHelper.getInstance().storePreferenceValue(goalPrefKey, this.activity.getString(R.string.exercise_immediate_half_marathon_goal));
				}
				
				this.activity.refreshGoal();
				this.toggleSettingPanel(View.GONE);
				
				break;
				
			default:
				break;
		}
	}
	
    private ViewPager.OnPageChangeListener pageChangeListener = new SettingPageChangeListener(this);
    
    
    /**
     * Acts only in exercise mode 104: values 15..30 offer the half marathon, 35..50 the full one,
     * and any other value, including 31..34, hides the shortcut and clears isFullMarathon.
     */
    @Override
    public final void onValueChanged(int value) {
    	if (this.activity.exerciseMode == 104) {
    		if (value >= 15 && value <= 30) {
    			this.marathonText.setText(this.activity.getString(R.string.exercise_immediate_half_marathon) + "(" + this.activity.getString(R.string.exercise_immediate_half_marathon_goal) + this.activity.getString(R.string.distance_unit) + ")");
				this.isFullMarathon = false;
				
    			// 出现的动画效果
    			setMarathonTextVisible(true);
    		} else if (value >= 35 && value <= 50) {
    			this.marathonText.setText(this.activity.getString(R.string.exercise_immediate_full_marathon) + "(" + this.activity.getString(R.string.exercise_immediate_full_marathon_goal) + this.activity.getString(R.string.distance_unit) + ")");
				this.isFullMarathon = true;
				
    			// 出现的动画效果
    			setMarathonTextVisible(true);
    		} else {
				this.isFullMarathon = false;
				
				// 消失的动画效果
				setMarathonTextVisible(false);
			}
    	}
    }
    
    /**
     * visible或者invisible，通过动画效果切换
     */
    private void setMarathonTextVisible(boolean isVisible) {
    	// Any running fade is cancelled first, so a new one starts from a known state.
    	marathonText.clearAnimation();
    	
    	if (isVisible) {
    		// The isShown checks stop repeated calls with the same visibility from restarting the
    		// fade each time the value changes within one range.
    		if (!marathonText.isShown()) {
    			// 透明度0~1
    			marathonText.setVisibility(View.VISIBLE);
    			// Each fade is loaded on first use and then reused; fill-after keeps the final
    			// alpha once the fade ends.
    			if (fadeInAnimation == null) {
        			fadeInAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        			fadeInAnimation.setFillAfter(true);
    			}
    			marathonText.startAnimation(fadeInAnimation);
    		}
    	} else {
    		if (marathonText.isShown()) {
    			// 透明度1-->0--->invisible
    			marathonText.setVisibility(View.INVISIBLE);
    			if (fadeOutAnimation == null) {
    				fadeOutAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        			fadeOutAnimation.setFillAfter(true);
    			}
    			marathonText.startAnimation(fadeOutAnimation);
    		}
    	}
    }
	
    /**
     * Slide the setting panel vertically
     * 
     * @param visibility
     */
    private void slideSettingPanel(int fromY, int toY, final int visibility) {
    	// RELATIVE_TO_PARENT makes the Y values fractions of the parent height, so 1 to 0 slides
    	// the panel in from one parent height below and 0 to 1 slides it out downward.
    	TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
    			Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, fromY,
    			Animation.RELATIVE_TO_PARENT, toY);
    	animation.setInterpolator(new LinearInterpolator());
		animation.setFillAfter(true);
		// Runs for 200 ms at a linear rate; fill-after holds the end position, so the panel does
		// not snap back when the animation finishes.
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {   
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationEnd(Animation animation) {
				// Only the hide path needs clean-up; a shown panel simply stays at its end
				// position.
				if (visibility == View.GONE) {
					// reset animation to initial state
					settingContainer.setVisibility(View.GONE);
					Animation tmpAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 1,
							Animation.RELATIVE_TO_SELF, 1);
					settingContainer.startAnimation(tmpAnimation);
				}
			}   
			
			public void onAnimationRepeat(Animation animation) {  
			}   
		});
		this.settingContainer.startAnimation(animation);
    }
    
    public final void toggleSettingPanel(int visibility) {
    	// Made visible in both cases because a GONE view is not drawn, so the slide-out would not
    	// be seen; the hide path sets GONE again when its animation ends.
    	this.settingContainer.setVisibility(View.VISIBLE);
    	if (visibility == View.VISIBLE) {
    		slideSettingPanel(1, 0, visibility);
    	} else {
    		slideSettingPanel(0, 1, visibility);
    	}
    }
	
    
    /**
     * parse time string to seconds, format of the string is like xxx:xx
     * 
     * @param timeStr
     * @return seconds
     */
    public static int parseTimeToSeconds(String timeStr) {
    	// Each part counts only when it is non-empty and all digits, otherwise it adds 0, so "abc"
    	// gives 0, "5" gives 300 and "1:30" gives 1*60+30 = 90.
    	int seconds = 0;
    	String[] times = timeStr.split(":");
    	// minutes
    	if (times.length > 0 && !TextUtils.isEmpty(times[0]) && TextUtils.isDigitsOnly(times[0])) {
    		seconds += Integer.valueOf(times[0]) * 60;
    	}
    	// seconds
    	if (times.length > 1 && !TextUtils.isEmpty(times[1]) && TextUtils.isDigitsOnly(times[1])) {
    		seconds += Integer.valueOf(times[1]);
    	}
    	
    	return seconds;
    }
}
