/*
 * Registration check result; compare isRegistered with the constants, since REGISTERED is "0", not
 * "1".
 */
package com.lorsarex.sports.model.user.dto;

public class IsRegisteredRes {
	public String isRegistered;
	
	public static final String REGISTERED = "0";
	public static final String UNREGISTERED = "1";
	@Override
	public String toString() {
		return "IsRegisteredRes [isRegistered=" + isRegistered
				+ "]";
	}
}
