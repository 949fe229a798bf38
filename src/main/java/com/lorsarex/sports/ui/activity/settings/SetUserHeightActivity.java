/*
 * Lets the user set their height on a vertical measuring tape and save it. onCreate picks a
 * starting height, first from the "data" intent extra, then from a nonzero stored height, else
 * 160. That value sets both the tape's scroll position and the label. HeightScrollListener then
 * reads and writes height and the label through the static accessors. Saving writes height to the
 * locally stored user when offline, or to the in-memory current user followed by a sync when
 * logged in and connected. The handler is registered under key 35 and unregistered in onDestroy.
 */
package com.lorsarex.sports.ui.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserHealthInfo;
import com.lorsarex.sports.widget.measuretape.MeasureTapeScrollView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.SportsBaseActivity;
import unnamed.HeightHandler;
import unnamed.HeightScrollListener;
import unnamed.HeightTitleBackListener;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PreferenceHelper;
import unnamed.InputValidator;
import unnamed.UserBusiness;
import unnamed.SummaryUploader;

/**
 * 身高设置
 */
public class SetUserHeightActivity extends SportsBaseActivity implements View.OnClickListener{
    private static final String TAG = SetUserHeightActivity.class.getSimpleName();
    private TextView heightText;
	/* 用户身高信息 */
	private MeasureTapeScrollView measureTape = null;
	/* 用户身高信息 初始化*/
	private float height = 0f, initialHeight = 0f;

    // Accessors used by the scroll listener
    public static float getHeight(SetUserHeightActivity activity) {
        // These accessors are static and take the activity whose private fields they touch.
        return activity.height;
    }

    /**
     * Returns the value it stored, so a caller can assign and reuse it in one expression.
     */
    public static float setHeight(SetUserHeightActivity activity, float height) {
        activity.height = height;
        return height;
    }

    public static TextView getHeightText(SetUserHeightActivity activity) {
        return activity.heightText;
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_settings_user_height);
        // handler is a field initializer, set during construction, so it is already non-null here
        // even though it is declared further down.
        MessageCenter.register(35, handler);
        heightText = (TextView) findViewById(R.id.hgh_value);
        //优先使用传递过来的参数
        String extraData = getIntent().getStringExtra("data");
        // Example: with no extra and a stored height of 0, the value falls through to 160; a
        // stored 172.5 is used as is.
        if(!InputValidator.isEmpty(extraData)){
                initialHeight = Float.parseFloat(extraData);
        }else if(SportApplication.getCurrentUser() != null && SportApplication.getCurrentUser().getUserHealthInfo() != null && 0 != SportApplication.getCurrentUser().getUserHealthInfo().getHeight()){
                initialHeight = SportApplication.getCurrentUser().getUserHealthInfo().getHeight();
        }else{
                initialHeight = 160f;
        }
        measureTape = (MeasureTapeScrollView) this.findViewById(R.id.measureTape2);
        // The cast drops the fraction, so 172.5 scrolls to 172, and the label below is truncated
        // the same way.
        measureTape.setScrollY((int) initialHeight);
        measureTape.setOnScrollListener(new HeightScrollListener(this));

        // Display and height start from initialHeight until the listener runs, so saving without
        // scrolling keeps the current height.
        height = initialHeight;
        heightText.setText(""+(int) initialHeight);

        Button save = (Button) findViewById(R.id.button_save);
        save.setOnClickListener(this);

        CustomTitleView titleView = (CustomTitleView) this.findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.height);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new HeightTitleBackListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so back finishes the activity and any other key is consumed
        // without default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button_save:
                // When offline, this saves height into the user from UserBusiness and sets the
                // userinfo_has_offline preference. The activity finishes even when no user is
                // found or the save throws.
                if(!SportApplication.isLoggedIn()){//离线
                    try {
                        User user = UserBusiness.getInstance().getCurrentUser();
                        if(user != null){
                            user.userHealthInfo.height = height;
                            UserBusiness.getInstance().saveUser(user);
                            PreferenceHelper.getInstance();
                            PreferenceHelper.putBoolean("userinfo_has_offline", true);
                        }
                    } catch (ExecWithErrorCode e) {
                        Logger.error(TAG, Log.getStackTraceString(e));
                    }
                    finish();
                }else if(SportApplication.getCurrentUser() != null){
                    if(isNetworkConnected()){
                        // Message 4 is sent before the comparison, so it goes out even when the
                        // height is unchanged and the activity just finishes. Without a
                        // connection, message 3 is sent and nothing is stored.
                        handler.sendEmptyMessage(4);
                        if(SportApplication.getCurrentUser().userHealthInfo == null){
                            SportApplication.getCurrentUser().userHealthInfo = new UserHealthInfo();
                        }
                        // This is an exact float comparison, so any difference, even a fraction,
                        // stores the new height and starts syncUserInfo.
                        if(height != SportApplication.getCurrentUser().userHealthInfo.height){
                            SportApplication.getCurrentUser().userHealthInfo.height = height;
                            Logger.info(TAG, "height:"+SportApplication.getCurrentUser().userHealthInfo.height);
                            SummaryUploader.getInstance().syncUserInfo();
                        }else{
                            finish();
                        }
                    }else{
                        handler.sendEmptyMessage(3);
                    }
                }
                break;
        }
    }
    
    Handler handler = new HeightHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(35, handler);
    }
}
