/*
 * Shows one day's exercise detail for a group dynamic. It reads a GroupMsg from the fragment
 * arguments and hides the layout's title and share bars. It then draws an hourly steps chart, or
 * shows a static image when there is no hourly data. refreshViews fills the step, distance,
 * calorie and goal texts from the day summary, then replaces them with totals summed over the
 * hourly list wherever those totals are positive. The inflated view is cached in contentView, so a
 * second onCreateView returns the same widgets.
 */
package com.lorsarex.sports.ui.activity.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.StepsInHour;

import java.util.ArrayList;

import unnamed.InputValidator;
import unnamed.Logger;
import unnamed.StepsChartView;

/**
 * @description 运动详情界面 - 显示设备获取得到的当日运动细节图
 */
public class ExerciseStepsDetailFragment extends Fragment {
    /**
     * 日志
     */
    private static final String TAG = ExerciseStepsDetailFragment.class.getName();
    
    /**
     * 视图
     */
    private View            contentView; /* 当前显示的视图 */

    /**
     * 控件
     */
    private RelativeLayout        chartLayout;
    private ImageView             chartImage;
    private TextView              stepValueText;
    private TextView              distanceValueText;
    private TextView              calorieValueText;
    private TextView              goalValueText;
    private TextView              calorieBasisValueText;
    private TextView              calorieSportValueText;

    // 动态信息
    private GroupMsg               groupMsg;
    //运动数据
    private ExerciseDataInDay      exerciseDataInDay;

    /**
     * 事件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        if (contentView == null) {
            // Inflated only once per fragment instance; later calls reuse this view and everything
            // set on it by onActivityCreated.
            contentView = inflater.inflate(R.layout.layout_exercise_detail_device, null, false);
        }
        // The cached view may still be attached to a previous parent; remove it from there if so.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        
        // 记录日志
        Logger.log(TAG, "onCreateView");

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // 记录日志
        Logger.log(TAG, "onActivityCreated");
        
        // 获取参数
        Bundle bundle = getArguments(); // 获取页面参数
        if (bundle != null) {
            // onActivityCreated and refreshViews both read groupMsg, so the arguments are expected
            // to carry it under GROUP_DYNAMICS.
            groupMsg = (GroupMsg) bundle.getSerializable("GROUP_DYNAMICS");
        }
        
        // 隐藏标题和底部分享
        View layoutTitle = (View) contentView.findViewById(R.id.layout_common_title);
        View layoutShare = (View) contentView.findViewById(R.id.layout_share_icons_bottom);
        layoutTitle.setVisibility(View.GONE);
        layoutShare.setVisibility(View.GONE);

        // 获取控件
        chartLayout = (RelativeLayout) contentView.findViewById(R.id.layout_chart);
        chartImage = (ImageView) contentView.findViewById(R.id.img_chart);
        stepValueText = (TextView) contentView.findViewById(R.id.txt_step_value);
        distanceValueText = (TextView) contentView.findViewById(R.id.txt_distance_value);
        calorieValueText = (TextView) contentView.findViewById(R.id.txt_calorie_value);
        goalValueText = (TextView) contentView.findViewById(R.id.txt_goal_value);
        calorieBasisValueText = (TextView) contentView.findViewById(R.id.txt_calorie_basis_value);
        calorieSportValueText = (TextView) contentView.findViewById(R.id.txt_calorie_sport_value);
        
        // 图表
        if (null != groupMsg.exercisePicData && groupMsg.exercisePicData.size() > 0) {
        	// Hourly data replaces the static image with a live chart; with a null or empty list
        	// the image is shown and the chart layout is hidden.
        	chartLayout.setVisibility(View.VISIBLE);
        	chartImage.setVisibility(View.GONE);
        	
        	// The cached contentView keeps its children across view recreation, so old charts are
        	// cleared here to avoid stacking a second chart on top.
        	chartLayout.removeAllViews();
        	StepsChartView trendChart = new StepsChartView(getActivity());
        	trendChart.setStepsInHour(groupMsg.exercisePicData);
			chartLayout.addView(trendChart, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else {
			chartLayout.setVisibility(View.GONE);
			chartImage.setVisibility(View.VISIBLE);
		}
        
        // 刷新
        refreshViews();
    }

    /**
     * 刷新控件
     */
    private void refreshViews() {
    	// The formatted texts are only shown; exerciseDataInDay keeps the server's values, so a
    	// recreated view formats them again from the same raw numbers.
    	exerciseDataInDay = groupMsg.exerciseDataInDay;
    	// Totals add up every hourly entry, e.g. hours of 300 and 500 steps give totalSteps 800,
    	// and stay zero when the list is null or empty.
    	int totalSteps = 0;
    	double totalDistance = 0;
        double totalCalorie = 0;
        ArrayList<StepsInHour> stepList = groupMsg.exercisePicData;
        if (null != stepList && stepList.size() > 0) {
        	for(int i = 0; i < stepList.size(); i++){
        		totalSteps += stepList.get(i).steps;
        		totalDistance += stepList.get(i).distance;
        		totalCalorie += stepList.get(i).calories;
        	}
        }
        
        if (null != exerciseDataInDay) {
        	// The summary step count is written only for device app types "1001" and "1002"; for
        	// other types the step text is set only if the hourly total below is positive.
        	if ("1001".equals(exerciseDataInDay.deviceAppType) || "1002".equals(exerciseDataInDay.deviceAppType)) {
        		stepValueText.setText(String.valueOf(exerciseDataInDay.steps));
        	}
        	String distance = exerciseDataInDay.distance;
        	if (!TextUtils.isEmpty(distance)) {// 距离 单位
        		// Throws NumberFormatException if distance is non-empty but not numeric.
        		distance = InputValidator.formatDistance(Double.parseDouble(distance));
        	}
        	// An empty or null distance is set as is, without formatting.
        	distanceValueText.setText(distance);
        	String calories = exerciseDataInDay.calories;
        	if (!TextUtils.isEmpty(calories)) {
        		calories = InputValidator.formatCalories(Double.parseDouble(calories));// 卡路里 单位
        	}
        	calorieValueText.setText(calories);
        	String goal = "";
        	if (TextUtils.isEmpty(exerciseDataInDay.exerciseGoal)) {// 目标
        		// With no goal given, the goal text is formatted against a default of 8000 steps;
        		// a non-empty goal must parse as a float.
        		goal = InputValidator.formatGoal(exerciseDataInDay.steps, 8000);
        	} else {
        		goal = InputValidator.formatGoal(exerciseDataInDay.steps,Float.parseFloat(exerciseDataInDay.exerciseGoal));
        	}
        	goalValueText.setText(goal);
        }
        
        // Positive hourly totals override the summary texts set above, e.g. a summary distance is
        // replaced by the formatted sum of hourly distances; zero totals leave the summary values
        // shown.
        if (totalSteps > 0) {
        	stepValueText.setText(String.valueOf(totalSteps));
        }
        if (totalDistance > 0) {// 距离 单位
        	distanceValueText.setText(InputValidator.formatDistance(totalDistance));
        }
        if (totalCalorie > 0) {
        	calorieValueText.setText(InputValidator.formatCalories(totalCalorie));// 卡路里 单位
        }
        
        // Basis and sport calories are not computed here and always show the placeholder.
        calorieBasisValueText.setText("-- --");
        calorieSportValueText.setText("-- --");
    }

}
