/*
 * Base class for the plan requests, so every subclass sends the version field set here.
 */
package com.lorsarex.sports.model.plan.dto;

/**
 * 所有计划部分请求的基类 会附带版本号给服务器
 * 
 */

public class BasePlanReq {

	public String version = "2.0";
}
