/*
 * Handler for the group introduction edit flow. Message 2 shows the loading dialog. Message 0
 * closes the dialog and leaves the screen after a successful edit. Message 1 closes the dialog and
 * shows a failure toast, staying on the screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.ui.activity.group.GroupIntroductionActivity;

/**
 * group introduction handler
 * 
 */
public final class GroupIntroductionHandler extends Handler {
    /** activity */
    final GroupIntroductionActivity activity;

    /**
     * set activity.
     * @param activity activity
     */
    public GroupIntroductionHandler(final GroupIntroductionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // The base Handler's handleMessage does nothing, so this call does not affect the branches
        // below.
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                // edit group info success.
                activity.dismissLoadingDialog();
                activity.finish();
                break;

            case 1:
                // edit group info fail;
                activity.dismissLoadingDialog();
                ToastUtil.showToast(activity,
                        R.string.group_modify_faild);
                break;
                
            case 2 :
                activity.showLoadingDialog(true, null);
                break;
        
            default:
                break;
        }
    }
}
