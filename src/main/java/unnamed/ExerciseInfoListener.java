/*
 * Callbacks for device realtime mode changes, heart-rate readings and connection state;
 * ExerciseInfoPanel reports each heart rate it shows through it.
 */
package unnamed;

import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;

/**
 * 跑动信息界面接口
 */
public interface ExerciseInfoListener {

    void onDeviceModeChanged(ExerciseActivity.DeviceRealtimeModeState state);

    void onHeartRateChanged(int heartRate);

    void onConnectionChanged(boolean connected);
}
