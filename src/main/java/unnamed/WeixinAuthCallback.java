package unnamed;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.user.dto.ThirdLoginReq;
import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 微信授权码换取access_token的回调: 成功后以微信账号(APP003/3)做三方登录
 */
public final class WeixinAuthCallback extends TextHttpResponseHandler {

    final LoginPageActivity activity;

    public WeixinAuthCallback(LoginPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            String accessToken = json.optString("access_token");
            String openId = json.optString("openid");
            if (accessToken.length() == 0 || openId.length() == 0) {
                // 微信返回 errcode/errmsg
                Logger.error("WeixinAuthCallback", "weixin auth failed: " + responseString);
                activity.sendMessage(7, ToastUtil.getText(activity, R.string.login_wechat_auth_failed));
                return;
            }
            ThirdLoginReq req = new ThirdLoginReq();
            req.appID = "APP003";
            req.appType = "3";
            req.openID = openId;
            req.accessToken = accessToken;
            req.flag = "1";
            activity.runInNewThread(new ThirdLoginRunnable(activity, req));
        } catch (JSONException e) {
            Logger.logException("WeixinAuthCallback", e);
            activity.sendMessage(7, ToastUtil.getText(activity, R.string.login_wechat_auth_failed));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.error("WeixinAuthCallback", "weixin auth request failed: " + statusCode);
        activity.sendMessage(7, ToastUtil.getText(activity, R.string.error_network));
    }
}
