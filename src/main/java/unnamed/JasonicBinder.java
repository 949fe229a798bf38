/*
 * Binder that lets a client in the same process reach the JasonicBLEService instance directly.
 */
package unnamed;

import android.os.Binder;

import com.lorsarex.sports.service.JasonicBLEService;

/**
 * jasonic ble 客户端
 */
public final class JasonicBinder extends Binder {

    public final JasonicBLEService service;

    public JasonicBinder(JasonicBLEService service) {
        this.service = service;
    }
}
