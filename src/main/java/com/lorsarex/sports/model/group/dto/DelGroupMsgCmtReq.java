/*
 * Names a comment to delete by its post ID and comment ID.
 */
package com.lorsarex.sports.model.group.dto;

public class DelGroupMsgCmtReq {
     /**
      * 	群动态ID
      */
	public String dynamicsId;
     /**
      * GroupMsgCmtReq返回的ID字段
      */
	public String id;
}
