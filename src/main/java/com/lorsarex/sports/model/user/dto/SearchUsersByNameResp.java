/*
 * Name search results: a UserLite list plus a total count kept separately from it.
 */
package com.lorsarex.sports.model.user.dto;

import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

public class SearchUsersByNameResp {
    /**
     * 用户列表
     */
    public ArrayList<UserLite> userLiteList;

    /**
     * 搜索出的用户的总数
     */
    public int userTotalNum;
}
