package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.plan.NewPlanDetailsActivity;

/**
 * 计划详情的请求结果（事件组 55）：1 开始加载，2 加载完成后重建日程，0 失败.
 */
public final class PlanDetailsHandler extends Handler {

    final NewPlanDetailsActivity activity;

    public PlanDetailsHandler(NewPlanDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                activity.mCustomTitleView.startProgress();
                break;
            case 2:
                activity.mCustomTitleView.stopProgress();
                activity.loadProgram();
                break;
            case 0:
                activity.mCustomTitleView.stopProgress();
                ToastUtil.showToast(activity, R.string.server_error);
                break;
            default:
                break;
        }
    }
}
