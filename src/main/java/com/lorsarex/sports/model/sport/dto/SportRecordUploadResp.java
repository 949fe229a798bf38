package com.lorsarex.sports.model.sport.dto;

/**
 * 运动记录 数据上传 返回数据
 */
public class SportRecordUploadResp {

	/**
	 * 运动ID
	 */
	public String id;
}
