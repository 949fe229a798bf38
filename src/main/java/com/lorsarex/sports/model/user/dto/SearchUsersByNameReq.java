/*
 * Nick name search request with start and end bounds and a search type, all held as strings.
 */
package com.lorsarex.sports.model.user.dto;

public class SearchUsersByNameReq {
    /**
     * 用户昵称 NOT NULL
     */
    public String nickName;

    /**
     * 开始条数
     */
    public String startNum;

    /**
     * 结束条数
     */
    public String endNum;
    
    /**
     * 搜索类型：普通搜索（null）,模糊搜索（2）
     */
    public String searchType;
}
