/*
 * Serializable pair of a speed code and a heart rate range, both kept as strings.
 */
package com.lorsarex.sports.model.plan;

import java.io.Serializable;

/**
 * ExcerciseProgramStatus
 */
public class ExcerciseProgramStatus implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * 运动速度 1 - 走 2- 跑
     */
    public String speed;

    /**
     * 运动heartRate 80-130
     */
    public String heartRate;

}
