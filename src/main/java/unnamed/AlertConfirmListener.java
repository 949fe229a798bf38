/*
 * Handles the confirm button of an alert dialog: it passes the stored position and sticker type to
 * ExerciseViewBuilder.onAlertConfirmed and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 提醒按钮确定事件监听器
 *
 */
public final class AlertConfirmListener implements View.OnClickListener {

    final ExerciseViewBuilder builder;
    final CustomAlertDialogLight alertDialog;
    final int position;
    final int stickerType;

	public AlertConfirmListener(ExerciseViewBuilder aBuilder, int pos, int stickerId, CustomAlertDialogLight dlg) {
		this.builder = aBuilder;
		this.position = pos;
		this.stickerType = stickerId;
		this.alertDialog = dlg;
	}

    @Override
    public final void onClick(View v) {
		// The builder call comes first, so dismiss is reached only if that call returns normally.
		ExerciseViewBuilder.onAlertConfirmed(this.builder, this.position, this.stickerType);
		this.alertDialog.dismiss();
    }

}
