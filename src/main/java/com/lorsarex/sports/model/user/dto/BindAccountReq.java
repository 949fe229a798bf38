/*
 * Request to bind an account of a given type, carrying a password, a verification code and a new
 * password; type is one of the three TYPE_ constants.
 */
package com.lorsarex.sports.model.user.dto;

public class BindAccountReq {
	public String account;
	public String type;
	public static final String TYPE_MOBILE = "0";
	public static final String TYPE_EMAIL  = "1";
	public static final String TYPE_IDENTITY  = "2";
	public String password;
	public String verfCode;
	public String newPassword;

	/**
	 * Leaves out newPassword.
	 */
	@Override
	public String toString() {
		return "BindAccountReq [account=" + account + ", type=" + type
				+ ", password=" + password + ", verfCode=" + verfCode + "]";
	}
	
}
