package com.lorsarex.sports.utils;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ForegroundStateListener;

/**
 * 跟踪App在前台/后台的状态: 每个页面在onStart/onStop时报告可见/不可见,
 * 第一个页面可见时App进入前台, 最后一个页面不可见时App进入后台, 状态变化通知所有监听者.
 */
public class AppForegroundStateManager {

    /** App的前台状态 */
    public enum AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND
    }

    private static AppForegroundStateManager instance;

    /** 前台状态变化的监听者 */
    public final List<ForegroundStateListener> listeners = new CopyOnWriteArrayList<ForegroundStateListener>();

    /** 当前可见的页面数 */
    private int visibleCount = 0;

    private AppForegroundState state = AppForegroundState.NOT_IN_FOREGROUND;

    public static synchronized AppForegroundStateManager getInstance() {
        if (instance == null) {
            instance = new AppForegroundStateManager();
        }
        return instance;
    }

    /** 页面变为可见(onStart) */
    public void onActivityVisible(Activity activity) {
        visibleCount++;
        updateState();
    }

    /** 页面变为不可见(onStop) */
    public void onActivityNotVisible(Activity activity) {
        if (visibleCount > 0) {
            visibleCount--;
        }
        updateState();
    }

    private void updateState() {
        AppForegroundState newState = visibleCount > 0
                ? AppForegroundState.IN_FOREGROUND : AppForegroundState.NOT_IN_FOREGROUND;
        if (newState != state) {
            state = newState;
            for (ForegroundStateListener listener : listeners) {
                listener.onAppForegroundStateChanged(newState);
            }
        }
    }
}
