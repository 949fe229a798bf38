/*
 * Runs scanAndConnect for one device code, so connectDevice can do the blocking scan on its own
 * thread.
 */
package unnamed;

final class ConnectDeviceTask implements Runnable {

	final DeviceConnectionManager manager;
	final String deviceCode;
	
	ConnectDeviceTask(DeviceConnectionManager manager, String deviceCode) {
		this.manager = manager;
		this.deviceCode = deviceCode;
	}
	
	@Override
	public void run() { 
		manager.scanAndConnect(deviceCode);
	}
	
}
