package com.lorsarex.sports.model.about;

import java.io.Serializable;

/**
 * 意见反馈请求。
 */
public class FeedbackReq implements Serializable {

    private static final long serialVersionUID = 1L;

    // 反馈内容
    public String content;

    // 联系方式
    public String contact;
}
