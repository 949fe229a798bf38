/*
 * Stores and reads group activity messages and their comments through the application's
 * ContentResolver and the group provider URIs. replaceGroupMsgs writes a group's messages as one
 * batch that first deletes the group's old rows. It turns each GroupMsg into column values and
 * serialises nested objects into blobs with MessageSerializer. The query methods map cursor rows
 * back by column position in buildGroupMsg and buildGroupMsgCmt and deserialise those blobs, so
 * the provider's table column order must match the indexes used there. One lazily created instance
 * holds the resolver.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.GroupProvider;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.SleepDataInDay;
import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 分组动态和记录表操作
 */

public class GroupMsgDbManager {
    static final String TAG = GroupMsgDbManager.class.getName();
    private static GroupMsgDbManager instance;
    ContentResolver resolver;

    private GroupMsgDbManager() {
        resolver = SportApplication.getInstance().getContext().getContentResolver();
    }

    /**
     * Creates the instance on the first call, which reads the application context at that moment.
     */
    public static GroupMsgDbManager getInstance() {
        if (instance == null) {
            instance = new GroupMsgDbManager();
        }
        return instance;
    }

    /**
     * 插入分组动态表（先删除该分组已有的动态）
     */
    public final boolean replaceGroupMsgs(ArrayList<GroupMsg> groupMsgList, String groupId)
            throws RemoteException, OperationApplicationException {
        // Null or empty input returns false before anything is deleted, so the group's stored
        // messages stay as they were.
        if (groupMsgList == null || groupMsgList.size() == 0) {
            return false;
        }

        ContentValues values;
        GroupMsg msg;

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // The delete is queued first so the inserts that follow replace the group's rows instead
        // of adding to them. The delete selects by the groupId argument, while each inserted row
        // takes GROUP_ID from its own msg.groupId.
        operations.add(ContentProviderOperation
                .newDelete(GroupProvider.GROUP_MSG_URI)
                .withSelection("GROUP_ID = ?", new String[]{groupId})
                .build());

        for (int i = 0; i < groupMsgList.size(); i++) {
            msg = groupMsgList.get(i);

            values = new ContentValues();
            values.put("GROUP_ID", msg.groupId);
            values.put("DYNAMICS_ID", msg.id);
            values.put("DYNAMICS_DAY", msg.date);
            // An empty or null content leaves CONTENT unset for that row.
            if (!TextUtils.isEmpty(msg.content)) {
                values.put("CONTENT", msg.content);
            }
            values.put("MSG_TYPE", msg.msgType);
            values.put("SENDER", msg.sender);
            values.put("COMMENT_COUNT", msg.commentCount);//评论数
            values.put("PRAISE_COUNT", msg.positiveCount);//点赞数
            values.put("IS_SELF_PRAISED", msg.hasSelfPositive);//是否参加点赞
            values.put("IS_SELF_COMMENETTED", msg.hasSelfComment);//是否参加评论

            // Nested objects and lists are stored as serialised blobs, and a null field leaves its
            // column unset; buildGroupMsg reads them back with matching casts.
            if (msg.commentList != null) {
                values.put("COMMECT_LIST_OBJ", MessageSerializer.serialize(msg.commentList));
            }
            if (msg.positiveUserNickNameList != null) {
                values.put("PRAISE_LIST_OBJ", MessageSerializer.serialize(msg.positiveUserNickNameList));
            }
            if (msg.userLite != null) {
                values.put("SENDER_OBJ", MessageSerializer.serialize(msg.userLite));
            }
            if (msg.sleepDataInDay != null) {
                values.put("SLEEP_DAY_OBJ", MessageSerializer.serialize(msg.sleepDataInDay));
            }
            if (msg.sleepPicData != null) {
                // Reverses msg.sleepPicData in place before serialising, so the caller's list
                // changes as well. The stored order is the reverse of the received order, and
                // buildGroupMsg does not reverse it back.
                Collections.reverse(msg.sleepPicData);
                values.put("SLEEP_DATA_OBJ", MessageSerializer.serialize(msg.sleepPicData));
            }
            if (msg.exerciseRecord != null) {
                values.put("TRACKER_OBJ", MessageSerializer.serialize(msg.exerciseRecord));
            }
            if (msg.exerciseDataInDay != null) {
                values.put("EXERCISE_DAY_OBJ", MessageSerializer.serialize(msg.exerciseDataInDay));
            }
            if (msg.exercisePicData != null) {
                values.put("EXERCISE_DATA_OBJ", MessageSerializer.serialize(msg.exercisePicData));
            }
            if (msg.markPicList != null) {
                values.put("MARK_PIC_OBJ", MessageSerializer.serialize(msg.markPicList));
            }
            // Every stored message starts unread, whatever read state the incoming GroupMsg had.
            values.put("IS_READ", 0);
            values.put("DEVICE_APP_TYPE", msg.deviceAppType);
            values.put("CREATE_TIME", msg.createTime);
            operations.add(ContentProviderOperation.newInsert(GroupProvider.GROUP_MSG_URI).withValues(values).build());
        }
        Logger.logDebug(TAG, "addGroupDynamics begin");
        // applyBatch sends the delete and all inserts to the provider for the
        // "com.lorsarex.sports.group" authority. RemoteException and OperationApplicationException
        // propagate to the caller and are not logged here.
        resolver.applyBatch("com.lorsarex.sports.group", operations);
        Logger.logDebug(TAG, "addGroupDynamics end");
        return true;
    }

    /**
     * 查询分组的GroupMsg列表
     */
    public final ArrayList<GroupMsg> queryGroupMsgs(String groupId) {
        // A null or empty id returns null. A valid id returns an empty list when no rows match,
        // and a list with only the rows read so far when the query throws.
        if (TextUtils.isEmpty(groupId)) {
            if (Logger.isDebugEnabled()) {
                Logger.logDebug(TAG, "groupId is empty");
            }
            return null;
        }
        ArrayList<GroupMsg> gMsgs = new ArrayList<GroupMsg>();
        Cursor dcursor = null;
        try {
            // Rows come newest first by CREATE_TIME, with no limit on their number.
            dcursor = resolver.query(GroupProvider.GROUP_MSG_URI, null, "GROUP_ID = ?", new String[]{groupId}, "CREATE_TIME DESC");
            while (dcursor != null && dcursor.moveToNext()) {
                GroupMsg groupMsg = buildGroupMsg(dcursor);
                gMsgs.add(groupMsg);
            }
        } catch (Exception e) {
            Logger.logError(TAG, Log.getStackTraceString(e));
        } finally {
            if (dcursor != null) {
                dcursor.close();
            }
        }
        return gMsgs;
    }

    /**
     * 查询GroupMsg
     */
    public final GroupMsg queryGroupMsg(String msgId) {
        // Only null is rejected; an empty id still runs the query.
        if (msgId == null) {
            return null;
        }
        GroupMsg groupMsg = null;
        Cursor dcursor = null;
        try {
            dcursor = resolver.query(GroupProvider.GROUP_MSG_URI, null,
                    "DYNAMICS_ID = ? ", new String[]{msgId}, null);
            // If several rows share this DYNAMICS_ID, only the first one the cursor returns is
            // used.
            if (dcursor != null && dcursor.moveToNext()) {
                groupMsg = buildGroupMsg(dcursor);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            if (dcursor != null) {
                dcursor.close();
            }
        }
        return groupMsg;
    }

    /**
     * 查询GroupMsgCmt
     */
    public final GroupMsgCmt queryGroupMsgCmt(String cmdId) {
        // Only null is rejected; null is also returned when no row matches or the query throws.
        if (cmdId == null) {
            return null;
        }
        GroupMsgCmt msgCmt = null;
        Cursor dcursor = null;
        try {
            dcursor = resolver.query(GroupProvider.GROUP_MSG_CMT_URI, null,
                    "COMMENT_ID = ? ", new String[]{cmdId}, null);
            if (dcursor != null && dcursor.moveToNext()) {
                msgCmt = buildGroupMsgCmt(dcursor);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            if (dcursor != null) {
                dcursor.close();
            }
        }
        return msgCmt;
    }

    /**
     * 获得分组评论实体
     */
    private static GroupMsgCmt buildGroupMsgCmt(Cursor dcursor) {
        // Columns are read by position: 1 createTime, 5 isRead, 6 positive, 7 comment, 9
        // startAddr, 10 sender, 11 senderHeadPicUrl, 12 nickName, 13 rreceiverNickName, 14
        // replyReceiver, 15 id. Columns 0, 2, 3, 4 and 8 are not read.
        GroupMsgCmt groupMsgCmd = new GroupMsgCmt();
        groupMsgCmd.createTime = dcursor.getString(1);
        groupMsgCmd.isRead = dcursor.getString(5);
        groupMsgCmd.positive = dcursor.getString(6);
        groupMsgCmd.comment = dcursor.getString(7);// 评论
        groupMsgCmd.startAddr = dcursor.getString(9);
        groupMsgCmd.sender = dcursor.getString(10);// 发送
        groupMsgCmd.senderHeadPicUrl = dcursor.getString(11);// 头像
        groupMsgCmd.nickName = dcursor.getString(12);// 昵称
        groupMsgCmd.rreceiverNickName = dcursor.getString(13);
        groupMsgCmd.replyReceiver = dcursor.getString(14);// 回复人
        groupMsgCmd.id = dcursor.getString(15);
        return groupMsgCmd;
    }

    /**
     * 获得分组消息实体
     */
    private static GroupMsg buildGroupMsg(Cursor dcursor) {
        // Positions must match the table layout: columns 1 to 8 are plain fields, 9 to 15
        // serialised blobs, 16 to 18 the read and self-praise/comment flags, 19 and 20 the comment
        // and praise-list blobs, and 21 and 22 device type and creation time. Column 0 is skipped.
        // A column inserted anywhere before 22 would shift every later field.
        GroupMsg groupMsg = new GroupMsg();

        groupMsg.groupId = dcursor.getString(1);
        groupMsg.id = dcursor.getString(2);
        groupMsg.date = dcursor.getString(3);
        groupMsg.content = dcursor.getString(4);
        groupMsg.msgType = dcursor.getInt(5);
        groupMsg.sender = dcursor.getString(6);

        groupMsg.commentCount = dcursor.getInt(7);
        groupMsg.positiveCount = dcursor.getInt(8);

        // A null blob means the field was not stored, and the GroupMsg field keeps its default. A
        // present blob is cast back to the type replaceGroupMsgs serialised into that column.
        byte[] userliteData = dcursor.getBlob(9);
        if (userliteData != null) {
            groupMsg.userLite = (UserLite) MessageSerializer.deserialize(userliteData);
        }

        byte[] sleepDataInDayData = dcursor.getBlob(10);
        if (sleepDataInDayData != null) {
            groupMsg.sleepDataInDay = (SleepDataInDay) MessageSerializer.deserialize(sleepDataInDayData);
        }

        byte[] sleepPicDataData = dcursor.getBlob(11);
        if (sleepPicDataData != null) {
            // Lists come back as raw ArrayLists, so their element types are only checked when
            // callers read the elements.
            groupMsg.sleepPicData = (ArrayList) MessageSerializer.deserialize(sleepPicDataData);
        }

        byte[] trackData = dcursor.getBlob(12);
        if (trackData != null) {
            groupMsg.exerciseRecord = (ExerciseRecord) MessageSerializer.deserialize(trackData);
        }

        byte[] exerciseDataInDayData = dcursor.getBlob(13);
        if (exerciseDataInDayData != null) {
            groupMsg.exerciseDataInDay = (ExerciseDataInDay) MessageSerializer.deserialize(exerciseDataInDayData);
        }

        byte[] exercisePicDataData = dcursor.getBlob(14);
        if (exercisePicDataData != null) {
            groupMsg.exercisePicData = (ArrayList) MessageSerializer.deserialize(exercisePicDataData);
        }

        byte[] markPicListData = dcursor.getBlob(15);
        if (markPicListData != null) {
            groupMsg.markPicList = (ArrayList) MessageSerializer.deserialize(markPicListData);
        }

        groupMsg.isRead = dcursor.getInt(16);

        groupMsg.hasSelfPositive = dcursor.getInt(17);
        groupMsg.hasSelfComment = dcursor.getInt(18);

        byte[] dycCmtData = dcursor.getBlob(19);
        if (dycCmtData != null) {
            groupMsg.commentList = (ArrayList) MessageSerializer.deserialize(dycCmtData);
        }

        byte[] dycPnUserData = dcursor.getBlob(20);
        if (dycPnUserData != null) {
            groupMsg.positiveUserNickNameList = (ArrayList) MessageSerializer.deserialize(dycPnUserData);
        }

        groupMsg.deviceAppType = dcursor.getString(21);
        groupMsg.createTime = dcursor.getString(22);
        return groupMsg;
    }

}
