/*
 * Looks up users from a list of Account entries and can also ask for exercise totals.
 */
package com.lorsarex.sports.model.user.dto;

import com.lorsarex.sports.model.user.Account;

import java.util.ArrayList;

public class SearchUsersByAccountReq {
		
    /**
     * 查找列表
     */
    public ArrayList<Account> searchList;
    
    /**
     * 是否需要运动信息。不填为不需要，填为需要
     */
    public String   needExerTotalInfo;

}
