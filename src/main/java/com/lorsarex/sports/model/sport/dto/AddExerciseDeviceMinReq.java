/*
 * Request body that uploads per-minute device readings together with the plan id, index and
 * request-type strings.
 */
package com.lorsarex.sports.model.sport.dto;

import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;

import java.util.List;

/**
 * 新增运动设备数据 数据上传(分钟)请求数据
 */
public class AddExerciseDeviceMinReq {
    public List<ExerciseDeviceMinData> deviceMinList;
    public String programId;
    public String eIndex;
    public String immediately;//请求类型(首次开启或者关闭则为1，其他为0)
}
