/*
 * Runnable that ExerciseViewHandler starts on its own thread for message 110. It asks
 * DeviceBusiness whether a firmware version newer than the given one exists for the device
 * address, and posts the response back as message 111.
 */
package unnamed;

import com.lorsarex.sports.model.device.dto.DeviceVersionReq;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.transaction.device.DeviceBusiness;

/**
 * 检查版本任务
 */
final class VersionCheckTask implements Runnable {

    final ExerciseViewHandler handler;
    final String deviceAddress;
    final String version;


    VersionCheckTask(ExerciseViewHandler handler, String version,String deviceAddress) {
        this.handler = handler;
        this.version = version;
        this.deviceAddress=deviceAddress;
    }


    @Override
    public final void run() {
        final DeviceVersionReq versionReq = new DeviceVersionReq();
        versionReq.deviceAppType = "000300011";
        versionReq.version = version;
        // 判斷是否有新固件更新
        DeviceVersionResp res = DeviceBusiness.getInstance().checkVersion(versionReq,deviceAddress);
        // Nothing is posted when the response is null or not newer, so the panel hears only of
        // real updates.
        if (res != null && res.isNewVersion) {
            handler.sendMessage(handler.obtainMessage(111, res));
        }

    }

}
