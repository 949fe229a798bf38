/*
 * Request for default head pictures; clientType is preset unless overwritten.
 */
package com.lorsarex.sports.model.user.dto;

public class DefaultHeadPicListReq {
	public String clientType = "40001"; //android
}
