/*
 * Receives the in-process binding to the core service for a CoreServiceConnector2. On connect it
 * stores the service from the SportsCoreBinder and builds the SyncHandler on the service's upload
 * thread; on disconnect it clears localBound.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LocalServiceConnection implements ServiceConnection {
    final CoreServiceConnector2 owner;

    LocalServiceConnection(CoreServiceConnector2 coreServiceConnector2) {
        this.owner = coreServiceConnector2;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.owner.localBound = false;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (iBinder instanceof SportsCoreBinder) {
            this.owner.localBound = true;
            this.owner.service = ((SportsCoreBinder) iBinder).service;
            this.owner.handler = new SyncHandler(this.owner, this.owner.service.getUploadThread().getLooper());
            return;
        }
        // Any other binder leaves localBound false and handler unchanged.
        Logger.debug(CoreServiceConnector2.TAG, " service IS NOT LocalBinder service:" + iBinder + " class " + iBinder.getClass());
    }
}
