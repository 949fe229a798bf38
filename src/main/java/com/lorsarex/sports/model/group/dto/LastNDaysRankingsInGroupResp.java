package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.rank.RankingInfo;

import java.util.ArrayList;

//本群历史排行请求的回应
public class LastNDaysRankingsInGroupResp {
	/**
	 *  排名数据数组	 RANKINGINFO 
	 */
	public ArrayList<RankingInfo> rangkings;
}
