package com.lorsarex.sports.ui.activity.plan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.plan.dto.AbandonExcerciseProgramReq;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import unnamed.MessageCenter;
import unnamed.PlanManager;
import unnamed.ToastUtil;

/**
 * 我参加的计划的详情（pageSource 8）：介绍与日程同新计划详情，标题栏右侧可以放弃这个计划.
 * 放弃的结果（事件组 67）：4 成功后关闭界面，5 失败；1 详情已更新.
 */
public class MyPlanDetailsActivity extends NewPlanDetailsActivity {

    private final Handler abandonHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCustomTitleView.stopProgress();
                    loadProgram();
                    break;
                case 4:
                    dismissLoadingDialog();
                    ToastUtil.showToast(MyPlanDetailsActivity.this, R.string.plan_abandon_done);
                    finish();
                    break;
                case 5:
                    dismissLoadingDialog();
                    ToastUtil.showToast(MyPlanDetailsActivity.this, R.string.plan_abandon_failed);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageCenter.addHandler(67, abandonHandler);
        mCustomTitleView.setRightTextButtonRes(R.string.plan_abandon);
        mCustomTitleView.setRightTextButtonVisibility(View.VISIBLE);
        mCustomTitleView.setRightTextButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAbandon();
            }
        });
    }

    private void confirmAbandon() {
        final CustomAlertDialogLight dialog = new CustomAlertDialogLight(this, CustomAlertDialogLight.DialogButtonNumber.TWO);
        dialog.setAlertTitle(R.string.dialog_alert_title);
        dialog.setAlertMessage(R.string.plan_abandon_confirm);
        dialog.setPositiveButton(R.string.plan_abandon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                abandon();
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    private void abandon() {
        PlanManager manager = PlanManager.getInstance();
        if (manager.handler == null) {
            ToastUtil.showToast(this, R.string.server_error);
            return;
        }
        AbandonExcerciseProgramReq req = new AbandonExcerciseProgramReq();
        req.id = programId;
        showLoadingDialog(false, getString(R.string.plan_abandoning));
        // 19: PlanHandler.ACTION_ABANDON_PROGRAM
        manager.handler.sendMessage(manager.handler.obtainMessage(19, req));
    }

    @Override
    protected void onDestroy() {
        MessageCenter.removeHandler(67, abandonHandler);
        super.onDestroy();
    }
}
