/*
 * Message handler for the heart-rate detail screen, coordinating display, deletion and upload of a
 * single record. Code 0 fills the view and binds share buttons; code 1 starts a delete by
 * forwarding the record's local and server ids to the sync manager's handler; code 2 receives the
 * delete result as a Boolean in msg.obj, and on success requests an upload sync and returns to the
 * home screen; code 3 asks the sync manager to sync a record that has no server id.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.heart.HeartDetailActivity;

import java.text.ParseException;
import java.util.Date;

/**
 * @Description: HeartDetailActivityHandler
 */
public final class HeartDetailHandler extends Handler {

  /**
   * activity
   */
  final HeartDetailActivity activity;

  /**
   * Constructor
   *
   * @param activity
   */
  public HeartDetailHandler(HeartDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        HeartDetailActivity.populateHeartDetail(activity);
        HeartDetailActivity.bindShareButtons(activity);
        break;
      case 1:
        activity.showLoadingDialog(false, activity.getResources().getString(R.string.sport_deleting));
        // Only a loaded record with a positive local id is sent for deletion; otherwise a
        // not-exist toast is shown.
        if (activity.heartRate != null && activity.heartRate._id > 0) {
          HeartRateSyncManager syncManager = HeartRateSyncManager.getInstance();
          long id = activity.heartRate._id;
          String serverId = activity.heartRate.heartServerId;
          // Message 1 to the sync handler carries the local id cast to int in arg1 and the server
          // id, which may be empty, as obj.
          syncManager.handler.sendMessage(syncManager.handler.obtainMessage(1, (int) id, 0, serverId));
        } else {
          ToastUtil.showToast(activity, R.string.heart_is_not_exsit);
        }
        break;
      case 2:
        // 选择性关闭对话框
        if (HeartDetailActivity.getTimeHelper(activity) != null && HeartDetailActivity.getSyncHelper(activity).isShowing()) {
          HeartDetailActivity.getDataHelper(activity).dismiss();
        }
        // A missing obj counts as failure; a non-null obj must be a Boolean or the cast throws.
        boolean value = msg.obj != null ? (Boolean) msg.obj : false;
        if (value) {
          ToastUtil.showToast(activity, R.string.delete_success);
          ////同步信息
          String lastedTime = null;
          if (activity.heartRate != null && !TextUtils.isEmpty(activity.heartRate.createTime)) {
            try {
              // The stored create time is parsed with the format from DateUtils.dateFormat.get()
              // and reformatted; on a parse error it is logged and lastedTime stays null.
              Date time = DateUtils.dateFormat.get().parse(activity.heartRate.createTime);
              lastedTime = DateUtils.formatDate(time);
            } catch (ParseException e) {
              Logger.exception(HeartDetailActivity.getTag(), e);
            }
          }
          // The upload sync is requested with that time, or null when none was found, before
          // leaving for the home screen and finishing this activity.
          SyncBusiness.getInstance().sendSyncUploadMessage(lastedTime, 0, false);
          Intent intent = new Intent(activity, HomeActivity.class);
          activity.startActivity(intent);
          activity.finish();
        } else {
          ToastUtil.showToast(activity, R.string.delete_failed);
        }
        break;
      case 3:
        // Only a record whose server id is empty is queued, and only when the activity's record id
        // is positive; the id is boxed as a Long in obj of message 0.
        if (activity.heartRate != null && TextUtils.isEmpty(activity.heartRate.heartServerId)) {
          // 通知同步服务，同步此对象的数据信息
          HeartRateSyncManager syncManager = HeartRateSyncManager.getInstance();
          long heartRateId = activity.heartRateId;
          if (heartRateId > 0) {
            syncManager.handler.sendMessage(syncManager.handler.obtainMessage(0, Long.valueOf(heartRateId)));
          }
        }
        break;
      default:
        break;
    }
    // The base handler runs after the switch, for every code.
    super.handleMessage(msg);
  }
}
