/*
 * Response with three recommended values, for steps, calories and distance, each held as a
 * RecommendValue.
 */
package com.lorsarex.sports.model.plan.dto;

import com.lorsarex.sports.model.plan.RecommendValue;

/**
 * 服务器返回推荐值
 * 
 */
public class GetMyRecommendResp {

	public RecommendValue steps; // 推荐步数
	public RecommendValue calories; // 推荐卡路里
	public RecommendValue distance; // 推荐距离
}
