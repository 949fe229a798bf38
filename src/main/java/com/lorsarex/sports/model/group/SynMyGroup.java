package com.lorsarex.sports.model.group;

import java.util.ArrayList;

/**
 * A sync snapshot of one of the user's groups.
 */
public class SynMyGroup {
	/**用户和小组的关系*/
	public GroupAuth gAuth;
	/**小组信息*/
	public Group group;
	/**小组成员数*/
	public int memberCount;
	/**小组成员*/
	public ArrayList<GroupUser> gMembers;
	/**最新排名 */
	public int gRank;
	/**上一次同步时间 */
	public String lastUpdateTime;
	/**最后一条msg */
	public GroupMsg lastgMsg;
	/**最后一条提醒信息*/
	public GroupMsgCmt lastgMsgCmt;
}
