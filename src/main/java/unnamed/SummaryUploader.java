/*
 * Performs user-related network work: fetching and saving the profile, submitting edited profile
 * data, uploading the head picture, uploading local log files, and logging in with the stored
 * account. Request methods hand work to a UserSyncHandler by message code. That handler is created
 * only when the core service is bound, and requests made before then are dropped. The handler
 * calls back into the worker methods here. These save users through UserBusiness, replace the
 * application user with the reloaded stored copy, and report outcomes through MessageCenter.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.model.user.dto.UploadPicResp;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.service.MySportsCoreService;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;

public final class SummaryUploader extends CoreServiceConnector {

	private static SummaryUploader instance = null;
	/**
	 * Null until onCoreServiceBound runs, and every request method checks it before sending.
	 */
	public UserSyncHandler handler;

	/**
	 * On success the fetched user is saved and then reloaded by id, so the application holds the
	 * stored copy before (6, 7) is posted. A failed fetch posts (6, 8). A save or reload error is
	 * only logged.
	 */
	static void loadUserInfo() {
		User user;
		try {
			user = HttpProxy.getProxy(IUser.class).getUserInfo();
		} catch (Exception e) {
			AppLogger.getInstance().logError(e.getMessage());
			MessageCenter.post(6, 8);
			user = null;
		}
		if (user == null) {
			MessageCenter.post(6, 8);
		} else {
			try {
				UserBusiness.getInstance().saveUser(user);
				SportApplication.setUser(UserBusiness.getInstance().getUser(user.userID));
				MessageCenter.post(6, 7);
			} catch (ExecWithErrorCode e1) {
				AppLogger.getInstance().logError(e1.getMessage());
			}
		}
	}

	/** 上传本地日志文件 */
	void uploadCrashLog() {
		String contact = null;
		// Without a network connection nothing happens, and the log files stay for a later call.
		if (NetworkUtils.isNetworkAvailable(context)) {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				Logger.warn("SyncUserInfoBusiness", "an error occured when collect package info" + Log.getStackTraceString(e));
				packageInfo = null;
			}
			// Produces versionName_versionCode, for example 2.1_21, and writes "null" when the
			// name is missing.
			String clientInfo = packageInfo != null
					? (packageInfo.versionName == null ? "null" : packageInfo.versionName) + "_"
					+ packageInfo.versionCode : null;
			String clientModel = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.DISPLAY + "_" + Build.RADIO;
			String systemInfo = Build.VERSION.SDK + "_" + Build.VERSION.RELEASE;
			// The contact is the user id followed by whichever of email and mobile are set, joined
			// by underscores.
			if (!TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
				contact = SportApplication.getCurrentUserId();
				if (!TextUtils.isEmpty(SportApplication.getCurrentUser().email)) {
					contact = contact + "_" + SportApplication.getCurrentUser().email;
				}
				if (!TextUtils.isEmpty(SportApplication.getCurrentUser().mobile)) {
					contact = contact + "_" + SportApplication.getCurrentUser().mobile;
				}
			}
			try {
				// The query prefix is built once and reused for every file. Only the type
				// parameter is appended per upload.
				StringBuilder builder = new StringBuilder();
				builder.append("userKey=").append(URLEncoder.encode("YOUR_USER_KEY", "UTF-8"))
						.append("&clientModel=").append(URLEncoder.encode(clientModel, "UTF-8")).append("&systemInfo=")
						.append(URLEncoder.encode(systemInfo, "UTF-8")).append("&clientInfo=")
						.append(URLEncoder.encode(clientInfo, "UTF-8"));
				if (!TextUtils.isEmpty(contact)) {
					builder.append("&contact=").append(URLEncoder.encode(contact, "UTF-8"));
				}
				String today = DateUtils.formatDate(Calendar.getInstance().getTime());
				// listFiles returns null when the log directory is missing or unreadable, and the
				// check below skips that case.
				File[] files = new File(AppPaths.LOG_PATH).listFiles();
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						// 超过100KB的日志直接删除
						if (files[i].length() > 102400L) {
							files[i].delete();
						} else {
							String absolutePath = files[i].getAbsolutePath();
							String name = files[i].getName();
							// Directories and files already marked .bak are left in place. .tmp
							// files are deleted in the else branch.
							if (!files[i].isDirectory() && !absolutePath.endsWith(".bak")
									&& !absolutePath.endsWith(".tmp")) {
								if (Logger.isDebugEnabled()) {
									Logger.debug("SyncUserInfoBusiness", "uploadCrashLogImpl filePath:" + absolutePath);
								}
								String type = "0";
								// Files named with the stat- prefix are sent as type 1, and all
								// others as type 0.
								if (name.startsWith("stat-")) {
									// 当天的统计日志仍在写入，跳过
									if (name.startsWith("stat-" + today)) {
										continue;
									}
									type = "1";
								}
								String query = builder.toString() + "&type=" + URLEncoder.encode(type, "UTF-8");
								HttpProxy.syncHttpRequest("http://files.sports.example/op/file/uploadLog?"
										+ query, absolutePath, null);
								// After a request returns without throwing, statistics files are
								// deleted. Other logs get a .bak suffix so the filter above skips
								// them next time.
								if (name.startsWith("stat-")) {
									files[i].delete();
								} else {
									files[i].renameTo(new File(absolutePath + ".bak"));
								}
							} else if (absolutePath.endsWith(".tmp")) {
								files[i].delete();
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception ends the whole loop, so the remaining files wait for the next call.
				Logger.error("SyncUserInfoBusiness", e);
			}
		}
	}

	/** 上传用户头像，成功时更新本地头像地址 */
	boolean uploadUserInfo() {
		boolean success;
		// Uploads the image at the face image path with the session token. On a non-null response
		// it stores both returned URLs on the in-memory current user, creating the extension
		// object if absent. It returns false on a null response or any exception.
		try {
			UploadPicResp resp = (UploadPicResp) HttpProxy.syncHttpRequest("http://files.sports.example/op/file/upload?token="
					+ SportApplication.getToken() + "&fileType=userHeadPic", SportApplication.getInstance().getFaceImagePath(),
					UploadPicResp.class);
			if (resp != null) {
				if (Logger.isDebugEnabled()) {
					Logger.debug(getClass().getSimpleName(), "uploadUserInfoImpl re:" + resp.toString());
				}
				if (SportApplication.getCurrentUser().userEX == null) {
					SportApplication.getCurrentUser().userEX = new UserEX();
				}
				SportApplication.getCurrentUser().userEX.setHeadPicUrl(resp.url);
				SportApplication.getCurrentUser().userEX.setSmallHeadPicUrl(resp.smallUrl);
				success = true;
			} else {
				success = false;
			}
		} catch (Exception e) {
			Logger.error(getClass().getSimpleName(), e, e.toString());
			success = false;
		}
		return success;
	}

	private SummaryUploader() {
	}

	public static SummaryUploader getInstance() {
		if (instance == null) {
			instance = new SummaryUploader();
		}
		return instance;
	}

	@Override
	public final void onCoreServiceBound(MySportsCoreService service) {
		// The handler runs on the service's upload thread looper. Queued requests therefore run
		// off the caller's thread, one at a time, in the order they arrive.
		handler = new UserSyncHandler(this, service.getUploadThread().getLooper());
	}
	
	/**
	 * 使用保存的账号和密码登录
	 */
	public static void loginWithSavedAccount() {
		PreferenceHelper.init();
		String username = PreferenceHelper.getString("login_account");
		PreferenceHelper.init();
		String password = PreferenceHelper.getString("login_password");
		// Login runs only when both stored values are non-empty, and any login exception is
		// swallowed.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			try {
				UserBusiness.getInstance().loginWithRawPassword(username, password);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 在同步线程中刷新用户信息
	 */
	public void requestUserInfo() {

		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	/** 从服务器获取用户信息并保存到本地 */
	public boolean refreshUserInfo() {
		boolean success = false;
		User user = null;

		// When not logged in, user stays null and the method returns false without posting
		// anything.
		if (SportApplication.isLoggedIn()) {
			try {
				user = HttpProxy.getProxy(IUser.class).getUserInfo();
				UserBusiness.getInstance().saveUser(user);
			} catch (Exception e) {
				String tag = getClass().getSimpleName();
				Logger.error(tag, e, e.toString());
				return false;
			}
		}
		if (user != null) {
			try {
				// If the reload throws, the server copy is kept and set. If it returns null, the
				// current user is left unchanged. Either way (5, 0) is posted and the result is
				// true.
				user = UserBusiness.getInstance().getUser(user.userID);
			} catch (ExecWithErrorCode e) {
			}
			if (user != null) {
				SportApplication.setUser(user);
			}
			MessageCenter.post(5, 0);
			success = true;
		}
		return success;
	}

	public void uploadHeadPic(Integer faceImageResId) {
		if (handler != null) {
			// The resource id travels in msg.obj so the handler can pass it on when the upload
			// fails.
			handler.sendMessage(handler.obtainMessage(1, faceImageResId));
		}
	}

	public void syncUserInfo() {
		if (handler != null) {
			handler.sendEmptyMessage(2);
		}
	}

	public void requestPendingSubmit() {
		if (handler != null) {
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Sends the user held in SportsBaseActivity.currentUser to the server. On success it saves the
	 * reply, makes the stored copy the application user and posts (73, 102). A failed request, a
	 * null reply or a store error posts (73, 103).
	 */
	public static void submitPendingUserInfo() {
		User user = null;
		try {
			user = HttpProxy.getProxy(IUser.class).modifyUserInfo(SportsBaseActivity.currentUser);
		} catch (Exception e) {
			AppLogger.getInstance().logError(e.getMessage());
		}

		if (user == null) {
			MessageCenter.post(73, 103);
		} else {

			if (user != null) {
				try {
					UserBusiness.getInstance().saveUser(user);
					SportApplication.setUser(UserBusiness.getInstance().getUser(user.userID));
					// The pending user is cleared only after saving and reloading succeed, so a
					// failed attempt keeps the edits for a retry.
					SportsBaseActivity.currentUser = null;

					MessageCenter.post(73, 102);

				} catch (ExecWithErrorCode e1) {
					AppLogger.getInstance().logError(e1.getMessage());
					MessageCenter.post(73, 103);
				}

			}
		}
	}
}
