/*
 * Shows the share guide: an I-know image and six share images, all handled by this activity as
 * their click listener. Every tap and the back key remove guide entry "4" from
 * FunctionGuideManager. A share image ends the screen with RESULT_OK and an int extra
 * SHARE_TARGET_PLATFORM, which the caller receives in onActivityResult. The I-know image and the
 * back key close the screen without setting a result, so the caller gets the default cancelled
 * result.
 */
package com.lorsarex.sports.ui.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorsarex.sports.R;

import unnamed.FunctionGuideManager;
import unnamed.SportsBaseActivity;

public class FuncGuideShareActivity extends SportsBaseActivity implements View.OnClickListener{

	private ImageView iKnownImage;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_function_guide_share);
		iKnownImage = (ImageView) findViewById(R.id.img_function_guide_iknown);
		iKnownImage.setOnClickListener(this);
		findViewById(R.id.img_share_group).setOnClickListener(this);
		findViewById(R.id.img_share_sina).setOnClickListener(this);
		findViewById(R.id.img_share_weixin).setOnClickListener(this);
		findViewById(R.id.img_share_friend_group).setOnClickListener(this);
		findViewById(R.id.img_share_facebook).setOnClickListener(this);
		findViewById(R.id.img_share_twitter).setOnClickListener(this);
    }
	
	
	@Override
	public void onBackPressed() {
		FunctionGuideManager.getInstance().deleteFunctionGuide("4");
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The entry is removed first, so every branch below, including the I-know one, leaves it
		// cleared.
		FunctionGuideManager.getInstance().deleteFunctionGuide("4");
		
		// The codes in view order are -1, 2, 0, 1, 3 and 4, so they do not follow the button
		// order; any code that reads the extra relies on these exact values.
		switch (v.getId()) {
		case R.id.img_function_guide_iknown:
			finish();
			break;
		case R.id.img_share_group:
			finishWithShareTarget(-1);
			break;
		case R.id.img_share_sina:
			finishWithShareTarget(2);
			break;
		case R.id.img_share_weixin:
			finishWithShareTarget(0);
			break;
		case R.id.img_share_friend_group:
			finishWithShareTarget(1);
			break;
		case R.id.img_share_facebook:
			finishWithShareTarget(3);
			break;
		case R.id.img_share_twitter:
			finishWithShareTarget(4);
			break;
		}
	}

	/**
	 * The result is set before finish(), because a result set after finishing does not reach the
	 * caller.
	 */
	private void finishWithShareTarget(int shareTargetPlatformID){
		Intent data = new Intent();
		data.putExtra("SHARE_TARGET_PLATFORM", shareTargetPlatformID);
		setResult(RESULT_OK, data);

		finish();
	}
	
	
}
