/*
 * Upload result with the picture URL, smallUrl and two fixed-size variants.
 */
package com.lorsarex.sports.model.user.dto;

public class UploadPicResp {

    /**
     * 原图URL
     */
    public String url;

    //同url
    public String smallUrl;

    /**
     * 固定尺寸40*40的小图
     */
    public String url_40_40;

    /**
     * 固定尺寸200*200的大图
     */
    public String url_200_200;

    /**
     * Prints space-separated label:value pairs; unset URLs appear as null.
     */
    @Override
    public String toString() {
        return "url:" + url + " smallUrl:" + smallUrl +
                " url_40_40:" + url_40_40 + " url_200_200:" + url_200_200;
    }
}
