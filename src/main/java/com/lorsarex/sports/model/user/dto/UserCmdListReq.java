package com.lorsarex.sports.model.user.dto;

/**
 * msgType null is allowed; 0 all, 1 received, 2 sent, 3 global. count must not be null.
 */
public class UserCmdListReq {
    /**
     * 用户ID NOT NULL
     */
    public String userID;


    /**
     * 消息类型NULL：0：所有消息，1：我收到的，2：我发送的，3：全局消息
     */
    public Integer msgType;
    
    /**
     * 开始时间动态分页时，第一页时要传当前
     */
    public String startTime;
    
    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 消息最大条数NOT NULL
     */
    public Integer count;

}
