/*
 * Receives data and errors from a USB serial reader for UsbSerialService, cutting the byte stream
 * into 17-byte frames in the service's receive buffer. Each frame goes to onDataReceived. A frame
 * that call does not take becomes the session's reply and wakes threads waiting on ioLock. A read
 * error drops the session, after which incoming data is ignored.
 */
package unnamed;

import android.bluetooth.BluetoothProfile;

import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.lorsarex.sports.service.UsbSerialService;

/**
 * UsbSerialRunner监听器
 */
public final class UsbSerialRunnerListener implements SerialInputOutputManager.Listener {
    final UsbSerialService service;

    public UsbSerialRunnerListener(UsbSerialService service) {
        this.service = service;
    }

    /**
     * 当runner运行异常时调用此函数
     */
    @Override
    public final void onRunError(Exception e) {
        // Needs a live session; once it is dropped, onNewData returns early.
        this.service.session.status = BluetoothProfile.STATE_DISCONNECTED;
        this.service.session = null;
        Logger.error(BaseSerialService.TAG, "onRunError Runner stopped., Disconnected from Usb Serail.");
    }

    /**
     * Handles incoming serial data.
     * 
     * @param data
     *            received data.
     */
    @Override
    public final void onNewData(byte[] data) {
        // 整批数据在 ioLock 内处理：被唤醒的请求线程要等本批的帧序号与缓冲复位完成后，
        // 才能为下一个请求复位接收状态，否则下一条回复会少一帧。
        synchronized (this.service.ioLock) {
            if (this.service.session == null) {
                Logger.error(BaseSerialService.TAG, "received data == null or mDeviceSession == null");
                return;
            }
            // receiveBuffer must be non-null, with room for receivePos plus this chunk, or
            // arraycopy throws.
            System.arraycopy(data, 0, this.service.receiveBuffer, this.service.receivePos, data.length);
            this.service.receivePos += data.length;
            // Frames are cut only when the running total is a multiple of 17. For example, chunks
            // of 10 and then 24 bytes reach 34, which gives temp 2 and frames 0 and 1; a total of
            // 20 waits for more bytes.
            if (this.service.receivePos % 17 == 0) {
                int temp = this.service.receivePos / 17;
                for (int i = this.service.frameIndex; i < temp; i++) {
                    // frameIndex rises together with i, so each copy starts at the current frame's
                    // offset, frameIndex times frameBuffer.length.
                    System.arraycopy(this.service.receiveBuffer, this.service.frameIndex * this.service.frameBuffer.length,
                            this.service.frameBuffer, 0, this.service.frameBuffer.length);
                    // Cloned because frameBuffer is overwritten by the next frame.
                    byte[] dataPacket = this.service.frameBuffer.clone();
                    if (!this.service.onDataReceived(dataPacket)) {
                        this.service.session.readBuffer = dataPacket;
                        this.service.session.connected = true;
                        Logger.debug("ConnectSession", "--single msg ReceivedCompleted, set msgReceivedCompleted = true--");
                        // This thread already holds ioLock, and Java monitors are re-entrant, so
                        // entering it again does not block.
                        synchronized (this.service.ioLock) {
                            this.service.ioLock.notifyAll();
                            Logger.debug(BaseSerialService.TAG, "receive message notifyAll");
                        }
                    }
                    this.service.frameIndex++;
                }
            }
            // The reset happens only when receivePos lands exactly on bufferLimit.
            if (this.service.receivePos == this.service.bufferLimit) {
                // 这里需要把frameIndex和receivePos清0，用于下次接收新的数据
                this.service.receivePos = 0;
                this.service.receiveBuffer = null;
                this.service.frameIndex = 0;// 每个包开始都置为0
            }
        }
    }
}
