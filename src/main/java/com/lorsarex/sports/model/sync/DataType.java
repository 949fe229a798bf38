/*
 * Pairs a data-type name with the time that type was last updated.
 */
package com.lorsarex.sports.model.sync;

public class DataType {
	public String dataType;// 数据类型
	public String lastUpdateTime;// 最后更新时间
}
