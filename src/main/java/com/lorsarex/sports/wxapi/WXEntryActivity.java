/*
 * Receives results that WeChat returns to the app and uses the static state to decide whether they
 * belong to a login or a share. It forwards the outcome through MessageCenter and then finishes.
 * onCreate and onNewIntent hand the intent to the API object, which calls back onReq or onResp on
 * this activity.
 */
package com.lorsarex.sports.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsarex.sports.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.Logger;
import unnamed.MessageCenter;

/**
 * <p>文件描述：微信自定义触发</p>
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private IWXAPI api;
    public static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Tells onResp which kind of request the next response belongs to.
     */
    public enum WX_STATE {
        WX_SHARE,
        WX_LOGIN
    }

    /**
     * 登录或者分享，类似标示
     */
    public static WX_STATE state = WX_STATE.WX_LOGIN;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the incoming intent and invokes onReq or onResp with this activity
        // as the handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        //no use
    }

    /**
     * 微信数据返回，处理登录和分享的结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // 登陆
    	 String wx_code="";
        // The branch follows whatever the static state holds when the response arrives. Nothing in
        // this class assigns it, so it stays WX_LOGIN unless other code changes it.
        if(state==WX_STATE.WX_LOGIN){
        	Logger.info(TAG,"this BaseResp is from WXEntryActivity LOGIN");
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                	// Only a successful response carries an auth code. Any error or cancel sends
                	// an empty string, so receivers must treat "" as a failed login.
                	wx_code=((SendAuth.Resp) resp).code;
                    break;
                default:
                	wx_code="";
                    break;
            }
            MessageCenter.sendMessage(
	        		56, 
	        		20, 
	        		wx_code);
            this.finish();
        }else if(state==WX_STATE.WX_SHARE){
        	Logger.info(TAG,"this BaseResp is from WXEntryActivity SHARE");
        	String string="";
	        if(Logger.isDebug())Logger.debug(TAG, "632 微信回调onResp"+resp.toString());
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                	string=this.getString(R.string.share_send_success);
              	if(Logger.isDebug())Logger.debug(TAG, string);
                // On success two messages go out, this one and the generic one after the switch,
                // and both carry the same success text.
                MessageCenter.sendMessage(
        				74, 
        				5, 
        				string);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                	string=this.getString(R.string.share_send_cancel);
                	if(Logger.isDebug())Logger.debug(TAG, string);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                	string = this.getString(R.string.share_send_deny);
                	if(Logger.isDebug())Logger.debug(TAG, string);
                    break;
                default:
                	// Any other error code reports a fixed fallback text instead of a resource
                	// string.
                	string="返回";
                	if(Logger.isDebug())Logger.debug(TAG, "发送返回");
                    break;
            }
            MessageCenter.sendMessage(
    				74, 
    				6, 
    				string);
            this.finish();
        }
    }

 
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        // Finishes even when handleIntent dispatched no response, so a new intent never leaves
        // this activity open.
        this.finish();
	}
    
}
