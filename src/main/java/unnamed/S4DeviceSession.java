/*
 * Holds one S4 device connection's state; S4ClientGattCallback writes it and threads waiting on
 * the S4BLEService lock read it.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接会话
 */
public final class S4DeviceSession {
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
    public byte[] singleMessage = null;

    /** muti message **/
    public boolean multiMsgReceived = false;
    public List<byte[]> multiMessages = new ArrayList<byte[]>();

    /**
     * Hex strings of every accepted notification, which the client callback uses to drop any
     * packet already seen in this session.
     */
    public ArrayList<String> receivedHistory = new ArrayList<String>();

    public final void setSingleMessage(byte[] message) {
        this.singleMessage = message;
        this.singleMsgReceived = true;
        AppLogger.getInstance().info("--single msg ReceivedCompleted, set msgReceivedCompleted = true--");
    }
}
