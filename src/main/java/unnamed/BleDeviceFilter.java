package unnamed;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.Device;
import com.lorsarex.sports.model.device.DeviceApp;
import com.lorsarex.sports.model.device.dto.MyDeviceAppListResp;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;
import com.lorsarex.sports.transaction.device.type.DeviceTypeHuanyuRainbow;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.transaction.device.type.DeviceTypeRainbowIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerIbody;
import com.lorsarex.sports.transaction.device.type.DeviceTypeTrackerX;
import com.lorsarex.sports.transaction.device.type.DeviceTypeUtrakOne;

import java.util.Locale;

/**
 * 设备过滤：蓝牙广播名、USB VID/PID 与设备码到设备类型的对应。
 * <p>
 * 设备码（手环广播名里 "ibody"/"megor" 之后的部分，USB 读到的 12 位十六进制码）：
 * 前两位 = 厂商系列，第三、四位 = 型号，第五位 = 颜色（见 TrackerUtils）。
 * <ul>
 * <li>0101 iBody 彩虹手环（000100011）</li>
 * <li>0102 iBody Tracker（000100012）、0103 Tracker X（000100012）</li>
 * <li>0201 环宇彩虹手环（000200011）</li>
 * <li>0301 Megor / FOYO F1（000300011）</li>
 * <li>含 ":" 的设备码是 Utrak（Jasonic）手环的 MAC 地址（000900011）</li>
 * </ul>
 */
public final class BleDeviceFilter {

    /** 支持的 USB 串口芯片 VID:PID（CP210x、CH340、PL2303、FTDI） */
    private static final String[][] SUPPORTED_USB_DEVICES = {
            {"10C4", "EA60"}, {"1A86", "7523"}, {"067B", "2303"}, {"0403", "6001"}};

    private BleDeviceFilter() {
    }

    private static String lower(String name) {
        return name == null ? "" : name.toLowerCase(Locale.getDefault());
    }

    /** 与绑定页面一样按小写的 "ibody"/"ibod" 读名称（大小写不符的名称取不出设备码） */
    public static boolean isRainbowName(String name) {
        return name != null && name.contains("ibod");
    }

    public static boolean isTrackerName(String name) {
        String n = lower(name);
        return n.contains("tracker") || n.contains("utrak");
    }

    public static boolean isMegorName(String name) {
        return name != null && name.contains("megor");
    }

    public static boolean isJasonicName(String name) {
        String n = lower(name);
        return n.contains("utrak") || n.contains("jasonic");
    }

    public static boolean isS4Name(String name) {
        return isRainbowName(name) || isMegorName(name);
    }

    /** 名称像彩虹手环，却取不出设备码（"ibody" 后为空或 "ibod-x-" 少于三段）的设备不显示 */
    public static boolean isRainbowDeviceExcluded(BluetoothDevice device) {
        String name = device.getName() == null ? "" : device.getName();
        if (name.contains("ibody")) {
            String[] parts = name.replaceAll(" ", "").split("ibody");
            return parts.length < 2 || parts[1].length() < 4;
        }
        if (name.contains("ibod")) {
            return name.split("-").length < 3;
        }
        return false;
    }

    /** Tracker 的名称里没有设备码，只排除没有地址的设备 */
    public static boolean isTrackerDeviceExcluded(BluetoothDevice device) {
        return TextUtils.isEmpty(device.getAddress());
    }

    /** 名称像 Megor，却取不出设备码的设备不显示 */
    public static boolean isMegorDeviceExcluded(BluetoothDevice device) {
        String name = device.getName() == null ? "" : device.getName();
        if (name.contains("megor")) {
            String[] parts = name.replaceAll(" ", "").split("megor");
            return parts.length < 2 || parts[1].length() < 4;
        }
        return false;
    }

    public static boolean isJasonicDevice(BluetoothDevice device) {
        return device != null && android.bluetooth.BluetoothAdapter.checkBluetoothAddress(device.getAddress());
    }

    public static boolean isS4Device(BluetoothDevice device) {
        return device != null && !isRainbowDeviceExcluded(device) && !isMegorDeviceExcluded(device);
    }

    /** vendorId/productId 为 4 位十六进制字符串 */
    public static boolean isSupportedDevice(String vendorId, String productId) {
        if (vendorId == null || productId == null) {
            return false;
        }
        for (String[] ids : SUPPORTED_USB_DEVICES) {
            if (ids[0].equalsIgnoreCase(vendorId) && ids[1].equalsIgnoreCase(productId)) {
                return true;
            }
        }
        return false;
    }

    /** vendorId/productId 为两字节（高位在前） */
    public static boolean matches(byte[] vendorId, byte[] productId) {
        return isSupportedDevice(InputValidator.toHexString(vendorId), InputValidator.toHexString(productId));
    }

    /** 由设备码得到设备类型，不认识的设备码返回 null */
    public static AbstractDeviceType getDeviceType(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            return null;
        }
        String code = deviceCode.toUpperCase(Locale.getDefault());
        if (code.contains(":")) {
            return new DeviceTypeUtrakOne();
        } else if (code.startsWith("0101")) {
            return new DeviceTypeRainbowIbody();
        } else if (code.startsWith("0102")) {
            return new DeviceTypeTrackerIbody();
        } else if (code.startsWith("0103")) {
            return new DeviceTypeTrackerX();
        } else if (code.startsWith("0201")) {
            return new DeviceTypeHuanyuRainbow();
        } else if (code.startsWith("0301")) {
            return new DeviceTypeMegor();
        }
        return null;
    }

    /** 设备类型对应的设备/应用类型码（DeviceConstants 的键），null 类型返回 null */
    public static String getDeviceAppType(AbstractDeviceType deviceType) {
        if (deviceType instanceof DeviceTypeHuanyuRainbow) {
            return "000200011";
        } else if (deviceType instanceof DeviceTypeRainbowIbody) {
            return "000100011";
        } else if (deviceType instanceof DeviceTypeTrackerIbody || deviceType instanceof DeviceTypeTrackerX) {
            return "000100012";
        } else if (deviceType instanceof DeviceTypeMegor) {
            return "000300011";
        } else if (deviceType instanceof DeviceTypeUtrakOne) {
            return "000900011";
        }
        return null;
    }

    /** 设备码对应的设备/应用类型码 */
    public static String getDeviceAppType(String deviceCode) {
        return getDeviceAppType(getDeviceType(deviceCode));
    }

    /** 在缓存的设备/应用列表中找设备码对应的已绑定设备，没有返回 null */
    public static Device findDevice(String deviceCode) {
        if (TextUtils.isEmpty(deviceCode)) {
            return null;
        }
        MyDeviceAppListResp resp = (MyDeviceAppListResp) PreferenceHelper.getInstance().getObject(
                "pref_bind_device_app_list");
        if (resp == null || resp.deviceAppList == null) {
            return null;
        }
        for (DeviceApp deviceApp : resp.deviceAppList) {
            if (deviceApp != null && deviceApp.device != null
                    && deviceCode.equalsIgnoreCase(deviceApp.device.deviceCode)) {
                return deviceApp.device;
            }
        }
        return null;
    }

    /**
     * 数据记录里的设备码对应的设备/应用类型码：已绑定设备取服务器登记的类型，否则按设备码推断。
     */
    public static String resolveDeviceCode(String deviceCode) {
        Device device = findDevice(deviceCode);
        if (device != null && !TextUtils.isEmpty(device.connectionType)) {
            return device.connectionType;
        }
        return getDeviceAppType(deviceCode);
    }

    /** 某天数据所用的设备码：当天汇总数据的设备码，没有则为当前默认设备 */
    public static String getDeviceTypeByDate(String date) {
        String userId = SportApplication.getCurrentUserId();
        if (userId != null && !TextUtils.isEmpty(date)) {
            ExerciseDataInDay dayData = ExerciseBusiness.getInstance().getDayData(userId, date, true);
            if (dayData != null && !TextUtils.isEmpty(dayData.deviceCode)) {
                return dayData.deviceCode;
            }
        }
        return UserBusiness.getDefaultDeviceUniqueId();
    }
}
