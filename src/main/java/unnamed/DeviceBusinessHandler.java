/*
 * Runs device-related work on the looper passed in and picks the work by message code. Code 0
 * refreshes the device list through the DeviceBusiness instance, code 1 hands it a String device
 * code, and code 2 submits an app-settings request and then refreshes user info.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.model.device.dto.DefaultDeviceAppSetReq;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

public final class DeviceBusinessHandler extends Handler {
    final DeviceBusiness business;

    public DeviceBusinessHandler(DeviceBusiness deviceBusiness, Looper looper) {
        super(looper);
        this.business = deviceBusiness;
    }

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
        case 2:
            DefaultDeviceAppSetReq appSetInfo = (DefaultDeviceAppSetReq) paramMessage.obj;
            // If submitAppSetting throws, refreshUserInfo is skipped and the exception is only
            // logged under the business's tag.
            try {
                DeviceBusiness.submitAppSetting(appSetInfo);
                SummaryUploader.getInstance().refreshUserInfo();
            } catch (Exception e) {
                Logger.error(DeviceBusiness.getTag(this.business), e);
            }

            break;
        case 0:
            this.business.refreshDevices(false);
            break;
        case 1:
            String code = (String) paramMessage.obj;
            DeviceBusiness.handleDeviceCode(this.business, code);
            break;
        }

        super.handleMessage(paramMessage);
    }
}
