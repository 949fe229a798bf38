/*
 * Result callback for a Facebook share started from the Facebook share activity. An error with an
 * empty message re-opens the share dialog, while any other error closes the activity. A completed
 * share is reported to the activity's handler, with what 2 when the completion gesture is "cancel"
 * and what 0 otherwise. The result code given at construction is only logged.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorsarex.sports.ui.activity.share.ShareFaceBookActivity;

/**
 * 分享到FB后的回调监听
 * 
 * @ClassName: ShareFbRequestListener
 */
public final class ShareFbRequestListener implements ShareResultCallback {

  final ShareFaceBookActivity activity;
  
  final int resultCode;

  public ShareFbRequestListener(ShareFaceBookActivity activity, int resultCode) {
    this.activity = activity;
    this.resultCode = resultCode;
  }
  
  @Override
  public final void onError(Exception exception) {
    Logger.info("ShareFBActivity", "message" + exception.getMessage() + ", resultCode"
        + resultCode);
    exception.printStackTrace();
    if (TextUtils.isEmpty(exception.getMessage())) {
      ShareFaceBookActivity.triggerShareDialog(activity);
    } else {
      activity.finish();
    }
  }

  @Override
  public final void onComplete(Bundle values) {
    Logger.info("Activity", "Success!");
    // didCancel comes from the DID_COMPLETE extra, defaulting to false, and is only logged; the
    // branch below looks at the completion gesture alone.
    boolean didCancel = values.getBoolean("com.facebook.platform.extra.DID_COMPLETE", false);
    String completionGesture = values.getString("com.facebook.platform.extra.COMPLETION_GESTURE");
    String postId = values.getString("com.facebook.platform.extra.POST_ID");
    Logger.info("ShareFBActivity", "onComplete didCancel=" + didCancel + ", " + " completionGesture="
        + completionGesture + ", " + "  postId=" + postId);
    if(!TextUtils.isEmpty(completionGesture) && completionGesture.equals("cancel")) {
    	activity.handler.sendEmptyMessage(2);
    } else {
    	activity.handler.sendEmptyMessage(0);
    }
  }

}
