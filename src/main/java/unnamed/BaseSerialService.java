package unnamed;

import android.app.Service;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.IBinder;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.device.DeviceMessage;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.usb.UsbMsgReqGetCapacity;
import com.lorsarex.sports.model.device.usb.UsbMsgReqGetUser;
import com.lorsarex.sports.transaction.device.type.AbstractDeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * USB 串口服务的基类：17 字节帧的请求/回复，接收缓冲与进度计数。
 * 读线程（UsbSerialRunnerListener）把收到的字节拼成 17 字节帧，单条回复放入 session.readBuffer，
 * 按天数据帧放入 session.pendingWrites，然后唤醒 lock 上等待的请求线程。
 */
public abstract class BaseSerialService extends Service {

    public static final String TAG = "UsbSerialService";

    /** 单条回复的默认等待时间 */
    private static final int SINGLE_WAIT_MILLIS = 10000;
    /** 一天 96 条记录的等待时间 */
    private static final int MULTI_WAIT_MILLIS = 120000;

    public UsbSerialSession session;

    /** 请求线程等待回复的锁 */
    public final Object lock = new Object();
    /** 读线程通知回复到达的锁，与 lock 为同一对象 */
    public final Object ioLock = lock;

    /** 本次请求的接收缓冲，长度 bufferLimit */
    public byte[] receiveBuffer;
    public int receivePos;
    public int frameIndex;
    public final byte[] frameBuffer = new byte[17];
    public int bufferLimit;

    /** 按天数据的进度：应收与已收记录数 */
    public float totalCount;
    public float receivedCount;

    private final IBinder binder = new UsbSerialBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public abstract Object fetchDataDistributed() throws ExecWithErrorCode;

    public abstract boolean initUsbManager();

    public abstract UsbManager getUsbManager();

    public abstract UsbDeviceInfo findDevice();

    public abstract boolean connect(UsbSerialDriver driver, int deviceBaudRate);

    public abstract void disconnect2();

    public abstract void closeConnection();

    public abstract UsbMsgReqGetCapacity requestGetCapacity() throws ExecWithErrorCode;

    public abstract UsbMsgReqGetUser requestGetUser() throws ExecWithErrorCode;

    public abstract boolean requestSetUser() throws ExecWithErrorCode;

    public abstract boolean requestSetDate() throws ExecWithErrorCode;

    public abstract void sendMessageSync(DeviceMessage message, long timeoutMillis) throws ExecWithErrorCode;

    public abstract DeviceMsgResDataDetail syncDataAndUpload(Object dataDistributed, AbstractDeviceType deviceType)
            throws ExecWithErrorCode;

    public abstract void deletePedometerData(boolean isDeleteToday) throws ExecWithErrorCode;

    /** 发送一条请求并解析单条回复 */
    public final DeviceMessage requestResponse(DeviceMessage req) throws ExecWithErrorCode {
        return requestResponse(req, SINGLE_WAIT_MILLIS);
    }

    public final DeviceMessage requestResponse(DeviceMessage req, int waitMillis) throws ExecWithErrorCode {
        prepareReceive(17);
        sendMessageSync(req, waitMillis);
        byte[] reply = session == null ? null : session.readBuffer;
        return req.decode(reply);
    }

    /** 发送按天数据请求，返回收到的记录帧（最多 96 条） */
    public final List<byte[]> requestMultiResponse(DeviceMessage req) throws ExecWithErrorCode {
        prepareReceive(96 * 17);
        sendMessageSync(req, MULTI_WAIT_MILLIS);
        return session == null ? null : new ArrayList<byte[]>(session.pendingWrites);
    }

    private void prepareReceive(int limit) {
        synchronized (lock) {
            finishRequest();
            bufferLimit = limit;
            receiveBuffer = new byte[limit];
        }
    }

    /** 一天的记录已解析：释放记录与大接收缓冲 */
    public final void pause() {
        synchronized (lock) {
            if (session != null) {
                session.pendingWrites.clear();
            }
            receiveBuffer = null;
            receivePos = 0;
            frameIndex = 0;
        }
    }

    /** 删除完成后恢复为单条回复的接收状态 */
    public final void resume() {
        synchronized (lock) {
            bufferLimit = 17;
            receiveBuffer = new byte[17];
            receivePos = 0;
            frameIndex = 0;
        }
    }

    /** 清除上一次请求的回复状态 */
    public final void finishRequest() {
        synchronized (lock) {
            if (session != null) {
                session.connected = false;
                session.closed = false;
                session.readBuffer = null;
                session.pendingWrites.clear();
            }
            receivePos = 0;
            frameIndex = 0;
        }
    }

    /** 放开设备：清掉会话与缓冲 */
    public final void releaseDevice() {
        synchronized (lock) {
            session = null;
            receiveBuffer = null;
            receivePos = 0;
            frameIndex = 0;
            totalCount = 0;
            receivedCount = 0;
        }
    }
}
