package com.lorsarex.sports.model.plan;

import java.io.Serializable;

/**
 * 推荐值：推荐的目标值及其可选范围。
 */
public class RecommendValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public double value;

    public double min;

    public double max;

    public RecommendValue() {
    }

    public RecommendValue(double value, double min, double max) {
        this.value = value;
        this.min = min;
        this.max = max;
    }
}
