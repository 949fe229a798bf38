/*
 * One user's ranking entry: identity, device, daily step total, overall rank and rank among
 * friends, with an optional UserEX holding profile details. Serializable so that a whole entry can
 * be stored or passed on in one piece.
 */
package com.lorsarex.sports.model.rank;

import com.lorsarex.sports.model.user.UserEX;

import java.io.Serializable;

/**
 * 用户排行的信息
 */
public class RankingInfo implements Serializable {

	private static final long serialVersionUID = 5898439341415446171L;
	
	/** 用户的ID*/
	public String userID;
	/** 用户的昵称*/
	public String nickName;
	/** 用户设备提交的ID*/
	public String deviceCode;
	/** 用户一天的总步数 **/
	public long steps;
	/** 用户的性别*/
	public String sex;
	/** 设备型号编号*/
	public String deviceAppType;
	/** 用户的排名*/
	public long rank;
	/** 用户一个好友内的排名*/
	public long grank;
	/**一个用户的详细信息*/
	public UserEX userEX;
	/**
	 * 获取排名内容
	 */
	@Override
	public String toString(){
		// Builds a one-line log string with only userID, nickName, steps, rank, grank and
		// deviceCode, in that order. sex, deviceAppType and userEX are left out.
		StringBuilder sb = new StringBuilder();
		sb.append("userID = ").append(userID).
		append(", nickName = ").append(nickName).
		append(", steps = ").append(steps).
		append(", rank = ").append(rank).
		append(", grank = ").append(grank).
		append(", deviceCode = ").append(deviceCode);
		return sb.toString();
	}
}
