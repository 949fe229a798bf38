/*
 * Carries the list of group IDs whose rankings are requested; starts null.
 */
package com.lorsarex.sports.model.group.dto;

import java.util.ArrayList;

public class GetGroupLastRankingListReq {
	public ArrayList<String> gIDList;
}
