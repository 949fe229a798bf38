/*
 * Holds fixed lookup tables and GATT UUIDs for the supported connection types. The static block
 * fills three insertion-ordered maps keyed by connection-type strings: one maps to name string
 * resources, one to selection icons and one to full device images, so iterating a map yields types
 * in the order they were put. The UUIDs identify the sport service, its write and notify
 * characteristics, and the standard client characteristic configuration descriptor.
 */
package unnamed;

import com.lorsarex.sports.R;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * 蓝牙设备连接的常量定义
 */
public final class DeviceConstants {
	/**
	 * 运动模块支持的连接类型
	 * <li>key:连接类型
	 * <li>value:连接类型名称
	 */
	public static LinkedHashMap<String, Integer> connectTypeNames = new LinkedHashMap<String, Integer>();

	/**
	 * 运动模块支持的连接类型及依赖的图标
	 */
    public static LinkedHashMap<String, Integer> connectTypeIcons = new LinkedHashMap<String, Integer>();

	/**
	 * 设备完整包装资源图片
	 * <li>key:连接类型
	 * <li>value:设备图片
	 */
	public static LinkedHashMap<String, Integer> deviceIcons = new LinkedHashMap<String, Integer>();
	/** 客户端特征码配置UUID */
	public final static UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID
	        .fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** 服务 UUID */
	public final static UUID SPORT_SERVICE_UUID = UUID
	        .fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	/** 运动 写 特征码 */
	public final static UUID SPORT_WRITE_UUID = UUID
	        .fromString("0000fff6-0000-1000-8000-00805f9b34fb");
	/** 运动 手机通知 特征码 */
	public final static UUID SPORT_NOTIFY_UUID = UUID
	        .fromString("0000fff7-0000-1000-8000-00805f9b34fb");

	/**
	 * 静态代码块<br>
	 * 初始化支持的连接类型的名称<br>
	 */
	static {
		// Values are R.string resource IDs, not the text itself, so callers must resolve them
		// through Resources; a key that was never put here makes get return null.
		connectTypeNames.put("0000",
				R.string.connect_type_sport);

		connectTypeNames.put("000100011",
				R.string.connect_type_rainbow);
		connectTypeNames.put("000100012",
				R.string.connect_type_tracker);
		connectTypeNames.put("000200011",
				R.string.connect_type_huanyu_rainbow);

		connectTypeNames.put("1001",
				R.string.connect_type_fitbit);
		connectTypeNames.put("1002",
				R.string.connect_type_jawbone_up);
		connectTypeNames.put("000900011",
				R.string.connect_type_utrak);
		connectTypeNames.put("000300011", R.string.connect_type_megor);

        /**
         * 静态代码块
         * <li>初始化所支持的连接类型的选择图标。
         */
    	connectTypeIcons.put("0000", R.drawable.ic_connect_type_ibody_sport);
        // This map has the same eight keys as connectTypeNames, so a name and an icon are found
        // for every type, but in a different insertion order. A list built by iterating one map
        // therefore does not line up by position with the other.
        connectTypeIcons.put("1001", R.drawable.ic_connect_type_fitbit);
        connectTypeIcons.put("1002", R.drawable.ic_connect_type_jawbone_up);
        connectTypeIcons.put("000100011", R.drawable.ic_connect_type_ibody_rainbow);
        connectTypeIcons.put("000100012", R.drawable.ic_connect_type_ibody_tracker);
        connectTypeIcons.put("000900011", R.drawable.ic_connect_type_jasonic);
        connectTypeIcons.put("000200011", R.drawable.ic_connect_type_huanyu_rainbow);
        connectTypeIcons.put("000300011", R.drawable.ic_connect_type_foyo_f1);
        
        
        /**
         * 静态代码块。设备完整包装资源图片。
         */
        deviceIcons.put("1001", R.drawable.ic_device_fitbit);
        // deviceIcons has seven keys and lacks "0000", so deviceIcons.get("0000") returns null for
        // that type.
        deviceIcons.put("1002", R.drawable.ic_device_jawbone_up);
        deviceIcons.put("000100011", R.drawable.ic_device_rainbow);
        deviceIcons.put("000100012", R.drawable.ic_device_tracker);
        deviceIcons.put("000900011", R.drawable.ic_device_jasonic);
        deviceIcons.put("000200011", R.drawable.ic_device_huanyu_rainbow);
        deviceIcons.put("000300011", R.drawable.ic_device_f1);
	}

	public DeviceConstants() {
	}
}
