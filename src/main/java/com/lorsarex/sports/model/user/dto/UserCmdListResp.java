package com.lorsarex.sports.model.user.dto;

import com.lorsarex.sports.model.user.UserCmt;
import com.lorsarex.sports.model.user.UserEX;
import com.lorsarex.sports.model.user.UserLite;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every list and field here may be null; check before use.
 */
public class UserCmdListResp implements Serializable {

	private static final long serialVersionUID = 7994932740707945735L;

	/**
	 * 指令列表 NULL
	 */
	public ArrayList<UserCmt> cmtList;

	/**
	 * 赞用户列表 NULL
	 */
	public ArrayList<UserLite> positiveUserList;

	/**
	 * 踩用户列表 NULL
	 */
	public ArrayList<UserLite> negativeUserList;

	/**
	 * 评论用户列表 NULL
	 */
	public ArrayList<UserLite> cmtUserList;

	/**
	 * 头像URL信息 NULL
	 */
	public UserEX userEX;

	public String deviceCode;

	/**
	 * 步数 NULL
	 */
	public String steps;

	/**
	 * 总分 NULL
	 */
	public String rank;

	/**
	 * 指令所属用户的ID NULL
	 */
	public String userID;

	/**
	 * 指令所属用户的昵称 NULL
	 */
	public String nickName;

}
