/*
 * Turns login-flow messages into UI steps on LoginPageActivity: hiding the progress view, toasts,
 * code dialogs, opening HomeActivity or the verification screen, and finishing the page. Dispatch
 * is on msg.what only; a null message and unlisted codes are ignored. Many codes dismiss progress
 * and then show msg.obj as a toast when it is non-null. Code 20 alone starts network work,
 * exchanging an authorization code over HTTP, with the reply handled by WeixinAuthCallback.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.ui.activity.user.VerificationCodeActivity;

public final class LoginResultHandler extends android.os.Handler {
  public LoginResultHandler(LoginPageActivity activity) {
    this.activity = activity;
  }
  final LoginPageActivity activity;
  @Override
  public final void handleMessage(android.os.Message msg) {
    LoginPageActivity activity = this.activity;
    if (!(msg == null)) {
      switch (msg.what) {
        // Finishes without dismissing progress, unlike most other codes.
        case 21:  {
          activity.finish();
          break;
        }
        case 19: 
          if (!(msg == null || msg.obj == null)) {
            boolean is_success_to_set = false;
            android.content.Intent intent = null;
            // Only a Boolean obj counts; any other type, such as the string "true", leaves the
            // flag false and takes the failure branch.
            if (msg.obj instanceof java.lang.Boolean) {
              is_success_to_set = ((java.lang.Boolean) msg.obj);
            }
            if (is_success_to_set) {
              // On success HomeActivity opens on tab 0 only if shouldOpenHome allows it; the page
              // finishes either way and onLoginFinished runs after finish.
              if (LoginPageActivity.shouldOpenHome(activity)) {
                intent = new android.content.Intent(activity, HomeActivity.class);
                intent.putExtra("tab", 0);
                activity.startActivity(intent);
              }
              activity.dismissProgress();
              activity.finish();
              activity.onLoginFinished();
            } else {
              // On failure HomeActivity always opens, with no tab extra, and onLoginFinished is
              // not called.
              intent = new android.content.Intent(activity, HomeActivity.class);
              activity.startActivity(intent);
              activity.dismissProgress();
              activity.finish();
            }
          }
          break;
        case 20:  {
          java.lang.String authorization_code = "";
          if (msg.obj != null) {
            // obj is cast to String, so a non-String payload throws ClassCastException; null or
            // empty text leaves the code empty.
            if (!(android.text.TextUtils.isEmpty(((java.lang.String) msg.obj)))) {
              authorization_code = ((java.lang.String) msg.obj);
            }
          }
          if (android.text.TextUtils.isEmpty(authorization_code)) {
            // No code means no request; only a fixed toast text is shown.
            ToastUtil.showText(activity, "\u6388\u6743\u5931\u8d25");
          } else {
            AsyncHttpGetClient http_client2 = HttpClientProvider.getClient();
            // Parameters follow the OAuth authorization_code grant: app id, secret, the received
            // code and the grant type.
            com.loopj.android.http.RequestParams request_params = new com.loopj.android.http.RequestParams();
            request_params.put("appid", "YOUR_WECHAT_APP_ID");
            request_params.put("secret", "YOUR_WECHAT_APP_SECRET");
            request_params.put("code", authorization_code);
            request_params.put("grant_type", "authorization_code");
            WeixinAuthCallback weixin_auth_callback = new WeixinAuthCallback(activity);
            // WeixinAuthCallback gets the token response; this case does nothing further after the
            // request.
            http_client2.request("https://api.weixin.qq.com/sns/oauth2/access_token", request_params, weixin_auth_callback);
          }
          break;
        }
        case 18:  {
          activity.dismissProgress();
          // Codes 18, 14, 12 and 11 share this pattern, passing their own code so
          // showDialogForCode can choose the dialog.
          LoginPageActivity.showDialogForCode(activity, msg.what);
          break;
        }
        case 17:  {
          activity.dismissProgress();
          ToastUtil.showRes(activity, com.lorsarex.sports.R.string.register_error_account);
          break;
        }
        case 16:  {
          // Carries the current account and password text to the verification screen; this page is
          // not finished and stays open behind it.
          android.content.Intent intent = new android.content.Intent(activity, VerificationCodeActivity.class);
          intent.putExtra("INTENT_EXTRA_ACCOUNT", LoginPageActivity.getUsernameEdit(activity).getText().toString());
          intent.putExtra("INTENT_EXTRA_PASSWORD", LoginPageActivity.getPasswordEdit(activity).getText().toString());
          intent.setType("INTENT_TYPE_REGISTER");
          activity.startActivity(intent);
          activity.dismissProgress();
          break;
        }
        // Codes 15, 8, 7, 4, 3, 2 and 1 show msg.obj as a toast, so obj must then be a
        // CharSequence or the cast fails.
        case 15:  {
          activity.dismissProgress();
          if (!(msg.obj == null)) {
            ToastUtil.showText(activity, ((java.lang.CharSequence) msg.obj));
          }
          break;
        }
        case 14:  {
          activity.dismissProgress();
          LoginPageActivity.showDialogForCode(activity, msg.what);
          break;
        }
        case 12:  {
          activity.dismissProgress();
          LoginPageActivity.showDialogForCode(activity, msg.what);
          break;
        }
        case 11:  {
          activity.dismissProgress();
          LoginPageActivity.showDialogForCode(activity, msg.what);
          break;
        }
        case 10:  {
          // Same as the success branch of 19, minus the tab extra and onLoginFinished.
          if (LoginPageActivity.shouldOpenHome(activity)) {
            activity.startActivity(new android.content.Intent(activity, HomeActivity.class));
          }
          activity.dismissProgress();
          activity.finish();
          break;
        }
        case 9:  {
          // Codes 9 and 5 both call showLoadingDialog(false, null) and do nothing else.
          activity.showLoadingDialog(false, null);
          break;
        }
        case 8:  {
          if (!(LoginPageActivity.getUsernameEdit(activity) == null)) {
            // Copies the dialog's input into the username field when that field exists.
            LoginPageActivity.getUsernameEdit(activity).setText(activity.dialog.getInputText());
          }
          boolean need_to_dismiss = false;
          boolean has_show_dialog = false;
          if (!(activity.dialog == null)) {
            has_show_dialog = activity.dialog.isShowing();
          }
          // The dialog is dismissed only when it exists and is showing; a dialog the user already
          // closed is left alone.
          if (((activity.dialog == null) || (!has_show_dialog))) {
            need_to_dismiss = false;
          } else {
            need_to_dismiss = true;
          }
          if (need_to_dismiss) {
            activity.dialog.dismiss();
          }
          activity.dismissProgress();
          if (!(msg.obj == null)) {
            ToastUtil.showText(activity, ((java.lang.CharSequence) msg.obj));
          }
          break;
        }
        case 7:  {
          activity.dismissProgress();
          if (!(msg.obj == null)) {
            ToastUtil.showText(activity, ((java.lang.CharSequence) msg.obj));
          }
          break;
        }
        case 6:  {
          PlanManager.getInstance().reloadExecutedPlan();
          break;
        }
        case 5:  {
          activity.showLoadingDialog(false, null);
          break;
        }
        case 4:  {
          activity.dismissProgress();
          if (!(msg.obj == null)) {
            ToastUtil.showText(activity, ((java.lang.CharSequence) msg.obj));
          }
          break;
        }
        case 3:  {
          activity.dismissProgress();
          if (!(msg.obj == null)) {
            ToastUtil.showText(activity, ((java.lang.CharSequence) msg.obj));
          }
          break;
        }
        case 2:  {
          activity.dismissProgress();
          if (!(msg.obj == null)) {
            ToastUtil.showText(activity, ((java.lang.CharSequence) msg.obj));
          }
          break;
        }
        case 1:  {
          activity.dismissProgress();
          if (!(msg.obj == null)) {
            ToastUtil.showText(activity, ((java.lang.CharSequence) msg.obj));
          }
          break;
        }
        case 0:  {
          // Plain close: progress hidden and page finished, with no navigation.
          activity.dismissProgress();
          activity.finish();
          break;
        }
        case 32:  {
          // Unlike code 10, HomeActivity opens here unconditionally before the page finishes.
          android.content.Intent intent = null;
          intent = new android.content.Intent(activity, HomeActivity.class);
          activity.startActivity(intent);
          activity.dismissProgress();
          activity.finish();
          break;
        }
      }
    }
  }
}
