/*
 * Plain data holder pairing an integer type code with a description string.
 */
package com.lorsarex.sports.model.guide;

/**
 * 功能介绍
 */
public class FunctionGuide {
    public int type;
    public String desc;
}
