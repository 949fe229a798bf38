/*
 * Returns the matching groups as a list of group objects; starts null.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.Group;

import java.util.ArrayList;

public class GetGroupLastRankingListResp {
	public ArrayList<Group> gList;
}
