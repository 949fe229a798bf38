/*
 * When SoundPool finishes loading, plays sound ID 1 once at full volume and normal rate. It then
 * schedules message 113, which ExerciseViewHandler maps to playTimedSound, ten seconds later.
 */
package unnamed;

import android.media.SoundPool;

import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

/**
 * 音频加载监听器
 *
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final ExerciseViewBuilder builder;

    public SoundLoadListener(ExerciseViewBuilder aBuilder) {
        this.builder = aBuilder;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // sampleId and status are not read; the arguments are sound ID, left and right volume,
        // priority, loop count 0 and rate 1.
        ExerciseViewBuilder.getSoundPool(this.builder).play(1, 1, 1, 1, 0, 1);
        ExerciseViewBuilder.getHandler(this.builder).sendMessageDelayed(
                ExerciseViewBuilder.getHandler(this.builder).obtainMessage(113),
                10000L);
    }
}
