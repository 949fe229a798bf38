package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.db.provider.GroupProvider;
import com.lorsarex.sports.model.device.Device;
import com.lorsarex.sports.model.group.Contact;
import com.lorsarex.sports.model.group.CreateGroupInfo;
import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupRanking;
import com.lorsarex.sports.model.group.GroupUser;
import com.lorsarex.sports.model.group.SearchGroup;
import com.lorsarex.sports.model.group.dto.AddGroupReq;
import com.lorsarex.sports.model.group.dto.ApplyAddGroupReq;
import com.lorsarex.sports.model.group.dto.ApproveAddGroupReq;
import com.lorsarex.sports.model.group.dto.DelGroupReq;
import com.lorsarex.sports.model.group.dto.DelUserInGroupReq;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListReq;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListResp;
import com.lorsarex.sports.model.group.dto.GetGroupLastRankingListReq;
import com.lorsarex.sports.model.group.dto.GetGroupLastRankingListResp;
import com.lorsarex.sports.model.group.dto.GetLastSevenRankingsInTotalReq;
import com.lorsarex.sports.model.group.dto.GetLastSevenRankingsInTotalResp;
import com.lorsarex.sports.model.group.dto.GetRecommendAtctiveUserReq;
import com.lorsarex.sports.model.group.dto.GetRecommendAtctiveUserResp;
import com.lorsarex.sports.model.group.dto.HotGroupResp;
import com.lorsarex.sports.model.group.dto.HotGroupTagResp;
import com.lorsarex.sports.model.group.dto.InviteAddGroupReq;
import com.lorsarex.sports.model.group.dto.LastNDaysRankingsInGroupReq;
import com.lorsarex.sports.model.group.dto.LastNDaysRankingsInGroupResp;
import com.lorsarex.sports.model.group.dto.ModifyGroupReq;
import com.lorsarex.sports.model.group.dto.MyGroupReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByCityNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByTagNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupReq;
import com.lorsarex.sports.model.group.dto.SearchGroupResp;
import com.lorsarex.sports.model.group.dto.SetGroupAuthReq;
import com.lorsarex.sports.model.group.dto.SynMyGroupReq;
import com.lorsarex.sports.model.group.dto.SynMyGroupResp;
import com.lorsarex.sports.model.group.dto.UserInGroupReq;
import com.lorsarex.sports.model.group.dto.UserInGroupResp;
import com.lorsarex.sports.model.rank.RankingInfo;
import com.lorsarex.sports.model.rank.dto.UserSevenRankingsInTotalReq;
import com.lorsarex.sports.model.user.Account;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.model.user.UserLite;
import com.lorsarex.sports.model.user.dto.SearchUsersByAccountReq;
import com.lorsarex.sports.model.user.dto.SearchUsersByAccountResp;
import com.lorsarex.sports.model.user.dto.SearchUsersByNameReq;
import com.lorsarex.sports.model.user.dto.SearchUsersByNameResp;
import com.lorsarex.sports.model.user.dto.UploadPicResp;
import com.lorsarex.sports.model.userrp.UserAddressBook;
import com.lorsarex.sports.model.userrp.dto.SynAddressBookReq;
import com.lorsarex.sports.model.userrp.dto.SynAddressBookResp;
import com.lorsarex.sports.model.userrp.dto.UploadAddressBookReq;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IAchievement;
import com.lorsarex.sports.network.IGroup;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.network.IUserRP;
import com.lorsarex.sports.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This class runs group, ranking, user and contact requests against the server, stores the results
 * through GroupDbManager or preferences, and reports progress as MessageCenter events keyed by an
 * event id and a state code.
 */
public class GroupSyncManager extends CoreServiceConnector
{
	static final String TAG = GroupSyncManager.class.getSimpleName();
	private static GroupSyncManager instance;
	public GroupDbManager dbManager = GroupDbManager.getInstance();
	public GroupHandler handler;

	static void approveAddGroupImpl(ApproveAddGroupReq req)
	{
		if (req == null)
		{
			if (Logger.isInfoEnabled())
				Logger.info(TAG, "ApproveAddGroupReq is empty");
			return;
		}
		try
		{
			HttpProxy.getProxy(IGroup.class).approveAddGroup(req);
			MessageCenter.sendEvent(17, 4);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEvent(17, 5);
		}
	}

	static void getMyGroupImpl(MyGroupReq req)
	{
		// The start event (20, 2) is sent before the null check, so a null request leaves
		// listeners with a start and no result. The same applies in getUserSevenRankingsImpl and
		// getUserInGroupImpl.
		MessageCenter.sendEvent(20, 2);
		if (req == null)
		{
			if (Logger.isInfoEnabled())
				Logger.info(TAG, "MyGroupReq is empty");
			return;
		}
		try
		{
			MessageCenter.sendEventWithData(20, 4, HttpProxy.getProxy(IGroup.class).getMyGroup(req));
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void searchGroupImpl(SearchGroupReq req)
	{
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start searchGroupImpl--");
		if (req == null)
		{
			Logger.info(TAG, "req is null, will not syncGroupInfo");
			// A null request reports failure (12, 2) instead of returning silently, so the
			// caller's search UI is released.
			MessageCenter.sendEventDelayedWithData(12, 2, 0L, null);
			return;
		}
		ArrayList<SearchGroup> groups = new ArrayList<SearchGroup>();
		try
		{
			SearchGroupResp resp;
			if (req instanceof SearchGroupByNameReq)
				resp = HttpProxy.getProxy(IGroup.class).searchGroupByName((SearchGroupByNameReq) req);
			else if (req instanceof SearchGroupByCityNameReq)
				resp = HttpProxy.getProxy(IGroup.class).searchGroupByCityName((SearchGroupByCityNameReq) req);
			else if (req instanceof SearchGroupByTagNameReq)
				resp = HttpProxy.getProxy(IGroup.class).searchGroupByTagName((SearchGroupByTagNameReq) req);
			else
				resp = null;
			if (Logger.isDebugEnabled())
				Logger.info(TAG, "sycnUpdateData res::" + resp);
			if (resp != null && resp.groupList != null)
			{
				// fill in a missing group nickname with the creator's nickname
				for (SearchGroup searchGroup : resp.groupList)
				{
					// The fill-in only happens when the nickname is empty and members were
					// returned. The first member whose id matches the creator wins.
					if (TextUtils.isEmpty(searchGroup.group.nickName) && searchGroup.userExList != null)
					{
						for (UserEX userEx : searchGroup.userExList)
						{
							if (searchGroup.group.creator.equals(userEx.getUserID()))
							{
								searchGroup.group.nickName = userEx.nickName;
								break;
							}
						}
					}
				}
				groups = resp.groupList;
			}
			else if (Logger.isDebugEnabled())
			{
				Logger.info(TAG, "no data found...");
			}
			// An empty list, not null, is sent when the server returns nothing, so (12, 1) always
			// carries a non-null list.
			MessageCenter.sendEventDelayedWithData(12, 1, 0L, groups);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEventDelayedWithData(12, 2, 0L, null);
		}
	}

	static void setGroupAuthImpl(SetGroupAuthReq req)
	{
		if (req == null)
		{
			if (Logger.isInfoEnabled())
				Logger.info(TAG, "SetGroupAuthReq is empty!");
			return;
		}
		try
		{
			HttpProxy.getProxy(IGroup.class).setGroupAuth(req);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void getGroupMemberFromServerImpl(UserInGroupReq req)
	{
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start getGroupMemberFromServerImpl--");
		if (req == null)
		{
			Logger.info(TAG, "req is null, will not syncGroupInfo");
			MessageCenter.sendEventDelayedWithData(19, 3, 0L, null);
			return;
		}
		ArrayList<UserLite> users = new ArrayList<UserLite>();
		try
		{
			UserInGroupResp resp = HttpProxy.getProxy(IGroup.class).getUserInGroup(req);
			if (Logger.isDebugEnabled())
				Logger.info(TAG, "sycnUpdateData res::" + resp);
			if (resp != null && resp.userLiteList != null)
				users = resp.userLiteList;
			else if (Logger.isDebugEnabled())
				Logger.info(TAG, "no data found...");
			MessageCenter.sendEventDelayedWithData(19, 2, 0L, users);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEventDelayedWithData(19, 3, 0L, null);
		}
	}

	static void getUserSevenRankingsImpl(UserSevenRankingsInTotalReq req)
	{
		MessageCenter.sendEvent(20, 2);
		if (req == null)
		{
			if (Logger.isInfoEnabled())
				Logger.info(TAG, "UserSevenRankingsInTotalReq is empty");
			return;
		}
		try
		{
			MessageCenter.sendEventWithData(20, 0,
					HttpProxy.getProxy(IAchievement.class).getUserLastSevenRankingsInTotal(req));
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void searchUserImpl(String keyword, int startNum, int endNum)
	{
		if (TextUtils.isEmpty(keyword))
		{
			Logger.info(TAG, "keyword is null, will not searchUserImpl");
			MessageCenter.sendEventDelayedWithData(14, 2, 0L, null);
			return;
		}
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start searchUserImpl--");
		// a phone number or an e-mail is searched as an account, anything else as a nickname
		boolean isAccount = true;
		String accountType;
		if (InputValidator.isPhoneNumber(keyword))
		{
			accountType = "0";
		}
		else if (InputValidator.isEmailAddress(keyword))
		{
			accountType = "1";
		}
		else
		{
			isAccount = false;
			accountType = null;
		}
		ArrayList<UserLite> users = new ArrayList<UserLite>();
		try
		{
			if (isAccount)
			{
				SearchUsersByAccountReq req = new SearchUsersByAccountReq();
				Account account = new Account();
				account.account = keyword;
				account.type = accountType;
				req.searchList = new ArrayList<Account>();
				req.searchList.add(account);
				SearchUsersByAccountResp resp = HttpProxy.getProxy(IUser.class).searchUsersByAccount(req);
				if (resp != null && resp.userLiteList != null)
					users = resp.userLiteList;
				else if (Logger.isDebugEnabled())
					Logger.info(TAG, "no data found...");
			}
			else
			{
				SearchUsersByNameReq req = new SearchUsersByNameReq();
				req.nickName = keyword;
				req.searchType = "1";
				// The paging bounds are sent as strings, for example 0 and 19 become "0" and "19".
				req.startNum = String.valueOf(startNum);
				req.endNum = String.valueOf(endNum);
				SearchUsersByNameResp resp = HttpProxy.getProxy(IUser.class).searchUsersByNickName(req);
				if (resp != null && resp.userLiteList != null)
					users = resp.userLiteList;
				else if (Logger.isDebugEnabled())
					Logger.info(TAG, "no data found...");
			}
			MessageCenter.sendEventDelayedWithData(14, 1, 0L, users);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEventDelayedWithData(14, 2, 0L, null);
		}
	}

	static void syncNationalRankingImpl(GroupSyncManager manager)
	{
		try
		{
			GetLastSevenRankingsInTotalReq req = new GetLastSevenRankingsInTotalReq();
			req.userID = SportApplication.getCurrentUserId();
			req.startN = 0;
			req.endN = 9;
			req.needMyPlace = 1;
			req.needCount = 1;
			req.type = 1;
			GetLastSevenRankingsInTotalResp resp = HttpProxy.getProxy(IAchievement.class)
					.getLastSevenRankingsInTotal(req);
			GroupDbManager db = manager.dbManager;
			// A null or empty ranking list skips the save, and the stored national ranking stays
			// as it was. A null resp throws and is logged by the catch below, which also
			// suppresses both events.
			if (resp.rankings != null && resp.rankings.size() != 0)
			{
				String userId = SportApplication.getCurrentUserId();
				if (!TextUtils.isEmpty(userId))
				{
					boolean inRanking = false;
					for (RankingInfo rankingInfo : resp.rankings)
					{
						if (userId.equals(rankingInfo.userID))
						{
							if (Logger.isInfoEnabled())
								Logger.info("SportGroupDBManager", "the user is in the national ranking list");
							inRanking = true;
							break;
						}
					}
					// When the user is outside the returned top slice (startN 0 to endN 9, so ten
					// places), one extra row with the server-reported myPlace and steps is
					// appended. The saved list can then hold up to eleven rows.
					if (!inRanking)
					{
						// append the current user with their own place
						Logger.info("SportGroupDBManager", "the current user is not in the national ranking list");
						RankingInfo info = new RankingInfo();
						info.userID = userId;
						info.nickName = SportApplication.getCurrentUser().nickName;
						// The device code comes from the first device only, and stays unset when
						// the user has no devices.
						if (SportApplication.getCurrentUser().getDeviceList() != null
								&& SportApplication.getCurrentUser().getDeviceList().size() > 0)
						{
							info.deviceCode = ((Device) SportApplication.getCurrentUser().getDeviceList().get(0)).deviceCode;
						}
						info.userEX = SportApplication.getCurrentUser().userEX;
						info.steps = resp.steps;
						info.rank = resp.myPlace;
						resp.rankings.add(info);
					}
				}
				// NATIONAL_RANKING is stored as a group id, which queryNationalRanking reads back
				// with the same key.
				db.saveRankingInfos(resp.rankings, "NATIONAL_RANKING");
			}
			MessageCenter.sendEventDelayed(26, 1, 500L);
			MessageCenter.sendEventWithData(10, 3, Integer.valueOf(500));
		}
		catch (RemoteException e)
		{
			Logger.logException(TAG, e);
		}
		catch (OperationApplicationException e)
		{
			Logger.logException(TAG, e);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void syncHotGroupTagsImpl(GroupSyncManager manager, Message message)
	{
		// arg1 of the incoming message is the event id used for all replies, so the caller chooses
		// which listeners hear the result.
		int what = message.arg1;
		if (TextUtils.isEmpty(SportApplication.getCurrentUserId()))
		{
			Logger.info(TAG, "user id is empty, will not syncGroupInfo");
			MessageCenter.sendEventDelayedWithData(what, 0, 500L, null);
			return;
		}
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start syncGroupInfo--");
		MessageCenter.sendEvent(what, 1);
		try
		{
			HotGroupTagResp resp = HttpProxy.getProxy(IGroup.class).getHotSportGroupTagList();
			if (Logger.isDebugEnabled())
				Logger.info(TAG, "sycnUpdateData res::" + resp);
			// The tag list is saved only when present. A missing list still reports success (what,
			// 2).
			if (resp != null && resp.tagList != null)
				manager.dbManager.saveHotGroupTagList((List) resp.tagList);
			else if (Logger.isDebugEnabled())
				Logger.info(TAG, "no data need to Update...");
			MessageCenter.sendEventDelayedWithData(what, 2, 500L, null);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEventDelayedWithData(what, 0, 500L, null);
		}
	}

	static void createGroupImpl(GroupSyncManager manager, CreateGroupInfo info)
	{
		boolean success = false;
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start applyAddGroupImpl--");
		AddGroupReq req = new AddGroupReq();
		req.type = info.type;
		req.groupName = info.groupName;
		req.groupDesc = info.groupDesc;
		req.city = info.city;
		req.tagList = info.tagList;
		Group group;
		boolean created;
		try
		{
			group = HttpProxy.getProxy(IGroup.class).addGroup(req);
			created = true;
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			group = null;
			created = false;
		}
		// The invite runs only when the server returned a group with an id. If addGroup returned
		// null or an empty id without throwing, success still becomes true but no invite or
		// picture upload happens.
		if (created && group != null && !TextUtils.isEmpty(group.groupID))
		{
			InviteAddGroupReq inviteReq = new InviteAddGroupReq();
			inviteReq.groupID = group.groupID;
			inviteReq.userIDList = info.memberIdList;
			try
			{
				HttpProxy.getProxy(IGroup.class).inviteAddGroup(inviteReq);
				success = true;
			}
			catch (Exception e)
			{
				Logger.logException(TAG, e);
			}
		}
		else
		{
			success = created;
		}
		// The picture upload is best effort. A failure here is only logged and does not turn the
		// create into a failure event.
		if (success && !TextUtils.isEmpty(info.groupPicPath) && group != null && !TextUtils.isEmpty(group.groupID))
		{
			try
			{
				UploadPicResp resp = (UploadPicResp) HttpProxy.syncHttpRequest("https://files.example/ibody_op/file/upload?token="
						+ SportApplication.getToken() + "&fileType=groupPic" + group.groupID, info.groupPicPath,
						UploadPicResp.class);
				if (resp != null)
					Logger.info(TAG, "upload result:" + resp.toString());
			}
			catch (Exception e)
			{
				Logger.logException(TAG, e);
			}
		}
		// Group list resync runs before the success event, so listeners see the new group in the
		// database when they handle (15, 1).
		if (success)
		{
			manager.syncMyGroups();
			MessageCenter.sendEventDelayedWithData(15, 1, 0L, group);
		}
		else
		{
			MessageCenter.sendEventDelayedWithData(15, 2, 0L, null);
		}
	}

	static void uploadGroupPicImpl(GroupSyncManager manager, Group group)
	{
		// groupPicUrl holds a local file path on entry. After a non-null upload response it is
		// replaced with the returned url before the row is updated, so updateGroupInfo, which only
		// stores values starting with "http", can keep it.
		if (group != null && !TextUtils.isEmpty(group.groupPicUrl) && !TextUtils.isEmpty(group.groupID))
		{
			try
			{
				UploadPicResp resp = (UploadPicResp) HttpProxy.syncHttpRequest("https://files.example/ibody_op/file/upload?token="
						+ SportApplication.getToken() + "&fileType=groupPic" + group.groupID, group.groupPicUrl,
						UploadPicResp.class);
				if (resp != null)
				{
					Logger.info(TAG, "upload result:" + resp.toString());
					group.groupPicUrl = resp.url;
					manager.updateGroupInfo(group);
					MessageCenter.sendEventWithData(16, 6, resp.url);
				}
			}
			catch (Exception e)
			{
				Logger.logException(TAG, e);
			}
		}
	}

	static void applyAddGroupImpl(GroupSyncManager manager, ApplyAddGroupReq req)
	{
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start applyAddGroupImpl--");
		try
		{
			HttpProxy.getProxy(IGroup.class).applyAddGroup(req);
			MessageCenter.sendEventDelayedWithData(13, 8, 0L, req.groupID);
		}
		catch (ExecWithErrorCode error)
		{
			// Only the error code shown here produces the max-member message. Any other
			// ExecWithErrorCode is swallowed with no event and no log.
			if (!TextUtils.isEmpty(error.getErrorCode()) && error.getErrorCode().equals("4001001008"))
			{
				MessageCenter.sendEventDelayedWithData(13, 5, 0L,
						manager.context.getResources().getString(R.string.group_has_max_member));
			}
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEventDelayedWithData(13, 9, 0L, null);
		}
	}

	static void deleteGroupImpl(GroupSyncManager manager, DelGroupReq req)
	{
		if (req == null)
		{
			if (Logger.isInfoEnabled())
				Logger.info(TAG, "DelGroupReq is empty!");
			return;
		}
		try
		{
			HttpProxy.getProxy(IGroup.class).delGroup(req);
			// The handler flush message is sent only after the server delete succeeded. It needs
			// the handler, which exists only after the core service is bound.
			manager.sendFlushMessage();
			MessageCenter.sendEvent(16, 4);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEvent(16, 5);
		}
	}

	static void inviteAddGroupImpl(GroupSyncManager manager, InviteAddGroupReq req)
	{
		if (!TextUtils.isEmpty(SportApplication.getCurrentUserId()) && req != null)
		{
			if (Logger.isDebugEnabled())
				Logger.info(TAG, "--start addGroupImpl--");
			try
			{
				HttpProxy.getProxy(IGroup.class).inviteAddGroup(req);
				MessageCenter.sendEventDelayedWithData(13, 4, 0L, req.groupID);
			}
			catch (Exception e)
			{
				Logger.logException(TAG, e);
				MessageCenter.sendEventDelayedWithData(13, 5, 0L,
						ErrorCodes.getErrorCode(e).equals("4001001008")
								? manager.context.getResources().getString(R.string.group_has_max_member)
								: null);
			}
		}
		else
		{
			Logger.info(TAG, "user id is empty or req is null, will not syncGroupInfo");
		}
	}

	static void modifyGroupImpl(GroupSyncManager manager, ModifyGroupReq req)
	{
		if (req == null)
		{
			Logger.info(TAG, "modifyGroupReq is empty!");
			return;
		}
		try
		{
			Group group = HttpProxy.getProxy(IGroup.class).modifyGroup(req);
			// A response without a group id neither updates the row nor sends any event.
			if (group != null && !TextUtils.isEmpty(group.groupID))
			{
				manager.updateGroupInfo(group);
				MessageCenter.sendEvent(30, 0);
			}
		}
		catch (Exception e)
		{
			MessageCenter.sendEvent(30, 1);
			Logger.logException(TAG, e);
		}
	}

	static void syncGroupRankingImpl(GroupSyncManager manager, String groupID)
	{
		try
		{
			LastNDaysRankingsInGroupReq req = new LastNDaysRankingsInGroupReq();
			req.groupID = groupID;
			req.lastNDays = 7;
			req.rankType = "1";
			// The start event (26, 0) goes out before the request, and the done event only on
			// success. An exception leaves listeners with no end event.
			MessageCenter.sendEventWithData(26, 0, Integer.valueOf(0));
			LastNDaysRankingsInGroupResp resp = HttpProxy.getProxy(IGroup.class).getLastNDaysRankingsInGroup(req);
			GroupDbManager db = manager.dbManager;
			if (resp.rangkings != null && resp.rangkings.size() != 0)
				db.saveRankingInfos(resp.rangkings, groupID);
			MessageCenter.sendEventDelayed(26, 1, 500L);
		}
		catch (RemoteException e)
		{
			Logger.logException(TAG, e);
		}
		catch (OperationApplicationException e)
		{
			Logger.logException(TAG, e);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void syncGroupLastRankingImpl(GroupSyncManager manager, ArrayList<String> gIDList)
	{
		try
		{
			GetGroupLastRankingListReq req = new GetGroupLastRankingListReq();
			req.gIDList = gIDList;
			GetGroupLastRankingListResp resp = HttpProxy.getProxy(IGroup.class).getGroupLastRankingList(req);
			GroupDbManager db = manager.dbManager;
			// An empty or null gList leaves the stored rankings untouched, but the done event (45,
			// 0) is still sent.
			if (resp.gList != null && resp.gList.size() != 0)
			{
				List<Group> groups = (List<Group>) resp.gList;
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				// replace the stored rankings of every requested group
				for (String groupId : gIDList)
				{
					// A delete is queued for every requested id, even one the server does not
					// return, so stale rankings of such a group are not kept.
					operations.add(ContentProviderOperation.newDelete(GroupProvider.LAST_RANKING_URI)
							.withSelection("GROUP_ID = ? ", new String[] { groupId }).build());
				}
				for (Group group : groups)
				{
					if (group.gLastRankingList != null && !group.gLastRankingList.isEmpty())
					{
						for (GroupRanking ranking : group.gLastRankingList)
						{
							String groupId = group.groupID;
							ContentValues values = new ContentValues();
							values.put("GROUP_ID", groupId);
							// Every inserted row is keyed to the current user, whatever user the
							// ranking belongs to.
							values.put("USER_ID", SportApplication.getCurrentUserId());
							values.put("DATE", ranking.date);
							values.put("STEP", Integer.valueOf(ranking.steps));
							values.put("POSITION", Integer.valueOf(ranking.rank));
							operations.add(ContentProviderOperation.newInsert(GroupProvider.LAST_RANKING_URI)
									.withValues(values).build());
						}
					}
				}
				// The deletes come before the inserts in one batch, so each requested group's old
				// rows are cleared and refilled together. Groups in gIDList with no entry in the
				// response end up with no rows.
				db.resolver.applyBatch("com.lorsarex.sports.group", operations);
			}
			MessageCenter.sendEventDelayed(45, 0, 500L);
		}
		catch (RemoteException e)
		{
			Logger.logException(TAG, e);
		}
		catch (OperationApplicationException e)
		{
			Logger.logException(TAG, e);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void delUserInGroupImpl(DelUserInGroupReq req)
	{
		if (req == null)
		{
			if (Logger.isInfoEnabled())
				Logger.info(TAG, "DelUserInGroupReq is empty");
			return;
		}
		try
		{
			HttpProxy.getProxy(IGroup.class).delUserInGroup(req);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void getGroupApplyUserListImpl(GetGroupApplyUserListReq req, int what)
	{
		if (req == null)
		{
			if (Logger.isInfoEnabled())
				Logger.info(TAG, "GetGroupApplyUserListReq is empty");
			return;
		}
		try
		{
			GetGroupApplyUserListResp resp = HttpProxy.getProxy(IGroup.class).getGroupApplyUserList(req);
			// Requests for event 32 answer with arg 9, all others with arg 0, so each caller gets
			// its own reply code.
			if (what == 32)
				MessageCenter.sendEventWithData(32, 9, resp);
			else
				MessageCenter.sendEventWithData(what, 0, resp);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void getUserInGroupImpl(UserInGroupReq req)
	{
		MessageCenter.sendEvent(20, 2);
		if (req == null)
		{
			if (Logger.isInfoEnabled())
				Logger.info(TAG, "UserInGroupReq is empty");
			return;
		}
		try
		{
			MessageCenter.sendEventWithData(20, 5, HttpProxy.getProxy(IGroup.class).getUserInGroup(req));
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
	}

	static void addGroupMemberImpl(GroupSyncManager manager, CreateGroupInfo info)
	{
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start addGroupMemberImpl--");
		// A missing group id is reported as failure (19, 6), the same as a server error.
		if (info != null && !TextUtils.isEmpty(info.groupId))
		{
			InviteAddGroupReq req = new InviteAddGroupReq();
			req.groupID = info.groupId;
			req.userIDList = info.memberIdList;
			try
			{
				HttpProxy.getProxy(IGroup.class).inviteAddGroup(req);
				manager.syncMyGroups();
				MessageCenter.sendEventDelayedWithData(19, 5, 0L, info.groupId);
			}
			catch (Exception e)
			{
				Logger.logException(TAG, e);
				MessageCenter.sendEventDelayedWithData(19, 6, 0L, null);
			}
		}
		else
		{
			MessageCenter.sendEventDelayedWithData(19, 6, 0L, null);
		}
	}

	static void syncContactsImpl(GroupSyncManager manager)
	{
		String userId = SportApplication.getCurrentUserId();
		if (TextUtils.isEmpty(userId))
		{
			Logger.info(TAG, "user id is empty, will not syncContacts");
			MessageCenter.sendEventDelayedWithData(21, 2, 0L, null);
			return;
		}
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start syncContactsImpl--");
		ArrayList<Contact> contacts = manager.dbManager.getPhoneContacts();
		UploadAddressBookReq uploadReq = new UploadAddressBookReq();
		uploadReq.myABookList = new ArrayList<UserAddressBook>();
		for (Contact contact : contacts)
		{
			// Only numbers that pass the phone check are uploaded. Other contacts are still
			// returned in the success event at the end.
			if (InputValidator.isPhoneNumber(contact.number))
			{
				UserAddressBook book = new UserAddressBook();
				book.fMobile = contact.number;
				uploadReq.myABookList.add(book);
			}
		}
		try
		{
			HttpProxy.getProxy(IUserRP.class).uploadAddressBook(uploadReq);
			// The sync timestamp is stored per user, so switching accounts does not reuse another
			// user's position.
			String timestampKey = "timestampcontact" + userId;
			PreferenceHelper.getInstance();
			String lastTimestamp = PreferenceHelper.getString(timestampKey);
			SynAddressBookReq syncReq = new SynAddressBookReq();
			syncReq.flag = "1";
			syncReq.timestamp = lastTimestamp;
			SynAddressBookResp syncResp = HttpProxy.getProxy(IUserRP.class).synAddressBook(syncReq);
			if (syncResp != null && syncResp.myABookList != null)
				saveRegisteredContacts(syncResp.myABookList);
			else if (Logger.isDebugEnabled())
				Logger.info(TAG, "no data need to Update...");
			// When the server returns no timestamp, the local current time is stored. The next
			// sync then starts from now.
			String newTimestamp = syncResp != null && !TextUtils.isEmpty(syncResp.timestamp) ? syncResp.timestamp
					: DateUtils.formatTimestamp(Calendar.getInstance().getTime());
			PreferenceHelper.getInstance();
			PreferenceHelper.putString(timestampKey, newTimestamp);
			// The event carries the local contacts read before the upload, not the server's list.
			MessageCenter.sendEventDelayedWithData(21, 1, 500L, contacts);
		}
		catch (Exception e)
		{
			Logger.error(TAG, Log.getStackTraceString(e));
			MessageCenter.sendEventDelayedWithData(21, 2, 0L, null);
		}
	}

	static void searchRecommendUserImpl()
	{
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start searchRecommendUserImpl--");
		ArrayList<UserLite> users = new ArrayList<UserLite>();
		try
		{
			GetRecommendAtctiveUserReq req = new GetRecommendAtctiveUserReq();
			GetRecommendAtctiveUserResp resp = HttpProxy.getProxy(IAchievement.class).getRecommendAtctiveUser(req);
			if (resp != null && resp.rankings != null)
			{
				for (RankingInfo info : resp.rankings)
				{
					UserLite user = new UserLite();
					user.userID = info.userID;
					user.nickName = info.nickName;
					user.lastSevenStepRankInfo = info;
					user.sex = info.sex;
					user.userEX = info.userEX;
					users.add(user);
				}
			}
			else if (Logger.isDebugEnabled())
			{
				Logger.info(TAG, "no data found...");
			}
			MessageCenter.sendEventDelayedWithData(14, 1, 0L, users);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEventDelayedWithData(14, 2, 0L, null);
		}
	}

	static void syncHotGroupsImpl()
	{
		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start syncGroupInfo--");
		MessageCenter.sendEvent(42, 0);
		try
		{
			HotGroupResp resp = HttpProxy.getProxy(IGroup.class).getHotSportGroupList();
			if (Logger.isDebugEnabled())
				Logger.info(TAG, "sycnUpdateData res::" + resp);
			if (resp != null && resp.groupList != null)
				SportApplication.getInstance().hotGroups = resp.groupList;
			else if (Logger.isDebugEnabled())
				Logger.info(TAG, "no data need to Update...");
			MessageCenter.sendEventDelayedWithData(42, 1, 500L, null);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEventDelayedWithData(42, 2, 500L, null);
		}
	}

	@Override
	public final void onCoreServiceBound(MySportsCoreService service)
	{
		// The handler runs on the core service's group thread, so the send methods must not be
		// called before the service is bound, because handler is null until then.
		this.handler = new GroupHandler(this, service.getSportGroupThread().getLooper());
	}
	
	private GroupSyncManager()
	{
	}

	/**
	 * The single instance is created lazily without locking.
	 */
	public static GroupSyncManager getInstance()
	{
		if (instance == null)
			instance = new GroupSyncManager();
		return instance;
	}

	public final List<RankingInfo> getRankingList(String groupId)
	{
		return this.dbManager.getRankingInfos(groupId);
	}

	public final void sendRankingMessage(Handler target, String groupId)
	{
		ArrayList<GroupRanking> rankingInfos = this.dbManager.getGroupRankings(groupId);

		// The rankings are read on the calling thread and handed to the target as message what 1.
		target.sendMessage(target.obtainMessage(1, rankingInfos));
	}

	public final void sendSyncMessage()
	{
		this.handler.sendEmptyMessage(1);
	}

	public final void sendStringMessage(String value)
	{
		this.handler.sendMessage(this.handler.obtainMessage(7, value));
	}

	public final void sendFlushMessage()
	{
		this.handler.sendEmptyMessage(0);
	}

	public final void sendDelayedMessage()
	{
		this.handler.sendEmptyMessageDelayed(0, 1000L);
	}

	public final void sendRefreshMessage()
	{
		this.handler.sendEmptyMessage(22);
	}

	public final void sendIndexMessage(int index)
	{
		// The index is passed as both arg1 and arg2.
		this.handler.sendMessage(this.handler.obtainMessage(23, index, index));
	}

	final void syncMyGroups()
	{
		String userId = SportApplication.getCurrentUserId();
		if (TextUtils.isEmpty(userId))
		{
			Logger.info(TAG, "user id is empty, will not syncGroupInfo");
			MessageCenter.sendEventDelayedWithData(10, 2, 500L, null);
			return;
		}

		if (Logger.isDebugEnabled())
			Logger.info(TAG, "--start syncGroupInfo--");
		MessageCenter.sendEvent(10, 0);
		String timestampKey = "timestampgroup" + userId;
		SynMyGroupReq syncReq = new SynMyGroupReq();
		// The request always carries this fixed timestamp with all members requested. The
		// timestamp saved below is written for each user but is not read in this method.
		syncReq.timestamp = "20000101000000000";
		syncReq.isReturnAllMember = 1;
		try
		{
			IGroup groupApi = ((IGroup) HttpProxy.getProxy(IGroup.class));
			SynMyGroupResp syncResp = groupApi.synMyGroup(syncReq);
			if (Logger.isDebugEnabled())
			{
				Logger.info(TAG, "sycnUpdateData res::" + syncResp);
			}
			// A null response or null group list sends (10, 5) instead of (10, 1). The timestamp
			// is still advanced below.
			if ((syncResp == null) || (syncResp.myGroupList == null))
			{
				if (Logger.isDebugEnabled())
					Logger.info(TAG, "no data need to Update...");
				MessageCenter.sendEventDelayedWithData(10, 5, 500L, null);
			}
			else
			{
				this.dbManager.saveGroupInfo(syncResp.myGroupList);
				MessageCenter.sendEventDelayedWithData(10, 1, 500L, null);
			}
			String newTimestamp = null;
			if ((syncResp != null) && (!TextUtils.isEmpty(syncResp.timestamp)))
			{
				newTimestamp = syncResp.timestamp;
			}
			if (newTimestamp == null)
			{
				Date now = Calendar.getInstance().getTime();
				newTimestamp = DateUtils.formatTimestamp(now);
			}
			PreferenceHelper.getInstance();
			PreferenceHelper.putString(timestampKey, newTimestamp);
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
			MessageCenter.sendEventDelayedWithData(10, 2, 500L, null);
		}
	}

	public static void queryMyGroups(AsyncQueryHandler queryHandler)
	{
		String userId = SportApplication.getCurrentUserId();
		// Any pending query with token 0 is cancelled first, so only the latest result reaches the
		// handler. With no user id it is cancelled and nothing replaces it.
		queryHandler.cancelOperation(0);
		if (TextUtils.isEmpty(userId))
		{
			if (Logger.isInfoEnabled())
				Logger.info("SportGroupDBManager", "userId is empty");
			return;
		}

		String[] selectionArgs = new String[1];
		selectionArgs[0] = userId;
		// Rows with GROUP_TYPE 1 are left out of the user's group list.
		queryHandler.startQuery(0, null, GroupProvider.CONTENT_URI, null, "USER_ID = ? AND GROUP_TYPE != 1",
				selectionArgs, null);
	}

	public static void queryNationalRanking(AsyncQueryHandler queryHandler)
	{
		String userId = SportApplication.getCurrentUserId();
		// Token 1 separates this query from queryMyGroups. An earlier national ranking query is
		// cancelled before a new one starts.
		queryHandler.cancelOperation(1);
		String[] projection = { "POSITION" };
		String[] selectionArgs = { userId, "NATIONAL_RANKING" };

		queryHandler.startQuery(1, null, GroupProvider.CONTENT_URI4, projection, "USER_ID = ? AND GROUP_ID =?", selectionArgs, null);
	}

	public final ArrayList<String> getGroupIdList()
	{
		return dbManager.getGroupIds(SportApplication.getCurrentUserId());
	}

	public final ArrayList<GroupUser> getGroupUsers(String groupId)
	{
		return this.dbManager.getGroupUsers(groupId);
	}

	private void updateGroupInfo(Group group)
	{
		GroupDbManager db = this.dbManager;
		if ((group == null) || (TextUtils.isEmpty(group.groupID)))
		{
			Logger.info("SportGroupDBManager", "Group or groupID is empty");
			return;
		}
		// Only rows with GROUP_TYPE 0 are updated.
		String selection = "GROUP_ID = ? AND GROUP_TYPE = " + 0;
		String[] selectionArgs = new String[1];
		selectionArgs[0] = group.groupID;

		ContentValues values;
		if (group == null)
		{
			values = null;
		}
		else
		{
			// only non-empty fields overwrite the stored row
			values = new ContentValues();
			values.put("USER_ID", SportApplication.getCurrentUserId());
			values.put("GROUP_ID", group.groupID);
			if (!TextUtils.isEmpty(group.groupName))
				values.put("GROUP_NAME", group.groupName);
			if (!TextUtils.isEmpty(group.groupDesc))
				values.put("GROUP_DESC", group.groupDesc);
			if (!TextUtils.isEmpty(group.creator))
			{
				values.put("CREATOR_ID", group.creator);
				// IS_CREATOR is 1 when the creator is the current user and 0 otherwise.
				values.put("IS_CREATOR", Integer.valueOf(!group.creator.equals(SportApplication.getCurrentUserId()) ? 0 : 1));
			}
			if (!TextUtils.isEmpty(group.createTime))
				values.put("CREATE_TIME", group.createTime);
			if (!TextUtils.isEmpty(group.updateTime))
				values.put("UPDATE_TIME", group.updateTime);
			if (!TextUtils.isEmpty(group.groupPicUrl) && group.groupPicUrl.startsWith("http"))
				values.put("GROUP_PIC_URL", group.groupPicUrl);
			if (!TextUtils.isEmpty(group.city))
				values.put("GROUP_CITY", group.city);
			if (group.tagList != null && group.tagList.size() > 0)
			{
				// Tags are joined with commas and no trailing comma, for example [run, walk]
				// becomes "run,walk".
				StringBuffer tags = new StringBuffer();
				for (int index = 0; index < group.tagList.size(); index++)
				{
					tags.append(group.tagList.get(index));
					if (index != group.tagList.size() - 1)
						tags.append(",");
				}
				values.put("GROUP_TAGLIST", tags.toString());
			}
		}
		int rows = db.resolver.update(GroupProvider.CONTENT_URI,
				values, selection, selectionArgs);
		if (Logger.isInfoEnabled())
			Logger.info("SportGroupDBManager", "updateGroupInfoByGroupID rows=" + rows);
	}

	public final void sendModifyGroup(ModifyGroupReq modifyGroupReq)
	{
		this.handler.sendMessage(Message.obtain(this.handler, 8, modifyGroupReq));
	}

	public final Group getGroup(String groupId)
	{
		return this.dbManager.getGroup(groupId);
	}

	public final void sendGroupApplyUserList(GetGroupApplyUserListReq applyUserListReq, int what)
	{
		// The caller's reply event id travels in arg1 and is read back as what in
		// getGroupApplyUserListImpl.
		this.handler.sendMessage(this.handler.obtainMessage(11, what, 0, applyUserListReq));
	}

	public final void sendDelUserInGroup(DelUserInGroupReq delUserInGroupReq)
	{
		this.handler.sendMessage(this.handler.obtainMessage(13, delUserInGroupReq));
	}

	private static void saveRegisteredContacts(ArrayList<UserAddressBook> addressBooks)
	{
		String userId = SportApplication.getCurrentUserId();
		ArrayList<Contact> newContacts = new ArrayList<Contact>();
		Contact contact;
		for (UserAddressBook addressBook : addressBooks)
		{
			contact = new Contact();
			contact.number = addressBook.fMobile;
			contact.userID = addressBook.fUserID;
			contact.userNickName = addressBook.nickName;
			if (addressBook.userEX != null)
				contact.headerPicUrl = addressBook.userEX.getHeadPicUrl();
			newContacts.add(contact);
		}
		// An empty server list leaves the saved contacts untouched.
		if (newContacts.size() == 0)
			return;
		ArrayList<Contact> savedContacts = getRegisteredContacts();
		if (savedContacts == null)
			savedContacts = new ArrayList<Contact>();
		for (Contact newContact : newContacts)
		{
			// Contacts already saved are not added again. This relies on Contact.equals, and new
			// entries are appended in server order.
			if (!savedContacts.contains(newContact))
				savedContacts.add(newContact);
		}
		PreferenceHelper.getInstance();
		PreferenceHelper.putObject("pref_registed_contact" + userId, savedContacts);
	}

	public static ArrayList<Contact> getRegisteredContacts()
	{
		String userId = SportApplication.getCurrentUserId();
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		PreferenceHelper.getInstance();

		// Contacts are stored per user id. With nothing stored, an empty list is returned, never
		// null.
		if (PreferenceHelper.getObject("pref_registed_contact" + userId) != null)
		{
			PreferenceHelper.getInstance();
			contacts = (ArrayList<Contact>) PreferenceHelper.getObject("pref_registed_contact" + userId);
		}

		return contacts;
	}
}
