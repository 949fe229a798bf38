package com.lorsarex.sports.model.plan;

import java.io.Serializable;

/**
 * 运动
 * Model About: exercise/counterList, counterList, counterC
 */
public class ExerciseCounter implements Serializable {
    /**
     * exeDuration and restDuration are in minutes and may be fractional, for example 0.5 for 30
     * seconds.
     */
    private static final long serialVersionUID = 1520339325761912631L;

    /**
     * id
     */
    public String id;

    /**
     * type
     */
    public int type;

    /**
     * text
     */
    public String text;

    /**
     * imgUrl
     */
    public String imgUrl;

    /**
     * repeat
     */
    public int repeat;

    /**
     * 运动时长（分）
     */
    public double exeDuration;

    /**
     * 运动之间休息时长（分）
     */
    public double restDuration;

}
