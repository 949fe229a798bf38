/*
 * Reads and writes the app's group data (groups, group members, hot-group tags, rankings and
 * comments) through the content provider behind the GroupProvider URIs, and reads phone numbers
 * from the system contacts. Readers run one query, copy each cursor row into a model object and
 * always close the cursor in a finally block; most of them log a query exception and return what
 * they had built, though the single-row lookups return null after a failure. Writers build a list
 * of ContentProviderOperation, a delete of the old rows first and then one insert per item, and
 * hand it to applyBatch so that new data replaces old data. GROUP_TYPE separates the user's own
 * groups (0) from hot groups (1), and both the group readers and the delete in saveGroupInfo
 * filter on it.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.GroupProvider;
import com.lorsarex.sports.model.group.Contact;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupAuth;
import com.lorsarex.sports.model.group.GroupRanking;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.model.group.HotGroup;
import com.lorsarex.sports.model.group.SynMyGroup;
import com.lorsarex.sports.model.rank.RankingInfo;
import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.UserEX;

import java.util.ArrayList;
import java.util.List;

/**
 * GroupDbManager, 分组信息数据库访问控制层。
 * 
 */
public final class GroupDbManager {
    // 实例
    private static GroupDbManager instance;

    /** The resolver. */
    ContentResolver resolver;

    /**
     * Instantiates a new group db manager.
     */
    private GroupDbManager() {
        resolver = SportApplication.getInstance().getContext().getContentResolver();
    }

    /**
     * 获取GroupDbManager的单一实例。
     * 
     * @return 返回GroupDbManager的单一实例。
     */
    public static GroupDbManager getInstance() {
        if (instance == null) {
            instance = new GroupDbManager();
        }

        return instance;
    }

    /**
     * 获取热门组标签列表。
     * 
     * @param context 上下文。
     * @param userID 用户ID。
     * @return 标签列表。
     */
    public static List<GroupTag> getGroupTags(Context context,String userID) {
        List<GroupTag> tagList = null;
        // 无效用户ID
        if (TextUtils.isEmpty(userID)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("SportGroupDBManager", "userId is empty");
            }
            return null;
        }
        String[] proj = {
                "_id", "USER_ID", "TAG_NAME"
        };
        Cursor cursor = null;
        tagList = new ArrayList<GroupTag>();
        try {
            // No selection is passed, so every row under TAG_URI is returned. userID is only
            // checked for emptiness and is not used to filter.
            cursor = context.getContentResolver().query(GroupProvider.TAG_URI,
                    proj, null, null, null);
            // The null check covers a provider that returns no cursor; in that case the result is
            // an empty list.
            while (cursor != null && cursor.moveToNext()) {
                GroupTag tag = new GroupTag();
                tag.setTagId(cursor.getString(cursor.getColumnIndex("_id")));
                tag.setTagName(cursor.getString(cursor.getColumnIndex("TAG_NAME")));
                tagList.add(tag);
            }
        } catch (Exception e) {
            Logger.error("SportGroupDBManager", Log.getStackTraceString(e));
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return tagList;
    }

    /**
     * 获取组ID列表。
     * 
     * @param userID 用户ID。
     * @return 组ID列表。
     */
    public final ArrayList<String> getGroupIds(String userID) {
        ArrayList<String> groupIdList = new ArrayList<String>();
        // 无效用户ID
        if (TextUtils.isEmpty(userID)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("SportGroupDBManager", "userId is empty");
            }

            groupIdList = null;
        } else {
            String[] proj = {
                "GROUP_ID"
            };
            // GROUP_TYPE 1 is the value saveGroupInfo writes for hot groups, so only the user's
            // own groups are returned.
            String whereClause = "USER_ID = ?  AND GROUP_TYPE != 1";
            String[] whereArgs = {
                userID
            };
            Cursor cursor = null;

            try {
                cursor = resolver.query(GroupProvider.GROUP_URI, proj, whereClause, whereArgs,
                        null);

                while (cursor != null && cursor.moveToNext()) {
                    // Index 0 is GROUP_ID, the only column in the projection.
                    groupIdList.add(cursor.getString(0));
                }
            } catch (Exception e) {
                Logger.error("SportGroupDBManager", Log.getStackTraceString(e));
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return groupIdList;
    }

    /**
     * 根据组ID获取用户信息列表。
     * 
     * @param groupID 组ID。
     * @return 组用户列表。
     */
    public final ArrayList<GroupUser> getGroupUsers(String groupID) {
        ArrayList<GroupUser> groupUserList = new ArrayList<GroupUser>();

        if (TextUtils.isEmpty(groupID)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("SportGroupDBManager", "Group ID is empty");
            }
        } else {
            String selection = "GROUP_ID = ?";
            String[] selectionArgs = {
                groupID
            };
            Cursor cursor = null;

            try {
                // A null projection returns every column, so the fields are looked up by name with
                // getColumnIndex.
                cursor = resolver.query(GroupProvider.GROUP_USER_URI, null, selection, selectionArgs, null);
                int i = 0;

                while (cursor != null && cursor.moveToNext()) {
                    GroupUser groupUser = new GroupUser();
                    UserEX userEX = new UserEX();
                    groupUser.nickname = cursor.getString(cursor.getColumnIndex("NICKNAME"));
                    userEX.setHeadPicUrl(cursor.getString(cursor.getColumnIndex("HEAD_PIC_URL")));
                    userEX.setSmallHeadPicUrl(cursor.getString(cursor.getColumnIndex("SMALL_HEAD_PIC_URL")));
                    groupUser.userEX = userEX;

                    groupUser.userID = cursor.getString(cursor.getColumnIndex("USER_ID"));
                    groupUserList.add(groupUser);

                    i++;

                    // 最多读取4个用户
                    if (i == 4) {
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.error("SportGroupDBManager", Log.getStackTraceString(e));
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

        return groupUserList;
    }

    /**
     * 根据用户ID获取组信息列表。
     * 
     * @param userID 用户ID。
     * @return 组信息列表。
     */
    public final ArrayList<Group> getGroups(String userID) {
        ArrayList<Group> groupList = new ArrayList<Group>();

        // 无效用户ID
        if (TextUtils.isEmpty(userID)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("SportGroupDBManager", "userId is empty");
            }
            groupList = null;
        } else {
            String[] proj = {
                    "GROUP_ID", "GROUP_NAME", "GROUP_PIC_URL"
            };
            String whereClause = "USER_ID = ? AND GROUP_TYPE != 1";
            String[] whereArgs = {
                userID
            };

            Cursor cursor = null;
            try {
                cursor = resolver.query(GroupProvider.GROUP_URI, proj, whereClause, whereArgs,
                        null);

                while (cursor != null && cursor.moveToNext()) {
                    Group group = new Group();
                    // Indexes 0, 1 and 2 follow the order of the proj array, so the array and
                    // these reads must change together.
                    group.groupID = cursor.getString(0);
                    group.groupName = cursor.getString(1);
                    group.groupPicUrl = cursor.getString(2);

                    groupList.add(group);
                }
            } catch (Exception e) {
                Logger.error("SportGroupDBManager", Log.getStackTraceString(e));
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

        return groupList;
    }

    /**
     * 保存用户组信息，包括我的组信息和热门组信息。
     * 
     * @param groupInfos 组信息列表。
     * @return 如果保持成功返回true，否则false。
     * @throws RemoteException 远程运行异常
     * @throws OperationApplicationException 操作程序异常
     */
    public final boolean saveGroupInfo(ArrayList<SynMyGroup> groupInfos) throws RemoteException,
            OperationApplicationException {
        // Nothing is deleted when the list is null; an empty list (the user is in no group any
        // more) removes the stored groups.
        if (groupInfos == null) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder;
        // 先删除我的组信息
        builder = ContentProviderOperation.newDelete(GroupProvider.GROUP_URI);
        // Only rows with a GROUP_TYPE other than 1 are deleted, so stored hot groups survive this
        // refresh.
        builder.withSelection("GROUP_TYPE != 1", null);
        operations.add(builder.build());
        for (int i = 0; i < groupInfos.size(); i++) {
            SynMyGroup myGroup = groupInfos.get(i);
            // A group with an empty id or no members makes saveGroupUsers return false. The method
            // then stops before the group batch runs, but member batches already applied for
            // earlier groups in the list stay written.
            if (!saveGroupUsers(myGroup.group.groupID, myGroup.gMembers)) {
                return false;
            }
            ContentValues values = new ContentValues();
            if (myGroup instanceof SynMyGroup) {
                SynMyGroup item = (SynMyGroup) myGroup;
                putGroupValues(item.group, values);
                // Each saved own group is marked as neither left nor dismissed, with GROUP_TYPE 0
                // so that getGroup can find it.
                values.put("IS_EXIT", 0);
                values.put("IS_DISMISS", 0);
                values.put("MY_RANK", item.gRank);
                values.put("MEMBER_COUNT", item.memberCount);
                values.put("GROUP_TYPE", 0);
                // The permission columns are set only when gAuth is present. Otherwise they are
                // left out of the insert.
                if (item.gAuth != null) {
                    values.put("JOIN_AUTH", item.gAuth.addGroupUserAuth);
                    values.put("NAME_AUTH", item.gAuth.modGroupNameAuth);
                }

                // Picks LAST_MESSAGE_TYPE in order of priority: a comment with text gives 0, a
                // comment with a positive value gives 1, and otherwise the last message's sender
                // gives 2. If the chosen comment branch has an empty sender, no type is stored and
                // the later branches are not tried.
                if (item.lastgMsgCmt != null
                        && !TextUtils.isEmpty(item.lastgMsgCmt.comment)) {
                    if (!TextUtils.isEmpty(item.lastgMsgCmt.sender)) {
                        values.put("LAST_MESSAGE_TYPE", 0);
                        values.put("LAST_SENDER_ID", item.lastgMsgCmt.sender);
                    }
                } else if (item.lastgMsgCmt != null && !TextUtils.isEmpty(item.lastgMsgCmt.positive)) {
                    if (!TextUtils.isEmpty(item.lastgMsgCmt.sender)) {
                        values.put("LAST_MESSAGE_TYPE", 1);
                        values.put("LAST_SENDER_ID", item.lastgMsgCmt.sender);
                    }
                } else if (item.lastgMsg != null && !TextUtils.isEmpty(item.lastgMsg.sender)) {
                    values.put("LAST_SENDER_ID", item.lastgMsg.sender);
                    values.put("LAST_MESSAGE_TYPE", 2);
                }

                if (item.lastgMsg != null) {
                    // 最新公告
                    byte[] lastMsgObj = MessageSerializer.serialize(item.lastgMsg);
                    // The last message is stored as a byte array in LAST_MSG_OBJ, separately from
                    // the sender and type chosen above.
                    values.put("LAST_MSG_OBJ", lastMsgObj);
                }
            } else if ((Object) myGroup instanceof HotGroup) {
                HotGroup item = (HotGroup) (Object) myGroup;
                putGroupValues(item.group, values);
                values.put("GROUP_TYPE", 1);
                values.put("MEMBER_COUNT", item.userNum);
                values.put("JOINSTATUS", item.joinStatus);
                if (item.gAuth != null) {
                    values.put("JOIN_AUTH", item.gAuth.addGroupUserAuth);
                    values.put("NAME_AUTH", item.gAuth.modGroupNameAuth);
                }
            }

            // One insert per group follows the single delete. The batch for n groups therefore
            // holds n + 1 operations.
            builder = ContentProviderOperation.newInsert(GroupProvider.GROUP_URI);
            builder.withValues(values);
            operations.add(builder.build());

        }

        Logger.debug("SportGroupDBManager", "saveGroupInfo begin");
        // Nothing is written for the groups until this call. A failing operation surfaces as
        // OperationApplicationException, or as RemoteException if the provider call fails, and
        // either propagates to the caller.
        resolver.applyBatch("com.lorsarex.sports.group", operations);
        Logger.debug("SportGroupDBManager", "saveGroupInfo end");
        return true;
    }

    /**
     * 保存热门组标签数据。
     * 
     * @param tagList 标签名字列表。
     * @return 如果保持成功返回true，否则false。
     * @throws RemoteException 远程运行异常
     * @throws OperationApplicationException 操作程序异常
     */
    public final boolean saveHotGroupTagList(List<String> tagList) throws RemoteException,
            OperationApplicationException {
        if (tagList == null || tagList.size() == 0) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder;
        // 先删除所有标签
        builder = ContentProviderOperation.newDelete(GroupProvider.TAG_URI);
        operations.add(builder.build());

        ContentValues values = null;
        for (String tag : tagList) {
            values = new ContentValues();

            // Each tag is stamped with the current user's id. getGroupTags reads the tags without
            // filtering on this column.
            values.put("USER_ID", SportApplication.getCurrentUserId());
            values.put("TAG_NAME", tag);
            builder = ContentProviderOperation.newInsert(GroupProvider.TAG_URI);
            builder.withValues(values);
            operations.add(builder.build());
        }
        Logger.debug("SportGroupDBManager", "saveHotGroupTagList begin");
        resolver.applyBatch("com.lorsarex.sports.group", operations);
        Logger.debug("SportGroupDBManager", "saveHotGroupTagList end");
        return true;
    }

    /**
     * 保存组用户信息数据。
     * 
     * @param groupID 组ID。
     * @param groupUserList 组用户列表。
     * @return 如果保存成功返回true，否则false。
     * @throws RemoteException 远程运行异常
     * @throws OperationApplicationException 操作程序异常
     */
    private boolean saveGroupUsers(String groupID, ArrayList<GroupUser> groupUserList)
            throws RemoteException, OperationApplicationException {
        if (TextUtils.isEmpty(groupID) || groupUserList == null
                || groupUserList.size() == 0) {
            return false;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder;
        // 先删除以前该组的旧数据
        builder = ContentProviderOperation.newDelete(GroupProvider.GROUP_USER_URI);
        String selection = "GROUP_ID = ?";
        String[] selectionArgs = {
            groupID
        };
        // Only this group's old members are deleted, so other groups' member rows are kept.
        builder.withSelection(selection, selectionArgs);
        operations.add(builder.build());

        ContentValues values = null;

        for (GroupUser groupUser : groupUserList) {
            values = new ContentValues();
            values.put("USER_ID", groupUser.userID);
            values.put("GROUP_ID", groupID);
            values.put("NICKNAME", groupUser.nickname);
            // The picture columns are filled only when userEX is present, so a member without it
            // is stored with no picture URLs.
            if (groupUser.userEX != null) {
                values.put("HEAD_PIC_URL", groupUser.userEX.getHeadPicUrl());
                values.put("SMALL_HEAD_PIC_URL", groupUser.userEX.getSmallHeadPicUrl());
            }

            builder = ContentProviderOperation.newInsert(GroupProvider.GROUP_USER_URI);
            builder.withValues(values);
            operations.add(builder.build());
        }
        // Runs as a separate batch from the group rows, so the member rows are committed even if
        // saving the groups fails later.
        resolver.applyBatch("com.lorsarex.sports.group", operations);

        return true;
    }

    /**
     * 保存排名信息数据。
     * 
     * @param rankingList 排名信息列表。
     * @param groupID 组ID。
     * @return 执行的操作数。
     * @throws RemoteException 远程运行异常
     * @throws OperationApplicationException 操作程序异常
     */
    final int saveRankingInfos(List<RankingInfo> rankingList, String groupID)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder;
        // 先删除以前该组的旧数据
        builder = ContentProviderOperation.newDelete(GroupProvider.RANKING_URI);
        String whereClause = "GROUP_ID = ? ";
        String[] whereArgs = {
            groupID
        };
        builder.withSelection(whereClause, whereArgs);
        operations.add(builder.build());

        ContentValues values = null;

        for (RankingInfo rankingInfo : rankingList) {
            values = new ContentValues();

            values.put("GROUP_ID", groupID);
            values.put("USER_ID", rankingInfo.userID);
            values.put("NICKNAME", rankingInfo.nickName);
            values.put("DEVICE", rankingInfo.deviceCode);
            if (rankingInfo.userEX != null) {
                values.put("HEAD_PIC", rankingInfo.userEX.getHeadPicUrl());
            }
            values.put("STEP", rankingInfo.steps);
            // rank is stored as POSITION, while getRankingInfos reads the same position back into
            // grank.
            values.put("POSITION", rankingInfo.rank);
            values.put("DEVICEAPPTYPE", rankingInfo.deviceAppType);

            builder = ContentProviderOperation.newInsert(GroupProvider.RANKING_URI);
            builder.withValues(values);
            operations.add(builder.build());
        }
        ContentProviderResult[] result = resolver.applyBatch("com.lorsarex.sports.group",
                operations);
        return result.length;
    }

    /**
     * 根据组ID获取排名信息列表。
     * 
     * @param groupID 组ID。
     * @return 排名信息列表。
     */
    public final List<RankingInfo> getRankingInfos(String groupID) {
        List<RankingInfo> rankingInfoList = new ArrayList<RankingInfo>();

        if (TextUtils.isEmpty(groupID)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("SportGroupDBManager", "Group ID is empty");
            }
        } else {
            String selection = "GROUP_ID = ? ";
            String[] selectionArgs = {
                groupID
            };
            Cursor cursor = null;
            try {

                cursor = resolver.query(GroupProvider.RANKING_URI, null, selection, selectionArgs, null);
                while (cursor != null && cursor.moveToNext()) {

                    RankingInfo rankingInfo = new RankingInfo();
                    // The columns are read by position from a null projection, with indexes 0 and
                    // 1 skipped. A change in the ranking table's column order would shift every
                    // one of these fields.
                    rankingInfo.userID = cursor.getString(2);
                    rankingInfo.nickName = cursor.getString(3);
                    rankingInfo.deviceCode = cursor.getString(4);

                    UserEX userEX = new UserEX();
                    userEX.setHeadPicUrl(cursor.getString(5));
                    rankingInfo.userEX = userEX;

                    rankingInfo.steps = cursor.getLong(6);
                    rankingInfo.grank = cursor.getLong(7);
                    rankingInfo.deviceAppType = cursor.getString(8);
                    rankingInfoList.add(rankingInfo);
                }
            } catch (Exception e) {
                Logger.logException("SportGroupDBManager", e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

        return rankingInfoList;
    }

    /**
     * 获取组ID对应的历史排名列表。
     * 
     * @param groupID 组ID。
     * @return 排名列表。
     */
    public final ArrayList<GroupRanking> getGroupRankings(String groupID) {
        ArrayList<GroupRanking> rankingList = new ArrayList<GroupRanking>();

        if (TextUtils.isEmpty(groupID)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("SportGroupDBManager", "Group ID is empty");
            }
        } else {
            String selection = "GROUP_ID = ? ";
            String sortOrder = "DATE";
            String[] selectionArgs = {
                groupID
            };
            Cursor cursor = null;
            try {
                cursor = resolver.query(GroupProvider.GROUP_RANKING_URI, null,
                        selection, selectionArgs, sortOrder);

                while (cursor != null && cursor.moveToNext()) {
                    GroupRanking groupRanking = new GroupRanking();

                    groupRanking.date = cursor.getString(cursor.getColumnIndex("DATE"));
                    // STEP is read as a string and parsed. A value that is not an integer throws
                    // NumberFormatException, which the catch below logs, and the rows added before
                    // it are still returned.
                    groupRanking.steps = Integer.valueOf(cursor.getString(
                            cursor.getColumnIndex("STEP")));
                    groupRanking.rank = cursor.getInt(cursor.getColumnIndex("POSITION"));
                    rankingList.add(groupRanking);
                }
            } catch (Exception e) {
                Logger.logException("SportGroupDBManager", e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

        return rankingList;
    }

    /**
     * 获取手机上的通信录。
     * 
     * @return the phone contacts
     */
    public final ArrayList<Contact> getPhoneContacts() {

        ArrayList<Contact> contacts = new ArrayList<Contact>();

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // data1 is the phone number column of CommonDataKinds.Phone, read as index 2.
        String[] projection = {
                "display_name", "sort_key", "data1"
        };

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, "sort_key");
            while (cursor != null && cursor.moveToNext()) {
                String phoneNumber = cursor.getString(2);

                if (!TextUtils.isEmpty(phoneNumber)) {
                    Contact pContacts = new Contact();
                    pContacts.name = cursor.getString(0);
                    String sortKey = cursor.getString(1);
                    if (!TextUtils.isEmpty(sortKey)) {
                        // Only the first character is kept as the index letter. For example,
                        // "wang" becomes "W", while a key starting with a digit or a non-Latin
                        // character fails the [A-Z] test and becomes "#".
                        sortKey = sortKey.substring(0, 1).toUpperCase();

                        if (!sortKey.matches("[A-Z]")) {
                            sortKey = "#";
                        }
                    } else {
                        sortKey = "#";
                    }
                    pContacts.sortKey = sortKey;
                    // Removes all whitespace and every "+86". For example, "+86 10 1234" becomes
                    // "101234".
                    phoneNumber = phoneNumber.replaceAll("\\s|\\+86", "");
                    pContacts.number = phoneNumber;
                    Logger.debug("SportGroupDBManager", "number:" + pContacts.number + " name:" + pContacts.name);
                    contacts.add(pContacts);
                }
            }
        } catch (Exception e) {
            Logger.logException("SportGroupDBManager", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }

        }

        return contacts;
    }

    /**
     * 将Group 值放入 ContentValues。
     * 
     * @param group 组
     * @param values the values
     */
    private static void putGroupValues(Group group, ContentValues values) {
        if (group != null) {
            values.put("USER_ID", SportApplication.getCurrentUserId());
            values.put("GROUP_ID", group.groupID);
            values.put("GROUP_NAME", group.groupName);
            values.put("GROUP_DESC", group.groupDesc);
            values.put("CREATOR_ID", group.creator);
            values.put("CREATE_TIME", group.createTime);
            values.put("UPDATE_TIME", group.updateTime);
            values.put("GROUP_CITY", group.city);
            // Tags are joined with commas and no trailing comma, so ["a","b","c"] is stored as
            // "a,b,c". getGroup splits this string back on commas.
            if (group.tagList != null && group.tagList.size() > 0) {
                StringBuffer strb = new StringBuffer();
                for (int j = 0; j < group.tagList.size(); j++) {
                    strb.append(group.tagList.get(j));
                    if (j != group.tagList.size() - 1) {
                        strb.append(",");
                    }
                }
                values.put("GROUP_TAGLIST", strb.toString());
            }
            // group.creator is dereferenced here, so it must be non-null. The flag is 1 only when
            // the creator equals the current user's id.
            values.put("IS_CREATOR",
                    group.creator.equals(SportApplication.getCurrentUserId()) ? 1 : 0);

            // The picture URL is stored only when it starts with "http", which also covers
            // "https". Otherwise the column is left out of the insert.
            if (!TextUtils.isEmpty(group.groupPicUrl) && group.groupPicUrl.startsWith("http")) {
                values.put("GROUP_PIC_URL", group.groupPicUrl);
            }

        }
    }

    /**
     * 根据组ID获取组信息。
     * 
     * @param groupID 组ID。
     * @return 组信息。
     */
    public final Group getGroup(String groupID) {
        Group group = null;

        if (TextUtils.isEmpty(groupID)) {
            Logger.debug("SportGroupDBManager", "groupID is empty");
        } else {

            Cursor cursor = null;
            try {

                String selection = "GROUP_ID= ? AND GROUP_TYPE = 0";
                String[] selectionArgs = {
                    groupID
                };

                cursor = resolver.query(GroupProvider.GROUP_URI, null, selection,
                        selectionArgs, null);
                // Only the first matching row is used. Any further rows with the same id are
                // ignored.
                if (cursor != null && cursor.moveToNext()) {
                    group = new Group();
                    GroupAuth groupAuth = new GroupAuth();
                    group.groupID = cursor.getString(cursor.getColumnIndex("GROUP_ID"));
                    group.groupName = cursor
                            .getString(cursor.getColumnIndex("GROUP_NAME"));
                    group.groupDesc = cursor
                            .getString(cursor.getColumnIndex("GROUP_DESC"));
                    group.memberCount = cursor.getString(cursor
                            .getColumnIndex("MEMBER_COUNT"));
                    group.groupPicUrl = cursor.getString(cursor
                            .getColumnIndex("GROUP_PIC_URL"));
                    group.creator = cursor
                            .getString(cursor.getColumnIndex("CREATOR_ID"));
                    group.city = cursor
                            .getString(cursor.getColumnIndex("GROUP_CITY"));
                    String tagList = cursor
                            .getString(cursor.getColumnIndex("GROUP_TAGLIST"));
                    if (!TextUtils.isEmpty(tagList)) {
                        List<String> tagInfo = new ArrayList<String>();
                        // A string such as "a,b" is split into ["a","b"], while a single tag
                        // without a comma is added whole.
                        if (tagList.split(",").length > 1) {
                            String tags[] = tagList.split(",");
                            for (int i = 0; i < tags.length; i++) {
                                tagInfo.add(tags[i]);
                            }

                        } else {
                            tagInfo.add(tagList);
                        }
                        group.tagList = tagInfo;
                    }

                    // JOIN_AUTH and NAME_AUTH are read with getInt, so a row saved without gAuth
                    // gives the cursor's value for a null column here.
                    groupAuth.addGroupUserAuth = cursor.getInt(cursor
                            .getColumnIndex("JOIN_AUTH"));
                    groupAuth.modGroupNameAuth = cursor.getInt(cursor
                            .getColumnIndex("NAME_AUTH"));
                    group.gAuth = groupAuth;
                }
            } catch (Exception e) {
                Logger.logException("SportGroupDBManager", e);
                // Any partly filled group is dropped, so callers get either a complete group or
                // null.
                group = null;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

        }

        return group;
    }

    /**
     * 根据评论ID获取评论信息。
     * 
     * @param commentID 评论ID。
     * @return the comment
     */
    public final UserCmt getComment(String commentID) {
        UserCmt comment = null;
        if (commentID != null) {

            String selection = "COMMENT_ID = ? ";
            String[] selectionArgs = {
                commentID
            };
            Cursor cursor = null;
            try {
                cursor = resolver.query(GroupProvider.COMMENT_URI, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToNext()) {
                    comment = new UserCmt();
                    // Fields are read by position from a null projection: indexes 2 to 6 and 9.
                    // The comment table's column order must match these indexes.
                    comment.sender = cursor.getString(2);
                    comment.nickName = cursor.getString(3);
                    comment.replyReceiver = cursor.getString(4);
                    comment.rreceiverNickName = cursor.getString(5);
                    comment.createTime = cursor.getString(6);
                    comment.content = cursor.getString(9);
                }
            } catch (Exception e) {
                Logger.logException("SportGroupDBManager", e);
                comment = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return comment;
    }
}
