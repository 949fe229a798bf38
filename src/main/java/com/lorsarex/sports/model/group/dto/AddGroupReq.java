/*
 * Group creation fields as public values; type is an int flag and tagList starts as an empty list
 * rather than null.
 */
package com.lorsarex.sports.model.group.dto;

import java.util.ArrayList;
import java.util.List;

public class AddGroupReq {
	public String groupName;
	public String groupDesc;
	public String city;
	public String groupPicUrl;
	public int type;//0开放,1非开放
	public List<String> tagList = new ArrayList<String>();
}
