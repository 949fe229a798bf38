package com.lorsarex.sports.model.sync;

/**
 * 同步请求的基本数据 (因为自动同步和手动同步需要不同的参数)
 */
public class SynReqMetaData {
	/**
	 * Incremental or full sync. The remaining fields only matter for real-time sync.
	 */
	public boolean incrementalSync;// 是否增量同步
	public boolean isSyncDeviceData;// 是否同步当前用户设备数据

	// 如果是实时同步那么这三个有数据的意义. (1:实时同步，2：全部同步，3:设备同步，4:但天重新同步)
	public int realtimeGetRecordDayCount;// 实时数据获取的天数
	public String realtimeGetRecordEndDate;// 实时数据获取的结束天
	/**
	 * Format is yyyy-MM-dd.
	 */
	public String requstDay;// 规定时间 yyyy-MM-dd
}
