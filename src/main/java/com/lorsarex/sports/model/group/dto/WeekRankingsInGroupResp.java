/*
 * Returns weekly group rankings as a list of ExerciseDataInTotal entries.
 */
package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.rank.ExerciseDataInTotal;

import java.util.ArrayList;

public class WeekRankingsInGroupResp {
	/**
	 *  排名数据数组
	 */
	public ArrayList<ExerciseDataInTotal> rangkings;
	
}
