/*
 * Main-thread message handler for the add-contact screen, keyed on msg.what. It starts a contact
 * load by sending code 19 to the group sync manager's handler, then receives the loaded list or a
 * failure, and applies a number-search result. It sends invitations for the chosen numbers to the
 * summary uploader's handler as code 5, and marks the invited contacts once the invite succeeds.
 * The branches that finish a piece of work close the loading dialog or refresh the activity's
 * list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.Contact;
import com.lorsarex.sports.model.user.Account;
import com.lorsarex.sports.model.user.dto.InviteRegisterReq;
import com.lorsarex.sports.ui.activity.group.GroupCreateAddContactActivity;

import java.util.ArrayList;

/**
 * add contact handler
 *
 */
public final class AddContactHandler extends Handler {
    /** activity */
    final GroupCreateAddContactActivity activity;

    /**
     * set activity.
     * @param activity activity.
     */
    public AddContactHandler(final GroupCreateAddContactActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(final Message msg) {
        int result;
        switch (msg.what) {
            case 0:
                // load contact data
                activity.showLoadingDialog(false, activity.getString(R.string.group_add_contact_loading));

                GroupSyncManager syncManager = GroupSyncManager.getInstance();
                // The loading dialog opened above stays up until message 1 or 2 reaches this
                // handler, since those are the branches that dismiss it.
                syncManager.handler.sendMessage(syncManager.handler.obtainMessage(19, null));
                break;
            case 1:
                activity.dismissLoadingDialog();
                // get my contact list
                if (msg.obj != null) {
                    // A null payload skips the reload, but the dialog has already been dismissed.
                    GroupCreateAddContactActivity.loadContacts(activity, (ArrayList<Contact>) msg.obj);
                    GroupCreateAddContactActivity.refreshContactList(activity);
                }
                break;
            case 2:
                activity.dismissLoadingDialog();
                // update contact fail
                GroupCreateAddContactActivity.refreshContactList(activity);
                break;
            case 3:
                if (msg.obj != null) {
                    // The payload is read through its string form, so an Integer and a numeric
                    // String both work. 0 means the search matched and any other number means it
                    // failed. A non-numeric value throws NumberFormatException.
                    result = Integer.parseInt(String.valueOf(msg.obj));
                    if (0 == result) {
                        // search number success
                        GroupCreateAddContactActivity.setSearchSuccess(activity, true);
                    } else {
                        // search number fail
                        GroupCreateAddContactActivity.setSearchSuccess(activity, false);
                    }
                    GroupCreateAddContactActivity.refreshContactList(activity);
                }
                break;
            case 4:
                if (msg.obj != null) {
                	activity.showLoadingDialog(false, activity.getResources().getString(R.string.group_invite_waiting));
                	// Each number becomes an Account with type "0"; for example, two numbers give
                	// an inviteList of two accounts in the same order.
                	ArrayList<String> numbers = (ArrayList<String>) msg.obj;
                	SummaryUploader userSyncManager = SummaryUploader.getInstance();
                	if (numbers != null) {
                	    InviteRegisterReq req = new InviteRegisterReq();
                	    req.inviteList = new ArrayList<>();
                	    for (String number : numbers) {
                	        Account account = new Account();
                	        account.type = "0";
                	        account.account = number;
                	        req.inviteList.add(account);
                	    }
                	    // If the uploader has no handler yet, no request is sent.
                	    if (userSyncManager.handler != null) {
                	        userSyncManager.handler.sendMessage(userSyncManager.handler.obtainMessage(5, req));
                	    }
                	}
                }
                break;
            case 5:
            	if (null != msg.obj) {
                    ArrayList<Account> checked = (ArrayList<Account>) msg.obj;
                    // For each invited account, only the first unregistered contact with an equal
                    // number is marked with inviteStatus 1.
                    for (Account account : checked) {
                        // search all lists
                        for (Contact contact : (ArrayList<Contact>) GroupCreateAddContactActivity.getUnregisteredContacts(activity)) {
                            if (contact.number.equals(account.account)) {
                            	contact.inviteStatus = 1;
                            	break;
                            }
                        }
                    }
                    GroupCreateAddContactActivity.refreshContactList(activity);
            	}
            	// The success toast and the dialog dismissal happen even when the payload is null.
            	ToastUtil.showToast(activity,
                        R.string.group_invite_success);
                activity.dismissLoadingDialog();
                break;
            case 6:
                ToastUtil.showToast(activity,
                        R.string.group_invite_failed);
                activity.dismissLoadingDialog();
                break;
            default:
                break;
        }
    }
}
