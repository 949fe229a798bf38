/*
 * Back-click listener for the feedback page: unless a submit is in progress it saves a draft
 * through FeedbackActivity.saveDraft, and it finishes the page in both cases.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.about.FeedbackActivity;

/**
 * 反馈页面返回监听
 */
public final class FeedbackSubmitListener implements View.OnClickListener {

    /**
     * 反馈页面
     */
    final FeedbackActivity activity;

    /**
     * 构造体
     *
     * @param activity 页面参数
     */
    public FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // 不在提交过程中
        if (!FeedbackActivity.isSubmitting(activity)) {
            FeedbackActivity.saveDraft(activity);
        }

        // 结束当前页面
        activity.finish();
    }
}
