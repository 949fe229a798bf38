/*
 * Serializable holder for the device's last saving date-time text and pointer text, both kept as
 * strings.
 */
package com.lorsarex.sports.model.device.jasonic;

import java.io.Serializable;

/**
 * 计步器汇总数据信息
 * 
 */
public class JasonicSyncSummaryData implements Serializable {

	private static final long serialVersionUID = -7233537366361375501L;

	/**最新存储日期时间*/
	public String mLastSavingDateTime;
	
	/**指针数据*/
	public String mLastPointer;
	
}
