package unnamed;

import android.text.TextUtils;

import com.lorsarex.sports.model.device.DeviceApp;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;

/**
 * 设备/应用类型码与已绑定设备的对应。
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 设备/应用类型码对应的已绑定设备码（第三方应用为 openID）；空类型或没有绑定该类型时返回 null。
     */
    public static String toDeviceType(String deviceAppType) {
        if (TextUtils.isEmpty(deviceAppType)) {
            return null;
        }
        MyDeviceAppListResp resp = (MyDeviceAppListResp) PreferenceHelper.getInstance().getObject(
                "pref_bind_device_app_list");
        if (resp == null || resp.deviceAppList == null) {
            return null;
        }
        for (DeviceApp app : resp.deviceAppList) {
            if (app != null && deviceAppType.equals(app.deviceAppType)) {
                if (!TextUtils.isEmpty(app.openID)) {
                    return app.openID;
                }
                if (app.device != null) {
                    return app.device.deviceCode;
                }
            }
        }
        return null;
    }
}
