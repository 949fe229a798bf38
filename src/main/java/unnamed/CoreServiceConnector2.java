/*
 * Base class that keeps two bindings to the sports core service. The remote connection is made in
 * connect and handed to the subclass through onServiceBound. The local in-process binding supplies
 * the service and a SyncHandler on the service's upload thread. connect and disconnect hold lock,
 * which the remote callbacks also take, so binding changes do not interleave. syncDeviceData posts
 * to that handler, so it needs the local binding to have connected first, because handler stays
 * null until then.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.service.MySportsCoreService;

public abstract class CoreServiceConnector2 {
    protected static final String TAG = CoreServiceConnector2.class.getSimpleName();
    protected final Object lock = new Object();
    SyncHandler handler;
    /**
     * Set true only by LocalServiceConnection when the binder has the expected type; disconnect
     * clears it before unbinding.
     */
    boolean localBound = false;
    protected Context context = null;
    protected ServiceConnection localServiceConnection;
    MySportsCoreService service;
    protected ServiceConnection serviceConnection;
    protected BaseSerialService remoteClient;

    public CoreServiceConnector2() {
        this.context = SportApplication.getInstance().getContext();
    }

    public final void connect() {
        synchronized (this.lock) {
            // RemoteServiceConnection clears remoteClient on disconnect; a non-null value makes
            // connect skip the remote side.
            if (this.remoteClient == null) {
                this.serviceConnection = new RemoteServiceConnection(this);
                startCoreService();
                Logger.debug(TAG, "start bind service");
            } else {
                Logger.debug(TAG, "Attempting to connect whilst already connected");
            }
            if (!this.localBound) {
                this.localServiceConnection = new LocalServiceConnection(this);
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                // already running.
                this.context.bindService(new Intent(this.context, MySportsCoreService.class), this.localServiceConnection, 1);
            }
        }
    }

    public final void disconnect() {
        synchronized (this.lock) {
            try {
                if (this.serviceConnection != null) {
                    Logger.debug(TAG, "start unbind and stop service");
                    this.context.unbindService(this.serviceConnection);
                    stopCoreService();
                    this.serviceConnection = null;
                }
                if (this.localBound) {
                    this.localBound = false;
                    this.context.unbindService(this.localServiceConnection);
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    public final void syncDeviceData(DeviceMsgResDataDetail deviceMsgResDataDetail) {
        if (deviceMsgResDataDetail != null) {
            Logger.debug(TAG, "sychDataAndUpload allDataResDataDetail sleep:" + deviceMsgResDataDetail.pedometerSleepMaps.size() + " sport:" + deviceMsgResDataDetail.pedometerMinDataMaps.size());
            Logger.debug(TAG, "send message EVENT_UPLOAD_SYCH_DEVICE_DATA");
            // What 0 is the only case SyncHandler acts on, so saving runs on the service's upload
            // thread, not the caller's; a null argument is silently ignored.
            this.handler.sendMessage(this.handler.obtainMessage(0, deviceMsgResDataDetail));
        }
    }

    public abstract void onServiceBound(IBinder iBinder);

    public abstract void startCoreService();

    public abstract void stopCoreService();
}
