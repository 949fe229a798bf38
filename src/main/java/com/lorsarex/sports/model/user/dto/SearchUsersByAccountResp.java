/*
 * Response holding the matching users as UserLite entries.
 */
package com.lorsarex.sports.model.user.dto;

import com.lorsarex.sports.model.user.UserLite;

import java.util.ArrayList;

public class SearchUsersByAccountResp {
       
    /**
     * UserLite对象数组，每个UserLite携带userEX信息
     */
    public ArrayList<UserLite> userLiteList;
}
