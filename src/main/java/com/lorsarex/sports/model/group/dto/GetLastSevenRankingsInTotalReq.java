package com.lorsarex.sports.model.group.dto;

/**
 * Ranking window runs from startN to endN; needMyPlace and needCount add rows around userID.
 */
public class GetLastSevenRankingsInTotalReq {
	/**
	 * 用户ID
	 */
	public String userID;
	
	/**
	 * 指定起始排名 	
	 */
	public int startN;
	
	/**
	 * 指定结束排名 	
	 */
	public int endN;
	
	/**
	 * 通过用户ID指定是否前后查询 	
	 */
	public int needMyPlace;
	
	/**
	 *  前后请求的记录条数 	
	 */
	public int needCount;
	
	/**
	 * 类别  0步数  1距离 	
	 */
	public int type;
}
