package unnamed;

import android.media.SoundPool;

import com.lorsarex.sports.service.ExerciseService;

/**
 * 运动服务提醒音加载完成的回调；音效在目标完成时由 playReminderSound 播放，这里只记录加载结果.
 */
public final class ReminderSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final ExerciseService service;

    public ReminderSoundLoadListener(ExerciseService service) {
        this.service = service;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        Logger.info("ExerciseService", "reminder sound loaded, sampleId = " + sampleId + ", status = " + status);
    }
}
