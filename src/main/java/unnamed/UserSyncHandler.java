/*
 * Runs user synchronisation jobs on the looper it is given, choosing the job by msg.what. Some
 * codes call back into the owning SummaryUploader or its static methods. Others do the work
 * inline: sending an invite request, pushing an edited user, logging in with the stored account,
 * and pushing the current user and then reloading it. Results reach other code only through
 * MessageCenter posts.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.dto.InviteRegisterReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;

public final class UserSyncHandler extends Handler {
	final SummaryUploader owner;
	
	public UserSyncHandler(SummaryUploader summaryUploader, Looper looper) {
		super(looper);
		owner = summaryUploader;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 5:
			// A code-5 message without obj is ignored. A null invite list or a failed request
			// posts (21, 6). The invite list is posted with (21, 5) only after the request
			// succeeds.
			if (msg.obj != null) {
				InviteRegisterReq req = (InviteRegisterReq) msg.obj;
				if (Logger.isEnabled()) {
					Logger.debug("SyncUserInfoBusiness", "--start inviteRegisterImpl--");
				}
				boolean isException = false;
				if (req == null || req.inviteList == null) {
					isException = true;
				} else {
					IUser operator = null;
					try {
						operator = HttpProxy.getProxy(IUser.class);
						operator.inviteRegister(req);
					} catch (Exception e) {
						isException = true;
						Logger.error("SyncUserInfoBusiness", e);
					}
				}
				if (isException) {
					MessageCenter.post(21, 6, 0L, null);
					break;
				}
				MessageCenter.post(21, 5, 0L, req.inviteList);
			}
			break;
		case 0:
			owner.refreshUserInfo();
			break;
		case 7:
			// Code 7 carries the edited user in obj. A failed request posts (6, 4), while a save
			// or reload error is only logged and posts nothing.
			User user = (User) msg.obj;
			try {
				user = HttpProxy.getProxy(IUser.class).modifyUserInfo(user);
			} catch (Exception e) {
				AppLogger.getInstance().logError(e.getMessage());
				user = null;
			}

			if (user == null) {
				MessageCenter.post(6, 4);
			} else {

				try {
					UserBusiness.getInstance().saveUser(user);
					SportApplication.setUser(UserBusiness.getInstance().getUser(user.userID));

					MessageCenter.post(6, 6);

				} catch (ExecWithErrorCode e1) {
					AppLogger.getInstance().logError(e1.getMessage());
				}

			}
			break;
		case 3: {
			// Unlike code 9, this path calls login2 without checking the stored values for
			// emptiness, and it logs any failure.
			PreferenceHelper.init();
			String account = PreferenceHelper.getString("login_account");
			PreferenceHelper.init();
			String password = PreferenceHelper.getString("login_password");
			try {
				UserBusiness.getInstance().login2(account, password);
			} catch (Exception e) {
				Logger.error(owner.getClass().getSimpleName(), e, e.toString());
			}
			break;
		}
		case 9:
			SummaryUploader.loginWithSavedAccount();
			break;
		case 2: {
			User syncedUser = null;
			// If not logged in, or if the request or save throws, syncedUser stays null and only
			// the four failure codes are posted.
			if (SportApplication.isLoggedIn()) {
				try {
					syncedUser = HttpProxy.getProxy(IUser.class).modifyUserInfo(SportApplication.getCurrentUser());
					UserBusiness.getInstance().saveUser(syncedUser);
				} catch (Exception e) {
					Logger.error(owner.getClass().getSimpleName(), e, e.toString());
				}
			}
			if (syncedUser == null) {
				MessageCenter.post(34, 3);
				MessageCenter.post(37, 2);
				MessageCenter.post(39, 4);
				MessageCenter.post(47, 4);
				break;
			}
			try {
				// If the reload throws, the server copy is kept and set. A null reload skips the
				// success codes, but (5, 0) and (6, 2) are posted in every case that reaches here.
				syncedUser = UserBusiness.getInstance().getUser(syncedUser.userID);
			} catch (ExecWithErrorCode e) {
			}
			if (syncedUser != null) {
				SportApplication.setUser(syncedUser);
				MessageCenter.post(34, 0);
				MessageCenter.post(37, 1);
				MessageCenter.post(47, 3);
			}
			MessageCenter.post(5, 0);
			MessageCenter.post(6, 2);
			break;
		}
		case 4:
			owner.uploadCrashLog();
			break;
		case 1:
			if (msg != null) {
				// The Integer is not used by the upload. It is passed on only with the failure
				// code (73, 101).
				Integer faceImageResId = (Integer) msg.obj;

				boolean success = owner.uploadUserInfo();
				if (success) {
					MessageCenter.post(6, 0);
					MessageCenter.post(73, 100);
				} else {
					MessageCenter.post(6, 1);
					MessageCenter.post(73, 101, faceImageResId);
				}
			}
			break;
		case 8:
			SummaryUploader.loadUserInfo();
			break;
		case 6:
			SummaryUploader.submitPendingUserInfo();
			break;
		default:
			break;
		}

		// The base Handler method runs after every case, including unknown codes.
		super.handleMessage(msg);
	}
}
