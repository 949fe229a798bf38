package com.lorsarex.sports.model.message.dto;

import java.util.List;

/**
 * int setMyMsgReadFlag( @RequestBody() body: @Required @Size(min = 1,max = 100) List<String> userMsgID)
 */
public class SetMyMsgReadFlagReq {
    //消息ID列表
    public List<String> idList;

}
