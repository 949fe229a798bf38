package unnamed;

import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;

/**
 * 设备实时数据监听器
 */
public interface RealTimeDataListener {

	/**
	 * 同步开始
	 */
	void onStart2();
	

	/**
	 * 同步回调传回数据
	 * @param realData 设备实时数据
	 */
	void onData(ExerciseDeviceRealTimeData realData);
	

	/**
	 * 实时数据暂停
	 */
	void onPause2();
	

	/**
	 * 实时数据结束
	 */
	void onStop2();
}
