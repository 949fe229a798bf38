package com.lorsarex.sports.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ExerciseServiceManager;
import unnamed.Logger;

/**
 * 运动状态检查闹钟（每 10 秒）：运动记录中进程被杀后服务不再绑定，这里据崩溃时保存的状态重新绑定
 * ExerciseService，继续记录.
 */
public class ExerciseAlarmreceiver extends BroadcastReceiver {

    private static final String TAG = "ExerciseAlarmreceiver";

    public static final String ACTION_STATE_CHECK = "action.exercise.state.check";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_STATE_CHECK.equals(intent.getAction())) {
            return;
        }
        ExerciseServiceManager manager = ExerciseServiceManager.getInstance();
        boolean bound;
        synchronized (manager.lock) {
            bound = manager.bound;
        }
        if (!bound && ExerciseServiceManager.restoreStateWhenCrash() != null) {
            Logger.info(TAG, "exercise service was killed while logging, bind it again");
            manager.bindService();
        }
    }
}
