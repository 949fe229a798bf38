/*
 * Shares the content and link passed in the intent through a Facebook share dialog. onCreate first
 * prepares a Session. If Session.a() is true the dialog is shown at once; otherwise an OpenRequest
 * carrying sessionCallback is issued. The dialog then follows from the login result, request code
 * 64206, in onActivityResult. Dialog results, request code 64207, are passed to FacebookUiHelper.
 * That helper's pendingCall holds the one tracked dialog call and survives recreation through
 * onSaveInstanceState. Lifecycle callbacks come in pairs: onStart and onStop add and remove
 * sessionCallback, while onResume and onPause attach and detach the helper's callback and
 * broadcast receiver.
 */
package com.lorsarex.sports.ui.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.FacebookDialog;
import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.ShareFacebookHandler;
import unnamed.ShareFacebookBackClickListener;
import unnamed.ShareFbRequestListener;
import unnamed.ShareFbSessionCallback;
import unnamed.Logger;
import unnamed.SessionStatusListener;
import unnamed.FacebookUiHelper;
import unnamed.FacebookShareDialogBuilder;
import unnamed.FacebookDialogBuilderBase;
import unnamed.SportsBaseActivity;

public class ShareFaceBookActivity extends SportsBaseActivity {
	private CustomTitleView titleView;
	/**
	 * Added to the session in onStart and removed in onStop. It is also passed with the
	 * OpenRequest during login.
	 */
	private  SessionStatusListener sessionCallback = 
				new ShareFbSessionCallback(this);
	
    /**
     * Created in onCreate. Its pendingCall, callback, broadcastManager and receiver are used by
     * every lifecycle method below.
     */
    private FacebookUiHelper facebookHelper;
    
    private String shareContent;
    private String shareLinkUrl;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String TAG = "ShareFBActivity";
    	Logger.info(TAG, "onCreate");
    	
		setContentView(R.layout.layout_share_activity);
		
		titleView = (CustomTitleView) findViewById(R.id.layout_share_title);
		titleView.setTitleText(getString(R.string.share_title_bar_text)+"Facebook");
		titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
		titleView.setLeftImgButtonClickListener(new ShareFacebookBackClickListener(this));
		
		Intent intent = getIntent();
		// Both values come from ShareActivity's putExtra calls under the same keys.
		shareContent = intent.getStringExtra("shareContent");
		shareLinkUrl = intent.getStringExtra("shareLinkUrl");
		
		try{
	    	facebookHelper = new FacebookUiHelper(this);
	    	// 恢复或创建当前会话，并恢复未完成的对话框调用
	    	FacebookUiHelper helper = facebookHelper;
			// When Session.g() is null, a session is restored from savedInstanceState using the
			// helper's activity and callback. If none can be restored, a new Session is built, and
			// either one is passed to Session.a.
			Session savedSession = Session.g();
			if (savedSession == null) {
				if (savedInstanceState != null) {
					savedSession = Session.a(helper.activity, helper.callback, savedInstanceState);
				}
				Session.a(savedSession == null ? new Session(helper.activity) : savedSession);
			}
			// Restores the pending dialog call from the key that onSaveInstanceState writes.
			if (savedInstanceState != null) {
				helper.pendingCall = (FacebookDialog.PendingCall) savedInstanceState.getParcelable("com.facebook.UiLifecycleHelper.pendingFacebookDialogCallKey");
			}

			Session session = Session.g();
			if (session == null) {
				if (session == null) {
					session = new Session(this);
				}
				Session.a(session);
				// In the CREATED_TOKEN_LOADED state, an OpenRequest is issued with a null
				// callback.
				if (session.c().equals(SessionState.CREATED_TOKEN_LOADED)) {
					session.a(new Session.OpenRequest(this).b((SessionStatusListener) null));
				}
			}
			if (session.a()) {
				showShareDialog();
			}else{
				showLoadingDialog(false, getString(R.string.sharing));
				Logger.info(TAG, "onLogin");
				try{
					Session session1 = Session.g();
					if(!session1.a() && !session1.b()){
						session1.a(new Session.OpenRequest(this).b(sessionCallback));
					}else{
						Session.a(this, sessionCallback);
					}
				}catch(Exception e){
					e.printStackTrace();
					finish();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}
    public Handler handler = new ShareFacebookHandler(this);
    
    /**
     * Builds a dialog with the content as its description and the link. The call returned by
     * facebookDialog.a() becomes pendingCall, and any earlier pending call is cancelled first, so
     * only one call is ever tracked.
     */
    private void showShareDialog(){

		final String TAG = "ShareFBActivity";
		Logger.info(TAG, "showShareDialog");
    	FacebookDialogBuilderBase shareDialogBuilder = new FacebookShareDialogBuilder(this);
    	shareDialogBuilder.description = shareContent;
    	FacebookDialog facebookDialog = ((FacebookShareDialogBuilder) shareDialogBuilder).
														setLink(shareLinkUrl).
														build();
    	// 记录新的对话框调用，若仍有未完成的调用则先取消
    	FacebookUiHelper helper = facebookHelper;
    	FacebookDialog.PendingCall call = facebookDialog.a();
    	if (helper.pendingCall != null) {
    		Log.i("Facebook", "Tracking new app call while one is still pending; canceling pending call.");
    		helper.cancelPendingCall(null);
    	}
    	helper.pendingCall = call;
    }
    
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final String TAG = "ShareFBActivity";

		Logger.info(TAG, "onActivityResult requestCode="+requestCode+",resultCode="+resultCode);
		// 登录授权返回
		if(requestCode == 64206){
			Session.g().a(this, requestCode, resultCode, data);
			if(resultCode == Activity.RESULT_CANCELED){
				finish();
			}else{
				showShareDialog();
			}
		// 分享对话框返回
		}else if(requestCode == 64207){
			FacebookUiHelper helper = facebookHelper;
			// The listener receives resultCode, and handleDialogResult passes the dialog outcome
			// to it.
			ShareFbRequestListener listener = new ShareFbRequestListener(this,resultCode);
			Session session = Session.g();
			if (session != null) {
				session.a(helper.activity, requestCode, resultCode, data);
			}
			helper.handleDialogResult(requestCode, data, listener);
		}
	}
	
	 @Override
    protected void onResume() {
        super.onResume();
        final String TAG = "ShareFBActivity";

        FacebookUiHelper helper = facebookHelper;
        Session session = Session.g();
        if (session != null) {
            if (helper.callback != null) {
                session.a(helper.callback);
            }
            // A session left in CREATED_TOKEN_LOADED is given an OpenRequest with no callback on
            // every resume.
            if (SessionState.CREATED_TOKEN_LOADED.equals(session.c())) {
                session.a((Session.OpenRequest) null);
            }
        }
        // 监听会话的设置与清除
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.facebook.sdk.ACTIVE_SESSION_SET");
        filter.addAction("com.facebook.sdk.ACTIVE_SESSION_UNSET");
        // The registration here must stay matched with unregisterReceiver in onPause.
        helper.broadcastManager.registerReceiver(helper.receiver, filter);
        Logger.info(TAG, "onResume");
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		final String TAG = "ShareFBActivity";
		Logger.info(TAG, "onSaveInstanceState");
		FacebookUiHelper helper = facebookHelper;
		// Stores the session and the pending call so that onCreate can restore both after
		// recreation.
		Session.a(Session.g(), outState);
		outState.putParcelable("com.facebook.UiLifecycleHelper.pendingFacebookDialogCallKey", helper.pendingCall);
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		final String TAG = "ShareFBActivity";
		Logger.info(TAG, "onPause");
		FacebookUiHelper helper = facebookHelper;
		helper.broadcastManager.unregisterReceiver(helper.receiver);
		if (helper.callback != null) {
			Session session = Session.g();
			if (session != null) {
				session.b(helper.callback);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		final String TAG = "ShareFBActivity";
		Logger.info(TAG, "onDestroy");
	}
	
	/*
     * 已经登录，显示Facebook分享对话框
     */
    public static void triggerShareDialog(ShareFaceBookActivity shareActivity){
    	shareActivity.showShareDialog();
    }
    
	@Override
	public void onStart() {
		super.onStart();
		final String TAG = "ShareFBActivity";
		// Session.g() must be non-null here, which the session setup in onCreate provides. The
		// callback is removed again in onStop.
		Session.g().a(sessionCallback);
		Logger.info(TAG, "onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		final String TAG = "ShareFBActivity";
		Logger.info(TAG, "onStop");
		Session session = Session.g();
		if (session != null) {
			session.b(sessionCallback);
		}
	}
}
