/*
 * Runs sport-group message requests away from the caller's thread. The public request methods
 * build a request object and post it with a what code of 1, 2, 3 or 5 to GroupMsgHandler, whose
 * looper is the core service's sport group thread. That handler is created in onCoreServiceBound,
 * so the request methods work only after the core service is bound. The static handle methods take
 * the same request types, make a blocking HTTP call through HttpProxy and update the local group
 * database where needed. They report success or failure to listeners through MessageCenter codes.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.graphics.Bitmap;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.db.provider.GroupProvider;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.GroupMsgCmt;
import com.lorsarex.sports.model.group.dto.AddGroupMsgReq;
import com.lorsarex.sports.model.group.dto.DelGroupMsgCmtReq;
import com.lorsarex.sports.model.group.dto.DeleteGroupMsgReq;
import com.lorsarex.sports.model.group.dto.GetGroupMsgListReq;
import com.lorsarex.sports.model.group.dto.GetGroupMsgListResp;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListResp;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtResp;
import com.lorsarex.sports.model.group.dto.PicFile;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.model.user.dto.UploadPicResp;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IGroup;
import com.lorsarex.sports.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manage the sport group's messages
 *
 */
public class GroupMessageManager extends CoreServiceConnector {

	static final String CLASS_TAG = GroupMessageManager.class.getName();
	/**
	 * Created lazily by getInstance.
	 */
	private static GroupMessageManager instance;
	/**
	 * Null until onCoreServiceBound runs, and replaced by a new handler each time the core service
	 * binds.
	 */
	public GroupMsgHandler handler;
	/**
	 * Local store of group messages. The delete paths below use its content resolver directly.
	 */
	public GroupMsgDbManager groupDataStore = GroupMsgDbManager.getInstance();

	/**
	 * Uploads the message's pictures, then adds the message to the group.
	 */
	static void handleAddGroupMessage(final AddGroupMsgReq req) {
		// A null request is ignored and no notification is sent.
		if (req != null) {
			String userId = SportApplication.getCurrentUserId();
			try {
				// Each local picture is decoded, saved as a JPEG named from the user id and the
				// current milliseconds, then uploaded. An upload that returns null is left out of
				// markPicList, and the post still goes ahead.
				if (req.groupMsgAdd.orignPicPathList != null) {
					ArrayList<PicFile> picList = new ArrayList<>();
					for (String picPath : req.groupMsgAdd.orignPicPathList) {
						Bitmap bitmap = BitmapUtils.decodeFile(picPath);
						String fileName = userId + String.valueOf(System.currentTimeMillis());
						String filePath = ImageFileSaver.directory + fileName + ".jpg";
						ImageFileSaver.saveBitmap(bitmap, filePath);
						UploadPicResp resp = (UploadPicResp) HttpProxy.syncHttpRequest(
							"https://files.example/api/file/upload?token="
								+ SportApplication.getToken() + "&fileType=groupMsg",
							filePath, UploadPicResp.class);
						if (resp != null) {
							PicFile picFile = new PicFile();
							picFile.url = resp.url;
							picFile.url_40_40 = resp.url_40_40;
							picFile.url_200_200 = resp.url_200_200;
							picList.add(picFile);
						}
					}
					// The local paths are cleared, so the request sent to the server carries only
					// the uploaded picture URLs.
					req.groupMsgAdd.markPicList = picList;
					req.groupMsgAdd.orignPicPathList = null;
				}
				// Any exception from decoding, saving, uploading or this add call is reported as
				// (33, 4). On success, (32, 8) and (33, 3) are sent and a group sync flush is
				// requested.
				HttpProxy.getProxy(IGroup.class).addSportGroupMsg(req);
				MessageCenter.send(32, 8);
				MessageCenter.send(33, 3);
				GroupSyncManager.getInstance().sendFlushMessage();
			} catch (Exception e) {
				Logger.logException(CLASS_TAG, e);
				MessageCenter.send(33, 4);
			}
		}
	}

	/**
	 * Deletes a comment of a group message.
	 */
	static void handleDeleteComment(final DelGroupMsgCmtReq req) {
		if (req == null) {
			if (Logger.isInfoEnabled()) {
				Logger.info(CLASS_TAG, "DelGroupMsgCmtReq is empty");
			}
		} else {
			try {
				GroupMsgCmtResp resp = HttpProxy.getProxy(IGroup.class).delGroupMsgCmtByID(req);
				// (41, 7) is sent as soon as the call returns, even when the response is null. A
				// null response then also sends (41, 8).
				MessageCenter.send(41, 7);
				if (resp != null) {
					// The response is tagged with the message id taken from the request.
					resp.dynamicsId = req.dynamicsId;
					MessageCenter.sendData(44, 7, resp);
					MessageCenter.sendData(32, 15, resp);
				} else {
					MessageCenter.send(41, 8);
				}
			} catch (Exception e) {
				MessageCenter.send(41, 8);
				Logger.logException(CLASS_TAG, e);
			}
		}
	}

	/**
	 * Deletes a group message on the server and from the local database.
	 */
	static void handleDeleteGroupMessage(final GroupMessageManager manager,
		final DeleteGroupMsgReq req) {
		if (req == null) {
			if (Logger.isInfoEnabled()) {
				Logger.info(CLASS_TAG, "DelGroupMsgCmtReq is empty");
			}
		} else {
			try {
				// The server delete runs first. If it throws, the local row is kept and the
				// failure codes are sent.
				HttpProxy.getProxy(IGroup.class).delGroupMsgByID(req);
				GroupMsgDbManager dataStore = manager.groupDataStore;
				String id = req.id;
				ArrayList<ContentProviderOperation> operations = new ArrayList<>();
				// Removes the local row whose DYNAMICS_ID equals the request id, as a
				// single-operation batch on the group provider authority.
				operations.add(ContentProviderOperation.newDelete(GroupProvider.GROUP_DYNAMICS_URI)
					.withSelection("DYNAMICS_ID = ?", new String[]{id}).build());
				Logger.info(GroupMsgDbManager.TAG, "deleteGroupDynamicsById begin");
				dataStore.resolver.applyBatch("com.lorsarex.sports.group", operations);
				Logger.info(GroupMsgDbManager.TAG, "deleteGroupDynamicsById end");
				MessageCenter.sendData(32, 12, req.id);
				MessageCenter.sendData(44, 4, req.id);
				GroupSyncManager.getInstance().sendFlushMessage();
			} catch (Exception e) {
				MessageCenter.send(32, 13);
				MessageCenter.sendData(44, 5, req.id);
				Logger.logException(CLASS_TAG, e);
			}
		}
	}

	/**
	 * Loads a page of group messages and fills in the senders' details.
	 */
	static void handleGroupMessageSync(final GroupMessageManager manager,
		final GetGroupMsgListReq req) {
		if (req != null) {
			try {
				// minFlag is forced to "1" before the request is sent.
				req.minFlag = "1";
				GetGroupMsgListResp sportGroupMsgList = HttpProxy.getProxy(IGroup.class).getSportGroupMsgList(req);
				if (sportGroupMsgList != null && sportGroupMsgList.groupMsgList != null
					&& !sportGroupMsgList.groupMsgList.isEmpty()) {
					ArrayList<UserLite> userList = sportGroupMsgList.userList;
					ArrayList<GroupMsg> groupMsgList = sportGroupMsgList.groupMsgList;
					// Maps user id to UserLite; a repeated id keeps the last entry. A sender
					// missing from the map leaves userLite null, and a comment whose sender is
					// missing keeps its nickName.
					HashMap userMap = new HashMap<>();
					if (userList != null && !userList.isEmpty()) {
						for (UserLite userLite : userList) {
							userMap.put(userLite.userID, userLite);
						}
					}
					for (GroupMsg groupMsg : groupMsgList) {
						groupMsg.userLite = (UserLite) userMap.get(groupMsg.sender);
						groupMsg.groupId = req.groupID;
						if (groupMsg.commentList != null) {
							for (GroupMsgCmt comment : groupMsg.commentList) {
								if (userMap.get(comment.sender) != null) {
									comment.nickName = ((UserLite) userMap.get(comment.sender)).nickName;
								}
							}
						}
					}
					// Only the first page replaces the stored messages for the group. Later pages
					// go to listeners without being stored.
					if (req.isFirstPage) {
						manager.groupDataStore.replaceGroupMsgs(groupMsgList, req.groupID);
						MessageCenter.sendData(32, 1, groupMsgList);
					} else {
						MessageCenter.sendData(32, 3, groupMsgList);
					}
				} else if (req.isFirstPage) {
					// the group has no messages: clear the local ones
					GroupMsgDbManager dataStore = manager.groupDataStore;
					String groupID = req.groupID;
					ArrayList<ContentProviderOperation> operations = new ArrayList<>();
					operations.add(ContentProviderOperation.newDelete(GroupProvider.GROUP_DYNAMICS_URI)
						.withSelection("GROUP_ID = ?", new String[]{groupID}).build());
					Logger.info(GroupMsgDbManager.TAG, "deleteGroupDynamics begin");
					dataStore.resolver.applyBatch("com.lorsarex.sports.group", operations);
					Logger.info(GroupMsgDbManager.TAG, "deleteGroupDynamics end");
					// Listeners receive (32, 1) with null data after 500 ms.
					MessageCenter.sendDataDelayed(32, 1, 500L, null);
				} else {
					// An empty later page is reported as (32, 3) with null data after 500 ms, and
					// the database is left unchanged.
					MessageCenter.sendDataDelayed(32, 3, 500L, null);
				}
			} catch (Exception e) {
				Logger.logException(CLASS_TAG, e);
				// A first-page failure sends (32, 4) after 800 ms. A later-page failure sends (32,
				// 5) at once, with 800 as data.
				if (req.isFirstPage) {
					MessageCenter.sendDelayed(32, 4, 800L);
				} else {
					MessageCenter.sendData(32, 5, Integer.valueOf(800));
				}
			}
		}
	}

	/**
	 * Loads the comment list of a group message.
	 */
	static void handleGetCommentList(final GroupMsgCmdListReq req) {
		if (req == null) {
			if (Logger.isInfoEnabled()) {
				Logger.info(CLASS_TAG, "GroupMsgCmdListReq is empty");
			}
		} else {
			try {
				GroupMsgCmdListResp groupMsgCmdList = HttpProxy.getProxy(IGroup.class).getGroupMsgCmdList(req);
				// The same response, possibly null, goes to two listener codes. Only an exception
				// sends (41, 9).
				MessageCenter.sendData(40, 3, groupMsgCmdList);
				MessageCenter.sendData(41, 1, groupMsgCmdList);
			} catch (Exception e) {
				MessageCenter.send(41, 9);
				Logger.logException(CLASS_TAG, e);
			}
		}
	}

	/**
	 * Posts a comment to a group message.
	 */
	static void handlePostComment(final GroupMsgCmtReq req) {
		if (req == null) {
			if (Logger.isInfoEnabled()) {
				Logger.info(CLASS_TAG, "GroupMsgCmtReq is empty");
			}
		} else {
			try {
				GroupMsgCmtResp resp = HttpProxy.getProxy(IGroup.class).addGroupMsgCmt(req);
				if (resp != null) {
					// Results are sent to listeners only when positive is 2. For other values,
					// success and failure produce nothing beyond the exception log.
					if (req.positive == 2) {
						// dynamicsId is copied from the request's id so listeners can tell which
						// message received the comment.
						resp.dynamicsId = req.id;
						MessageCenter.sendData(41, 0, resp);
						MessageCenter.sendData(44, 6, resp);
						MessageCenter.sendData(32, 14, resp);
					}
				} else if (req.positive == 2) {
					MessageCenter.send(41, 11);
					MessageCenter.send(44, 1);
				}
			} catch (Exception e) {
				if (req.positive == 2) {
					MessageCenter.send(41, 11);
					MessageCenter.send(44, 1);
				}
				Logger.logException(CLASS_TAG, e);
			}
		}
	}
	
	/**
	 * This implementation of the parent method
	 * 
	 * @see CoreServiceConnector#onCoreServiceBound(MySportsCoreService)
	 */
	@Override
	public final void onCoreServiceBound(
		final MySportsCoreService newCoreService) {
		// create a new Handler on the looper of the core service's sport group thread
		this.handler = new GroupMsgHandler(this, newCoreService.getSportGroupThread()
			.getLooper());
	}

	/**
	 * Private: instances are only created through getInstance().
	 */
	private GroupMessageManager() {}

	/**
	 * Creates the single instance on first call.
	 */
	public static GroupMessageManager getInstance() {
		if (instance == null)
			instance = new GroupMessageManager();
		return instance;
	}
	
	
	/**
	 * Call this method to request a page of the messages in the
	 * group.用于同步组内的消息
	 */
	public final void requestGroupMessages(
		final String groupID, final String endTime, final boolean isFirstPage) {
		GetGroupMsgListReq getGroupMsgListReq = new GetGroupMsgListReq();
		getGroupMsgListReq.groupID = groupID;
		getGroupMsgListReq.endTime = endTime;
		// Each page asks for 10 messages with commentFlag 1. endTime and isFirstPage are passed
		// through unchanged, and isFirstPage decides whether the result replaces the stored
		// messages.
		getGroupMsgListReq.count = 10;
		getGroupMsgListReq.commentFlag = 1;
		getGroupMsgListReq.isFirstPage = isFirstPage;
		// Posted as what 1. The handler must already exist, so this works only after
		// onCoreServiceBound.
		this.handler.sendMessage(
			this.handler.obtainMessage(
				1,
				getGroupMsgListReq));
	}
	
	/**
	 * Call this method to get the comment list.用于获取评论列表
	 */
	public final void requestCommentList(
		final GroupMsgCmdListReq groupMsgCmdListReq) {
		// Posted as what 2, with the request passed through unchanged, including null.
		this.handler.sendMessage(
			this.handler.obtainMessage(
				2,
				groupMsgCmdListReq));
	}
	
	/**
	 * Call this method to post a comment to comment list 提交一个评论
	 */
	public final void postComment(final GroupMsgCmtReq groupMsgCmtReq) {
		// Posted as what 3.
		this.handler.sendMessage(
			this.handler.obtainMessage(
				3,
				groupMsgCmtReq));
	}
	
	/**
	 * Call this method to delete a message删除一条消息
	 */
	public final void deleteGroupMessage(final String groupMsgID) {
		// Only the id is set on the request, which is posted as what 5.
		DeleteGroupMsgReq deleteGroupMsgReq = new DeleteGroupMsgReq();
		deleteGroupMsgReq.id = groupMsgID;
		this.handler.sendMessage(
			this.handler.obtainMessage(
				5,
				deleteGroupMsgReq));
	}
}
