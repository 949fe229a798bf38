/*
 * Holds the state of one BLE device connection; the GATT callbacks fill it in and threads waiting
 * for replies read it. The first group of fields serves single and multi-packet replies. The group
 * from address down tracks a sent command, deduplicated replies, a day of 96 time-slot records and
 * heart-rate load progress.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.List;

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
    public byte[] singleMessage = null;

    /** muti message **/
    public boolean multiPacket;
    public boolean multiMsgReceived = false;
    public ArrayList<byte[]> multiMessages = new ArrayList<byte[]>();

    public BluetoothGatt gatt = null;

    /* 以下为 BluetoothLeService（fff0 服务）使用的会话状态 */
    /** 设备蓝牙地址 **/
    public String address;
    /** 正在连接 **/
    public boolean isConnecting = false;
    /** 已发送的命令字节，-1 表示没有等待回复的命令 **/
    public int sentCommand = -1;
    /** 单条回复 **/
    public byte[] singleMsg = null;
    public boolean msgReceivedCompleted = false;
    /** 多条回复（一天 96 个时段记录） **/
    public List<byte[]> multiMsgs = new ArrayList<byte[]>();
    public int multiMsgCount = 0;
    public boolean multiMsgReceivedCompleted = false;
    /** 本次请求已收到的回复（十六进制），用于去掉重复的通知 **/
    public List<String> receivedReplies = new ArrayList<String>();
    /** 心率数据：记录数、已收记录数、每条记录的 2 分钟条目数与已收条目数，及进度比例 **/
    public int heartRateRecordCount;
    public int heartRateRecordLoadedNum;
    public int heartRate2MinDataTotalNum;
    public int heartRate2MinDataLoadedNum;
    public float heartRateRecordRatio;
    public float heartRate2MinDataRatio;

    /** 收到一条单条回复 **/
    public final void receiveSingleMsg(byte[] msg) {
        singleMsg = msg;
        msgReceivedCompleted = true;
    }

    /** 收到多条回复中的一条 **/
    public final void receiveMultiMsg(byte[] msg) {
        // Only appends; the slot count advances separately through finishMultiMsg, so one slot may
        // hold any number of messages.
        multiMsgs.add(msg);
    }

    /** 一个时段记录收完，96 个收完即整天收完 **/
    public final void finishMultiMsg() {
        multiMsgCount++;
        // Completion is set on exactly the 96th call: for example, 95 calls leave it false, and
        // later calls leave it true.
        if (multiMsgCount == 96) {
            multiMsgReceivedCompleted = true;
        }
    }

    /** 是否连接完成并且服务被找到 **/
    public final boolean isServicesDiscovered() {
        // 3 is the value JasonicGattCallback stores after a successful service discovery.
        return connectionState == 3;
    }
}
