package unnamed;

import com.lorsarex.sports.utils.AppForegroundStateManager.AppForegroundState;

/**
 * App前台/后台状态变化的监听者
 */
public interface ForegroundStateListener {

    void onAppForegroundStateChanged(AppForegroundState currentState);
}
