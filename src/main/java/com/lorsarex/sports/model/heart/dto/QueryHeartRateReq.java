/*
 * Filter for heart rate queries: categories, a time window, data keys, and a count and condition,
 * all as strings.
 */
package com.lorsarex.sports.model.heart.dto;

/**
 * queryForHeartRateData( @RequestBody() body: @Required Object heartRateReq )
 */
public class QueryHeartRateReq {
    public String[] dataCategoryList;
    public String startTime;
    public String endTime;
    public String[] dataKeyList;
    public String count;
    public String condition;
}
