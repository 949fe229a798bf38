package com.lorsarex.sports.ui.activity.connect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.BindDeviceThirdAppReq;
import com.lorsarex.sports.model.thirdapp.Oauth;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.iDevice;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.widget.title.CustomTitleView;

import unnamed.BackClickListener;
import unnamed.Logger;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

/**
 * 连接 Fitbit 账号（OAuth 1.0a）：取 request token，在网页中授权，回调带回 verifier 后换取
 * access token，再把账号作为第三方应用 "1001" 绑定到服务器。
 */
public class FitbitConnectActivity extends SportsBaseActivity {

    private static final String TAG = FitbitConnectActivity.class.getSimpleName();

    static final String REQUEST_TOKEN_URL = "https://api.fitbit.com/oauth/request_token";
    static final String AUTHORIZE_URL = "https://www.fitbit.com/oauth/authorize?oauth_token=";
    static final String ACCESS_TOKEN_URL = "https://api.fitbit.com/oauth/access_token";
    static final String CALLBACK_URL = "ibody://fitbit/callback";

    private WebView webView;
    private Oauth oauth;

    /** 1 载入授权页（obj 为地址），2 绑定成功，3 失败 */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                webView.loadUrl((String) msg.obj);
                break;
            case 2:
                dismissLoadingDialog();
                ToastUtil.show(FitbitConnectActivity.this, R.string.connect_third_app_success);
                Intent intent = new Intent(FitbitConnectActivity.this, DeviceAppShowActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                dismissLoadingDialog();
                ToastUtil.show(FitbitConnectActivity.this, R.string.connect_third_app_failed);
                finish();
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_third_app_connect);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.connect_type_fitbit);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new BackClickListener(this));

        webView = (WebView) findViewById(R.id.webview_oauth);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(CALLBACK_URL)) {
                    onAuthorized(Uri.parse(url).getQueryParameter("oauth_verifier"));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 授权页载入后不再显示等待框
                dismissLoadingDialog();
            }
        });

        oauth = new Oauth(getString(R.string.fitbit_consumer_key), getString(R.string.fitbit_consumer_secret));
        showLoadingDialog(true, getString(R.string.connect_third_app_connecting));
        new Thread(new Runnable() {
            @Override
            public void run() {
                oauth.requireRequestToken(REQUEST_TOKEN_URL, CALLBACK_URL);
                if (TextUtils.isEmpty(oauth.getRequestToken())) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendMessage(handler.obtainMessage(1, AUTHORIZE_URL + oauth.getRequestToken()));
                }
            }
        }, "fitbit-oauth").start();
    }

    /** 授权完成：换取 access token 并绑定 */
    private void onAuthorized(final String verifier) {
        if (TextUtils.isEmpty(verifier)) {
            handler.sendEmptyMessage(3);
            return;
        }
        showLoadingDialog(false, getString(R.string.connect_third_app_connecting));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    oauth.setVerifier(verifier);
                    oauth.requireAccessToken(ACCESS_TOKEN_URL);
                    if (TextUtils.isEmpty(oauth.getAccessToken())) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    BindDeviceThirdAppReq req = new BindDeviceThirdAppReq();
                    req.deviceAppType = "1001";
                    req.openID = oauth.getEncodedUserId();
                    req.accessToken = oauth.getAccessToken();
                    req.tokenSecret = oauth.getAccessTokenSecret();
                    req.appID = getString(R.string.fitbit_consumer_key);
                    req.appSecret = getString(R.string.fitbit_consumer_secret);
                    HttpProxy.getProxy(iDevice.class).bindDeviceThirdApp(req);
                    DeviceBusiness.getInstance().refreshDevices(false);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    handler.sendEmptyMessage(3);
                }
            }
        }, "fitbit-bind").start();
    }
}
