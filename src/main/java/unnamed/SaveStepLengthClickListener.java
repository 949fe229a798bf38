/*
 * Saves the chosen step length when the save button is clicked. Without network it only shows a
 * failure toast. Otherwise it shows the waiting dialog and then does one of two things: when the
 * intent flag asks for it, it uploads the head picture; if not, it writes the selected length into
 * the shared current user's config and asks the uploader to submit it.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.UserConfig;
import com.lorsarex.sports.ui.activity.settings.calibrate.SetStepLengthMainActivity_;

public final class SaveStepLengthClickListener implements View.OnClickListener {
    final SetStepLengthMainActivity_ activity;

    public SaveStepLengthClickListener(SetStepLengthMainActivity_ SetStepLenAcy) {
        activity = SetStepLenAcy;
    }

    @Override
    public final void onClick(View v) {
        if (!StepLengthActivity.canSubmitChanges()) {
            ToastUtil.showRes(activity, R.string.information_modify_failed);
        } else {
            activity.showLoadingDialog(true, activity.getString(R.string.save_settings_waiting));
            if (activity.getIntent().getBooleanExtra("is_set_head_picture", false)) {
                // Without an application user, nothing is uploaded.
                if (SportApplication.getCurrentUser() == null) {
                    return;
                }
                SummaryUploader.getInstance().uploadHeadPic(Integer.valueOf(1));
            } else {
                // A length is stored only after a result has arrived, meaning selectedType is set
                // and selectedLength is nonzero. A pending submit is requested either way.
                if (activity.selectedType != -1 && activity.selectedLength != 0) {
                    if (SportsBaseActivity.currentUser == null) {
                        SportsBaseActivity.currentUser = SportApplication.getCurrentUser().clone();
                    }
                    if (SportsBaseActivity.currentUser.userConfig == null) {
                        SportsBaseActivity.currentUser.userConfig = new UserConfig();
                    }
                    // Keys and values are parallel lists. An existing key has the value at the
                    // same index replaced; otherwise both lists grow by one, so they keep equal
                    // size.
                    String key = activity.selectedType == 1 ? "WALK_STEP_LENGTH" : "RUN_STEP_LENGTH";
                    int id = SportsBaseActivity.currentUser.userConfig.getKeys().indexOf(key);
                    if (id >= 0) {
                        SportsBaseActivity.currentUser.userConfig.getValues().set(id,
                                String.valueOf(activity.selectedLength));
                    } else {
                        SportsBaseActivity.currentUser.userConfig.getKeys().add(key);
                        SportsBaseActivity.currentUser.userConfig.getValues().add(String.valueOf(activity.selectedLength));
                    }
                }
                SummaryUploader.getInstance().requestPendingSubmit();
            }
        }
    }
}
