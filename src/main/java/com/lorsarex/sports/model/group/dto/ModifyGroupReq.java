/*
 * Update request for a group's name, description, location and tags; tagList starts as an empty
 * list, and toString writes out every field.
 */
package com.lorsarex.sports.model.group.dto;

import java.util.ArrayList;
import java.util.List;

// 更新群信息
public class ModifyGroupReq {
	
	// 群ID
	public String groupID;
	
	/**
	 * 群名称
	 */
	public String groupName;
	
	/**
	 * 群s描述
	 */
	public String groupDesc;
	
	/**
	 * 群所在地
	 */
	public String country;
	
	/**
	 * 省份
	 */
	public String province;
	
	/**
	 * 城市
	 */
	public String city;
	
	/**
	 * 标签列表
	 */
	public List<String> tagList = new ArrayList<String>();

	
	@Override
	public String toString() {
		// Calls tagList.toString() directly, so this throws NullPointerException if tagList has
		// been set to null.
		return "ModifyGroupReq [groupID=" + groupID + 
				",  groupName=" + groupName +  ", groupDesc=" +groupDesc+",country="+country+
				",province"+province+",city="+city+",tagList+"+tagList.toString()+"]";
	}
}
