/*
 * Opens the firmware upgrade screen for a version response found by the version check, after
 * refreshing the builder's data.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.ui.activity.connect.fitLink.FirmwareUpgradeActivity;
import com.lorsarex.sports.ui.activity.connect.fitLink.FitLinkManagerActivity;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

/**
 * 固件升级单点事件监听器
 *
 */
public final class FirmwareUpgradeClickListener implements View.OnClickListener {
    final ExerciseViewBuilder builder;
    final DeviceVersionResp resp;

    public FirmwareUpgradeClickListener(ExerciseViewBuilder aBuilder,final DeviceVersionResp aResp) {
        this.builder = aBuilder;
        this.resp=aResp;
    }

    @Override
    public final void onClick(View v) {
        ExerciseViewBuilder.refreshData(builder);
        // The response travels as an intent extra, so DeviceVersionResp must be a type that
        // putExtra accepts, such as Serializable or Parcelable.
        Intent intent = new Intent(ExerciseViewBuilder.getContext(this.builder), FirmwareUpgradeActivity.class);
        intent.putExtra(FitLinkManagerActivity.EXTRA_DEVICE_VERSION_RESP, this.resp);
        ExerciseViewBuilder.getContext(this.builder).startActivity(intent);
    }

}
