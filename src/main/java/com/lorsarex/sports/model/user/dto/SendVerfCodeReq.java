/*
 * Request to send a verification code to a mobile number.
 */
package com.lorsarex.sports.model.user.dto;

public class SendVerfCodeReq {
	public String mobile;//1开头，必须有区号，如果区号是0086，忽略该掩码，后续同。
}
