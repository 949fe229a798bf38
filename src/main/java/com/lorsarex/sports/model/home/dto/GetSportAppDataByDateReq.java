/*
 * Request for sport data of a single date, plus a version string.
 */
package com.lorsarex.sports.model.home.dto;

/**
 * 查询运动App接口请求
 */
public class GetSportAppDataByDateReq {

    /***
     * 日期：2013-10-08
     */
    public String date;
    public String version;
}
