/*
 * Registration request with contact, profile and credential strings, optional ExtRegister login
 * options and initial health info.
 */
package com.lorsarex.sports.model.user.dto;

import com.lorsarex.sports.model.user.UserHealthInfo;

public class RegisterReq {
	public String email;
	public String mobile;
	public String identity;
	public String name;
	public String locale;
	public String verfCode;
	public String password;
	public String nickName;
	public String birthday;
	public String sex;
	public String city;
	public String resume;
	public String address;
	
	/**
	 * Inner, non-static class, so an ExtRegister can only be created through an enclosing
	 * RegisterReq, e.g. req.new ExtRegister().
	 */
	public class ExtRegister{
		/**
		 * Meant to hold LOGIN_FLAG_LOGIN or LOGIN_FLAG_NOLOGIN.
		 */
		public String loginFlag;
		public int expireTime;
	}
	public ExtRegister extInfo;
	
	/*
	 * 验证码还是密码：
	 * 如果有密码，则不需要验证码参数
	 * 没有密码 需要验证码参数verfCode
	 * */
	public UserHealthInfo userHealthInfo;
	
	public static final String LOGIN_FLAG_LOGIN = "1";
	
	public static final String LOGIN_FLAG_NOLOGIN = "0";
	
	/**
	 * Omits userHealthInfo; extInfo prints through Object.toString because ExtRegister defines
	 * none.
	 */
	@Override
	public String toString() {
		return "RegisterReq [email=" + email + ", mobile=" + mobile
				+ ", identity=" + identity + ", name=" + name + ", locale="
				+ locale + ", verfCode=" + verfCode + ", password=" + password
				+ ", nickName=" + nickName + ", birthday=" + birthday
				+ ", sex=" + sex + ", city=" + city + ", resume=" + resume
				+ ", address=" + address + ", extInfo=" + extInfo + "]";
	}
	
}
