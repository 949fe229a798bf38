package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;

/**
 * 设备连接会话
 */
public final class DeviceSession {
    /** 设备mac地址 **/
    public String deviceCode;
    /** 设备蓝牙实例 **/
    public BluetoothDevice device;
    /** 是否连接 **/
    public boolean connected = false;
    /** 连接状态 **/
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    /** single message **/
    public boolean singleMsgReceived = false;
    /**
     * Set together with singleMsgReceived when a notification arrives.
     */
    public byte[] singleMessage = null;

    /** muti message **/
    public boolean multiPacket;
    public boolean multiMsgReceived = false;
    /**
     * Completion is flagged at four entries; whoever consumes it must clear this list before the
     * next exchange.
     */
    public ArrayList<byte[]> multiMessages = new ArrayList<byte[]>();

    public BluetoothGatt gatt = null;

    /** 是否连接完成并且服务被找到 **/
    public final boolean isServicesDiscovered() {
        return connectionState == 3;
    }
}
