package com.lorsarex.sports.network;

import com.lorsarex.sports.model.group.dto.GetLastSevenRankingsInTotalReq;
import com.lorsarex.sports.model.group.dto.GetLastSevenRankingsInTotalResp;
import com.lorsarex.sports.model.group.dto.GetRecommendAtctiveUserReq;
import com.lorsarex.sports.model.group.dto.GetRecommendAtctiveUserResp;
import com.lorsarex.sports.model.rank.dto.SportTodayRankInfoResp;
import com.lorsarex.sports.model.rank.dto.UserSevenRankingsInTotalReq;
import com.lorsarex.sports.model.rank.dto.UserSevenRankingsInTotalResp;

/**
 * 排行业务接口
 * 
 */
public interface IAchievement {
	/**
	 * 获取个人某一天运动统计（运动时长、卡路里消耗均）
	 */
	public UserSevenRankingsInTotalResp getUserLastSevenRankingsInTotal(
			UserSevenRankingsInTotalReq param) throws Exception;

	/**
	 * 获取个人运动排行
	 */
	public SportTodayRankInfoResp getUserDayRankingsInTotal() throws Exception;

	/**
	 * 推荐活跃用户
	 */
	public GetRecommendAtctiveUserResp getRecommendAtctiveUser(
			GetRecommendAtctiveUserReq param) throws Exception;

	/**
	 * 获取我的俱乐部最近7天排行
	 */
	public GetLastSevenRankingsInTotalResp getLastSevenRankingsInTotal(
			GetLastSevenRankingsInTotalReq param) throws Exception;

}
