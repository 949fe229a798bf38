/*
 * Handles VersionUpdater's messages on the handler's thread and drives the update dialogs. Message
 * 3 carries the download address from the version check. An empty address closes the loading
 * dialog and, unless the check is silent, shows a one-button notice; otherwise the update dialog
 * is built with its listeners. Message 2 moves the download progress and closes the dialog at 100.
 * Message 1 reports failure, closes the dialogs and deletes any apk file.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

final class VersionUpdateHandler extends Handler {
    final VersionUpdater owner;

    VersionUpdateHandler(VersionUpdater versionUpdater) {
        this.owner = versionUpdater;
    }

    @Override
    public final void handleMessage(Message msg) {
        String msgContent = null;
        switch (msg.what) {
            case 2:// 下载apk，更新进度
                int progress = msg.arg1;
                // At 100 the dialog closes without the bar being set. For example, 42 sets the bar
                // to 42 and the text to the downloading label followed by the progress string
                // formatted with 42.
                if (100 == progress) {
                    this.owner.updateDialog.dismiss();
                    break;
                }
                msgContent = this.owner.activity.getString(R.string.fitlink_firmware_upgrade_downloading);
                // progressBar and progressText are the views found when message 3 built the update
                // dialog, so this case needs that dialog to exist first.
                this.owner.progressBar.setProgress(progress);
                this.owner.progressText.setText(
                        msgContent + this.owner.activity.getString(R.string.progress, Integer.valueOf(progress)
                        ));
                break;
            case 3:// 版本检查
                String downUrl = (String) msg.obj;
                // TextUtils.isEmpty counts both null and an empty string as no update.
                if (TextUtils.isEmpty(downUrl)) {
                    // Calling both dismiss and cancel means any cancel listener on the loading
                    // dialog runs too.
                    if (this.owner.downloadDialog != null) {
                        this.owner.downloadDialog.dismiss();
                    }
                    if (this.owner.downloadDialog != null) {
                        this.owner.downloadDialog.cancel();
                    }
                    // A silent check ends here, with no dialog, when there is no update.
                    if (!this.owner.silentCheck) {
                        CustomAlertDialogLight dialog = new CustomAlertDialogLight(
                                this.owner.activity, CustomAlertDialogLight.DialogButtonNumber.ONE);
                        dialog.setTitleRes(R.string.dialog_alert_title);
                        dialog.setMessageRes(R.string.about_check_version_msg);
                        dialog.setButton(R.string.confirm, new CustomDialogDismissListener(this, dialog));
                        dialog.show();
                    }
                    break;
                }
                try {
                    if (this.owner.downloadDialog != null) {
                        this.owner.downloadDialog.cancel();
                    }
                    // Stored on the owner, where the listeners created below can read it.
                    this.owner.downloadUrl = downUrl;
                    this.owner.updateDialog = new CustomAlertDialogLight(
                            this.owner.activity, null);
                    this.owner.updateDialog.setCanceledOnTouchOutside(false);

                    View view = View.inflate(this.owner.activity, R.layout.dialog_version_update, null);

                    TextView versionUpdateMessage = (TextView) view.findViewById(R.id.tv_version_update_context);

                    LinearLayout llUpdate = (LinearLayout) view.findViewById(R.id.ll_version_update_two_button);
                    TextView tvCancel = (TextView) view.findViewById(R.id.tv_version_update_cacel);
                    TextView tvUpdate = (TextView) view.findViewById(R.id.tv_version_update_upgrade);

                    LinearLayout llDownload = (LinearLayout) view.findViewById(R.id.ll_version_update_download);
                    this.owner.progressBar = (ProgressBar) view.findViewById(R.id.progressbar_version_update);
                    this.owner.progressText = (TextView) view.findViewById(R.id.tv_version_update_progress);
                    TextView tvDownloadCancel =
                            (TextView) view.findViewById(R.id.tv_version_update_download_cancel);

                    this.owner.updateDialog.setContentView(view);

                    // updateContent has to be set on the owner before this message arrives,
                    // because it becomes the dialog text.
                    versionUpdateMessage.setText(this.owner.updateContent);

                    tvCancel.setOnClickListener(new UpdateDialogDismissListener(
                            this.owner));
                    tvUpdate.setOnClickListener(
                            new DownloadStartListener(this.owner,
                                    llUpdate, llDownload));
                    tvDownloadCancel.setOnClickListener(
                            new DownloadCancelListener(this.owner));
                    this.owner.updateDialog.setOnKeyListener(
                            new BackKeyBlockListener(
                                    this.owner));
                    this.owner.updateDialog.show();
                } catch (Exception e) {
                    Logger.error("AutoUpdate", "124 exception, " + Log.getStackTraceString(e));
                }
                break;
            case 1:
                // Each dialog and the apk file is checked before use, so this case runs whatever
                // stage the failure came from.
                ToastUtil.show(this.owner.activity, R.string.about_update_error);
                if (this.owner.updateDialog != null) {
                    this.owner.updateDialog.dismiss();
                }
                // The apk file is deleted only when it is set and exists on disk.
                if (this.owner.apkFile != null && this.owner.apkFile.exists()) {
                    this.owner.apkFile.delete();
                }
                if (this.owner.downloadDialog != null) {
                    this.owner.downloadDialog.dismiss();
                }
                if (this.owner.downloadDialog != null) {
                    this.owner.downloadDialog.cancel();
                }
                break;
            default:
                break;
        }
    }

}
