/*
 * Response for total rankings: a list of per-user totals, the total number of users and the
 * caller's own place.
 */
package com.lorsarex.sports.model.rank.dto;

import com.lorsarex.sports.model.rank.ExerciseDataInTotal;

import java.util.List;

public class SportTotalRankInfoResp {
	public List<ExerciseDataInTotal> exerciseDataInTotals;
	public int count;// 总人数
	public int myPlace;// 自己的排名 -1
}
