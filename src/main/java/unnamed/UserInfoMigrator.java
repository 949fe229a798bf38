/*
 * Moves a legacy login out of the user_info preference file into the user database and the login
 * preferences, but only when no client version has been stored yet. It then records the installed
 * version code so that later calls skip the migration.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserEX;

/**
 * 用户信息缓存迁移
 */
public final class UserInfoMigrator {

	/**
	 * 保存用户信息。若数据库用户表有同账号用户信息，则更新数据库，否则插入数据库。
	 * 
	 * @param context 上下文
	 */
	public static synchronized void migrateUserInfo(final Context context) {
		PreferenceHelper.init();
		// -1 means no version has been stored, which is the only case where the legacy file is
		// read.
		int oldClientVersion = PreferenceHelper.getInt("pref_client_version", -1);
		/* 如果历史遗留缓存中含有用户信息，则需要将缓存内容转轨数据库 */
		User userInfo = null;
		if (oldClientVersion < 0) {
			SharedPreferences settings = context.getApplicationContext()
					.getSharedPreferences("user_info",
							Context.MODE_PRIVATE);
			// Username, password, token and user id must all be present and non-empty, or nothing
			// is migrated. The head picture URL is optional.
			if (settings.contains("username")
					&& !TextUtils.isEmpty(settings.getString(
							"username", null))) {
				if (settings.contains("pwd")
						&& !TextUtils.isEmpty(settings.getString(
								"pwd", null))) {
					if (settings.contains("ibody_token")
							&& !TextUtils.isEmpty(settings.getString(
									"ibody_token", null))) {
						if (settings.contains("userid")
								&& !TextUtils.isEmpty(settings.getString(
										"userid", null))) {
							userInfo = new User();
							userInfo.loginAccount = settings.getString(
									"username", null);
							userInfo.loginPassword = settings
									.getString("pwd",
											null);
							userInfo.token = settings.getString(
									"ibody_token", null);
							userInfo.userID = settings.getString(
									"userid", null);
							userInfo.userEX = new UserEX();
							userInfo.userEX.setHeadPicUrl(settings
									.getString(
											"head_pic_url",
											null));
						}
					}
				}
			}
		}

		if (null != userInfo) {
			try {
				// An existing user with the same id is updated; otherwise a new user is inserted.
				// Database errors are logged, and the login preferences are still written.
				if (UserDao.getInstance().queryUser(userInfo.getUserID()) == null) {
					UserDao.getInstance().saveUser(userInfo);
				} else {
					UserDao.getInstance().updateUser(userInfo, false);
				}
			} catch (ExecWithErrorCode e) {
				Logger.logException("StartupInitializer", e);
			}
			PreferenceHelper.init();
			PreferenceHelper.put("login_account",
					userInfo.loginAccount);
			PreferenceHelper.init();
			PreferenceHelper.put("login_password",
					userInfo.loginPassword);
			PreferenceHelper.init();
			PreferenceHelper.put("login_userid",
					userInfo.userID);
		}

		/* Save client version number to cache */
		PackageManager pm = context.getPackageManager();
		int clientVersion;
		try {
			clientVersion = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logException("StartupInitializer", e);
			clientVersion = -1;
		}
		// The version is saved only when it differs. For example, a failed lookup gives -1, which
		// equals a missing stored version, so nothing is saved and the migration check runs again
		// on the next call.
		if (clientVersion != oldClientVersion) {
			PreferenceHelper.init();
			PreferenceHelper.put("pref_client_version",
					clientVersion);
		}
	}
}
