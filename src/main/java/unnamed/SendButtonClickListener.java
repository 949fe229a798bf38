/*
 * Copies the edited text into the activity's pending message and then posts an empty message with
 * code 2 to the activity's handler. The text is read at click time.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;

public final class SendButtonClickListener implements View.OnClickListener {

    final GroupDynamicsSendActivity activity;

    public SendButtonClickListener(GroupDynamicsSendActivity groupDynamicsSendActivity) {
        activity = groupDynamicsSendActivity;
    }

    @Override
    public final void onClick(View v) {
        GroupDynamicsSendActivity.getMsgAdd(activity).content = activity.contentEditText
                .getText().toString();
        activity.handler.sendEmptyMessage(2);
    }
}
