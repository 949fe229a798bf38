package unnamed;

/**
 * 设备同步过程回调
 */
public interface DeviceSyncCallback {


	/**
	 * 同步开始
	 */
	void onStart();
	
	/**
	 * 同步进度回调
	 * @param percentage  完成百分比
	 */
	void onProgress(final float percentage);
	
	/**
	 * 同步结束回调
	 * @param callStatus 结束时向UI界面传送的状态
	 */
	void onStatus(final int callStatus);
	
	
	/**
	 * 成功回调
	 */
	void onSuccess();


	/**
	 * 出错回调
	 * @param errorCode  错误码
	 */
	void onError(final int errorCode);


	/**
	 * 已获得USB设备权限时回调
	 */
	void onFinish();
}
