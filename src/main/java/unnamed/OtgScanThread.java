/*
 * Background scan of an attached USB device, started by message 4. It brackets the device code
 * lookup with messages 2 and 3 to show and hide a loading dialog, then compares the device with
 * the user's bound device. An unknown type ends with a toast (6) and a USB disconnect. The bound
 * device starts a sync through message 12, and any other known type is offered for binding through
 * message 5.
 */
package unnamed;

import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;

/**
 * Thread
 * 
 */
final class OtgScanThread extends Thread {

    final DeviceSyncHelper helper;

    OtgScanThread(DeviceSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {

        // All view work goes through helper.handler because this code runs off the thread that
        // owns the views.
        helper.handler.sendEmptyMessage(2);

        UserBusiness.getInstance();
        String deviceCode = UserBusiness.getDefaultDeviceUniqueId();

        String uniqueId = UsbDeviceManager.getInstance().resolveDeviceCode(deviceCode);
        helper.handler.sendEmptyMessage(3);

        AbstractDeviceType deviceType = BleDeviceFilter.getDeviceType(uniqueId);
        if (deviceType == null) {
            Logger.error("ExerciseDeviceDataSyncHelper", "deviceCode is null or is not ibody device");
            helper.handler.sendEmptyMessage(6);
            UsbDeviceManager.getInstance().releaseResources();
            UsbDeviceManager.getInstance().disconnect();
            AppContextHolder.getInstance().report(0, 1);

        } else {
            AppContextHolder.getInstance().report(0, 0);
            
            // the usb device is my bind device
            if (uniqueId.equalsIgnoreCase(deviceCode)) {
                Logger.debug("ExerciseDeviceDataSyncHelper", "the usb device is my bind device");
                helper.handler.sendEmptyMessage(12);

                // the usb device is not my bind device
            } else {
                Logger.debug("ExerciseDeviceDataSyncHelper", "the usb device is not my bind device");
                helper.handler.sendMessage(helper.handler.obtainMessage(5,
                        deviceType));
            }
        }

    }

}
