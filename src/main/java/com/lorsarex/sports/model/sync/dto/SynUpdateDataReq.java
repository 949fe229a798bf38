/*
 * Request carrying a timestamp string for fetching updated base data.
 */
package com.lorsarex.sports.model.sync.dto;

/**
 * 获取基本数据 请求
 */
public class SynUpdateDataReq {
    public String timestamp;
}
