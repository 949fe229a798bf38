/*
 * Carries the values for a new group. tagList starts as an empty list, while memberIdList stays
 * null until a caller assigns one.
 */
package com.lorsarex.sports.model.group;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupInfo {
	
	/** 小组ID */
	public String groupId;
	
	/** 小组名称 */
	public String groupName;

	/** 小组描述*/
	public String groupDesc;
	
	/** 小组图片地址*/
	public String groupPicPath;
	
	/**小组类型*/
	public int type;
	
	/**标签列表*/
	public List<String> tagList = new ArrayList<String>();
	
    /** 城市 */
	public String city;
	
	/**小组内成员的list*/
	public ArrayList<String> memberIdList;
}
