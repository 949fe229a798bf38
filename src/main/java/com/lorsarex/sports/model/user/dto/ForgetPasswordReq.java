/*
 * Forgot-password request naming an account and its type, either ACCOUNT_TYPE_PHONE or
 * ACCOUNT_TYPE_EMAIL.
 */
package com.lorsarex.sports.model.user.dto;

public class ForgetPasswordReq {
	public static final String ACCOUNT_TYPE_PHONE = "0";
	public static final String ACCOUNT_TYPE_EMAIL = "1";
	public String account;
	public String type;
	@Override
	public String toString() {
		return "ForgetPasswordReq [account=" + account
				+ ", type=" + type + "]";
	}
}
