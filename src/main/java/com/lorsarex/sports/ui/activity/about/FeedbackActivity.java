package com.lorsarex.sports.ui.activity.about;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.about.FeedbackReq;

import unnamed.FeedbackHandler;
import unnamed.FeedbackSubmitListener;
import unnamed.PreferenceHelper;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;
import unnamed.UserBusiness;

/**
 * 意见反馈: 发送到服务器; 未发送就离开时保存草稿
 */
public class FeedbackActivity extends SportsBaseActivity implements View.OnClickListener {

    private static final String PREF_DRAFT_CONTENT = "pref_feedback_draft_content";
    private static final String PREF_DRAFT_CONTACT = "pref_feedback_draft_contact";

    private final Handler handler = new FeedbackHandler(this);

    private EditText contentEdit;
    private EditText contactEdit;

    /** 正在发送 */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        findViewById(R.id.btn_title_back).setOnClickListener(new FeedbackSubmitListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.about_feedback);
        contentEdit = (EditText) findViewById(R.id.edit_feedback_content);
        contactEdit = (EditText) findViewById(R.id.edit_feedback_contact);
        findViewById(R.id.btn_feedback_send).setOnClickListener(this);

        contentEdit.setText(PreferenceHelper.getString(PREF_DRAFT_CONTENT, ""));
        contactEdit.setText(PreferenceHelper.getString(PREF_DRAFT_CONTACT, ""));
    }

    @Override
    public void onBackPressed() {
        if (!submitting) {
            saveDraft(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, R.string.feedback_empty);
            return;
        }
        if (!isNetworkConnected()) {
            ToastUtil.show(this, R.string.error_network);
            return;
        }
        final FeedbackReq req = new FeedbackReq();
        req.content = content;
        req.contact = contactEdit.getText().toString().trim();
        submitting = true;
        hideSoftInput();
        showLoadingDialog(false, getString(R.string.feedback_send));
        runInNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserBusiness.addFeedback2(req);
                    handler.sendEmptyMessage(1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PreferenceHelper.putString(PREF_DRAFT_CONTENT, "");
                            PreferenceHelper.putString(PREF_DRAFT_CONTACT, "");
                            finish();
                        }
                    });
                } catch (Exception e) {
                    submitting = false;
                    handler.sendMessage(handler.obtainMessage(0, ToastUtil.getErrorText(FeedbackActivity.this, e)));
                }
            }
        });
    }

    public static boolean isSubmitting(FeedbackActivity activity) {
        return activity.submitting;
    }

    /** 保存未发送的内容 */
    public static void saveDraft(FeedbackActivity activity) {
        PreferenceHelper.putString(PREF_DRAFT_CONTENT, activity.contentEdit.getText().toString());
        PreferenceHelper.putString(PREF_DRAFT_CONTACT, activity.contactEdit.getText().toString());
    }
}
