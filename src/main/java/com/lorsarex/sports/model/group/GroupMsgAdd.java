/*
 * The payload for posting a group message. msgType is text and defaults to "3", the customized
 * type; the other fields start as null.
 */
package com.lorsarex.sports.model.group;

import com.lorsarex.sports.model.group.dto.PicFile;

import java.util.ArrayList;

public class GroupMsgAdd {
	//群组消息类型，0：计步记录，1：睡眠记录，2：运动记录，3：自定义
	public static final String MSG_TYPE_TRACKER_RECORD = "0";
	public static final String MSG_TYPE_SLEEP_RECORD = "1";
	public static final String MSG_TYPE_EXERCISE_RECORD = "2";
	public static final String MSG_TYPE_CUSTOMIZED = "3";
	
	/**
	 * msgType is a String here, whereas GroupMsg keeps its msgType as an int.
	 */
	public String msgType = MSG_TYPE_CUSTOMIZED;
	public String recordID;
	public String startTime;
	public String endTime;
	public String date;
	public String content;
	public ArrayList<PicFile> markPicList;
	public ArrayList<String> orignPicPathList;

	
}
