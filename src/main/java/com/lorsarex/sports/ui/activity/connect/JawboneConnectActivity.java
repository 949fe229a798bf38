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
 * 连接 Jawbone UP 账号（OAuth 2.0）：在网页中授权，回调带回 code 后换取 token 和用户标识，
 * 再把账号作为第三方应用 "1002" 绑定到服务器。
 */
public class JawboneConnectActivity extends SportsBaseActivity {

    private static final String TAG = JawboneConnectActivity.class.getSimpleName();

    static final String AUTHORIZE_URL = "https://jawbone.com/auth/oauth2/auth";
    static final String TOKEN_URL = "https://jawbone.com/auth/oauth2/token";
    static final String USER_URL = "https://jawbone.com/nudge/api/v.1.1/users/@me";
    static final String CALLBACK_URL = "ibody://jawbone/callback";

    private WebView webView;

    /** 2 绑定成功，3 失败 */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            if (msg.what == 2) {
                ToastUtil.show(JawboneConnectActivity.this, R.string.connect_third_app_success);
                Intent intent = new Intent(JawboneConnectActivity.this, DeviceAppShowActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                ToastUtil.show(JawboneConnectActivity.this, R.string.connect_third_app_failed);
            }
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_third_app_connect);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.connect_type_jawbone_up);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new BackClickListener(this));

        webView = (WebView) findViewById(R.id.webview_oauth);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(CALLBACK_URL)) {
                    onAuthorized(Uri.parse(url).getQueryParameter("code"));
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(AUTHORIZE_URL + "?response_type=code&client_id="
                + Uri.encode(getString(R.string.jawbone_client_id))
                + "&scope=" + Uri.encode("basic_read move_read sleep_read")
                + "&redirect_uri=" + Uri.encode(CALLBACK_URL));
    }

    /** 授权完成：换取 token 与用户标识并绑定 */
    private void onAuthorized(final String code) {
        if (TextUtils.isEmpty(code)) {
            handler.sendEmptyMessage(3);
            return;
        }
        showLoadingDialog(false, getString(R.string.connect_third_app_connecting));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String clientId = getString(R.string.jawbone_client_id);
                    String clientSecret = getString(R.string.jawbone_client_secret);
                    Oauth oauth = new Oauth(clientId, clientSecret);
                    oauth.setCode(code);
                    oauth.requireJawboneTokens(TOKEN_URL + "?client_id=" + Uri.encode(clientId)
                            + "&client_secret=" + Uri.encode(clientSecret)
                            + "&grant_type=authorization_code&code=" + Uri.encode(code));
                    if (TextUtils.isEmpty(oauth.getAccessToken())) {
                        handler.sendEmptyMessage(3);
                        return;
                    }
                    oauth.requireJawboneOpenId(USER_URL);
                    BindDeviceThirdAppReq req = new BindDeviceThirdAppReq();
                    req.deviceAppType = "1002";
                    req.openID = oauth.getEncodedUserId();
                    req.accessToken = oauth.getAccessToken();
                    req.refreshToken = oauth.getRefreshToken();
                    req.appID = clientId;
                    req.appSecret = clientSecret;
                    HttpProxy.getProxy(iDevice.class).bindDeviceThirdApp(req);
                    DeviceBusiness.getInstance().refreshDevices(false);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    handler.sendEmptyMessage(3);
                }
            }
        }, "jawbone-bind").start();
    }
}
