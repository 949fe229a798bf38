/*
 * New comment request: receiver, reply target, text and message type.
 */
package com.lorsarex.sports.model.user.dto;

public class UserCmtReq {
	public String receiver;
	public String replyReceiver;
	public String content;
	public int msgType;
}
