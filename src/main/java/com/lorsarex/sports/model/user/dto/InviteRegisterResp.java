/*
 * Response holding a list of Account entries returned for an invitation.
 */
package com.lorsarex.sports.model.user.dto;

import com.lorsarex.sports.model.user.Account;

import java.util.ArrayList;

public class InviteRegisterResp {
    /**
     * 被邀请用户的注册列表 NULL
     */
    public ArrayList<Account> regList;

}
