/*
 * Sync request uploading minute-level sport data, plus program id, index and request-type strings.
 */
package com.lorsarex.sports.model.sport.dto;

import com.lorsarex.sports.model.sport.SportMinData;

import java.util.List;

/**
 * 运动同步 请求数据
 */
public class SynSportDataReq {

	public List<SportMinData> exerciseDataList;
	public String immediately;
	public String programId;
	public String eIndex;
}
