/*
 * One picture as three URL strings, the original plus 40 by 40 and 200 by 200 sizes, serializable
 * through java.io.
 */
package com.lorsarex.sports.model.group.dto;

import java.io.Serializable;

/**
 * 图片
 *
 */
public class PicFile implements Serializable {

	private static final long serialVersionUID = 2462776483818888965L;

	/**
	 * 原图
	 */
	public String url;
	
	/**
	 * 40*40尺寸图
	 */
	public String url_40_40;
	
	/**
	 * 200*200尺寸
	 */
	public String url_200_200;


}
