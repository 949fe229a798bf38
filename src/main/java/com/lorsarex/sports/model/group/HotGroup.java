package com.lorsarex.sports.model.group;

import com.lorsarex.sports.model.user.UserEX;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group entry in the hot-groups list. It shares its serialVersionUID value with MyGroup.
 */
public class HotGroup  implements Serializable{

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
	//join status
	public int joinStatus;
}
