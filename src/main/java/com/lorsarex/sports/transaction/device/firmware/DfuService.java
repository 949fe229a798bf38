package com.lorsarex.sports.transaction.device.firmware;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import unnamed.DeviceConstants;
import unnamed.Logger;

/**
 * 手环固件升级服务（Nordic 传统 DFU 协议）。
 * <p>
 * 以 Nordic DFU 库的 extra 名启动（设备地址、文件路径、文件类型 4 = 应用程序），通过
 * support-v4 LocalBroadcastManager 发出与 Nordic 库相同的广播：BROADCAST_PROGRESS
 * （EXTRA_DATA：-1 连接中、-2 开始、-3 启动 bootloader、-4 校验、-5 断开、-6 完成、-7 中止、0..100 百分比），
 * BROADCAST_ERROR（EXTRA_DATA = 错误码）与 BROADCAST_LOG。
 * <p>
 * 传输步骤：连接 → 发现 DFU 服务 00001530 → 打开控制点 1531 的通知 → [0x01, 类型] 与镜像长度
 * → [0x08, 每 10 包回执] → [0x03] 后以 20 字节分包写入 1532 → [0x04] 校验 → [0x05] 激活并复位。
 */
public class DfuService extends IntentService {

    private static final String TAG = DfuService.class.getSimpleName();

    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
    public static final String BROADCAST_LOG = "no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG";
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_LOG_MESSAGE = "no.nordicsemi.android.dfu.extra.EXTRA_LOG_INFO";
    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_FILE_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE";

    public static final int PROGRESS_CONNECTING = -1;
    public static final int PROGRESS_STARTING = -2;
    public static final int PROGRESS_ENABLING_DFU_MODE = -3;
    public static final int PROGRESS_VALIDATING = -4;
    public static final int PROGRESS_DISCONNECTING = -5;
    public static final int PROGRESS_COMPLETED = -6;

    /** 错误码（与 Nordic 库一致） */
    public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
    public static final int ERROR_FILE_NOT_FOUND = 0x1001;
    public static final int ERROR_FILE_IO_EXCEPTION = 0x1003;
    public static final int ERROR_SERVICE_NOT_FOUND = 0x1006;
    public static final int ERROR_INVALID_RESPONSE = 0x1009;
    public static final int ERROR_REMOTE_MASK = 0x0100;

    public static final UUID DFU_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID DFU_CONTROL_POINT_UUID = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID DFU_PACKET_UUID = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    private static final int PACKETS_BEFORE_RECEIPT = 10;
    private static final long TIMEOUT = 20000L;

    private final Object lock = new Object();
    private BluetoothGatt gatt;
    private boolean connected;
    private boolean servicesDiscovered;
    private boolean writeDone;
    private byte[] response;
    private int error;

    public DfuService() {
        super(TAG);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (lock) {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    g.discoverServices();
                } else {
                    connected = false;
                    if (newState != BluetoothProfile.STATE_CONNECTED) {
                        error = ERROR_DEVICE_DISCONNECTED;
                    }
                }
                lock.notifyAll();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (lock) {
                servicesDiscovered = status == BluetoothGatt.GATT_SUCCESS;
                lock.notifyAll();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            synchronized (lock) {
                writeDone = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            synchronized (lock) {
                writeDone = true;
                lock.notifyAll();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            synchronized (lock) {
                response = c.getValue();
                lock.notifyAll();
            }
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        String address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        String path = intent.getStringExtra(EXTRA_FILE_PATH);
        int fileType = intent.getIntExtra(EXTRA_FILE_TYPE, 4);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            sendError(ERROR_FILE_NOT_FOUND);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            sendError(ERROR_DEVICE_DISCONNECTED);
            return;
        }
        InputStream in = null;
        try {
            sendProgress(PROGRESS_CONNECTING);
            BluetoothDevice device = adapter.getRemoteDevice(address);
            synchronized (lock) {
                gatt = device.connectGatt(this, false, callback);
                waitFor(new Condition() {
                    public boolean done() {
                        return servicesDiscovered || error != 0;
                    }
                });
            }
            if (!servicesDiscovered) {
                throw new DfuException(error != 0 ? error : ERROR_DEVICE_DISCONNECTED);
            }
            BluetoothGattService dfu = gatt.getService(DFU_SERVICE_UUID);
            if (dfu == null) {
                throw new DfuException(ERROR_SERVICE_NOT_FOUND);
            }
            BluetoothGattCharacteristic control = dfu.getCharacteristic(DFU_CONTROL_POINT_UUID);
            BluetoothGattCharacteristic packet = dfu.getCharacteristic(DFU_PACKET_UUID);
            if (control == null || packet == null) {
                throw new DfuException(ERROR_SERVICE_NOT_FOUND);
            }
            sendProgress(PROGRESS_STARTING);
            gatt.setCharacteristicNotification(control, true);
            BluetoothGattDescriptor cccd = control.getDescriptor(DeviceConstants.CLIENT_CHARACTERISTIC_CONFIG_UUID);
            if (cccd != null) {
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                synchronized (lock) {
                    writeDone = false;
                    gatt.writeDescriptor(cccd);
                    waitFor(new Condition() {
                        public boolean done() {
                            return writeDone || error != 0;
                        }
                    });
                }
            }

            int size = (int) file.length();
            sendProgress(PROGRESS_ENABLING_DFU_MODE);
            write(control, new byte[]{0x01, (byte) fileType}, false);
            byte[] sizes = new byte[12];
            putInt(sizes, 8, size);
            expectResponse(0x01, write(packet, sizes, true));

            write(control, new byte[]{0x08, PACKETS_BEFORE_RECEIPT, 0x00}, false);
            write(control, new byte[]{0x03}, false);
            in = new FileInputStream(file);
            byte[] chunk = new byte[20];
            int sent = 0;
            int packets = 0;
            int lastPercent = -1;
            byte[] last = null;
            while (sent < size) {
                int read = in.read(chunk, 0, Math.min(20, size - sent));
                if (read <= 0) {
                    throw new DfuException(ERROR_FILE_IO_EXCEPTION);
                }
                byte[] data = new byte[read];
                System.arraycopy(chunk, 0, data, 0, read);
                sent += read;
                packets++;
                boolean waitReply = packets % PACKETS_BEFORE_RECEIPT == 0 || sent == size;
                last = write(packet, data, waitReply);
                int percent = (int) (sent * 100L / size);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    sendProgress(percent);
                }
            }
            // the last reply is the "image received" answer (a receipt may come first)
            if (last != null && (last[0] & 0xFF) == 0x11) {
                last = waitResponse();
            }
            expectResponse(0x03, last);

            sendProgress(PROGRESS_VALIDATING);
            expectResponse(0x04, write(control, new byte[]{0x04}, true));
            sendProgress(PROGRESS_DISCONNECTING);
            write(control, new byte[]{0x05}, false);
            sendProgress(PROGRESS_COMPLETED);
        } catch (DfuException e) {
            Logger.log(TAG, "dfu error " + e.code);
            sendError(e.code);
        } catch (IOException e) {
            Logger.error(TAG, e);
            sendError(ERROR_FILE_IO_EXCEPTION);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
        }
    }

    private interface Condition {
        boolean done();
    }

    /** lock 已被持有时调用 */
    private void waitFor(Condition condition) throws DfuException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.done()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new DfuException(ERROR_DEVICE_DISCONNECTED);
            }
            try {
                lock.wait(left);
            } catch (InterruptedException e) {
                throw new DfuException(ERROR_DEVICE_DISCONNECTED);
            }
        }
    }

    /** 写一个特征值，waitReply 时等待控制点的通知并返回它 */
    private byte[] write(BluetoothGattCharacteristic ch, byte[] value, boolean waitReply) throws DfuException {
        synchronized (lock) {
            if (error != 0) {
                throw new DfuException(error);
            }
            response = null;
            writeDone = false;
            ch.setValue(value);
            ch.setWriteType(ch.getUuid().equals(DFU_PACKET_UUID)
                    ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!gatt.writeCharacteristic(ch)) {
                throw new DfuException(ERROR_DEVICE_DISCONNECTED);
            }
            waitFor(new Condition() {
                public boolean done() {
                    return writeDone || response != null || error != 0;
                }
            });
            if (!waitReply) {
                return null;
            }
            waitFor(new Condition() {
                public boolean done() {
                    return response != null || error != 0;
                }
            });
            if (error != 0) {
                throw new DfuException(error);
            }
            byte[] reply = response;
            response = null;
            return reply;
        }
    }

    private byte[] waitResponse() throws DfuException {
        synchronized (lock) {
            waitFor(new Condition() {
                public boolean done() {
                    return response != null || error != 0;
                }
            });
            return response;
        }
    }

    /** 回复须为 [0x10, 请求操作码, 0x01 成功]，其他状态作为远端错误 */
    private static void expectResponse(int opCode, byte[] reply) throws DfuException {
        if (reply == null || reply.length < 3 || (reply[0] & 0xFF) != 0x10 || (reply[1] & 0xFF) != opCode) {
            throw new DfuException(ERROR_INVALID_RESPONSE);
        }
        if (reply[2] != 0x01) {
            throw new DfuException(ERROR_REMOTE_MASK | (reply[2] & 0xFF));
        }
    }

    private static void putInt(byte[] buf, int offset, int value) {
        buf[offset] = (byte) value;
        buf[offset + 1] = (byte) (value >> 8);
        buf[offset + 2] = (byte) (value >> 16);
        buf[offset + 3] = (byte) (value >> 24);
    }

    private void sendProgress(int progress) {
        Intent intent = new Intent(BROADCAST_PROGRESS);
        intent.putExtra(EXTRA_DATA, progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendError(int code) {
        Intent intent = new Intent(BROADCAST_ERROR);
        intent.putExtra(EXTRA_DATA, code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent log = new Intent(BROADCAST_LOG);
        log.putExtra(EXTRA_LOG_MESSAGE, "DFU error " + code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(log);
    }

    private static final class DfuException extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        DfuException(int code) {
            super("DFU error " + code);
            this.code = code;
        }
    }
}
