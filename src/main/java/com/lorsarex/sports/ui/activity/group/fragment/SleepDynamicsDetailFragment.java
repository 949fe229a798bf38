/*
 * Shows one day's sleep from a group dynamics message passed under GROUP_DYNAMICS. onCreateView
 * reuses one inflated layout. onActivityCreated hides its title and bottom bars and draws a chart
 * when the message carries chart data. It then writes each sleep duration as hours and minutes and
 * lights zero to three quality stars from the share of effective sleep.
 */
package com.lorsarex.sports.ui.activity.group.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.sport.SleepDataInDay;

import unnamed.Logger;
import unnamed.SleepChartView;

public class SleepDynamicsDetailFragment extends Fragment
{
	private static final String TAG = SleepDynamicsDetailFragment.class.getName();
	private View rootView;
	private GroupMsg groupMsg;
    private RelativeLayout chartRegion;
	private TextView shadowHourText;
	private TextView shadowMinuteText;
	private TextView deepHourText;
	private TextView deepMinuteText;
	private TextView activeHourText;
	private TextView activeMinuteText;
	private TextView totalHourText;
	private TextView totalMinuteText;
	private TextView fallHourText;
	private TextView fallMinuteText;
	private ImageView qualityStar1;
	private ImageView qualityStar2;
	private ImageView qualityStar3;
	private SleepDataInDay sleepData;
	/**
	 * Whole percent of effective over total sleep; set to 0 when total sleep is 0, and left unset
	 * when the message has no sleep data.
	 */
	private double qualityScore;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
	    // The layout is reused and detached from any previous parent, since a View can belong to
	    // only one parent.
	    if (rootView == null)
	    {
	        rootView = inflater.inflate(R.layout.layout_sleep_detail, null, false);
	    }
	    ViewGroup parent = (ViewGroup)rootView.getParent();
	    if (parent != null)
	    {
	        parent.removeView(rootView);
	    }
	    Logger.debug(TAG, "onCreateView");
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Logger.debug(TAG, "onActivityCreated");
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			// Arguments carrying GROUP_DYNAMICS are required, because groupMsg is read below
			// without a null check.
			groupMsg = (GroupMsg) arguments.getSerializable("GROUP_DYNAMICS");
		}
		View headerView = rootView.findViewById(R.id.layout_common_title);
		View bottomView = rootView.findViewById(R.id.layout_bottom);
		bottomView.setVisibility(View.GONE);
		headerView.setVisibility(View.GONE);
        chartRegion = (RelativeLayout)rootView.findViewById(R.id.layout_sleep_detail_chart_region);
		shadowHourText = (TextView)rootView.findViewById(R.id.txt_shadow_value_hour);
		shadowMinuteText = (TextView)rootView.findViewById(R.id.txt_shadow_value_minute);
		deepHourText = (TextView)rootView.findViewById(R.id.txt_deep_value_hour);
		deepMinuteText = (TextView)rootView.findViewById(R.id.txt_deep_value_minute);
		fallHourText = (TextView)rootView.findViewById(R.id.txt_fall_value_hour);
		fallMinuteText = (TextView)rootView.findViewById(R.id.txt_fall_value_minute);
		activeHourText = (TextView)rootView.findViewById(R.id.txt_active_value_hour);
		activeMinuteText = (TextView)rootView.findViewById(R.id.txt_active_value_minute);
		totalHourText = (TextView)rootView.findViewById(R.id.txt_total_value_hour);
		totalMinuteText = (TextView)rootView.findViewById(R.id.txt_total_value_minute);
		qualityStar1 = (ImageView)rootView.findViewById(R.id.img_sleep_detail_quality_star_1);
		qualityStar2 = (ImageView)rootView.findViewById(R.id.img_sleep_detail_quality_star_2);
		qualityStar3 = (ImageView)rootView.findViewById(R.id.img_sleep_detail_quality_star_3);
		
		if (groupMsg.sleepPicData != null && groupMsg.sleepPicData.size() > 0)
        {
		    // onActivityCreated can run again on the same cached view, so the region is cleared
		    // before a new chart is added, keeping only one.
		    chartRegion.removeAllViews();
		    SleepChartView chartView = new SleepChartView(getActivity());
            chartView.setDataList(groupMsg.sleepPicData);
            chartRegion.addView(chartView);
        } else {
            // With no chart data the whole chart region is hidden.
            chartRegion.setVisibility(View.GONE);
        }
		
		// Without sleepDataInDay every text keeps its layout default and no star changes.
		sleepData = groupMsg.sleepDataInDay;
		if (sleepData != null)
		{
			// Times are in minutes. For example, 450 min gives 7 hours and 30 minutes, where the
			// minute part is 450%60 = 30.
			shadowHourText.setText(sleepData.shallowSleepTime/60 + "");
			shadowMinuteText.setText(sleepData.shallowSleepTime%60 + "");
			deepHourText.setText(sleepData.deepSleepTime/60 + "");
			deepMinuteText.setText(sleepData.deepSleepTime%60 + "");
			activeHourText.setText(sleepData.activityTime/60 + "");
			activeMinuteText.setText(sleepData.activityTime%60 + "");
			// Fall-asleep time is not taken from sleepData and always shows dashes.
			fallHourText.setText("--");
			fallMinuteText.setText("--");
			totalHourText.setText(sleepData.sleepTime/60 + "");
			totalMinuteText.setText(sleepData.sleepTime%60 + "");
			
			int lengthOfSleep = sleepData.sleepTime;
            int lengthOfSleepValid = sleepData.effectiveTime;
            if (lengthOfSleep > 0)
            {
            	// Integer division truncates to a whole percent first. For example, effective 65
            	// min out of 80 min gives 81, which means two stars.
            	qualityScore = (double)(100 * lengthOfSleepValid / lengthOfSleep) * 0.01 * 100;
                // Above 85 lights three stars, above 70 two and above 60 one; lower scores light
                // none. Stars that are not lit keep the drawable from the layout.
                if (qualityScore > 85)
                {
                	qualityStar1.setImageResource(R.drawable.ic_general_light_star);
                	qualityStar2.setImageResource(R.drawable.ic_general_light_star);
                	qualityStar3.setImageResource(R.drawable.ic_general_light_star);
                }
                else if (qualityScore > 70)
                {
                	qualityStar1.setImageResource(R.drawable.ic_general_light_star);
                	qualityStar2.setImageResource(R.drawable.ic_general_light_star);
                }
                else if (qualityScore > 60)
                {
                	qualityStar1.setImageResource(R.drawable.ic_general_light_star);
                }
            }
            else
            {
            	// Zero total sleep skips the division and lights no stars.
            	qualityScore = 0.0;
            }
		}
	}
}
