/*
 * Request pairing an exercise record id with a track picture URL.
 */
package com.lorsarex.sports.model.home.dto;

/**
 * 根据ID更新exerciseRecord接口请求
 */
public class UpdateExerciseRecordReq {

    public String id;
    public String trackPicURL;

}
