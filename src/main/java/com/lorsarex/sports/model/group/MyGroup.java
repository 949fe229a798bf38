package com.lorsarex.sports.model.group;

import com.lorsarex.sports.model.user.UserEX;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The group entry shown in the user's own group list, with unread counts held as strings.
 */
public class MyGroup  implements Serializable{

	/** generated */
	private static final long serialVersionUID = 9041681950516174453L;
	
	//group info
	public Group group;
	//group auth
	public GroupAuth gAuth;
	//group user list
	public ArrayList<UserEX> userExList;
	//group activy user number
	public int userNum;
	public int myJoinStatus;
	public int joinStatus;
	public ArrayList<String> unreadMsgIDs;
	public ArrayList<String> unreadCmtMsgIDs;

	/**
	 * The unread sums are strings and need parsing before any arithmetic.
	 */
	public String unreadSum;
	public String unreadCmtSum;

    //last msg info
	public GroupMsg lastMsg;
	public String lastMsgSenderNickName;
	
	//new msg info
	public String senderUserID;
	public String senderNickName;
}
