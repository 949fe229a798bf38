/*
 * Reads and writes badge-dot rows through the user content provider, using a lazily created
 * singleton that holds the application's content resolver. queryDotTypes selects rows for one
 * user, or rows with no user when the id is empty. It groups them into a UserDataList keyed by the
 * DOTTYPE column, collecting BUSINESSTYPE values per key. insertDotTypes writes one row per dot
 * type in a single applyBatch call. Failures in either method are rethrown as ExecWithErrorCode
 * with code "1".
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.db.provider.UserProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 徽章点类型的数据库操作类
 */
public final class DotTypeStore implements SportDatabaseOps {
	private static DotTypeStore instance = null;

	ContentResolver resolver = null;

	private DotTypeStore() {
		resolver = SportApplication.getInstance().getContext().getContentResolver();
		instance = this;
	}

	/** 获取单例引用 */
	public static DotTypeStore getInstance() {
		if (instance == null) {
			instance = new DotTypeStore();
		}
		return instance;
	}

	public UserDataList queryDotTypes(String userId) throws ExecWithErrorCode {

		String whereClause = null;
		String[] args = null;

		// An empty id selects rows stored without a user, which matches insertDotTypes leaving
		// USER_ID unset in that case.
		if (InputValidator.isEmpty(userId)) {
			whereClause = "USER_ID is NULL";
			args = null;
		} else {
			whereClause = "USER_ID = ?";
			args = new String[] { userId };
		}

		Cursor cursor = null;
		try {
			cursor = resolver.query(UserProvider.DOT_TYPE_URI, null, whereClause, args, null);
			UserDataList ret = new UserDataList();
			// A null cursor is treated as having no rows, so the result is an empty map.
			while (cursor != null && cursor.moveToNext()) {
				int dotType = cursor.getInt(cursor.getColumnIndex("DOTTYPE"));
				int businessType = cursor.getInt(cursor.getColumnIndex("BUSINESSTYPE"));

				Map<Integer, List<Integer>> map = ret.dotTypeMap;

				// Example: the rows (dot 1, business 2) and (dot 1, business 3) give key 1 the
				// list [2, 3]. Repeated rows add repeated entries.
				List<Integer> list = map.get(dotType);
				if (list == null) {
					list = new Vector<Integer>();
					map.put(dotType, list);
				}
				list.add(businessType);
			}
			return ret;
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.toString(), e);
		} finally {
			// Closing in finally releases the cursor both on a normal return and when the
			// exception is wrapped.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 保存徽章有无状态
	 * @param userId 用户ID
	 * @param dotTypes 徽章状态
	 * @throws ExecWithErrorCode
	 */
	public void insertDotTypes(String userId, int[] dotTypes, int businessType) throws ExecWithErrorCode {

		ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		// An empty dotTypes array produces an empty batch. Every row in one call shares the same
		// user and business type.
		for (int dotType : dotTypes) {
			ContentValues values = new ContentValues();
			if (!InputValidator.isEmpty(userId)) {
				values.put("USER_ID", userId);
			}
			values.put("BUSINESSTYPE", businessType);
			values.put("DOTTYPE", dotType);
			ContentProviderOperation operation = ContentProviderOperation.newInsert(UserProvider.DOT_TYPE_URI).withValues(values).build();
			list.add(operation);
		}
		try {
			// Any exception raised by the batch call is wrapped with code "1". Errors thrown while
			// the operations are being built are not wrapped.
			resolver.applyBatch("com.lorsarex.sports.user", list);
		} catch (Exception e) {
			throw new ExecWithErrorCode("1", e.toString(), e);
		}
	}
}
