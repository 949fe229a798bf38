/*
 * A serializable group record. type defaults to -1 and tagList to an empty list; gAuth and
 * gLastRankingList stay null until they are set.
 */
package com.lorsarex.sports.model.group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Group implements Serializable{

	/** generated */
	private static final long serialVersionUID = -2524319454429938958L;

	/** 数据表字段 */
	public String groupID;
	public String groupName;
	public String groupDesc;
	public String groupPicUrl;
	public String smallGroupPicUrl;
	public String creator;
	public String memberCount;
	public String createTime;
	public String updateTime;
	public String nickName;
	public int type = -1;
	public String country;
	public String province;
	public String city;
	
	/**
	 * GroupAuth and GroupRanking are both Serializable, so a Group with them attached can be
	 * serialized as a whole.
	 */
	public GroupAuth gAuth;
	
	//该字段没有逻辑含义，只是用于保存实体的属性值
	public ArrayList<GroupRanking> gLastRankingList;
	
	/**标签列表*/
	public List<String> tagList = new ArrayList<String>();
	
}
