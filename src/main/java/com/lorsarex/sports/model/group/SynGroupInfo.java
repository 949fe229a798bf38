/*
 * Bundles the messages and comments returned for one group ID.
 */
package com.lorsarex.sports.model.group;

import java.util.ArrayList;

public class SynGroupInfo {
	/**小组ID*/
	public String groupID;
	/**我的小组变更信息*/
	public ArrayList<GroupMsg> gMsgList;
	/**我的群组评价信息*/
	public ArrayList<GroupMsgCmt> gCmtList;
}
