/*
 * Response with a count and the list of unread user messages.
 */
package com.lorsarex.sports.model.message.dto;

import com.lorsarex.sports.model.message.UserMsg;

import java.util.List;

/**
 * GetMyUnReadMsgResp
 */
public class GetMyUnReadMsgResp {
    public int count;
    public List<UserMsg> userMsgList;
}
