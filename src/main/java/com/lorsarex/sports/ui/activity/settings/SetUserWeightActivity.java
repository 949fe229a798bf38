/*
 * Lets the user set their weight on a horizontal measuring tape and save it. onCreate picks a
 * starting weight, first from the "data" intent extra, then from a nonzero stored weight, else 50.
 * That value sets the tape's scroll position and the label, and WeightScrollListener is then
 * attached, reaching the private fields through the static accessors. Saving stores weight on the
 * locally kept user when offline, or on the in-memory current user followed by a sync when logged
 * in and connected. The handler is registered under key 36 and unregistered in onDestroy.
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
import com.lorsarex.sports.widget.measuretape.MeasureTapeHorizontalScrollView;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.SportsBaseActivity;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.PreferenceHelper;
import unnamed.InputValidator;
import unnamed.UserBusiness;
import unnamed.SummaryUploader;
import unnamed.WeightHandler;
import unnamed.WeightScrollListener;
import unnamed.WeightTitleBackListener;

/**
 * 体重设置
 */
public class SetUserWeightActivity extends SportsBaseActivity implements View.OnClickListener{
    private static final String TAG = SetUserWeightActivity.class.getSimpleName();
    /* 用户体重信息*/
	private MeasureTapeHorizontalScrollView measureTape = null;
	private TextView weightText;
	/* 用户体重信息 */
	private float initialWeight =0.0f, weight = 0.0f;

    // Accessors used by the scroll listener
    public static float setWeight(SetUserWeightActivity activity, float weight) {
        // Returns the stored value so the caller can assign and reuse it in one expression.
        activity.weight = weight;
        return weight;
    }

    public static TextView getWeightText(SetUserWeightActivity activity) {
        return activity.weightText;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_settings_user_weight);
        // handler is a field initializer, set during construction, so it is already non-null here
        // although declared below.
        MessageCenter.register(36, handler);
        //优先使用传递过来的参数
        String extraData = getIntent().getStringExtra("data");
        // Example: with no extra and a stored weight of 0, the value falls through to 50; a stored
        // 63.5 is kept as is.
        if(!InputValidator.isEmpty(extraData)){
                initialWeight = Float.parseFloat(extraData);
        }else if(SportApplication.getCurrentUser() != null && SportApplication.getCurrentUser().getUserHealthInfo() != null && 0 != SportApplication.getCurrentUser().getUserHealthInfo().getWeight()){
                initialWeight = SportApplication.getCurrentUser().getUserHealthInfo().getWeight();
        }else{
                initialWeight = 50f;
        }
        weightText = (TextView) findViewById(R.id.wgh_value);
        measureTape = (MeasureTapeHorizontalScrollView) findViewById(R.id.measureTape);
        measureTape.setUnit(1);
        // The cast truncates, so 63.5 scrolls to 63, and the label below shows "63".
        measureTape.setScrollX((int) initialWeight);

        measureTape.setOnScrollListener(new WeightScrollListener(this));

        // weight starts at the initial value until the listener runs.
        weight = initialWeight;
        weightText.setText(""+(int) initialWeight);

        Button save = (Button) findViewById(R.id.button_save);
        save.setOnClickListener(this);

        CustomTitleView titleView = (CustomTitleView) this.findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.weight);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new WeightTitleBackListener(this));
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
        // Every key returns true, so back finishes the activity and other keys are consumed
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
                // When offline, this writes weight into the user from UserBusiness, saves it and
                // sets the userinfo_has_offline preference. The activity finishes even when no
                // user is found or the save throws.
                if(!SportApplication.isLoggedIn()){//离线
                    try {
                        User user = UserBusiness.getInstance().getCurrentUser();
                        if(user != null){
                            user.userHealthInfo.weight = weight;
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
                        // Message 2 is sent before the comparison, so it also goes out when the
                        // weight is unchanged. Without a connection, message 4 is sent. These
                        // codes differ from the height screen's 4 and 3.
                        handler.sendEmptyMessage(2);
                        if(SportApplication.getCurrentUser().userHealthInfo == null){
                            SportApplication.getCurrentUser().userHealthInfo = new UserHealthInfo();
                        }
                        // This is an exact float comparison, so any fractional change stores the
                        // new weight and starts syncUserInfo, while an equal value just finishes.
                        if(weight != SportApplication.getCurrentUser().userHealthInfo.weight){
                            SportApplication.getCurrentUser().userHealthInfo.weight = weight;
                            Logger.info(TAG, "weight:"+SportApplication.getCurrentUser().userHealthInfo.weight);
                            SummaryUploader.getInstance().syncUserInfo();
                        }else{
                            finish();
                        }
                    }else{
                        handler.sendEmptyMessage(4);
                    }
                }
                break;
        }
    }
    
    Handler handler = new WeightHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(36, handler);
    }
}
