/*
 * Returns the recommended users as a list of ranking entries.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.rank.RankingInfo;

import java.util.ArrayList;

public class GetRecommendAtctiveUserResp {
	public ArrayList<RankingInfo> rankings;
}
