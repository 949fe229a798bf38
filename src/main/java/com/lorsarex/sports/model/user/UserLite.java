/*
 * Serializable user summary for search and list results. It holds profile strings, a UserEX, a
 * UserHealthInfo, exercise totals and the last seven-day ranking, and toUser copies it into a
 * User.
 */
package com.lorsarex.sports.model.user;

import com.lorsarex.sports.model.rank.ExerciseDataInTotal;
import com.lorsarex.sports.model.rank.RankingInfo;

import java.io.Serializable;

public class UserLite implements Serializable {
    private static final long serialVersionUID = -8901391259507408028L;

    // 用户ID
    public String userID;

    // 用户昵称
    public String nickName;
    
    public String nickNameInFamily;

    // 电话号码
    public String mobile;

    // 邮箱地址
    public String email;

    // 生日
    public String birthday;

    // 性别
    public String sex;

    // 居住地址
    public String city;

    // 身份证号
    public String identity;
    
    // 个人简介
    public String resume;

    // 家庭地址
    public String address;
    
    // 创建日期
    public String createtime;

    public UserEX userEX;
    
    public UserHealthInfo userHealthInfo;

	/**
	 *  用户运动汇总数据
	 */
	public ExerciseDataInTotal exerciseDataInTotal;

    /**
     *  用户上个7天(0:00-23:59查分组)的排名信息
     */
	public RankingInfo lastSevenStepRankInfo;

	/**
	 * Builds a new User from the profile fields. nickNameInFamily, exerciseDataInTotal and
	 * lastSevenStepRankInfo are not copied. userEX and userHealthInfo are assigned by reference,
	 * so changes made through the User also show up here.
	 */
	public User toUser(){
		User user = new User();
		user.userID = this.userID;
		user.email = this.email;
    	user.mobile = this.mobile;
    	user.nickName = this.nickName;
    	user.birthday = this.birthday;
    	user.sex = this.sex;
    	user.city = this.city;
    	user.identity = this.identity;
    	user.resume = this.resume;
    	user.address = this.address;

    	user.createtime = this.createtime;

    	user.userEX = this.userEX;
    	user.userHealthInfo = this.userHealthInfo;

		return user;
	}

}
