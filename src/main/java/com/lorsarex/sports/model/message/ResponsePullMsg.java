package com.lorsarex.sports.model.message;

import java.io.Serializable;

/**
 * 推送下来的消息（字段名压缩为单个字母）：
 * m 消息ID，y 消息类型，n 发送者昵称，i 群ID（评论消息时前16位为评论者ID），c 群名称，t 评论内容，u 网页地址。
 */
public class ResponsePullMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String m;

    private int y;

    private String n;

    private String i;

    private String c;

    private String t;

    private String u;

    public String getM() {
        return m;
    }

    public int getY() {
        return y;
    }

    public String getN() {
        return n;
    }

    public String getI() {
        return i;
    }

    public String getC() {
        return c;
    }

    public String getT() {
        return t;
    }

    public String getU() {
        return u;
    }
}
