package unnamed;

import android.os.Binder;

import com.lorsarex.sports.service.ExerciseService;

/**
 * ExerciseService 的本地 Binder，绑定方通过它直接取得服务实例.
 */
public final class LocalBinder extends Binder {

    public final ExerciseService service;

    public LocalBinder(ExerciseService service) {
        this.service = service;
    }
}
