package com.lorsarex.sports.model.sport.dto;

/**
 * 运动记录数据删除
 */
public class SportRecordDeleteReq {

	/**
	 * 运动Id ，用","分隔
	 */
	public String id;
}
