/*
 * Keeps the local message table in step with the server: reads and writes go through GroupMsgDao,
 * while network calls run on the core service's download thread via GroupMsgSyncHandler. Local
 * read marks and deletes post what 1 to upload the affected ids as read, scheduleSync posts what 0
 * to re-upload every pending id, and refreshMessages posts what 2 to download unread messages. A
 * successful upload flags the ids as sent through markSent. The handler exists only after
 * onCoreServiceBound, so calls that post to it need the core service bound first.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.db.provider.GroupProvider;
import com.lorsarex.sports.model.message.UserMsg;
import com.lorsarex.sports.model.message.dto.GetMyUnReadMsgReq;
import com.lorsarex.sports.model.message.dto.GetMyUnReadMsgResp;
import com.lorsarex.sports.model.message.dto.SetMyMsgReadFlagReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.List;

public class GroupMsgManager extends CoreServiceConnector {
	private static GroupMsgManager instance;
	public static final String TAG = GroupMsgManager.class.getSimpleName();
	public GroupMsgSyncHandler handler;
	public GroupMsgDao dao = GroupMsgDao.getInstance();

	private GroupMsgManager() {
	}

	public static GroupMsgManager getInstance() {
		if (instance == null) {
			instance = new GroupMsgManager();
		}
		return instance;
	}

	/**
	 * Reports the given message ids as read to the server and, on success,
	 * flags them locally as sent.
	 */
	final void uploadReadFlags(List<String> idList) {
		if ((idList == null) || (idList.size() == 0)) {
			return;
		}
		SetMyMsgReadFlagReq req = new SetMyMsgReadFlagReq();
		req.idList = idList;
		boolean sent;
		try {
			((IUser) HttpProxy.getProxy(IUser.class)).setMyMsgReadFlag(req);
			sent = true;
		} catch (Exception e) {
			Logger.logException(TAG, e);
			sent = false;
		}
		// On failure nothing is marked, so the ids stay pending and a later scheduleSync uploads
		// them again.
		if (sent) {
			for (String id : idList) {
				dao.markSent(id);
			}
		}
	}

	@Override
	protected final void onCoreServiceBound(MySportsCoreService paramMySportsCoreService) {
		// Posting to this looper moves the network and database work off the caller's thread onto
		// the download thread.
		this.handler = new GroupMsgSyncHandler(this, paramMySportsCoreService
				.getDownloadThread().getLooper());
	}

	/**
	 * 从服务器拉取未读消息（消息中心下拉刷新），在下载线程上执行；结束后通知消息中心停止刷新.
	 */
	public final void refreshMessages() {
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(2));
		} else {
			// 核心服务尚未绑定：直接结束刷新
			MessageCenter.send(24, 1);
		}
	}

	/**
	 * Fetches the user's unread messages and stores each one; the message center's content
	 * observer then redraws the list. Event 24 what 1 ends the pull-to-refresh either way.
	 */
	final void downloadUnreadMsgs() {
		try {
			GetMyUnReadMsgReq req = new GetMyUnReadMsgReq();
			req.startN = 0;
			// One range bounded by startN 0 and endN 100 is requested; no further pages are
			// fetched.
			req.endN = 100;
			GetMyUnReadMsgResp resp = ((IUser) HttpProxy.getProxy(IUser.class)).getMyUnReadMsg(req);
			if (resp != null && resp.userMsgList != null) {
				for (UserMsg msg : resp.userMsgList) {
					// saveMsg replaces any existing row, resetting it to unread and unsent.
					saveMsg(msg);
					saveComment(msg);
				}
				updateUnreadBadge();
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		MessageCenter.send(24, 1);
	}

	/**
	 * 评论消息带来的评论：消息中心按 USER_CMT_ID 从评论表读出评论内容.
	 */
	private void saveComment(UserMsg msg) {
		if (msg.userCmt == null || msg.userCmtID == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("USER_ID", msg.receiver);
		values.put("SENDER_USER_ID", msg.userCmt.sender);
		values.put("SENDER_NICKNAME", msg.userCmt.nickName);
		values.put("REPLY_RECEIVER", msg.userCmt.replyReceiver);
		values.put("RRECEIVER_NICKNAME", msg.userCmt.rreceiverNickName);
		values.put("CREATE_DATE", msg.userCmt.createTime);
		values.put("COMMENT", msg.userCmt.content);
		values.put("COMMENT_ID", msg.userCmtID);
		ContentResolver resolver = SportApplication.getInstance().getContext().getContentResolver();
		// Deleting by COMMENT_ID before inserting keeps one row per comment when the same message
		// arrives again; the two calls are not batched.
		resolver.delete(GroupProvider.COMMENT_URI, "COMMENT_ID = ? ", new String[] { msg.userCmtID });
		resolver.insert(GroupProvider.COMMENT_URI, values);
	}

	public final void scheduleSync() {
		// The handler's what 0 case reads the pending ids from the table itself.
		this.handler.sendMessage(this.handler.obtainMessage(0, 0, 99));
	}

	public final void saveMsg(UserMsg paramUserMsg) {
		dao.replaceMsg(paramUserMsg);
	}

	public final boolean hasMsg(String paramString1, String paramString2) {
		return dao.existsMsg(paramString1, paramString2);
	}

	public final int markRead(String paramString) {
		int i = dao.markRead(paramString);
		if (i > 0) {
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(paramString);
			// An upload is queued only when a row actually changed, so an unknown id causes no
			// network call.
			this.handler.sendMessage(this.handler.obtainMessage(1,
					localArrayList));
			updateUnreadBadge();
		}
		return i;
	}

	public final int removeMsgs(List<String> paramList) {
		int i = dao.deleteMsgs(paramList);
		if (i > 0) {
			// The deleted ids are also reported to the server as read.
			this.handler.sendMessage(this.handler.obtainMessage(1, paramList));
			updateUnreadBadge();
		}
		return i;
	}

	public final List<UserMsg> getMsgs(String paramString) {
		return dao.queryMsgs(paramString);
	}

	public final void updateUnreadBadge() {
		try {
			String str = SportApplication.getCurrentUserId();
			int i = dao.countUnread(str);
			// Only a zero count acts here: user data of type 7 is deleted, and a positive count
			// changes nothing.
			if (i == 0) {
				SportUserDataManager.getInstance().deleteDataByType(7);
			}
		} catch (ExecWithErrorCode e) {
			Logger.logException(TAG, e);
		}
	}
}
