/*
 * A serializable holder of two int permission values for the group named by groupID.
 */
package com.lorsarex.sports.model.group;

import java.io.Serializable;

public class GroupAuth implements Serializable{
	
	/** generated */
	private static final long serialVersionUID = 4918589694170748908L;
	public String groupID;
	//修改名称权限
	public int modGroupNameAuth;
	//添加成员权限
	public int addGroupUserAuth;
}
