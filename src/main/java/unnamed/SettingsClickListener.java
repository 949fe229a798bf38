/*
 * Opens the system settings screen from an alert dialog button and then dismisses that dialog,
 * starting the activity from the builder's context.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

/**
 * 系统设置点击监听器
 *
 */
public final class SettingsClickListener implements View.OnClickListener {

    final ExerciseViewBuilder builder;
    final CustomAlertDialogLight alertDialog;

    public SettingsClickListener(ExerciseViewBuilder aBuilder, CustomAlertDialogLight dlg) {
        this.builder = aBuilder;
        this.alertDialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        ExerciseViewBuilder.getContext(this.builder).startActivity(intent);
        // Reached only if startActivity returns normally, so a failed launch leaves the dialog
        // open.
        this.alertDialog.dismiss();
    }

}
