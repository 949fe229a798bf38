/*
 * Login request with an account, its type from the three TYPE_ constants, a password, and an int
 * expireTime that reads 0 when unset.
 */
package com.lorsarex.sports.model.user.dto;

public class LoginReq {
	public String account;
	public String type;
	public static final String TYPE_MOBILE = "0";
	public static final String TYPE_EMAIL  = "1";
	public static final String TYPE_IDENTITY  = "2";
	public String password;
	public int expireTime;
	@Override
	public String toString() {
		return "LoginReq [account=" + account + ", type=" + type
				+ ", password=" + password + ", expireTime=" + expireTime
				+ "]";
	}
}
