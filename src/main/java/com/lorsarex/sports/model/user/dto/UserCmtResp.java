package com.lorsarex.sports.model.user.dto;

/**
 * id is always present in a response.
 */
public class UserCmtResp {

    /**
     * 评论ID NOT NULL
     */
    public String id;

}
