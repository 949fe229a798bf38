package com.lorsarex.sports.model.group;

import java.io.Serializable;

/**
 * 运动群标签：名称与显示用的背景图。
 */
public class GroupTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tagId;

    private String tagName;

    private int backgroundId;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}
