/*
 * A serializable ranking entry holding a date, a step count and a rank.
 */
package com.lorsarex.sports.model.group;

import java.io.Serializable;

/**
 * 小组排名数据 
 */
public class GroupRanking  implements Serializable{
	/** generated */
	private static final long serialVersionUID = -9152185024275031358L;

	public String date;
	public int steps;
	public int rank;
	
	@Override
	public String toString() {
		// The rank field is printed under the label "ranking": date "d", rank 3 and steps 1200
		// print as "date=d,ranking=3,steps=1200".
		StringBuilder sb = new StringBuilder();
		sb.append("date").append("=").append(this.date).append(",");
		sb.append("ranking").append("=").append(this.rank).append(",");
		sb.append("steps").append("=").append(this.steps);
		return sb.toString();
	}
	
}
