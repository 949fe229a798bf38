/*
 * Returns the group's members as a list of UserLite entries.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

public class UserInGroupResp {
	public ArrayList<UserLite> userLiteList;
}
