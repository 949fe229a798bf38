/*
 * Response holding a timestamp and per-date entries naming which data types changed.
 */
package com.lorsarex.sports.model.sync.dto;

/**
 * 获取基本数据 响应
 */
public class SynUpdateDataRes {
    public String timestamp;
    public SynUpdateDataWraper [] synUpdateDataList;
}
