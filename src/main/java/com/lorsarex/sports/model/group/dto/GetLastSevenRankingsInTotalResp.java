/*
 * Ranking entries plus the caller's own value, position and the total entry count; the int fields
 * default to zero until set.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.rank.RankingInfo;

import java.util.ArrayList;

public class GetLastSevenRankingsInTotalResp {
	
	public ArrayList<RankingInfo> rankings;
	
	/**
	 * 当前用户排名内容 	
	 */
	public int steps;
	
	/**
	 * 当前用户排名位置  	
	 */
	public int myPlace;
	
	/**
	 * 排名项总数 	
	 */
	public int count;

}
