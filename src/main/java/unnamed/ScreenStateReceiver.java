package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsarex.sports.service.ExerciseService;
import com.lorsarex.sports.ui.activity.exercise.OnePixelActivity;

/**
 * 锁屏监听：运动记录中锁屏时启动一像素界面保活（MC(1,20)），亮屏或解锁时关闭它.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {

    final ExerciseService service;

    public ScreenStateReceiver(ExerciseService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (service.isLogging()) {
                MessageCenter.notify(1, 20);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            OnePixelActivity.close();
        }
    }
}
