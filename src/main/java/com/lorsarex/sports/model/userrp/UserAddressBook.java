/*
 * Plain data holder for one address-book entry, tying an owner user ID to a recorded mobile
 * number.
 */
package com.lorsarex.sports.model.userrp;

import com.lorsarex.sports.model.user.UserEX;

/**
 * 用户通讯录信息
 * */
public class UserAddressBook {
	public String fUserID;			//用户ID

	public String fMobile;			//被记录的手机号
	
	public String nickName;			//在该手机号通讯录中记录的名称

    public UserEX userEX;			//被记录的手机号关联的用户信息--用于显示
    
    public String uploadTime;		//上传时间
}
