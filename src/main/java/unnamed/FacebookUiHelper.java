package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;

/**
 * Facebook会话与分享对话框的生命周期辅助类（UiLifecycleHelper）：
 * 记录未完成的对话框调用，监听活动会话的设置与清除
 */
public final class FacebookUiHelper {

  public final Activity activity;

  /** 会话状态回调，可为空 */
  public SessionStatusListener callback;

  /** 未完成的对话框调用 */
  public FacebookDialog.PendingCall pendingCall;

  public final LocalBroadcastManager broadcastManager;

  /** 活动会话设置时挂上回调，清除时摘下 */
  public final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Session session = Session.g();
      if (session == null || callback == null) {
        return;
      }
      if ("com.facebook.sdk.ACTIVE_SESSION_SET".equals(intent.getAction())) {
        session.a(callback);
      } else if ("com.facebook.sdk.ACTIVE_SESSION_UNSET".equals(intent.getAction())) {
        session.b(callback);
      }
    }
  };

  public FacebookUiHelper(Activity activity) {
    this.activity = activity;
    this.broadcastManager = LocalBroadcastManager.getInstance(activity);
  }

  /** 取消未完成的对话框调用，回调（非空时）收到取消错误 */
  public void cancelPendingCall(ShareResultCallback resultCallback) {
    if (pendingCall == null) {
      return;
    }
    pendingCall = null;
    if (resultCallback != null) {
      resultCallback.onError(new Exception("Operation canceled"));
    }
  }

  /**
   * 分享对话框返回：只处理当前调用的结果；没有数据视为取消，带错误的视为失败，其余把结果交给回调
   * 
   * @return 结果是否属于当前调用
   */
  public boolean handleDialogResult(int requestCode, Intent data, ShareResultCallback resultCallback) {
    FacebookDialog.PendingCall call = pendingCall;
    if (call == null || call.requestCode != requestCode) {
      return false;
    }
    if (data == null) {
      cancelPendingCall(resultCallback);
      return true;
    }
    pendingCall = null;
    Bundle extras = data.getExtras() != null ? data.getExtras() : new Bundle();
    String error = extras.getString("com.facebook.platform.status.ERROR_DESCRIPTION");
    if (resultCallback != null) {
      if (error != null) {
        resultCallback.onError(new Exception(error));
      } else {
        resultCallback.onComplete(extras);
      }
    }
    return true;
  }
}
