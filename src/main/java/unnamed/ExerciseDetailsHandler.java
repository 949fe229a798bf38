package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

/**
 * 运动详情的消息：0 读取记录，4 刷新各页，3 地图就绪后按偏好显示每公里标记，
 * 1 分享前记录还没上传（等待上传），2 可以分享（事件组 31 的 2 带来上传后的服务器 id）.
 */
public final class ExerciseDetailsHandler extends Handler {

    final ExerciseDetailsActivity activity;
    /** 分享在等记录上传 */
    private boolean sharePending;

    public ExerciseDetailsHandler(ExerciseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                activity.loadRecordData();
                break;
            case 4:
                ExerciseDetailsActivity.refreshRecordViews(activity);
                break;
            case 3: {
                PerKmMarkerOverlay overlay = ExerciseDetailsActivity.getKmPointOverlay(activity);
                if (overlay != null) {
                    PreferenceHelper.getInstance();
                    overlay.setMarkersVisible(PreferenceHelper.getBoolean("KEY_PER_KM_POINT_SWITCH", false));
                }
                break;
            }
            case 1:
                sharePending = true;
                activity.showLoadingDialog(true, activity.getString(R.string.sport_uploading));
                break;
            case 2: {
                ExerciseRecord record = ExerciseDetailsActivity.getExerciseRecord(activity);
                if (msg.obj != null && record != null && TextUtils.isEmpty(record.id)) {
                    record.id = String.valueOf(msg.obj);
                }
                // 上传完成的通知也会在没有分享时到达，只有等待中的或直接的分享才继续
                if (msg.obj == null || sharePending) {
                    sharePending = false;
                    activity.dismissLoadingDialog();
                    ExerciseDetailsActivity.shareRecord(activity, ExerciseDetailsActivity.getShareType(activity));
                }
                break;
            }
            default:
                break;
        }
    }
}
