/*
 * Request carrying the list of Account entries to invite for registration.
 */
package com.lorsarex.sports.model.user.dto;

import com.lorsarex.sports.model.user.Account;

import java.util.ArrayList;

public class InviteRegisterReq {
    /**
     * 邀请列表 NOT NULL
     */
    public ArrayList<Account> inviteList;
}
