/*
 * Response body holding an array of per-minute exercise device records.
 */
package com.lorsarex.sports.model.sport.dto;

import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;

/**
 * 获取运动设备数据(分钟) 请求 Response
 */
public class GetExerciseDeviceMinResp {
    public ExerciseDeviceMinData[] deviceMinList;
}
