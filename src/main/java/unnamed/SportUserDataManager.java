/*
 * Keeps the session's DotType info in step with the DotTypeStore database. loadUserData reads the
 * logged-in user's rows, or the guest rows, and seeds guest rows for business types 2, 4 and 3
 * when there are none. saveUserData writes the types under the current user id. deleteDataByType
 * removes one type from the database and from the cached session map. The first two methods end by
 * replacing SportApplication's session info with a fresh query.
 */
package unnamed;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.db.provider.UserProvider;

import java.util.List;
import java.util.Map;

/**
 * 用户离线数据管理
 * 
 */
public final class SportUserDataManager {
	
	/** 单例 */
	private static SportUserDataManager instance;
	/** 数据库存储器 */
	private DotTypeStore dataStore = null;
	
	/**
	 * 构造方法
	 */
	public SportUserDataManager() {
		// The store is fetched once and reused by every method.
		dataStore = DotTypeStore.getInstance();
	}
	
    // -- 单例 --------------------------------------------------------

    /**
     * 获取单例
     * @return SportUserDataManager对象实例    
     */
    public static SportUserDataManager getInstance() {
        // Created lazily on the first call.
        if (null == instance) {
        	instance = new SportUserDataManager();
        }
        return instance;
    }
    
    // -- 单例 --------------------------------------------------------
    

    /**
     * 根据当前登录/游客使用状态，获取DotType信息.
     * 从数据库读取，无离线数据则新建一套
     * @throws ExecWithErrorCode  数据访问异常
     */
    public final void loadUserData() throws ExecWithErrorCode {

        // A logged-in user gets their stored rows only; nothing is seeded for them.
        if (SportApplication.isLoggedIn()) {
            SportApplication.setSessionInfo(this.dataStore.queryDotTypes(SportApplication.getCurrentUserId()));
        } else {
            //get local cache
            UserDataList holder = this.dataStore.queryDotTypes(null);
            // Guest rows have no user id. Seeding happens only when none exist, and the rows are
            // then queried again so the session cache matches the database.
            if (holder.dotTypeMap.isEmpty()) {
                //initial dotType
                this.dataStore.insertDotTypes(null, DotTypeHelper.getBusinessDotTypes(2), 2);
                this.dataStore.insertDotTypes(null, DotTypeHelper.getBusinessDotTypes(4), 4);
                this.dataStore.insertDotTypes(null, DotTypeHelper.getBusinessDotTypes(3), 3);
                //update cache
                SportApplication.setSessionInfo(this.dataStore.queryDotTypes(null));
            } else {
            	SportApplication.setSessionInfo(holder);
            }
        }
    }

    
    /**
     * 执行保存用户数据，将处于离线状态时的数据保存到对应的用户并和用户ID关联起来.
     * @throws ExecWithErrorCode  数据库异常
     */
    public final void saveUserData() throws ExecWithErrorCode {
        this.dataStore.insertDotTypes(SportApplication.getCurrentUserId(), DotTypeHelper.getBusinessDotTypes(2), 2);
        // Business type 4 is written only when isMobileVerify is exactly "0"; any other value,
        // including null, skips it.
        if ("0".equals(SportApplication.getCurrentUser().isMobileVerify)) {
            this.dataStore.insertDotTypes(SportApplication.getCurrentUserId(), DotTypeHelper.getBusinessDotTypes(4), 4);
        }
        this.dataStore.insertDotTypes(SportApplication.getCurrentUserId(), DotTypeHelper.getBusinessDotTypes(3), 3);
        // The session cache is rebuilt from the database after the inserts.
        SportApplication.setSessionInfo(this.dataStore.queryDotTypes(SportApplication.getCurrentUserId()));
    }
    
    
    /**
     * 根据数据类型，删除当前用户（游客则为无用户ID）的DotType记录.
     * @param businessType 数据类型
     * @throws ExecWithErrorCode  数据库异常 
     */
    public final void deleteDataByType(final int businessType) throws ExecWithErrorCode {
        DotTypeStore store = this.dataStore;
        String userId;
        // Guests map to a null user id, which selects the guest rows.
        if (SportApplication.isLoggedIn()) {
            userId = SportApplication.getCurrentUserId();
        } else {
            userId = null;
        }
        String selection;
        String[] selectionArgs;
        // SQL "= ?" never matches NULL, so guest rows need "IS NULL" and only the type argument.
        // The argument order must follow the placeholders: user id, then type.
        if (InputValidator.isEmpty(userId)) {
            selection = "USER_ID is NULL AND BUSINESSTYPE = ?";
            selectionArgs = new String[]{String.valueOf(businessType)};
        } else {
            selectionArgs = new String[]{userId, String.valueOf(businessType)};
            selection = "USER_ID = ? AND BUSINESSTYPE = ?";
        }
        // Any failure from the resolver is wrapped as ExecWithErrorCode with code "1". On failure
        // the cache below is left untouched.
        try {
            store.resolver.delete(UserProvider.DOT_TYPE_URI, selection, selectionArgs);
        } catch (Exception e) {
            throw new ExecWithErrorCode("1", e.toString(), e);
        }
        
        // The cached map is edited in place instead of re-queried. The type is removed from every
        // list that holds it.
        Map<Integer, List<Integer>> map = SportApplication.getSessionInfo().dotTypeMap;
        for (Integer key : map.keySet()) {
            List<Integer> items = map.get(key.intValue());
            if (null != items) {
                // Integer.valueOf makes List.remove(Object) remove by value. remove(int) would
                // remove by index, so with businessType 2, [4, 2] becomes [4] instead of losing
                // its third element.
                items.remove(Integer.valueOf(businessType));
            }
        }
    }
}
