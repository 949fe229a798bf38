/*
 * A serializable comment on a group message. Every field is held as text, including the positive
 * value of 1 or 2 and the read flag.
 */
package com.lorsarex.sports.model.group;

import java.io.Serializable;

public class GroupMsgCmt implements Serializable{
	/** generated */
	private static final long serialVersionUID = 2140533400561981526L;
	public String id;
	//消息ID
	public String createTime;
	//评价时间
	public String sender;
	//评价人
	public String replyReceiver;
	//被@者
	public String startAddr;
	//地址
	public String comment;
	//评价内容
	public String positive;
	//正面评价为1，负面评价为2
	public String isRead;
	//是否已读
	//扩展字段
	public String nickName;
	public String rreceiverNickName;
	public String senderHeadPicUrl;
}
