/*
 * Camera button listener for the photo picker dialog: it closes the dialog, makes sure the
 * activity's temporary header file exists, and launches an image-capture intent with request code
 * 1, so the result comes back to the activity's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.io.File;
import java.io.IOException;

/**
 * 拍照按钮监听
 */
final class CameraCaptureClickListener implements View.OnClickListener {

    /**
     * 页面
     */
    final SportsBaseActivity activity;
    /**
     * 对话框
     */
    final CustomAlertDialogLight dialog;

    /**
     * 构造体
     *
     * @param sportsBaseActivity 页面
     * @param alertDialog        对话框
     */
    CameraCaptureClickListener(
            SportsBaseActivity sportsBaseActivity, CustomAlertDialogLight alertDialog
    ) {
        activity = sportsBaseActivity;
        dialog = alertDialog;
    }


    @Override
    public final void onClick(View v) {
        // 关闭选择对话框
        dialog.dismiss();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        File photoFile = new File(activity.tempHeaderPath);
        // 创建文件
        if (!photoFile.exists()) {
            try {
                photoFile.getParentFile().mkdirs();
                // A failure to create the file is logged and ends the click, so the camera is not
                // launched.
                photoFile.createNewFile();
            } catch (IOException e) {
                Logger.logException(SportsBaseActivity.TAG, e);
                return;
            }
        }

        // 指定拍照输出文件
        if (FileHashUtil.isExternalStorageAvailable()) {
            // When external storage is not available, no output target is set and the capture
            // intent starts without EXTRA_OUTPUT.
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile)
            );
        }
        activity.startActivityForResult(intent, 1);
    }
}
