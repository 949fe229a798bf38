/*
 * Shows a first-launch guide with three tappable images. A tap on any of them, or the back key,
 * removes guide entry "1" through FunctionGuideManager and closes the screen. The exercise image
 * also opens ExerciseActivity_, and the sync image calls MessageCenter.sendMessage(29, 12) before
 * closing.
 */
package com.lorsarex.sports.ui.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity_;

import unnamed.FunctionGuideManager;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

public class FuncGuideFirstLaunchActivity extends SportsBaseActivity implements View.OnClickListener{
	
	private ImageView iKnownImage;
	private ImageView exerciseImage;
	private ImageView syncImage;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_function_guide_first_launch);
		iKnownImage = (ImageView) findViewById(R.id.img_function_guide_iknown);
		exerciseImage = (ImageView) findViewById(R.id.img_function_guide_exercise);
		syncImage = (ImageView) findViewById(R.id.img_function_guide_sync);
		iKnownImage.setOnClickListener(this);
		exerciseImage.setOnClickListener(this);
		syncImage.setOnClickListener(this);
    }
	
	@Override
	public void onBackPressed() {
		FunctionGuideManager.getInstance().deleteFunctionGuide("1");
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The entry is removed before the switch, so it is cleared even when the default branch
		// returns without finishing.
		FunctionGuideManager.getInstance().deleteFunctionGuide("1");
		
		switch (v.getId()) {
		case R.id.img_function_guide_iknown:
			break;
		case R.id.img_function_guide_exercise:
			startActivity(ExerciseActivity_.intent(this).get());
			break;
		case R.id.img_function_guide_sync:
			MessageCenter.sendMessage(29, 12);
			break;

		default:
			// Views other than the three registered images leave the screen open.
			return;
		}
        
		// Reached by all three images; the I-know image does nothing but close.
		finish();
	}
	
	
}
