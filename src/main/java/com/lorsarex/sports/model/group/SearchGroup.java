package com.lorsarex.sports.model.group;

import com.lorsarex.sports.model.user.UserEX;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group entry in search results, shaped like HotGroup.
 */
public class SearchGroup  implements Serializable{

	/** generated */
	private static final long serialVersionUID = -5998062883917276164L;
	
	//group info
	public Group group;
	//group auth
	public GroupAuth gAuth;
	//group user list
	public ArrayList<UserEX> userExList;
	//group activy user number
	public int userNum;
	public int joinStatus;
}
