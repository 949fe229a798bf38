/*
 * Receives the bind result for MySportsCoreService. When the binder is a SportsCoreBinder, it
 * passes the service instance to the owning CoreServiceConnector through onCoreServiceBound; any
 * other binder type is only logged.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorsarex.sports.service.MySportsCoreService;

final class CoreServiceConnection implements ServiceConnection {

    final CoreServiceConnector owner;

    CoreServiceConnection(CoreServiceConnector service_connector) {
        this.owner = service_connector;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Logger.debug(CoreServiceConnector.TAG, "service connected");
        // A binder from the same process arrives as the SportsCoreBinder object itself; any other
        // binder skips the owner callback.
        if (service instanceof SportsCoreBinder) {
            MySportsCoreService coreService = ((SportsCoreBinder) service).service;
            this.owner.onCoreServiceBound(coreService);
        } else {
            Logger.debug(CoreServiceConnector.TAG, " service IS NOT LocalBinder service:" + service + " class "
                    + service.getClass());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.debug(CoreServiceConnector.TAG, "service disconnected");
    }
}
