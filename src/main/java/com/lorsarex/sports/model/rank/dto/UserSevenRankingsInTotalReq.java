/*
 * Request for total ranking data of the listed user IDs, filtered by type.
 */
package com.lorsarex.sports.model.rank.dto;

import java.util.ArrayList;

/**
 * 获取总排行 第一组接口
 * 
 */
public class UserSevenRankingsInTotalReq {
	
	public ArrayList<String> userIDList;
	public int type;// "1", ""steps", “"0", "calorie"
}
