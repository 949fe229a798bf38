/*
 * One default head picture entry with male and female full and small URLs, a client type, a sort
 * order and timestamps.
 */
package com.lorsarex.sports.model.user.dto;

public class DefaultHeadPic {

	public String headPicID;
	public int clientType;
	public String male_HeadPicUrl;
	public String male_SmallHeadPicUrl;
	public String female_headPicUrl;
	public String female_SmallHeadPicUrl;
	/**
	 * Ordering value only; nothing in this class sorts by it.
	 */
	public int headPicOrder;
	public String createTime;
	public String updatetime;

	/**
	 * String fields are wrapped in quotes, so a null prints as 'null', while the two int fields
	 * print bare.
	 */
	@Override
	public String toString() {
		return "DefaultHeadPic{" +
				"headPicID='" + headPicID + '\'' +
				", clientType=" + clientType +
				", male_HeadPicUrl='" + male_HeadPicUrl + '\'' +
				", male_SmallHeadPicUrl='" + male_SmallHeadPicUrl + '\'' +
				", female_headPicUrl='" + female_headPicUrl + '\'' +
				", female_SmallHeadPicUrl='" + female_SmallHeadPicUrl + '\'' +
				", headPicOrder=" + headPicOrder +
				", createTime='" + createTime + '\'' +
				", updatetime='" + updatetime + '\'' +
				'}';
	}
}
