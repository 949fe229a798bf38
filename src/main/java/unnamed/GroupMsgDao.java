/*
 * Stores, reads, flags and deletes per-user message rows through the group provider's user-message
 * URI, using one ContentResolver taken from the application context. Writes go either through
 * applyBatch on the provider's authority (replace, bulk delete) or through single update and
 * delete calls. Each query and write method catches exceptions, logs them and returns 0, false,
 * null or the rows gathered so far. Rows carry two flags, IS_READ set by markRead and
 * IS_SEND_SUCCESS set by markSent, and rows that are read but not yet sent are what
 * queryPendingSyncIds returns. buildMsg maps full-width rows back into UserMsg objects by fixed
 * column position.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.GroupProvider;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupMsgDao {
	private static GroupMsgDao instance;
	public static final String TAG = GroupMsgDao.class.getSimpleName();
	/**
	 * Built once when the class loads, from the user id current at that moment, so it does not
	 * follow a later change of user.
	 */
	public static final String unreadCountKey = SportApplication.getCurrentUserId()
			+ "_UNREAD_MSG_COUNT";

	/**
	 * Both stores are fetched at construction; queryMsgs uses them to attach group, member,
	 * group-message and comment objects to each row.
	 */
	private GroupMsgDbManager groupMsgStore = GroupMsgDbManager.getInstance();
	private GroupDbManager groupStore = GroupDbManager.getInstance();
	private ContentResolver resolver;

	private GroupMsgDao() {
		resolver = SportApplication.getInstance().getContext()
				.getContentResolver();
	}

	/**
	 * Created lazily on the first call and reused afterwards, so the resolver is fixed at that
	 * moment.
	 */
	public static GroupMsgDao getInstance() {
		if (instance == null) {
			instance = new GroupMsgDao();
		}
		return instance;
	}

	/**
	 * Replaces the row for the message's id by batching a delete on MSG_ID with an insert of fresh
	 * values, so an existing row is overwritten rather than duplicated. The inserted USER_ID is
	 * the current user, not a field of the message. Returns the batch result count, 2 when both
	 * operations run, or 0 after a logged exception.
	 */
	public final int replaceMsg(UserMsg paramUserMsg) {
		ContentProviderResult[] arrayOfContentProviderResult2;
		int i;
		ArrayList localArrayList = new ArrayList();
		ContentValues localContentValues = null;
		try {
			String str1 = "MSG_ID = ? ";
			String[] arrayOfString = new String[1];
			arrayOfString[0] = paramUserMsg.id;
			// SQL equality never matches NULL, so a null id needs IS NULL and no bound arguments.
			if (paramUserMsg.id == null) {
				str1 = "MSG_ID IS NULL ";
				arrayOfString = null;
			}
			ContentProviderOperation localContentProviderOperation = ContentProviderOperation
					.newDelete(GroupProvider.USER_MSG_URI).withSelection(str1,
							arrayOfString).build();
			localArrayList.add(localContentProviderOperation);
			ContentProviderOperation.Builder localBuilder = ContentProviderOperation
					.newInsert(GroupProvider.USER_MSG_URI);
			if (paramUserMsg != null) {
				localContentValues = new ContentValues();
				String s1 = SportApplication.getCurrentUserId();
				localContentValues.put("USER_ID", s1);
				String s2 = paramUserMsg.id;
				localContentValues.put("MSG_ID", s2);
				int k = paramUserMsg.msgType;
				Integer localInteger = Integer.valueOf(k);
				localContentValues.put("MSG_TYPE", localInteger);
				String s3 = paramUserMsg.sender;
				localContentValues.put("SENDER", s3);
				String s4 = paramUserMsg.groupID;
				localContentValues.put("GROUP_ID", s4);
				String s5 = paramUserMsg.groupMsgID;
				localContentValues.put("GROUP_MSG_ID", s5);
				String s6 = paramUserMsg.groupMsgCmtID;
				localContentValues.put("GROUP_MSG_CMT_ID", s6);
				String s7 = paramUserMsg.userCmtID;
				localContentValues.put("USER_CMT_ID", s7);
				String s8 = paramUserMsg.localGenerateMsg;
				localContentValues.put("LOCAL_GENERATE_MSG", s8);
				// Re-inserting resets both flags, so a message saved again becomes unread and
				// pending once more.
				Integer localInteger2 = Integer.valueOf(0);
				localContentValues.put("IS_READ", localInteger2);
				String s9 = paramUserMsg.createTime;
				localContentValues.put("CREATE_TIME", s9);
				// Nickname and head picture URL are written only when the sender, and for the
				// picture its extension, are present; otherwise those columns are left out of the
				// insert.
				if (paramUserMsg.senderUserLite != null) {
					String s10 = paramUserMsg.senderUserLite.nickName;
					localContentValues.put("SENDER_NICKNAME", s10);
				}
				if ((paramUserMsg.senderUserLite != null)
						&& (paramUserMsg.senderUserLite.userEX != null)) {
					String s11 = paramUserMsg.senderUserLite.userEX.getHeadPicUrl();
					localContentValues.put("SENDER_HEAD_PIC_URL", s11);
				}
				String s12 = paramUserMsg.weeklyReportTime;
				localContentValues.put("WEEKLY_REPORT_TIME", s12);
				localContentValues.put("IS_SEND_SUCCESS", "0");
			}
			ContentProviderOperation localContentProviderOperation2 = localBuilder
					.withValues(localContentValues).build();
			localArrayList.add(localContentProviderOperation2);
			ContentResolver localContentResolver = resolver;
			// Authority of the group provider; both operations go to it in one applyBatch call.
			String str2 = "com.lorsarex.sports.group";
			arrayOfContentProviderResult2 = localContentResolver.applyBatch(
					str2, localArrayList);
			// applyBatch returns one result per operation, so a successful replace yields 2.
			i = arrayOfContentProviderResult2.length;
		} catch (Exception localException) {
			String str3 = TAG;
			Logger.logException(str3, localException);
			i = 0;
		}
		return i;
	}

	/**
	 * Lists a user's messages newest first by CREATE_TIME. A null user id returns only rows whose
	 * USER_ID is NULL, as bare UserMsg objects; a non-null id also fills each row with its group,
	 * members, group message, group message comment and user comment, one store lookup per field
	 * per row. After an exception the rows read so far are returned.
	 */
	public final List<UserMsg> queryMsgs(String paramString) {
		List<UserMsg> localList = new ArrayList<UserMsg>();
		Cursor localCursor1 = null;
		try {
			ContentResolver localContentResolver = resolver;
			Uri localUri = GroupProvider.USER_MSG_URI;
			if (paramString == null) {
				String str1 = "USER_ID IS NULL ";
				String str2 = "CREATE_TIME DESC ";
				localCursor1 = localContentResolver.query(localUri, null, str1,
						null, str2);
				while ((localCursor1 != null) && (localCursor1.moveToNext())) {
					UserMsg localUserMsg1 = buildMsg(localCursor1);
					localList.add(localUserMsg1);
				}
			} else {
				String[] arrayOfString = new String[1];
				arrayOfString[0] = paramString;
				String str3 = "USER_ID = ? ";
				String str4 = "CREATE_TIME DESC ";
				localCursor1 = localContentResolver.query(localUri, null, str3,
						arrayOfString, str4);
				while ((localCursor1 != null) && (localCursor1.moveToNext())) {
					UserMsg localUserMsg2 = buildMsg(localCursor1);
					String str5 = localUserMsg2.groupID;
					localUserMsg2.group = groupStore.getGroup(str5);
					String str6 = localUserMsg2.groupID;
					localUserMsg2.groupMembers = groupStore.getGroupUsers(str6);
					String str7 = localUserMsg2.groupMsgID;
					localUserMsg2.groupMsg = groupMsgStore.queryGroupMsg(str7);
					String str8 = localUserMsg2.groupMsgCmtID;
					localUserMsg2.groupMsgCmt = groupMsgStore
							.queryGroupMsgCmt(str8);
					String str9 = localUserMsg2.userCmtID;
					localUserMsg2.userCmt = groupStore.getComment(str9);
					localList.add(localUserMsg2);
				}
			}
		} catch (Exception localException) {
			Logger.logException(TAG, localException);
		} finally {
			// Closing in finally releases the cursor whether the loop finishes or throws.
			if (localCursor1 != null)
				localCursor1.close();
		}
		return localList;
	}

	/**
	 * Collects the MSG_IDs of rows marked read locally (IS_READ 1) but not yet confirmed to the
	 * server (IS_SEND_SUCCESS 0); the sync handler uploads these and markSent then removes them
	 * from this set.
	 */
	public final List<String> queryPendingSyncIds() {
		List<String> localList = new ArrayList<String>();
		Cursor localCursor1 = null;
		try {
			ContentResolver localContentResolver = resolver;
			Uri localUri = GroupProvider.USER_MSG_URI;
			String[] arrayOfString1 = new String[1];
			arrayOfString1[0] = "MSG_ID";
			String str1 = "IS_SEND_SUCCESS = ? AND IS_READ = ?";
			String[] arrayOfString2 = new String[2];
			arrayOfString2[0] = "0";
			arrayOfString2[1] = "1";
			Cursor localCursor2 = localContentResolver.query(localUri,
					arrayOfString1, str1, arrayOfString2, null);
			localCursor1 = localCursor2;
			if (localCursor1 != null)
			{
				while (localCursor1.moveToNext()) {
					String str2 = localCursor1.getString(0);
					localList.add(str2);
				}
			}
		} catch (Exception localException) {
			Logger.logException(TAG, localException);
		} finally {
			if (localCursor1 != null)
				localCursor1.close();
		}
		return localList;
	}

	/**
	 * Returns the first row whose MSG_ID equals the argument, without the store lookups queryMsgs
	 * adds, or null when nothing matches or the query fails.
	 */
	public final UserMsg queryMsg(String paramString) {
		Cursor localCursor = null;
		UserMsg localUserMsg = null;
		try {
			ContentResolver localContentResolver = resolver;
			Uri localUri = GroupProvider.USER_MSG_URI;
			String str1 = "MSG_ID = ? ";
			String[] arrayOfString2 = new String[1];
			arrayOfString2[0] = paramString;
			localCursor = localContentResolver.query(localUri, null, str1,
					arrayOfString2, null);
			if (localCursor != null) {
				boolean bool = localCursor.moveToNext();
				if (bool) {
					localUserMsg = buildMsg(localCursor);
				}
			}
		} catch (Exception localException) {
			Logger.logException(TAG, localException);
			localUserMsg = null;
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
		return localUserMsg;
	}

	/**
	 * Sets IS_READ to 1 for the matching message and returns the number of rows updated, or 0 on
	 * failure; the manager uploads the read flag only when this count is positive.
	 */
	public final int markRead(String paramString) {
		int i;
		try {
			ContentValues localContentValues = new ContentValues();
			Integer localInteger = Integer.valueOf(1);
			localContentValues.put("IS_READ", localInteger);
			ContentResolver localContentResolver = resolver;
			Uri localUri = GroupProvider.USER_MSG_URI;
			String str1 = "MSG_ID = ? ";
			String[] arrayOfString = new String[1];
			arrayOfString[0] = paramString;
			if (paramString == null) {
				str1 = "MSG_ID IS NULL ";
				arrayOfString = null;
			}
			i = localContentResolver.update(localUri, localContentValues,
					str1, arrayOfString);
		} catch (Exception localException) {
			String str2 = TAG;
			Logger.logException(str2, localException);
			i = 0;
		}
		return i;
	}

	/**
	 * Sets IS_SEND_SUCCESS to "1", which takes the row out of queryPendingSyncIds; returns rows
	 * updated or 0 on failure.
	 */
	public final int markSent(String paramString) {
		int i;
		try {
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("IS_SEND_SUCCESS", "1");
			ContentResolver localContentResolver = resolver;
			Uri localUri = GroupProvider.USER_MSG_URI;
			String str1 = "MSG_ID = ? ";
			String[] arrayOfString = new String[1];
			arrayOfString[0] = paramString;
			if (paramString == null) {
				str1 = "MSG_ID IS NULL ";
				arrayOfString = null;
			}
			i = localContentResolver.update(localUri, localContentValues,
					str1, arrayOfString);
		} catch (Exception localException) {
			String str2 = TAG;
			Logger.logException(str2, localException);
			i = 0;
		}
		return i;
	}

	/**
	 * Deletes the listed ids in one batch, one delete operation per id. The returned count is the
	 * number of operations, that is the list size, not the number of rows removed, so ids that
	 * match nothing still count; null or empty input returns 0 without touching the provider.
	 */
	public final int deleteMsgs(List<String> paramList) {
		int i;
		if ((paramList == null) || (paramList.size() == 0)) {
			i = 0;
		} else {
			ArrayList localArrayList = new ArrayList();
			try {
				Iterator localIterator = paramList.iterator();
				while (localIterator.hasNext()) {
					String str1 = (String) localIterator.next();
					Uri localUri = GroupProvider.USER_MSG_URI;
					String str2 = "MSG_ID = ? ";
					String[] arrayOfString = new String[1];
					arrayOfString[0] = str1;
					localArrayList.add(ContentProviderOperation.newDelete(
							localUri).withSelection(str2, arrayOfString).build());
				}
				ContentResolver localContentResolver = resolver;
				String str3 = "com.lorsarex.sports.group";
				ContentProviderResult[] arrayOfContentProviderResult = localContentResolver
						.applyBatch(str3, localArrayList);
				i = arrayOfContentProviderResult.length;
			} catch (Exception localException) {
				String str4 = TAG;
				Logger.logException(str4, localException);
				i = 0;
			}
		}
		return i;
	}

	/**
	 * Reports whether a row has the given MSG_ID and MSG_TYPE, with the type bound as a string
	 * argument; a null id switches to an IS NULL test with only the type bound.
	 */
	public final boolean existsMsg(String paramString1, String paramString2) {
		boolean bool = false;
		Cursor localCursor1 = null;
		try {
			ContentResolver localContentResolver = resolver;
			Uri localUri = GroupProvider.USER_MSG_URI;
			String str1 = "MSG_ID = ? AND  MSG_TYPE = ?";
			String[] arrayOfString2 = new String[2];
			arrayOfString2[0] = paramString1;
			arrayOfString2[1] = paramString2;
			if (paramString1 == null) {
				str1 = "MSG_ID IS NULL AND  MSG_TYPE = ?";
				arrayOfString2 = new String[1];
				arrayOfString2[0] = paramString2;
			}
			localCursor1 = localContentResolver.query(localUri,
					new String[] { "MSG_ID" }, str1, arrayOfString2, null);
			if (localCursor1 != null) {
				int i = localCursor1.getCount();
				if (i > 0) {
					bool = true;
				}
			}
		} catch (Exception localException) {
			Logger.logException(TAG, localException);
			bool = false;
		} finally {
			if (localCursor1 != null)
				localCursor1.close();
		}
		return bool;
	}

	/**
	 * Counts the user's unread rows (IS_READ 0) by fetching only MSG_ID and taking the cursor
	 * count; a null user matches rows whose USER_ID is NULL.
	 */
	public final int countUnread(String paramString) {
		int i = 0;
		Cursor localCursor = null;
		try {
			ContentResolver localContentResolver = resolver;
			Uri localUri = GroupProvider.USER_MSG_URI;
			if (paramString != null) {
				String str1 = "USER_ID = ? AND  IS_READ = 0";
				String[] arrayOfString2 = new String[1];
				arrayOfString2[0] = paramString;
				localCursor = localContentResolver.query(localUri,
						new String[] { "MSG_ID" }, str1, arrayOfString2, null);
			} else {
				String str2 = "USER_ID IS NULL AND  IS_READ = 0";
				localCursor = localContentResolver.query(localUri,
						new String[] { "MSG_ID" }, str2, null, null);
			}
			if (localCursor != null) {
				i = localCursor.getCount();
			}
		} catch (Exception localException) {
			Logger.logException(TAG, localException);
			i = 0;
		} finally {
			if (localCursor != null)
				localCursor.close();
		}
		return i;
	}

	/**
	 * Maps the current row by fixed column indexes 2 to 14, so it relies on the provider returning
	 * all columns in its declared order, and its callers pass a null projection. Columns 0 and 1
	 * are not read. A UserLite with a UserEX is always attached, even when the nickname and
	 * picture columns are null.
	 */
	private static UserMsg buildMsg(Cursor paramCursor) {
		UserMsg localUserMsg;
		if (paramCursor == null) {
			localUserMsg = null;
		} else {
			localUserMsg = new UserMsg();
			String str1 = paramCursor.getString(2);
			localUserMsg.id = str1;
			int i = paramCursor.getInt(3);
			localUserMsg.msgType = i;
			String str2 = paramCursor.getString(4);
			localUserMsg.sender = str2;
			String str3 = paramCursor.getString(5);
			localUserMsg.groupID = str3;
			String str4 = paramCursor.getString(6);
			localUserMsg.groupMsgID = str4;
			String str5 = paramCursor.getString(7);
			localUserMsg.groupMsgCmtID = str5;
			String str6 = paramCursor.getString(8);
			localUserMsg.userCmtID = str6;
			String str7 = paramCursor.getString(9);
			localUserMsg.localGenerateMsg = str7;
			int j = paramCursor.getInt(10);
			localUserMsg.isRead = j;
			String str8 = paramCursor.getString(11);
			localUserMsg.createTime = str8;
			UserLite localUserLite = new UserLite();
			String localObject1 = paramCursor.getString(12);
			localUserLite.nickName = localObject1;
			String s13 = paramCursor.getString(13);
			UserEX localObject2 = new UserEX();
			localObject2.setHeadPicUrl(s13);
			localUserLite.userEX = localObject2;
			localUserMsg.senderUserLite = localUserLite;
			String s15 = paramCursor.getString(14);
			localUserMsg.weeklyReportTime = s15;
		}
		return localUserMsg;
	}

	/**
	 * Deletes every row of the given user, or rows whose USER_ID is NULL for a null argument, and
	 * returns the count deleted or 0 on failure.
	 */
	public final int deleteUserMsgs(String paramString) {
		int i;
		try {
			String str1 = "USER_ID = ? ";
			String[] arrayOfString = new String[1];
			arrayOfString[0] = paramString;
			if (paramString == null) {
				str1 = "USER_ID IS NULL ";
				arrayOfString = null;
			}
			ContentResolver localContentResolver = resolver;
			Uri localUri = GroupProvider.USER_MSG_URI;
			i = localContentResolver.delete(localUri, str1, arrayOfString);
		} catch (Exception localException) {
			String str2 = TAG;
			Logger.logException(str2, localException);
			i = 0;
		}
		return i;
	}
}
