/*
 * Receives the core service's bind callbacks and gives DeviceConnectionManager the service and a
 * ServiceMessageHandler on its device thread. The HandlerThread is created once per service
 * instance and reused, while a new handler is built on each connection. Any other binder type is
 * logged and ignored.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.lorsarex.sports.service.MySportsCoreService;

final class DeviceCoreServiceConnection implements ServiceConnection {
	
	final DeviceConnectionManager manager;
	
	DeviceCoreServiceConnection(DeviceConnectionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.coreServiceBound = false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (!(service instanceof SportsCoreBinder)) {
			Logger.info(DeviceConnectionManager.TAG, " service IS NOT LocalBinder service:" + service 
					+ " class " + service.getClass());
			return;
		}
		manager.coreServiceBound = true;
		manager.coreService = ((SportsCoreBinder) service).service;
		MySportsCoreService coreService = manager.coreService;
		// the device thread is created lazily on first connection
		if (coreService.backgroundThread == null) {
			coreService.backgroundThread = new HandlerThread("DEVICE_THREAD", 1);
			coreService.backgroundThread.start();
		}
		// getLooper waits until the started thread has prepared its looper, so the handler gets a
		// looper here.
		Looper looper = coreService.backgroundThread.getLooper();
		manager.handler = new ServiceMessageHandler(manager, looper);
	}

}
