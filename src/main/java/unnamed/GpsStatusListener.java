package unnamed;

import android.location.GpsStatus;

import com.lorsarex.sports.service.ExerciseService;

/**
 * GPS 状态监听，把 GpsStatus 事件（1 启动，2 停止，3 首次定位，4 卫星状态）转发给运动界面 MC(1,1006).
 */
public final class GpsStatusListener implements GpsStatus.Listener {

    final ExerciseService service;

    public GpsStatusListener(ExerciseService service) {
        this.service = service;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        // 卫星状态每秒都会回调，只转发状态变化
        if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS && service.isLogging()) {
            MessageCenter.notify(1, 1006, Integer.valueOf(event));
        }
    }
}
