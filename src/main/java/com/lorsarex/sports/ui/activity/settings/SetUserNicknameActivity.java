/*
 * Lets the user edit the nickname, which arrives in the "data" extra. The save button either
 * stores the name locally when no one is logged in or, for a logged-in user, changes the in-memory
 * user and asks SummaryUploader to sync. The handler is registered with MessageCenter under id 37
 * in onCreate and removed in onDestroy, and onClick also sends it messages 0 and 2.
 */
package com.lorsarex.sports.ui.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.NicknameBackClickListener;
import unnamed.NicknameHandler;
import unnamed.PreferenceHelper;
import unnamed.SportsBaseActivity;
import unnamed.UserBusiness;
import unnamed.SummaryUploader;

/**
 * 设置用户昵称界面
 * 
 */
public class SetUserNicknameActivity extends SportsBaseActivity implements View.OnClickListener {

	final private static String TAG11 = SetUserNicknameActivity.class
			.getSimpleName();

	/**
	 * 昵称输入
	 */
	private EditText  nicknameEdit;
	/**
	 * Set in onCreate from SportApplication; in the logged-in case onClick compares the entered
	 * name against it.
	 */
	User user;
	/**
	 * 消息中心Handler
	 */
	private Handler handler = new NicknameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_settings_user_nickname);
		// Paired with the unregister in onDestroy, which uses the same id and handler.
		MessageCenter.register(37, handler);

		nicknameEdit = (EditText) findViewById(R.id.change_nickname);
		String currentNickName = getIntent().getStringExtra("data");
		nicknameEdit.setText(currentNickName);
		// If the "data" extra is missing, currentNickName is null and length() throws a
		// NullPointerException, which is caught and logged so the screen still opens.
		try {
			nicknameEdit.setSelection(currentNickName.length());
		} catch (Exception e) {
			Logger.logException(TAG11, e);
		}
		
		CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		customTitleView.setTitleText(R.string.nickname);
		customTitleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
		customTitleView.setLeftImgButtonClickListener(new NicknameBackClickListener(this));

		Button btnReport = (Button) findViewById(R.id.button_save);
		btnReport.setOnClickListener(this);

		user = SportApplication.getCurrentUser();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(37, handler);
	}

	@Override
	protected void onPause() {
		super.onPause();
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
		// Consumes every key: back closes the screen without saving, and all other keys are
		// swallowed.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_save:
			// Trimming makes a name of only spaces count as empty: "  " becomes "", shows the
			// not-null toast and leaves the screen open.
			String tmpNewNickname = nicknameEdit.getText().toString().trim();
			if(TextUtils.isEmpty(tmpNewNickname)){
				ToastUtil.showToast(this, R.string.settings_userinfo_nickname_is_not_null);
			}else if(!SportApplication.isLoggedIn()){
				User user;
				try {
					user = UserBusiness.getInstance().getCurrentUser();
					user.nickName = tmpNewNickname;
					UserBusiness.getInstance().saveUser(user);
					PreferenceHelper.beginEdit();
					PreferenceHelper.putBoolean(
							"userinfo_has_offline", true);
				} catch (ExecWithErrorCode e) {
					Logger.logError(TAG11, Log.getStackTraceString(e));
				}
				this.finish();
			}else if (!tmpNewNickname.equals(user.getNickName())) {
				if(isNetworkConnected()){
					// Message 0 goes out before the user object is changed and the sync starts;
					// the screen is not closed on this path.
					handler.sendEmptyMessage(0);
					user.nickName = tmpNewNickname;
					Logger.logInfo(TAG11,"nickname:"+SportApplication.getCurrentUser().nickName);
					SummaryUploader.getInstance().syncUserInfo();
				}else {
					handler.sendEmptyMessage(2);
				}
			}else {
				this.finish();
			}
			break;
		}
	}
}
