/*
 * Serializable timeline message whose natural order is its time string.
 */
package com.lorsarex.sports.model.home;

import java.io.Serializable;
import java.util.ArrayList;

public class TimelineMsg implements Serializable, Comparable<TimelineMsg> {
	private static final long serialVersionUID = 8503990278095695354L;
	
	//消息类型
	public static final String TYPE_PUSH_MSG_001 = "001";  //消息
	public static final String TYPE_SETTING_INFO = "601";  //设置信息
	//消息标题
	public String title;
	//标题包含：1、消息来源；2、发送时间；
	//格式：
	//第一种格式：%s  Tip:"%s"为红色字体，此处显式信息为：消息来源；
	//第二种格式：%s · %s  Tip:"·"后面"%s"为灰色字体，此处显式信息为：消息发送时间；
	//例如：August · 14:27
	public String id;
	public String text;
	public String time;//format: Date yyyy-mm-dd HH:mm:ss
	public String index;
	public String directUrl;
	public String type;
	public String fileUrl;
	public String from;
	public ArrayList<String> picUrlList;
	
	@Override
	public int compareTo(TimelineMsg another) {
		// Ascending by time string, which is chronological only while every time follows the fixed
		// yyyy-mm-dd HH:mm:ss pattern. A null time on either side, or a null argument, throws
		// NullPointerException.
		return this.time.compareTo(another.time);
	}
}
