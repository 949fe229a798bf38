/*
 * Password change request carrying the current and the new password.
 */
package com.lorsarex.sports.model.user.dto;

public class ResetPasswordReq {
	/**
	 * 原密码
	 */
	public String password;
	/**
	 * 新密码
	 */
	public String newPassword;
	@Override
	public String toString() {
		return "ResetPasswordReq [password=" + password + ", newPassword="
				+ newPassword + "]";
	}
	
}
