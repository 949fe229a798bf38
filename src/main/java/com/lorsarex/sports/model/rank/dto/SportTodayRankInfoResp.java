/*
 * Server response for today's ranking: the caller's RankingInfo, the total number of entries, and
 * the beyond-percentage as a string.
 */
package com.lorsarex.sports.model.rank.dto;

import com.lorsarex.sports.model.rank.RankingInfo;

/**
 *  接收服务器返回信息的类
 */
public class SportTodayRankInfoResp {
	
	/** 用户信息和排行信息*/
	public RankingInfo rankings;
	/** 用户总数据的条数*/
	public long count;
	/** 排名超过的百分比 */
	public String rankBeyondPer;

	public SportTodayRankInfoResp() {
	}
}
