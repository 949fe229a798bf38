package com.lorsarex.sports.model.sport.dto;

/**
 * 数据获取(按天、按月)请求数据
 */
public class SportDataListReq {

	/**
	 * 开始时间
	 */
	public String startDate;
	/**
	 * 结束时间
	 */
	public String endDate;
	/**
	 * 标志位, 0:默认获取手机端数据, 1:获取同步的数据
	 */
	public int flag=0;
}
