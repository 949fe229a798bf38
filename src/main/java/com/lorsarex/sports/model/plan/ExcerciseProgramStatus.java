package com.lorsarex.sports.model.plan;

/**
 * ExcerciseProgramStatus
 */
public class ExcerciseProgramStatus {


    /**
     * 运动速度 1 - 走 2- 跑
     */
    public String speed;

    /**
     * 运动heartRate 80-130
     */
    public String heartRate;

}
