package com.lorsarex.sports.model.user.dto;

/**
 * appID for Renren is an empty string, unlike the other apps.
 */
public class ThirdLoginReq {
	// 第三方应用编号 - "APP001" 新浪微博，"APP002" QQ，"APP003" 微信，"" 人人
	public String appID;
	// 第三方应用类型 - "1" 新浪微博，"2" QQ，"3" 微信，"4" 人人
	public String appType;
	// 第三方唯一标识 - 对于新浪微博和人人网， 是用户ID，对于QQ，是openid，都是用来标识用户的唯一号
	public String openID;
	// 第三方访问令牌
	public String accessToken;
	// 第三方登陆处理
	public String flag;
	/**
	 * The output includes accessToken.
	 */
	@Override
	public String toString() {
		return "ThirdLoginReq [appID=" + appID + ", appType="
				+ appType + ", openID=" + openID + ", accessToken="
				+ accessToken + " ,flag=" + flag + "]";
	}
}
