/*
 * A serializable group message with its like and comment counts, the lists behind those counts,
 * and optional record attachments. Every list and attachment field starts as null.
 */
package com.lorsarex.sports.model.group;

import com.lorsarex.sports.model.group.dto.PicFile;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SleepDataInDay;
import com.lorsarex.sports.model.sport.StepsInHour;
import com.lorsarex.sports.model.user.UserLite;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupMsg implements Serializable{
	/**
	 * Serializing a GroupMsg also writes every non-null attachment, so each attached type must
	 * itself be Serializable, or writeObject throws NotSerializableException.
	 */
	private static final long serialVersionUID = -407133090803455471L;

	public String id;
	public String groupId;
	public String sender;
	public String senderNickName;
	public String content;
	//3 自定义
	public int msgType;
	//发消息时间
	public String createTime;
	//是否读取
	public int isRead;
	//再用户是否赞过 这条消息，用于展示状态
	public int hasSelfPositive;
	//消息赞数量
	public int positiveCount;
	//再用户是否评价过 这条消息，用于展示状态
	public int hasSelfComment;
	//消息评价数量
	public int commentCount;
	public int negativeCount;

	//小组消息赞列表（头像列表）
	public ArrayList<String> positiveUserNickNameList;
	//消息评论列表
	public ArrayList<GroupMsgCmt> commentList;
	
	//扩展字段并不存储在数据表中
	// attachment
	public ExerciseRecord exerciseRecord;
	public ExerciseDataInDay exerciseDataInDay;
	public ArrayList<StepsInHour> exercisePicData;
	public SleepDataInDay sleepDataInDay;
	public ArrayList<SleepData> sleepPicData;
	public UserLite userLite;
	public String date;
	public String deviceAppType;
	
	/**
	 * markPicList holds PicFile entries and, like the other lists, stays null until it is
	 * assigned.
	 */
	public ArrayList<PicFile> markPicList;

}
