/*
 * Reads and writes a user's profile, extended profile and timeline messages through
 * ContentResolver calls on provider URIs, mapping model fields to column names. A lazily created
 * singleton holds the resolver taken from the application context. queryUser reads one user row
 * and then calls queryUserEx for head-picture URLs and step lengths; saveUser inserts into both
 * tables and updateUser updates both, keyed by USER_ID. Timeline messages are replaced per date by
 * a delete-then-insert batch and read back by a substring match on TIME, with picture URLs packed
 * into one comma-joined column. Profile failures are rethrown as ExecWithErrorCode with code "1";
 * timeline writes throw the batch exceptions, and timeline reads log errors.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.db.provider.UserProvider;
import com.lorsarex.sports.model.device.Device;
import com.lorsarex.sports.model.home.TimelineMsg;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.model.user.UserConfig;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.model.user.UserHealthInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 用户信息数据的存取，包括用户基本信息及用户预留的一些其他信息
 */
public class UserDao implements SportDatabaseOps {

	/**
	 * Log tag for the Logger calls in the timeline methods and joinUrls.
	 */
	private final static String TAG = UserDao.class.getSimpleName();

	/**
	 * Shared instance, created on the first getInstance call; the constructor also stores itself
	 * here.
	 */
	private static UserDao instance = null;
	private ContentResolver resolver = null;

	/**
	 * Private, so instances come from getInstance; SportApplication must already be set up, since
	 * its context supplies the resolver used by every method.
	 */
	private UserDao() {
		super();
		this.resolver = SportApplication.getInstance().getContext()
				.getContentResolver();
		instance = this;
	}

	public static UserDao getInstance() {
		if (instance == null) {
			instance = new UserDao();
		}
		return instance;
	}

	/**
	 * Returns null when no row matches. An id that InputValidator.isEmpty reports empty matches
	 * the row whose USER_ID is NULL, not every row. Only the first cursor row is used. Any
	 * failure, including a non-numeric HEIGHT or WIDTH, surfaces as ExecWithErrorCode code "1",
	 * with the cursor closed in finally.
	 */
	public final User queryUser(String userId) throws ExecWithErrorCode {
		String where = null;
		String whereArgs[] = null;
		if (InputValidator.isEmpty(userId) == true) {
			where = "USER_ID is NULL";
		} else {
			where = "USER_ID = ?";
			whereArgs = new String[] { userId };
		}
		User user = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(UserProvider.USER_URI, null, where, whereArgs,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				user = new User();
				user.setUserID(cursor.getString(cursor.getColumnIndex("USER_ID")));
				user.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
				user.isEmailVerify = cursor
						.getString(cursor
								.getColumnIndex("ISEMAILVERIFY"));
				user.setMobile(cursor.getString(cursor.getColumnIndex("MOBILE")));
				user.isMobileVerify = cursor
						.getString(cursor
								.getColumnIndex("ISMOBILEVERIFY"));
				user.setIdentity(cursor.getString(cursor.getColumnIndex("IDENTITY")));
				user.setNickName(cursor.getString(cursor.getColumnIndex("NICKNAME")));
				user.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				user.setLocale(cursor.getString(cursor.getColumnIndex("LOCALE")));
				user.setBirthday(cursor.getString(cursor.getColumnIndex("BIRTHDAY")));
				user.setSex(cursor.getString(cursor.getColumnIndex("SEX")));
				user.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
				user.setResume(cursor.getString(cursor.getColumnIndex("RESUME")));
				user.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
				user.setCreatetime(cursor.getString(cursor.getColumnIndex("CREATETIME")));
				user.setUpdatetime(cursor.getString(cursor.getColumnIndex("UPDATETIME")));
				user.setToken(cursor.getString(cursor.getColumnIndex("TOKEN")));
				user.setLastLoginTime(cursor.getString(cursor
						.getColumnIndex("LASTLOGINTIME")));
				String deviceCode = cursor.getString(cursor
						.getColumnIndex("DEVICE_CODE"));
				// 健康信息
				UserHealthInfo userHealthInfo = new UserHealthInfo();
				// Weight is kept in the WIDTH column; saveUser and updateUser write it there too,
				// so all three must change together.
				// A row saved without health info (e.g. a migrated legacy user) has NULL here.
				userHealthInfo.weight = cursor.isNull(cursor.getColumnIndex("WIDTH")) ? 0f
						: Float.valueOf(cursor.getString(cursor.getColumnIndex("WIDTH")));
				// Same NULL-to-0 rule for height, so a stored 0 and a missing value read back
				// alike.
				userHealthInfo.height = cursor.isNull(cursor.getColumnIndex("HEIGHT")) ? 0f
						: Float.valueOf(cursor.getString(cursor.getColumnIndex("HEIGHT")));
				// The goal columns are written by updateUser but not by saveUser, so a user that
				// was only saved reads back whatever the provider keeps for unset columns.
				userHealthInfo.setExerciseGoal(cursor.getString(cursor
						.getColumnIndex("GOALVALUE")));
				userHealthInfo.setExerciseGoalType(cursor.getString(cursor
						.getColumnIndex("GOALTYPE")));
				user.setUserHealthInfo(userHealthInfo);
				user.exeUpdateTime = cursor
						.getString(cursor
								.getColumnIndex("EXE_UPDATE_TIME"));
				// Only one device code is stored per user, so at most one Device, carrying just
				// its code, is rebuilt. An empty code leaves the device list unset.
				if (InputValidator.isEmpty(deviceCode) == false) {
					List<Device> deviceList = new ArrayList<Device>();
					Device device = new Device();
					device.deviceCode = deviceCode;
					deviceList.add(device);
					user.setDeviceList(deviceList);
				}
				// Runs a second query while this cursor is still open. userEX is never null, but
				// its userConfig is null when no extended row exists, and that null is then passed
				// to setUserConfig.
				UserEX userEX = queryUserEx(userId);
				user.setUserEX(userEX);
				user.setUserConfig(userEX.userConfig);
			}
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.getMessage(), e);
		} finally {// 释放Cursor的资源
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * Always returns a new UserEX. Only when a row matches are the head-picture URLs filled and a
	 * UserConfig attached, so callers cannot assume userConfig is set.
	 */
	private UserEX queryUserEx(String userId) throws ExecWithErrorCode {
		Cursor cursor = null;
		String where;
		String whereArgs[] = null;
		if (InputValidator.isEmpty(userId) == true) {
			where = "USER_ID is NULL";
		} else {
			where = "USER_ID = ?";
			whereArgs = new String[] { userId };
		}
		UserEX userEX;
		try {
			cursor = resolver.query(UserProvider.USER_EX_URI, null, where, whereArgs,
					null);
			userEX = new UserEX();
			UserConfig userConfig = new UserConfig();
			if (cursor != null && cursor.moveToFirst()) {
				userEX.setHeadPicUrl(cursor.getString(cursor
						.getColumnIndex("HEADPICURL")));
				userEX.setSmallHeadPicUrl(cursor
						.getString(cursor
								.getColumnIndex("SMALLHEADPICURL")));
				//user config 只考虑走步跑步步长 WALK_STEP_LENGTH RUN_STEP_LENGTH
				String walkStepLength = cursor.getString(cursor.getColumnIndex("WALK_STEP_LENGTH"));
				String runlkStepLength = cursor.getString(cursor.getColumnIndex("RUN_STEP_LENGTH"));
				// keys and values are parallel lists: values.get(i) belongs to keys.get(i).
				// saveUser and updateUser rely on this when they find a key's index and read the
				// value at it. Example: walk "70" and an empty run length give keys
				// [WALK_STEP_LENGTH] and values ["70"].
				ArrayList<String> keys = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				if(!TextUtils.isEmpty(walkStepLength))
				{
					keys.add("WALK_STEP_LENGTH");
					values.add(walkStepLength);
				}
				if(!TextUtils.isEmpty(runlkStepLength))
				{
					keys.add("RUN_STEP_LENGTH");
					values.add(runlkStepLength);
				}
				userConfig.setKeys(keys);
				userConfig.setValues(values);
				userEX.userConfig = userConfig;
			}
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return userEX;
	}

	/**
	 * Issues two separate inserts. If the user insert fails, the extended insert is not tried. If
	 * the extended insert fails, the user row stays and the caller still gets ExecWithErrorCode.
	 */
	public final void saveUser(User user) throws ExecWithErrorCode {
		ContentValues values = new ContentValues();
		values.put("USER_ID", user.getUserID());
		values.put("EMAIL", user.getEmail());
		values.put("ISEMAILVERIFY", user.isEmailVerify);
		values.put("MOBILE", user.getMobile());
		values.put("ISMOBILEVERIFY", user.isMobileVerify);
		values.put("IDENTITY", user.getIdentity());
		values.put("NICKNAME", user.getNickName());
		values.put("NAME", user.getName());
		values.put("LOCALE", user.getLocale());
		values.put("BIRTHDAY", user.getBirthday());
		values.put("SEX", user.getSex());
		values.put("CITY", user.getCity());
		values.put("RESUME", user.getResume());
		values.put("ADDRESS", user.getAddress());
		values.put("CREATETIME", user.getCreatetime());
		values.put("UPDATETIME", user.getUpdatetime());
		values.put("TOKEN", user.getToken());
		values.put("LASTLOGINTIME",
				user.getLastLoginTime());
		values.put("EXE_UPDATE_TIME",
				user.exeUpdateTime);
		// Stores the first device with a non-empty code; for example, [null, code "", code "A1",
		// code "B2"] stores "A1". A null or empty list stores "", but a non-empty list with no
		// usable code leaves DEVICE_CODE out of the insert.
		if(user.getDeviceList() != null && user.getDeviceList().size() > 0)
		{
			for(int i=0;i<user.getDeviceList().size();i++)
			{
				Device device = user.getDeviceList().get(i);
				if(device != null)
				{
					if(InputValidator.isEmpty(device.deviceCode) == false)
					{
						values.put("DEVICE_CODE",device.deviceCode);
						break;
					}
				}
			}
		}else
		{
			values.put("DEVICE_CODE", "");
		}
		
		// Without health info, HEIGHT and WIDTH are left out of the insert.
		if (user.getUserHealthInfo() != null) {
			values.put("HEIGHT",
					user.getUserHealthInfo().height);
			values.put("WIDTH",
					user.getUserHealthInfo().weight);
		}
		try {
			resolver.insert(UserProvider.USER_URI, values);
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.getMessage(), e);
		}
		// USER_ID is always put, so a config-only row can still be found by queryUserEx.
		if (user.getUserEX() != null || user.getUserConfig() != null) {
			ContentValues userEXContentValues = new ContentValues();
			userEXContentValues.put("USER_ID", user.getUserID());
			if (user.getUserEX() != null) {
				userEXContentValues.put("HEADPICURL",
						user.getUserEX().getHeadPicUrl());
				userEXContentValues.put(
						"SMALLHEADPICURL",
						user.getUserEX().getSmallHeadPicUrl());
			}
			if (user.getUserConfig() != null) {
				// indexOf on keys picks the matching slot in the parallel values list; an absent
				// key is simply not written.
				int indexOfWalkStepLength = user.userConfig.getKeys().indexOf("WALK_STEP_LENGTH");
				if(indexOfWalkStepLength >= 0)
				{
					userEXContentValues.put("WALK_STEP_LENGTH",user.userConfig.getValues().get(indexOfWalkStepLength));
				}
				int indexOfRunStepLength = user.userConfig.getKeys().indexOf("RUN_STEP_LENGTH");
				if(indexOfRunStepLength >= 0)
				{
					userEXContentValues.put("RUN_STEP_LENGTH", user.userConfig.getValues().get(indexOfRunStepLength));
				}
			}
			try {
				resolver.insert(UserProvider.USER_EX_URI, userEXContentValues);
			} catch (Exception e) {
				throw new ExecWithErrorCode("1", e.getMessage(), e);
			}

		}
	}

	/**
	 * USER_ID is only used in the where clause, never in the values, so it cannot be changed here.
	 * The row count returned by update is not checked, so an id with no row changes nothing and
	 * raises no error.
	 */
	public final void updateUser(User user, boolean isTokenNull)
			throws ExecWithErrorCode {
		ContentValues values = new ContentValues();
		values.put("EMAIL", user.getEmail());
		values.put("ISEMAILVERIFY", user.isEmailVerify);
		values.put("MOBILE", user.getMobile());
		values.put("ISMOBILEVERIFY", user.isMobileVerify);
		values.put("IDENTITY", user.getIdentity());
		values.put("NICKNAME", user.getNickName());
		values.put("NAME", user.getName());
		values.put("LOCALE", user.getLocale());
		values.put("BIRTHDAY", user.getBirthday());
		values.put("SEX", user.getSex());
		values.put("CITY", user.getCity());
		values.put("RESUME", user.getResume());
		values.put("ADDRESS", user.getAddress());
		values.put("CREATETIME", user.getCreatetime());
		values.put("UPDATETIME", user.getUpdatetime());
		values.put("EXE_UPDATE_TIME",
				user.exeUpdateTime);
		// With isTokenNull true, the token is always written, even when null or empty, so it can
		// be cleared. With false, it is written only when non-empty; for example, token "" leaves
		// the stored TOKEN untouched.
		if (isTokenNull) {
			values.put("TOKEN", user.getToken());
		}
		if (InputValidator.isEmpty(user.getToken()) == false) {
			values.put("TOKEN", user.getToken());
		}
		values.put("LASTLOGINTIME",
				user.getLastLoginTime());
		if (user.getUserHealthInfo() != null) {
			values.put("HEIGHT",
					user.getUserHealthInfo().height);
			values.put("WIDTH",
					user.getUserHealthInfo().weight);
			values.put("GOALVALUE", user
					.getUserHealthInfo().getExerciseGoal());
			values.put("GOALTYPE", user
					.getUserHealthInfo().getExerciseGoalType());
		}
		if(user.getDeviceList() != null && user.getDeviceList().size() > 0)
		{
			for(int i=0;i<user.getDeviceList().size();i++)
			{
				Device device = user.getDeviceList().get(i);
				if(device != null)
				{
					if(InputValidator.isEmpty(device.deviceCode) == false)
					{
						values.put("DEVICE_CODE",device.deviceCode);
						break;
					}
				}
			}
		}else
		{
			values.put("DEVICE_CODE", "");
		}
		String where = null;
		String whereArgs[] = null;
		if (InputValidator.isEmpty(user.getUserID()) == true) {
			where = "USER_ID is NULL";
		} else {
			where = "USER_ID = ?";
			whereArgs = new String[] { user.getUserID() };
		}
		try {
			resolver.update(UserProvider.USER_URI, values, where, whereArgs);
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.getMessage(), e);
		}
		// Uses the same id match as the user row; if no extended row was ever inserted, this
		// update writes nothing.
		if (user.getUserEX() != null || user.getUserConfig() != null) {
			ContentValues userEXContentValues = new ContentValues();
			if (user.getUserEX() != null) {
				userEXContentValues.put("HEADPICURL",
						user.getUserEX().getHeadPicUrl());
				userEXContentValues.put(
						"SMALLHEADPICURL",
						user.getUserEX().getSmallHeadPicUrl());
				userEXContentValues.put("USER_ID",
						user.getUserID());
			}
			if (user.getUserConfig() != null) {
				int indexOfWalkStepLength = user.userConfig.getKeys().indexOf("WALK_STEP_LENGTH");
				if(indexOfWalkStepLength >= 0)
				{
					userEXContentValues.put("WALK_STEP_LENGTH",user.userConfig.getValues().get(indexOfWalkStepLength));
				}
				int indexOfRunStepLength = user.userConfig.getKeys().indexOf("RUN_STEP_LENGTH");
				if(indexOfRunStepLength >= 0)
				{
					userEXContentValues.put("RUN_STEP_LENGTH", user.userConfig.getValues().get(indexOfRunStepLength));
				}
			}

			String where1 = null;
			String whereArgs1[] = null;
			if (InputValidator.isEmpty(user.getUserID()) == true) {
				where1 = "USER_ID is NULL";
			} else {
				where1 = "USER_ID = ?";
				whereArgs1 = new String[] { user.getUserID() };
			}
			try {
				resolver.update(UserProvider.USER_EX_URI, userEXContentValues, where1,
						whereArgs1);
			} catch (Exception e) {
				throw new ExecWithErrorCode("1", e.getMessage(), e);
			}
		}
	}

	/**
	 * 先删除当前用户该日期下的消息，再批量插入新的消息
	 */
	public final void saveTimelineMsgs(ArrayList<TimelineMsg> timelineMsgs,
			String timelineDate) throws RemoteException,
			OperationApplicationException {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		if (timelineMsgs != null && timelineMsgs.size() > 0) {
			// Sorts the caller's list in place, so TimelineMsg must be Comparable and the caller
			// sees the new order.
			Collections.sort(timelineMsgs);
			// The delete goes first in the batch, so old rows for this date are removed before the
			// new rows go in. TIME LIKE %date% is a substring match: any stored TIME containing
			// timelineDate anywhere is deleted, and % or _ inside timelineDate act as wildcards.
			operations.add(ContentProviderOperation
					.newDelete(UserProvider.TIMELINE_MSG_URI)
					.withSelection(
							"USER_ID = ? AND TIME LIKE ? ",
							new String[] {
									SportApplication.getCurrentUserId(),
									"%" + timelineDate
											+ "%" })
					.build());
		}
		if (timelineMsgs != null && timelineMsgs.size() > 0) {
			for (TimelineMsg timelineMsg : timelineMsgs) {
				ContentValues values = new ContentValues();
				values.put("MSG_ID",
						timelineMsg.id);
				values.put("TIME",
						timelineMsg.time);
				values.put("MSG_FROM",
						timelineMsg.from);
				values.put("TYPE",
						timelineMsg.type);
				values.put("MSG_INDEX",
						timelineMsg.index);
				values.put("TITLE",
						timelineMsg.title);
				String urlsString = joinUrls(timelineMsg.picUrlList);
				values.put("PIC_URLS", urlsString);
				values.put("TEXT", timelineMsg.text);
				values.put("DIRECT_URL",
						timelineMsg.directUrl);
				values.put("FILE_URL",
						timelineMsg.fileUrl);
				// Rows are tagged with the current user id, the same id the delete above and
				// queryTimelineMsgs filter on, rather than any id carried by the message.
				values.put("USER_ID",
						SportApplication.getCurrentUserId());
				operations.add(ContentProviderOperation
						.newInsert(UserProvider.TIMELINE_MSG_URI).withValues(values).build());
			}
		}
		Logger.debug(TAG, "addTimelineMsgToDb begin");
		// Batch failures propagate as RemoteException or OperationApplicationException. With a
		// null or empty list the batch is empty, so nothing is deleted and stored messages for
		// that date remain.
		resolver.applyBatch("com.lorsarex.sports.user", operations);
		Logger.debug(TAG, "addTimelineMsgToDb end");
	}

	/**
	 * An empty date returns an empty list without querying. Read errors are logged, not thrown, so
	 * rows read before a failure are still returned.
	 */
	public final ArrayList<TimelineMsg> queryTimelineMsgs(String timelineDate) {
		ArrayList<TimelineMsg> timelineMsgs = new ArrayList<TimelineMsg>();
		if (TextUtils.isEmpty(timelineDate)) {
			return timelineMsgs;
		}
		String where = "USER_ID = ? AND TIME LIKE ? ";
		String whereArgs[] = new String[] {
				SportApplication.getCurrentUserId(),
				"%" + timelineDate
						+ "%" };
		Cursor cursor = null;
		try {
			cursor = resolver.query(UserProvider.TIMELINE_MSG_URI, null, where, whereArgs,
					null);
			while (cursor != null && cursor.moveToNext()) {
				TimelineMsg timelineMsg = new TimelineMsg();
				timelineMsg.id = cursor
						.getString(cursor
								.getColumnIndex("MSG_ID"));
				timelineMsg.time = cursor
						.getString(cursor
								.getColumnIndex("TIME"));
				timelineMsg.from = cursor
						.getString(cursor
								.getColumnIndex("MSG_FROM"));
				timelineMsg.type = cursor
						.getString(cursor
								.getColumnIndex("TYPE"));
				timelineMsg.index = cursor
						.getString(cursor
								.getColumnIndex("MSG_INDEX"));
				timelineMsg.title = cursor
						.getString(cursor
								.getColumnIndex("TITLE"));
				String urlsString = cursor
						.getString(cursor
								.getColumnIndex("PIC_URLS"));
				ArrayList<String> picUrls = new ArrayList<String>();
				// Splitting on commas reverses joinUrls, with limits: a URL that contains a comma
				// becomes several entries, and split drops trailing empty strings, so ["a", ""]
				// saved as "a," reads back as ["a"]. An empty column gives an empty list.
				if (TextUtils.isEmpty(urlsString)) {
					Logger.error(TAG, "local date urlsString is null");
				} else {
					picUrls = new ArrayList<String>(Arrays.asList(urlsString
							.split(",")));
				}
				timelineMsg.picUrlList = picUrls;
				timelineMsg.text = cursor
						.getString(cursor
								.getColumnIndex("TEXT"));
				timelineMsg.directUrl = cursor
						.getString(cursor
								.getColumnIndex("DIRECT_URL"));
				timelineMsg.fileUrl = cursor
						.getString(cursor
								.getColumnIndex("FILE_URL"));
				timelineMsgs.add(timelineMsg);
			}
		} catch (Exception e) {
			Logger.printStackTrace(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return timelineMsgs;
	}

	/**
	 * Puts a comma between elements and none after the last: ["a", "b"] gives "a,b" and [] gives
	 * "". A null list also gives "" after logging, and a null element is appended as the text
	 * "null".
	 */
	private static String joinUrls(ArrayList<String> picUrls) {
		String urlsString = "";
		if (picUrls == null) {
			Logger.error(TAG, "picUrls is null");
			return urlsString;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < picUrls.size(); i++) {
			if (i + 1 == picUrls.size()) {
				sb.append(picUrls.get(i));
			} else {
				sb.append(picUrls.get(i)).append(",");
			}
		}
		urlsString = sb.toString();
		return urlsString;
	}
}
