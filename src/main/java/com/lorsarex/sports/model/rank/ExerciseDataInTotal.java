/*
 * Serializable cumulative exercise totals for one user, used in the total ranking list. Every
 * figure is held as a string, so it has to be parsed before it can be sorted or added as a number.
 */
package com.lorsarex.sports.model.rank;

import java.io.Serializable;

public class ExerciseDataInTotal implements Serializable{
	
	private static final long serialVersionUID = -3857446657352547442L;

	public String userID;  // 用户编号
	public String nickName;
	public String deviceCode;
	public String steps;
	public String distance;
	public String calories;
	public String updateTime;
	public String lastContinuous;
	public String maxContinuous;
	
}
