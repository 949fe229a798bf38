package com.lorsarex.sports.model.plan.dto;

/**
 * 添加计划后返回id
 * 
 */
public class AddProgramResp {

	/**
	 * A value of "0" means the server failed to add the plan, so callers must check for it before
	 * using the id as a real one.
	 */
	public String id; // 计划模板ID 如果是0 则服务器端添加失败 返回失败提示客户端
}
