/*
 * Asks whether an account is registered; type takes ACCOUNT_TYPE_PHONE or ACCOUNT_TYPE_EMAIL, the
 * same values ForgetPasswordReq uses.
 */
package com.lorsarex.sports.model.user.dto;

public class IsRegisteredReq {
	public static final String ACCOUNT_TYPE_PHONE = "0";
	public static final String ACCOUNT_TYPE_EMAIL = "1";
	public String account;
	public String type;
	
	@Override
	public String toString() {
		return "IsRegisteredReq [account=" + account
				+ ", type=" + type + "]";
	}
}
