package com.lorsarex.sports.model.rank.dto;

public class SportTotalRankInfoReq {
	/**
	 * 1 ranks by steps, 2 by calories.
	 */
	public int type;// "1": “”steps“, "2": calorie",
	/**
	 * 1 asks for entries above the top N cut; 0 does not.
	 */
	public int needTopN;// 1 表示排名大于前 N ，0 不超
	public int needCount;// 1 表示返回数量
	/**
	 * 0 means the server need not return the caller's own place.
	 */
	public int needMyPlace;// 0 不需要返回排名
}
