/*
 * Handler that receives submit results for the feedback page. Every message first dismisses the
 * page's loading dialog; then what 0 shows msg.obj as a toast and what 1 shows the success string.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.about.FeedbackActivity;

/**
 * 用户反馈消息处理
 */
public final class FeedbackHandler extends Handler {

    /**
     * 关联页面
     */
    final FeedbackActivity activity;

    /**
     * 构造方法
     *
     * @param activity 页面
     */
    public FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * 接收消息
     *
     * @param msg 消息
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 关闭加载对话框
        activity.dismissLoadingDialog();

        switch (msg.what) {
            // 提交失败
            case 0:
                // 提示错误信息
                if (msg.obj != null) {
                    // A failure message whose obj is null only closes the loading dialog and shows
                    // nothing.
                    ToastUtil.showToast(
                            activity,
                            msg.obj.toString()
                    );
                }
                break;
            // 提交反馈成功
            case 1:
                ToastUtil.showRes(
                        activity,
                        R.string.feedback_success
                );
                break;
            // Any other what value still closes the loading dialog, because that step runs before
            // the switch.
            default:
                break;
        }
    }
}
