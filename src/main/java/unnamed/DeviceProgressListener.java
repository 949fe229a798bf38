package unnamed;

/**
 * 监听设备绑定进度
 *
 */
public interface DeviceProgressListener {

	/**
	 * 设备绑定进度完成回调
	 * @param percentage  完成百分比
	 */
	void onProgress(final float percentage);
	
	/**
	 * 设备绑定结束回调
	 * @param status 结束时向UI界面传送的状态
	 */
	void onStatus(final int status);

	/**
	 * 设备绑定出错回调
	 * @param errorCode 错误码
	 */
	void onError(final int errorCode);
}
