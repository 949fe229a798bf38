/*
 * Connection for the remote binding; both callbacks take the owner's lock, so they cannot
 * interleave with connect or disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RemoteServiceConnection implements ServiceConnection {
    final CoreServiceConnector2 owner;

    RemoteServiceConnection(CoreServiceConnector2 coreServiceConnector2) {
        this.owner = coreServiceConnector2;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.debug(CoreServiceConnector2.TAG, "service connected");
        synchronized (this.owner.lock) {
            // The subclass decides how to use the binder.
            this.owner.onServiceBound(iBinder);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger.debug(CoreServiceConnector2.TAG, "service disconnected");
        synchronized (this.owner.lock) {
            // Clearing remoteClient lets the next connect call start and bind the remote side
            // again.
            this.owner.remoteClient = null;
        }
    }
}
