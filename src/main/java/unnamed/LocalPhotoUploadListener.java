package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 从相册选择头像按钮监听 (结果请求码0, 之后裁剪)
 */
final class LocalPhotoUploadListener implements View.OnClickListener {
    /**
     * 页面
     */
    final SportsBaseActivity activity;
    /**
     * 对话框
     */
    final CustomAlertDialogLight dialog;

    LocalPhotoUploadListener(SportsBaseActivity sportsBaseActivity, CustomAlertDialogLight alertDialog) {
        activity = sportsBaseActivity;
        dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 0);
    }
}
