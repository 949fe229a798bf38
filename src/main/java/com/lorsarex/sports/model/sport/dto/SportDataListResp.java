/*
 * Response holding per-day sport wrappers, each pairing a day summary with its minute data.
 */
package com.lorsarex.sports.model.sport.dto;

/**
 * 运动详细数据的返回格式
 */
public class SportDataListResp {
	public SportDataWraper [] exerciseDataWrapers;
}
