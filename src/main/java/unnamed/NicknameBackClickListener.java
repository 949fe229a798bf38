/*
 * Closes the nickname screen when its back button is clicked, without any save step.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.settings.SetUserNicknameActivity;

/**
 * 返回按钮事件侦听.
 */
public final class NicknameBackClickListener implements View.OnClickListener {

    final SetUserNicknameActivity activity;

    public NicknameBackClickListener(SetUserNicknameActivity setNicknameActivity) {
        activity = setNicknameActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
