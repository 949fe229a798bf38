/*
 * Background thread started by code 10. It uploads bound-device info and unsent sleep and exercise
 * records, and reports the combined outcome on channel 2 as code 12, 13 or 14. It then queues a
 * full upload sync and finally reports status 10 to the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;

final class PedometerSyncThread extends Thread {
	
	/** 同步数据消息处理器 */
	final DeviceSyncMessageHandler handler;

	/**
	 * 构造方法
	 * @param hdlr {@link DeviceSyncMessageHandler} 设备同步消息处理器
	 */
	PedometerSyncThread(DeviceSyncMessageHandler hdlr) {
		this.handler = hdlr;
	}

	@Override
	public final void run() {
		SyncBusiness syncBg = SyncBusiness.getInstance();
		Logger.info("SyncUpdateDataBusiness", "start to upload offline data and refresh the newest data");
		// With no current user nothing is uploaded and no 12 to 14 code is posted, so only the
		// final onStatus(10) happens.
		if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
			Logger.error("SyncUpdateDataBusiness", "user id is empty, will not syncPedometerDataAsync");
		} else {
			SyncBusiness.syncBoundDeviceInfo();
			int sleepResult = PhoneSyncer.getInstance().uploadNonSendSleepRecords();
			int exerciseResult = ExerciseBusiness.getInstance().uploadNonSentRecords();
			// A result of 0 counts as success. Both 0 gives 12, both nonzero gives 14, and a mix
			// gives 13. For example, sleep 0 and exercise 1 gives 13.
			if (sleepResult == 0 && exerciseResult == 0) {
				Logger.info("SyncUpdateDataBusiness", "syncPedometerDataImpl upload success");
				MessageCenter.sendMessage(2, 12);
			} else if (sleepResult != 0 && exerciseResult != 0) {
				Logger.info("SyncUpdateDataBusiness", "syncPedometerDataImpl upload failed all");
				MessageCenter.sendMessage(2, 14);
			} else {
				Logger.info("SyncUpdateDataBusiness", "syncPedometerDataImpl upload failed part");
				MessageCenter.sendMessage(2, 13);
			}
			// Queued after the outcome is posted, with isSyncDeviceData true, so syncData also
			// asks for a device data sync on channel 29.
			syncBg.syncUploadDataAsync(true);
		}
		
        // Runs on both paths, after any upload work.
        this.handler.manager.listener.onStatus(10);
	}
}
