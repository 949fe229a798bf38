/*
 * One group ID plus a list of user IDs; both start null.
 */
package com.lorsarex.sports.model.group.dto;

import java.util.ArrayList;

public class DelUserInGroupReq {
	public String groupID;
	public ArrayList<String> userIDList;
}
