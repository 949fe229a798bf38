/*
 * Drives the live exercise dashboard: it takes views from the root layout passed in, swaps a speed
 * or heart-rate dial layout into the dial container, and updates pointers, texts and colours as
 * readings arrive. The constructor looks up the fixed value and title views before calling
 * refreshChart. refreshChart repeats its dial lookups on every call, so the dial fields always
 * point into the current chart; heartRateMode and lastExerciseType decide which layout it uses.
 * updateHeartRate, setFitlinkStatus and setHighlighted all work on the views refreshChart found,
 * so refreshChart must have run with a matching layout first.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

import java.util.Calendar;

/**
 * 运动界面数据面板
 */
public class ExerciseInfoPanel {

	static final String TAG = ExerciseInfoPanel.class.getSimpleName();

	public ExerciseActivity activity;
	private LayoutInflater inflater; 
	
	/**
	 * 心率区间文字
	 */
	private TextView heartRangeText;

	/**
	 * 根布局
	 */
	private RelativeLayout rootLayout;
	
	/**
	 * 速度表盘的布局
	 */
	private ViewGroup speedDialContainer;

	/**
	 * 速度表盘背景图
	 */
	private ImageView speedChartImage;
	private ImageView stepSpeedChartImage;
	
	private ImageView heartRateChartImage;
	
	private ImageView heartRatePointerImage;

	
	ImageView speedPointerImage;
	ImageView stepSpeedPointerImage;
	
	private ImageView heartRateBgImage;

	private Animation blinkAnimation;
	
	public ImageView fitlinkConnectIcon;

	/**
	 * Angle the heart-rate pointer was last rotated to, within 0..180; each update animates from
	 * here, so the pointer moves on from where it stopped rather than from zero.
	 */
	private float heartPointerAngle;
	
	TextView speedValueText;

	TextView stepSpeedValueText;
	private TextView heartRateValueText;
	
	private TextView fitlinkStatusText;
	
	/**
	 * 时长小时
	 */
	TextView durationHourText;
	TextView durationHourUnitText;
	TextView durationMinText;
	
	TextView durationSecText;
	
	/**
	 * Set by refreshChart to 18, 30 or 90 along with the chosen speed layout; heart-rate mode
	 * keeps the value that belongs to the last speed layout.
	 */
	float speedScale = 18;
	
	TextView stepValueText;
	
	TextView distanceValueText;
	
	TextView caloryValueText;

	/**
	 * 上次运动类型
	 */
	private int lastExerciseType = -1;
	
	float startAngle;
	
	float endAngle;
	
	float strideFactor;
	
	/**
	 * Receives each heart rate passed to updateHeartRate once the dial guard passes; it is called
	 * without a null check, so it must be set before heart-rate updates reach a heart dial.
	 */
	public ExerciseInfoListener listener;
	
	private TextView heartRangeUnitText;
	
	private TextView stepsTitleText;
	
	private TextView distanceTitleText;
	
	private TextView caloryTitleText;
	/**
	 * 步数的分割线
	 */
	private View stepDivider;
	
	/**
	 * 步数项
	 */
	private RelativeLayout stepsValueLayout;
	
	/**
	 * 心率模式标志
	 */
	public boolean heartRateMode=false;
	
	public ExerciseActivity.DeviceRealtimeModeState deviceModeState;
	
	/**
	 * Dial layout currently shown; it stays null until refreshChart meets a handled type, and it
	 * keeps its previous view when no branch matches.
	 */
	View chartView=null;
	
	/**
	 * The views that setStepsVisibility uses are looked up before refreshChart runs at the end,
	 * because refreshChart may hide the step row straight away.
	 */
	public ExerciseInfoPanel(ExerciseActivity activity, View rootLayout) {
		this.rootLayout = (RelativeLayout) rootLayout;
		this.activity = activity;
		inflater = activity.getLayoutInflater(); 
		
		ExerciseBusiness.getInstance();
	    float weight = ExerciseBusiness.getExerciseGoal();
	    // A zero value falls back to 69, so strideFactor is never zero: 69 gives 69 / 100 / 1000 =
	    // 0.00069.
	    if (weight == 0) {
	        weight = 69;
	    } 
		strideFactor = ((float)weight / 100) / 1000;
	    
		speedDialContainer = (ViewGroup) rootLayout.findViewById(R.id.layout_exe_speed_dial);
		
		durationHourText = (TextView) rootLayout.findViewById(R.id.txt_duration_hour);
		durationHourUnitText = (TextView) rootLayout.findViewById(R.id.txt_duration_hour_unit);
		durationMinText = (TextView) rootLayout.findViewById(R.id.txt_duration_min);
		durationSecText = (TextView) rootLayout.findViewById(R.id.txt_duration_secon);
		
		stepValueText = (TextView) rootLayout.findViewById(R.id.mStepValue);
		

		distanceValueText = (TextView) rootLayout.findViewById(R.id.mDistanceValue);
		
		caloryValueText = (TextView) rootLayout.findViewById(R.id.mCaloryValue);
		
		stepsTitleText=(TextView) rootLayout.findViewById(R.id.mStepsTitle);
		
		distanceTitleText=(TextView) rootLayout.findViewById(R.id.distance_title);
		
		caloryTitleText=(TextView) rootLayout.findViewById(R.id.calory_title);
		
		stepDivider=rootLayout.findViewById(R.id.divider_step);
		
		stepsValueLayout=(RelativeLayout) rootLayout.findViewById(R.id.layout_steps_value);
		
		// Only the value texts and the duration numbers get the shared value style; the titles and
		// the hour unit keep their layout styling.
		ExerciseFormatter.applyValueStyle(stepValueText);
		ExerciseFormatter.applyValueStyle(distanceValueText);
		ExerciseFormatter.applyValueStyle(caloryValueText);
		
		ExerciseFormatter.applyValueStyle(durationHourText);
		ExerciseFormatter.applyValueStyle(durationMinText);
		ExerciseFormatter.applyValueStyle(durationSecText);
		
		Logger.debug(TAG, "1170 exerciseType = "+activity.exerciseType);
		
		// 摆放第一个布局
		refreshChart();
	}
	

	/**
	 * 切换布局后，重新设置界面控件
	 */
	public final void refreshChart() {
		// 构建速度表图表视图
		if(!heartRateMode){
			// Outside heart-rate mode the exercise type picks the dial layout. The codes 108, 109
			// and 110 are stored in lastExerciseType to remember which of the three layouts was
			// chosen, and any other type inflates nothing.
			if (activity.exerciseType == 106) {
				setStepsVisibility(View.GONE);
				speedScale = 90;
				chartView = inflater.inflate(R.layout.layout_exercise_info_speed_chart_bike, null);
				lastExerciseType = 110;
			} else if (activity.exerciseType == 104) {	
				setStepsVisibility(View.VISIBLE);
				speedScale = 30;
				chartView = inflater.inflate(R.layout.layout_exercise_info_speed_chart_run, null);
				lastExerciseType = 109;
			}
			else if (activity.exerciseType == 100) {
				setStepsVisibility(View.VISIBLE);
				speedScale = 18;
				chartView = inflater.inflate(R.layout.layout_exercise_info_speed_chart_go, null);
				lastExerciseType = 108;
			}
		}else{
			// Heart-rate mode starts from the shared heart layout and keeps the scale and step row
			// of the last speed layout; only the 110 case swaps in a separate heart layout. While
			// lastExerciseType is still -1 no branch matches, so speedScale and step visibility
			// stay as they were.
			chartView=inflater.inflate(R.layout.layout_exercise_info_speed_heart_chart_go_run, null);
			if (lastExerciseType == 108) {
				setStepsVisibility(View.VISIBLE);
				speedScale = 18;
			} else if (lastExerciseType == 109) {
				 setStepsVisibility(View.VISIBLE);
				speedScale = 30;
			} else if (lastExerciseType == 110) {
				setStepsVisibility(View.GONE);
				chartView = inflater.inflate(R.layout.layout_exercise_info_speed_heart_chart_bike, null);
				speedScale = 90;
			}
			// The FitLink views are looked up only here, so setFitlinkStatus needs refreshChart to
			// have run in heart-rate mode.
			fitlinkConnectIcon=(ImageView)chartView.findViewById(R.id.icon_fitlink_is_connect);
			fitlinkStatusText=(TextView)chartView.findViewById(R.id.txt_fitlink_is_connect);
			heartRateValueText=(TextView)chartView.findViewById(R.id.txt_heart_rate_value);
			heartRatePointerImage=(ImageView)chartView.findViewById(R.id.img_heart_rate_pointer);
			heartRateBgImage=(ImageView)chartView.findViewById(R.id.img_heart_rate_bg);
		}

		if(chartView!=null){
			// The container holds one dial at a time, so the old views are removed before the new
			// one is added.
			speedDialContainer.removeAllViews();
			speedDialContainer.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			

			// Every dial field is looked up again in the new layout; an id missing from that
			// layout yields null, which updateHeartRate checks for the heart pointer and the speed
			// value text.
			speedChartImage = (ImageView) chartView.findViewById(R.id.img_speed_chart);

			speedPointerImage = (ImageView) chartView.findViewById(R.id.img_speed_pointer);
			speedValueText = (TextView) chartView.findViewById(R.id.txt_speed_value);
			stepSpeedChartImage = (ImageView) chartView.findViewById(R.id.img_step_speed_chart);
			
			stepSpeedValueText = (TextView) chartView.findViewById(R.id.txt_step_speed_value);
			stepSpeedPointerImage = (ImageView) chartView.findViewById(R.id.img_step_speed_pointer);
			heartRateChartImage = (ImageView) chartView.findViewById(R.id.img_heart_rate_chart);
			heartRatePointerImage = (ImageView) chartView.findViewById(R.id.img_heart_rate_pointer);
			heartRateValueText = (TextView) chartView.findViewById(R.id.txt_heart_rate_value);
			heartRangeText = (TextView) chartView.findViewById(R.id.text_heart_chart_range);
			heartRangeUnitText = (TextView) chartView.findViewById(R.id.text_heart_chart_range_unit);
			heartRateBgImage = (ImageView) chartView.findViewById(R.id.img_heart_rate_bg);
		}
		
	}


	/**
	 * 设置步数相关控件的可见性
	 */
	private void setStepsVisibility(int i) {
		// The divider and the step row always change visibility together.
		stepDivider.setVisibility(i);
		stepsValueLayout.setVisibility(i);
	}

	/**
	 * 显示心率值
	 */
	public final void updateHeartRate(int hr) {
		// The pointer and value are updated only when the current dial has both a heart pointer
		// and a speed value text.
		if (heartRatePointerImage != null && speedValueText != null) {
			heartRatePointerImage.clearAnimation();
			// Maps 0..240 bpm onto 0..180 degrees and clamps values outside that range: 120 bpm
			// gives 120 / 240 * 180 = 90 degrees, and 300 bpm is held at 180.
			float endProgress = ((float)hr)/((float)240) * 180 ;
			endProgress = endProgress > 180 ? 180 : endProgress;
			endProgress = endProgress < 0 ? 0 : endProgress;
			Logger.debug(TAG, "heart rate pointer angle:" + endProgress);

			String hrStr = String.valueOf(hr);
			// Zero is shown as a dash placeholder, but the listener still receives 0.
			if (hr == 0) {
				hrStr = "- -";
			}
			listener.onHeartRateChanged(hr);
			heartRateValueText.setText(hrStr);
			/**
			 * 心率指针动画
			 */
			Animation a=new RotateAnimation(heartPointerAngle, endProgress, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
			// Rotates about the image's bottom-right corner (pivot 1,1 relative to itself) from
			// the previous angle to the new one over 100 ms; fill-after keeps the pointer at the
			// end angle once the animation stops.
			a.setDuration(100);
			a.setFillAfter(true);
			heartRatePointerImage.startAnimation(a);
			
			/**
			 * 记录下一次转动的开始角度
			 */
			heartPointerAngle=endProgress;
		}
		 DateUtils.formatDate(Calendar.getInstance());
		 UserBusiness.getInstance();
		/**
		 * 计算用户心率值等级
		 */
		float heartValues[]=User.calcHeartRankValue(UserBusiness.calculateAge(DateUtils.formatDate(Calendar.getInstance())));
		// The zone part runs even when the guard above fails, so heartRangeText and
		// heartRateBgImage must exist in the current layout. The thresholds come from
		// User.calcHeartRankValue for the age that UserBusiness.calculateAge gives for today's
		// formatted date. Zones are checked from threshold index 4 down to index 0, with inclusive
		// upper bounds and exclusive lower bounds.
		if(hr>heartValues[4]){
			heartRangeText.setTextColor(activity.getResources().getColor(R.color.heart_high));
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_over);
			heartRangeText.setText(R.string.exe_heart_rate_rank_overtop);
		}else if(hr<=heartValues[4] && hr>heartValues[3]){
			heartRangeText.setTextColor(activity.getResources().getColor(R.color.heart_speed));
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_speed);
			heartRangeText.setText(R.string.heart_rate_rank_speed);
		}else if(hr<=heartValues[3] && hr>heartValues[2]){
			heartRangeText.setTextColor(activity.getResources().getColor(R.color.heart_endurance));
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_endurance);
			heartRangeText.setText(R.string.heart_rate_rank_endurance);
		}else if(hr<=heartValues[2] && hr>heartValues[1]){
			heartRangeText.setTextColor(activity.getResources().getColor(R.color.heart_cost_fat));
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_fat);
			heartRangeText.setText(R.string.heart_rate_rank_burnfat);
		}else if(hr<=heartValues[1] && hr>heartValues[0]){
			heartRangeText.setTextColor(activity.getResources().getColor(R.color.heart_warm_up));
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_warmup);
			heartRangeText.setText(R.string.heart_rate_rank_warmup);
		}else if(hr<heartValues[0]){
			heartRangeText.setTextColor(activity.getResources().getColor(R.color.green_dark));
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_normal);
			heartRangeText.setText(R.string.heart_rate_rank_normal);
		}else{
			heartRangeText.setText("");
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_normal);
		}

	}


	/**
	 * 设置FitLink状态
	 */
	public final void setFitlinkStatus(String status, boolean flashing) {
		// The text updates on every call, while the blink only starts or stops when its state
		// changes.
		fitlinkStatusText.setText(status);
		if (flashing) {
			// A new blink, fading from full to 10% opacity over one second and reversing forever,
			// is built only when none is running, so repeated flashing calls do not restart it.
			if (blinkAnimation == null || blinkAnimation.hasEnded()) {
				blinkAnimation = new AlphaAnimation(1, 0.1f);
				blinkAnimation.setRepeatCount(Animation.INFINITE);
				blinkAnimation.setDuration(1000);
				blinkAnimation.setRepeatMode(Animation.REVERSE);
				fitlinkConnectIcon.startAnimation(blinkAnimation);
			}
		} else {
			// Stopping cancels the running blink and drops it, so the next flashing call builds a
			// fresh one.
			if (blinkAnimation != null && !blinkAnimation.hasEnded()) {
				blinkAnimation.cancel();
				blinkAnimation = null;
			}
		}
	}


	/**
	 * 设置信息面板为高亮
	 */
	public final void setHighlighted(boolean highlighted) {
		
		// Highlighting restores the label colour on every value and title text and puts back the
		// normal dial images.
		if (highlighted) {
			stepValueText.setTextColor(activity.getResources().getColor(R.color.exe_detail_label));

			
			distanceValueText.setTextColor(activity.getResources().getColor(R.color.exe_detail_label));
			caloryValueText.setTextColor(activity.getResources().getColor(R.color.exe_detail_label));
			
			
			distanceTitleText.setTextColor(activity.getResources().getColor(R.color.exe_detail_label));
			stepsTitleText.setTextColor(activity.getResources().getColor(R.color.exe_detail_label));
			caloryTitleText.setTextColor(activity.getResources().getColor(R.color.exe_detail_label));
			
			/**
			 * 切换所有图表到高亮状态
			 */
			if(lastExerciseType!=110){
				// The step-speed images are changed only when the last speed layout was not the
				// 110 one.
				stepSpeedChartImage.setImageResource(R.drawable.step_speed);
				stepSpeedPointerImage.setImageResource(R.drawable.speed_pointer);
			}
			speedPointerImage.setImageResource(R.drawable.speed_pointer);
			heartRatePointerImage.setImageResource(R.drawable.heart_rate_pointer);
			speedChartImage.setImageResource(R.drawable.step_speed);
			heartRateChartImage.setImageResource(R.drawable.heart_rate_chart);
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_normal);
		} 
		else {
			// When dimming, the value and title texts and the speed dials are greyed only for
			// layouts other than 110; with 110 only the heart-rate dial images below change.
			if(lastExerciseType!=110){
				stepValueText.setTextColor(activity.getResources().getColor(R.color.text_timeline_time));
				stepsTitleText.setTextColor(activity.getResources().getColor(R.color.text_timeline_time));
				/**
				 * 切换所有图表到灰色灰暗状态
				 */
				stepSpeedPointerImage.setImageResource(R.drawable.speed_pointer_gary);
				stepSpeedChartImage.setImageResource(R.drawable.step_speed_gray);
				
				caloryTitleText.setTextColor(activity.getResources().getColor(R.color.text_timeline_time));
				distanceTitleText.setTextColor(activity.getResources().getColor(R.color.text_timeline_time));

				distanceValueText.setTextColor(activity.getResources().getColor(R.color.text_timeline_time));
				caloryValueText.setTextColor(activity.getResources().getColor(R.color.text_timeline_time));
				
				
				speedPointerImage.setImageResource(R.drawable.speed_pointer_gary);
				speedChartImage.setImageResource(R.drawable.step_speed_gray);
			}
			// The heart-rate dial is reset in both states, whatever the layout.
			heartRatePointerImage.setImageResource(R.drawable.speed_pointer_gary);
			heartRateChartImage.setImageResource(R.drawable.heart_rate_chart);
			heartRateBgImage.setImageResource(R.drawable.heart_rate_chart_normal);
		}
	}
}
