/* Stand-in for usb-serial-for-android (com.hoho.android.usbserial, v0.1 API), which Maven Central does
 * not serve. Only the members the app calls, plus a CDC-ACM driver over the Android USB host API and a
 * hook (UsbSerialProber.addDriverFactory) through which a test can hand in its own driver. */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

/** USB CDC-ACM serial port: bulk endpoints of the data interface, line coding on the control interface. */
public class CdcAcmSerialDriver extends UsbSerialDriver {

    private final UsbManager manager;
    private UsbDeviceConnection connection;
    private UsbInterface controlInterface;
    private UsbInterface dataInterface;
    private UsbEndpoint readEndpoint;
    private UsbEndpoint writeEndpoint;

    public CdcAcmSerialDriver(UsbManager manager, UsbDevice device) {
        super(device);
        this.manager = manager;
    }

    /** A device with a CDC data interface that has one bulk IN and one bulk OUT endpoint. */
    static boolean probe(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void open() throws IOException {
        connection = manager.openDevice(mDevice);
        if (connection == null) {
            throw new IOException("cannot open " + mDevice.getDeviceName());
        }
        for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
            UsbInterface intf = mDevice.getInterface(i);
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) {
                controlInterface = intf;
            } else if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) {
                dataInterface = intf;
            }
        }
        if (dataInterface == null || !connection.claimInterface(dataInterface, true)) {
            close();
            throw new IOException("no CDC data interface");
        }
        if (controlInterface != null) {
            connection.claimInterface(controlInterface, true);
        }
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = dataInterface.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    readEndpoint = ep;
                } else {
                    writeEndpoint = ep;
                }
            }
        }
        if (readEndpoint == null || writeEndpoint == null) {
            close();
            throw new IOException("no bulk endpoints");
        }
    }

    @Override
    public void close() throws IOException {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    @Override
    public int read(byte[] dest, int timeoutMillis) throws IOException {
        if (connection == null) {
            throw new IOException("not open");
        }
        int n = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
        return n < 0 ? 0 : n;
    }

    @Override
    public int write(byte[] src, int timeoutMillis) throws IOException {
        if (connection == null) {
            throw new IOException("not open");
        }
        int n = connection.bulkTransfer(writeEndpoint, src, src.length, timeoutMillis);
        if (n < 0) {
            throw new IOException("write failed");
        }
        return n;
    }

    @Override
    public void setBaudRate(int baudRate) throws IOException {
        if (connection == null) {
            throw new IOException("not open");
        }
        // SET_LINE_CODING: baud (LE 32 bit), 1 stop bit, no parity, 8 data bits
        byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                0, 0, 8};
        int index = controlInterface == null ? 0 : controlInterface.getId();
        connection.controlTransfer(0x21, 0x20, 0, index, coding, coding.length, 5000);
    }
}
