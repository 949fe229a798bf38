/*
 * Receives the Android bind callbacks for ExerciseServiceManager's connection and writes the
 * outcome into that manager's shared fields under its lock. On connect it takes the service from a
 * LocalBinder, marks the manager bound and starts or resumes logging through checkServiceState. On
 * disconnect it only clears the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ExerciseServiceConnection implements ServiceConnection {

	ExerciseServiceConnection(ExerciseServiceManager exerciseServiceManager) {
		manager = exerciseServiceManager;
	}

	final ExerciseServiceManager manager;

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		Logger.info("ExerciseServiceManager", "service connected");

        // should be LocalBinder service

		if (service instanceof LocalBinder) {
			// The lock is already held here. Java monitors are reentrant, so checkServiceState's
			// own synchronized block on the same lock does not wait.
			synchronized (manager.lock) {
				manager.exerciseService = ((LocalBinder) service).service;
				manager.bound = true;
				manager.checkServiceState();
			}

		} else {
			Logger.info("ExerciseServiceManager", " service IS NOT LocalBinder service:"
					+ service + " class " + service.getClass());
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Logger.info("ExerciseServiceManager", "service disconnected");
		synchronized (manager.lock) {
			manager.bound = false;
		}
	}
};
