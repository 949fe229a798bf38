/*
 * Lets the user choose a sex code, "0" for male, "1" for female and "2" for the secret option,
 * starting from the value passed in the "data" extra. Each handled click updates the icons and
 * then saves at once. Offline users are written through UserBusiness and the
 * "userinfo_has_offline" flag is set. Logged-in users are changed in memory and synced through
 * SummaryUploader, but only when the value differs.
 */
package com.lorsarex.sports.ui.activity.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.Logger;
import unnamed.PreferenceHelper;
import unnamed.SexBackClickListener;
import unnamed.SportsBaseActivity;
import unnamed.UserBusiness;
import unnamed.SummaryUploader;

/**
 * 设置用户性别界面
 * 
 */
public class SetUserSexActivity extends SportsBaseActivity implements View.OnClickListener {

	final private static String TAG12 = SetUserSexActivity.class
			.getSimpleName();

	private RelativeLayout maleLayout;
	private RelativeLayout femaleLayout;
	private ImageView femaleCheck;
	private ImageView maleCheck;
	private ImageView secretCheck;
	private ImageView maleIcon;
	private ImageView femaleIcon;

	/**
	 * Holds the current code; onCreate replaces the initial "2" with the extra, which is null when
	 * no "data" extra was sent.
	 */
	private String sex = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_settings_user_sex);

		sex = getIntent().getStringExtra("data");
		maleLayout = (RelativeLayout) findViewById(R.id.male_layout);
		maleLayout.setOnClickListener(this);
		femaleLayout = (RelativeLayout) findViewById(R.id.female_layout);
		femaleLayout.setOnClickListener(this);
		femaleCheck = (ImageView) findViewById(R.id.change_sex_female);
		maleCheck = (ImageView) findViewById(R.id.change_sex_male);
		secretCheck = (ImageView) findViewById(R.id.change_sex_secret);

		maleIcon = (ImageView) findViewById(R.id.iv_setting_user_male);
		femaleIcon = (ImageView) findViewById(R.id.iv_setting_user_female);
		
	
		// Reuses onClick to draw the right icons for "0" or "1", which also runs the save code, so
		// an offline user is saved once when the screen opens. Any other value, null included,
		// leaves the default icons.
		if("0".equals(sex)){
			onClick(findViewById(R.id.male_layout));
		} else if("1".equals(sex)){
			onClick(findViewById(R.id.female_layout));
		}
		CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		customTitleView.setTitleText(R.string.sex);
		customTitleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
		customTitleView.setLeftImgButtonClickListener(new SexBackClickListener(this));

		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		// Every key is consumed; back closes the screen.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.male_layout:
			Logger.logInfo(TAG12, "man");
			sex = "0";
			// Each selection case sets sex and redraws both icons and the secret check mark, so
			// only the chosen option looks selected.
			secretCheck.setVisibility(View.INVISIBLE);
			maleIcon.setBackgroundResource(R.drawable.ic_sex_male_select);
			femaleIcon.setBackgroundResource(R.drawable.ic_sex_female_default);
			break;
		case R.id.female_layout:
			Logger.logInfo(TAG12, "woman");
			sex = "1";
			secretCheck.setVisibility(View.INVISIBLE);
			maleIcon.setBackgroundResource(R.drawable.ic_sex_male_default);
			femaleIcon.setBackgroundResource(R.drawable.ic_sex_female_select);
			break;
		case R.id.text_secret:
			sex = "2";
			secretCheck.setVisibility(View.VISIBLE);
			maleIcon.setBackgroundResource(R.drawable.ic_sex_male_default);
			femaleIcon.setBackgroundResource(R.drawable.ic_sex_female_default);
			break;
		// The save id changes nothing and goes straight to saving the current code.
		case R.id.button_save:
			break;
		default:
			// Unknown ids return here and never reach the save code.
			return;
		}

		User user;
		// Not logged in: each handled click saves, even when the code has not changed, and the
		// flag is written after beginEdit.
		if(!SportApplication.isLoggedIn()){
			try {
				user = UserBusiness.getInstance().getCurrentUser();
				user.sex = sex;
				UserBusiness.getInstance().saveUser(user);
				PreferenceHelper.beginEdit();
				PreferenceHelper.putBoolean(
						"userinfo_has_offline", true);
			} catch (ExecWithErrorCode e) {
				Logger.logError(TAG12, Log.getStackTraceString(e));
			}
		}else if(SportApplication.getCurrentUser()!=null&&sex!=null&&!sex.equals(SportApplication.getCurrentUser().sex)){
			SportApplication.getCurrentUser().sex = sex;
			SummaryUploader.getInstance().syncUserInfo();
		}
	}
}
