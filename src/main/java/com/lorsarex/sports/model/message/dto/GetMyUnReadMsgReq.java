/*
 * Request for unread messages, with a flag and start and end bounds.
 */
package com.lorsarex.sports.model.message.dto;

/**
 * GetMyUnReadMsgReq
 */
public class GetMyUnReadMsgReq {
    public int flag;
    public int startN;
    public int endN;
}
