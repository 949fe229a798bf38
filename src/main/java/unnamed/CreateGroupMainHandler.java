/*
 * Handler for the group-create main screen. Message 0 finishes the activity, and message 1 asks
 * the member selection handler to redraw.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.group.GroupCreateMainActivity;

/**
 * create group main interface
 * 
 */
public final class CreateGroupMainHandler extends Handler {
    /** activity */
    final GroupCreateMainActivity activity;
    /**
     * set activity.
     * @param activity activity
     */
    public CreateGroupMainHandler(final GroupCreateMainActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public final void handleMessage(final Message msg) {

        switch (msg.what) {
            // finish this activity
            case 0:
                activity.finish();
                break;
                
            case 1:
                // 选中成员（GroupMemberSelectActivity.selectedMembers）的底栏由选人 handler 的消息 0 重画
                ((GroupMemberSelectActivity) activity).handler.sendEmptyMessage(0);
                break;
                
            default:
                break;
        }
    }
}
