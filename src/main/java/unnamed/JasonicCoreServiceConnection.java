/*
 * Handles the bind callbacks for the core sports service. On connect it stores the service in
 * JasonicSyncManager and creates the SportDataHandler on the service's upload-thread looper, so
 * the upload message that startSync posts is processed on that thread.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class JasonicCoreServiceConnection implements ServiceConnection {
    final JasonicSyncManager owner;

    JasonicCoreServiceConnection(JasonicSyncManager paramJasonicSyncManager) {
        owner = paramJasonicSyncManager;
    }

    /**
     * Only the flag is cleared here; coreService and handler keep their last values.
     */
    public final void onServiceDisconnected(ComponentName paramComponentName) {
        owner.coreBound = false;
    }

    public final void onServiceConnected(ComponentName paramComponentName,
            IBinder paramIBinder) {
        if (paramIBinder instanceof SportsCoreBinder) {
            owner.coreBound = true;
            owner.coreService = ((SportsCoreBinder) paramIBinder).service;
            owner.handler = new SportDataHandler(
                    owner,
                    owner.coreService.getUploadThread()
                            .getLooper());
            return;
        }
        Logger.debug(JasonicSyncManager.TAG, " service IS NOT LocalBinder service:"
                + paramIBinder + " class " + paramIBinder.getClass());
    }
}
