/*
 * Request bounds, as date strings, for fetching sport data across a range.
 */
package com.lorsarex.sports.model.home.dto;

/**
 * GetSportAppDataBatchByDateReq
 */
public class GetSportAppDataBatchByDateReq {

    /***
     * 日期：2013-10-08
     */
    public String startDate;
    public String endDate;
}
