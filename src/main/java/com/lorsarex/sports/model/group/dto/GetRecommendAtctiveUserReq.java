/*
 * Sends user IDs; the list starts empty, so adding to it needs no null check.
 */
package com.lorsarex.sports.model.group.dto;

import java.util.ArrayList;

public class GetRecommendAtctiveUserReq {
	public ArrayList<String> userIDList = new ArrayList<String>();
}
