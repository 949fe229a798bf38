/*
 * Response listing RankingInfo entries for the requested users, together with a count.
 */
package com.lorsarex.sports.model.rank.dto;

import com.lorsarex.sports.model.rank.RankingInfo;

import java.util.ArrayList;

/**
 * 多个人总排行数据表
 * 
 */

public class UserSevenRankingsInTotalResp {

	public ArrayList<RankingInfo> rankings; // 对应的总排行
	public int count;
}
