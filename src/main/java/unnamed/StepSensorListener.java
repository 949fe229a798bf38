package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.lorsarex.sports.service.ExerciseService;

/**
 * 计步传感器监听：计步器（TYPE_STEP_COUNTER）按与上次读数的差值计步，步点检测器（TYPE_STEP_DETECTOR）
 * 每次回调一步，加速度计按合加速度越过阈值的波峰计步；每一步回调 service.calculateAccelerometerData().
 */
public final class StepSensorListener implements SensorEventListener {

    /** 加速度波峰阈值（m/s²），约 1.2g */
    private static final float PEAK_THRESHOLD = 11.8F;
    /** 回落阈值（m/s²），低于它才允许下一次波峰 */
    private static final float VALLEY_THRESHOLD = 9.0F;
    /** 两步之间的最短间隔（毫秒） */
    private static final long MIN_STEP_INTERVAL = 250L;

    final ExerciseService service;
    private int lastCounter = -1;
    private boolean aboveThreshold;
    private long lastStepTime;

    public StepSensorListener(ExerciseService service) {
        this.service = service;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_STEP_COUNTER: {
                int counter = (int) event.values[0];
                if (lastCounter < 0 || counter < lastCounter) {
                    // 第一次读数作为基数
                    service.setStepBaseline(counter);
                } else {
                    for (int i = lastCounter; i < counter; i++) {
                        service.calculateAccelerometerData();
                    }
                }
                lastCounter = counter;
                break;
            }
            case Sensor.TYPE_STEP_DETECTOR:
                service.calculateAccelerometerData();
                break;
            case Sensor.TYPE_ACCELEROMETER: {
                float x = event.values[0], y = event.values[1], z = event.values[2];
                float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
                long now = System.currentTimeMillis();
                if (!aboveThreshold && magnitude > PEAK_THRESHOLD) {
                    aboveThreshold = true;
                    if (now - lastStepTime >= MIN_STEP_INTERVAL) {
                        lastStepTime = now;
                        service.calculateAccelerometerData();
                    }
                } else if (aboveThreshold && magnitude < VALLEY_THRESHOLD) {
                    aboveThreshold = false;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
