package com.lorsarex.sports.network;

import com.lorsarex.sports.model.group.Group;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.group.dto.AddGroupMsgReq;
import com.lorsarex.sports.model.group.dto.AddGroupReq;
import com.lorsarex.sports.model.group.dto.ApplyAddGroupReq;
import com.lorsarex.sports.model.group.dto.ApproveAddGroupReq;
import com.lorsarex.sports.model.group.dto.DelGroupMsgCmtReq;
import com.lorsarex.sports.model.group.dto.DelGroupReq;
import com.lorsarex.sports.model.group.dto.DelUserInGroupReq;
import com.lorsarex.sports.model.group.dto.DeleteGroupMsgReq;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListReq;
import com.lorsarex.sports.model.group.dto.GetGroupApplyUserListResp;
import com.lorsarex.sports.model.group.dto.GetGroupAuthReq;
import com.lorsarex.sports.model.group.dto.GetGroupAuthResp;
import com.lorsarex.sports.model.group.dto.GetGroupByIDReq;
import com.lorsarex.sports.model.group.dto.GetGroupByIDResp;
import com.lorsarex.sports.model.group.dto.GetGroupLastRankingListReq;
import com.lorsarex.sports.model.group.dto.GetGroupLastRankingListResp;
import com.lorsarex.sports.model.group.dto.GetGroupMsgListReq;
import com.lorsarex.sports.model.group.dto.GetGroupMsgListResp;
import com.lorsarex.sports.model.group.dto.GroupInfoReq;
import com.lorsarex.sports.model.group.dto.GroupInfoResp;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmdListResp;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtReq;
import com.lorsarex.sports.model.group.dto.GroupMsgCmtResp;
import com.lorsarex.sports.model.group.dto.GroupMsgListReq;
import com.lorsarex.sports.model.group.dto.GroupMsgListResp;
import com.lorsarex.sports.model.group.dto.GroupMsgPositiveReq;
import com.lorsarex.sports.model.group.dto.GroupMsgReq;
import com.lorsarex.sports.model.group.dto.HotGroupResp;
import com.lorsarex.sports.model.group.dto.HotGroupTagResp;
import com.lorsarex.sports.model.group.dto.InviteAddGroupReq;
import com.lorsarex.sports.model.group.dto.LastNDaysRankingsInGroupReq;
import com.lorsarex.sports.model.group.dto.LastNDaysRankingsInGroupResp;
import com.lorsarex.sports.model.group.dto.ModifyGroupReq;
import com.lorsarex.sports.model.group.dto.MyGroupReq;
import com.lorsarex.sports.model.group.dto.MyGroupResp;
import com.lorsarex.sports.model.group.dto.RankingsInGroupReq;
import com.lorsarex.sports.model.group.dto.RankingsInGroupResp;
import com.lorsarex.sports.model.group.dto.SearchGroupByCityNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupByTagNameReq;
import com.lorsarex.sports.model.group.dto.SearchGroupResp;
import com.lorsarex.sports.model.group.dto.SetGroupAuthReq;
import com.lorsarex.sports.model.group.dto.SynMyGroupReq;
import com.lorsarex.sports.model.group.dto.SynMyGroupResp;
import com.lorsarex.sports.model.group.dto.UserInGroupReq;
import com.lorsarex.sports.model.group.dto.UserInGroupResp;
import com.lorsarex.sports.model.group.dto.WeekRankingsInGroupReq;
import com.lorsarex.sports.model.group.dto.WeekRankingsInGroupResp;

/**
 * 俱乐部业务接口
 * 
 */
public interface IGroup {
	/**
	 * 搜索运动俱乐部（通过俱乐部名称）
	 */
	public SearchGroupResp searchGroupByName(SearchGroupByNameReq param)
			throws Exception;

	/**
	 * 通过标签名搜索俱乐部
	 */
	public SearchGroupResp searchGroupByTagName(
			SearchGroupByTagNameReq searchGroupByTagNameReq) throws Exception;

	/**
	 * 通过城市搜索俱乐部
	 */
	public SearchGroupResp searchGroupByCityName(
			SearchGroupByCityNameReq searchGroupByCityNameReq) throws Exception;

	/**
	 * 获取运动俱乐部热门标签
	 */
	public HotGroupTagResp getHotSportGroupTagList() throws Exception;

	/**
	 * 获取热门运动俱乐部
	 */
	public HotGroupResp getHotSportGroupList() throws Exception;

	/**
	 * 【1】添加俱乐部
	 */
	public Group addGroup(AddGroupReq addGroupReq) throws Exception;

	/**
	 * 【2】删除俱乐部
	 */
	public void delGroup(DelGroupReq delGroupReq) throws Exception;

	/**
	 * 【3】修改俱乐部信息（可以修改logo、简介、加入验证方式）
	 */
	public Group modifyGroup(ModifyGroupReq modifyGroupReq) throws Exception;

	/**
	 * 【4】获取我的俱乐部
	 */
	public MyGroupResp getMyGroup(MyGroupReq myGroupReq) throws Exception;

	/**
	 * 【5】获取俱乐部用户列表
	 */
	public UserInGroupResp getUserInGroup(UserInGroupReq userInGroupReq)
			throws Exception;

	/**
	 * 【6】申请添加到俱乐部
	 */
	public void applyAddGroup(ApplyAddGroupReq applyAddGroupReq)
			throws Exception;

	/**
	 * 【7】批准加入俱乐部
	 */
	public void approveAddGroup(ApproveAddGroupReq approveAddGroupReq)
			throws Exception;

	/**
	 * 【8】邀请用户加入俱乐部
	 */
	public void inviteAddGroup(InviteAddGroupReq inviteAddGroupReq)
			throws Exception;

	/**
	 * 【9】踢出俱乐部
	 */
	public void delUserInGroup(DelUserInGroupReq delUserInGroupReq)
			throws Exception;

	/**
	 * 【10】获取俱乐部历史用户申请列表
	 */
	public GetGroupApplyUserListResp getGroupApplyUserList(
			GetGroupApplyUserListReq getGroupApplyUserListReq) throws Exception;

	/**
	 * 【11】设定俱乐部权限
	 */
	public void setGroupAuth(SetGroupAuthReq setGroupAuthReq) throws Exception;

	/**
	 * 【12】获取俱乐部权限
	 */
	public GetGroupAuthResp getGroupAuth(GetGroupAuthReq getGroupAuthReq)
			throws Exception;

	/**
	 * 【13】同步我的俱乐部列表
	 */
	public SynMyGroupResp synMyGroup(SynMyGroupReq synMyGroupReq)
			throws Exception;

	/**
	 * 【15】获取我们团队最近7天排行
	 */
	public GetGroupLastRankingListResp getGroupLastRankingList(GetGroupLastRankingListReq getGroupLastRankingListReq)
			throws Exception;

	/**
	 * 【16】通过ID获取获取俱乐部信息
	 */
	public GetGroupByIDResp getGroupByID(GetGroupByIDReq getGroupByIDReq)
			throws Exception;

	/**
	 * 【17】添加俱乐部消息
	 */
	public void addSportGroupMsg(AddGroupMsgReq addGroupMsgReq)
			throws Exception;

	/**
	 * 【18】获取俱乐部消息
	 */
	public GetGroupMsgListResp getSportGroupMsgList(GetGroupMsgListReq req)
			throws Exception;

	/**
	 * 【20】取消赞俱乐部消息
	 */
	public void cancleGroupMsgPositive(GroupMsgPositiveReq req) throws Exception;

	/**
	 * 【21】删除俱乐部消息评论
	 */
	public GroupMsgCmtResp delGroupMsgCmtByID(DelGroupMsgCmtReq req)
			throws Exception;

	/**
	 * 【23】同步俱乐部信息
	 */
	public GroupInfoResp synGroupMsgInfo(GroupInfoReq req) throws Exception;

	/**
	 * 【24】获取俱乐部评论(点赞)列表
	 */
	public GroupMsgCmdListResp getGroupMsgCmdList(GroupMsgCmdListReq req)
			throws Exception;

	/**
	 * 【25】同步俱乐部评论信息
	 */
	public GroupInfoResp synGroupCmtInfo(GroupInfoReq req) throws Exception;

	/**
	 * 【26】通过ID获取最近N天个人在俱乐部排行榜数据
	 */
	public LastNDaysRankingsInGroupResp getLastNDaysRankingsInGroup(
			LastNDaysRankingsInGroupReq param) throws Exception;

	/**
	 * 【27】通过ID和DAY获取获取俱乐部每日排行榜信息
	 */
	public RankingsInGroupResp getRankingsInGroup(RankingsInGroupReq param) throws Exception;

	/**
	 * 【28】通过ID和YEAR和WEEK获取获取俱乐部每周排行榜信息
	 */
	public WeekRankingsInGroupResp getRankingsInGroup(WeekRankingsInGroupReq param) throws Exception;

	/**
	 * 获取俱乐部消息
	 */
	public GroupMsg getGroupMsg(GroupMsgReq param) throws Exception;

	/**
	 * 获取消息列表
	 */
	public GroupMsgListResp getGroupMsgList(GroupMsgListReq param) throws Exception;

	/**
	 * 删除消息
	 */
	public void delGroupMsgByID(DeleteGroupMsgReq req) throws Exception;

	/**
	 * 评论
	 */
	public GroupMsgCmtResp addGroupMsgCmt(GroupMsgCmtReq req) throws Exception;

}
