/*
 * Serializable record of one message: type, id, sender and reply target with nick names, text and
 * creation time.
 */
package com.lorsarex.sports.model.user;

import java.io.Serializable;

public class UserCmt implements Serializable
{

    private static final long serialVersionUID = 3055598093071285637L;
    public int msgType;
    public String id;
    public String sender;
    public String nickName;
    public String replyReceiver;
    public String rreceiverNickName;
    public String content;
    public String createTime;

}
