/*
 * Extends RecommendValue with an item key and a program id.
 */
package com.lorsarex.sports.model.plan;

/**
 * Condition
 */
public class ConditionValue extends RecommendValue {
    private static final long serialVersionUID = 3877710534360978742L;
    public String itemKey;
    public String programId;

}
