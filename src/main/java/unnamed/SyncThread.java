/*
 * Background thread that asks DeviceSyncManager to sync, passing the helper as the callback
 * together with its syncOnStart flag.
 */
package unnamed;

/**
 * Thread
 *
 */
final class SyncThread extends Thread {
    
    final DeviceSyncHelper helper;
    
    SyncThread(DeviceSyncHelper helper){
        this.helper = helper;
    }
    
    @Override
    public final void run() {
        helper.syncManager.trySyncDeviceData(helper, helper.syncOnStart);
    }
    
}
