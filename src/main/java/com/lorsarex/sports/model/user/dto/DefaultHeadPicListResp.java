/*
 * Wraps the DefaultHeadPic list, which stays null unless assigned.
 */
package com.lorsarex.sports.model.user.dto;

import java.util.List;

public class DefaultHeadPicListResp {
	public List<DefaultHeadPic> defaultHeadPicList;

}
