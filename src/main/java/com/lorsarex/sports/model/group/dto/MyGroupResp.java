package com.lorsarex.sports.model.group.dto;

import com.lorsarex.sports.model.group.MyGroup;

import java.util.ArrayList;

//我的群列表请求的回应数据
public class MyGroupResp {
	
	/**
	 * 我的群数据数组	
	 */
	public ArrayList<MyGroup> myGroupList;
}
