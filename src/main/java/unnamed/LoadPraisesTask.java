package unnamed;

import com.lorsarex.sports.ui.activity.group.UserPraisesActivity;

/**
 * 异步加载点赞人列表
 *
 */
public final class LoadPraisesTask implements Runnable {

    /** 本任务依存的activity*/
    final UserPraisesActivity activity;

    public LoadPraisesTask(UserPraisesActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the blocking request on the worker thread; the activity posts message 1 when done.
     */
    @Override
    public final void run() {
        UserPraisesActivity.requestPraises(activity);
    }

}
