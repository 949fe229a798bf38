package com.lorsarex.sports.network;

import com.lorsarex.sports.model.plan.dto.AbandonExcerciseProgramReq;
import com.lorsarex.sports.model.plan.dto.AddMyProgramReq;
import com.lorsarex.sports.model.plan.dto.AddProgramResp;
import com.lorsarex.sports.model.plan.dto.GetMyCompletionReq;
import com.lorsarex.sports.model.plan.dto.GetMyCompletionResp;
import com.lorsarex.sports.model.plan.dto.GetMyDayPlanListReq;
import com.lorsarex.sports.model.plan.dto.GetMyDayPlanListResp;
import com.lorsarex.sports.model.plan.dto.GetMyProgramDetailReq;
import com.lorsarex.sports.model.plan.dto.GetMyProgramDetailResp;
import com.lorsarex.sports.model.plan.dto.GetMyProgramListReq;
import com.lorsarex.sports.model.plan.dto.GetMyProgramListResp;
import com.lorsarex.sports.model.plan.dto.GetMyRecommendResp;
import com.lorsarex.sports.model.plan.dto.GetProgramDetailReq;
import com.lorsarex.sports.model.plan.dto.GetProgramDetailResp;
import com.lorsarex.sports.model.plan.dto.GetProgramListReq;
import com.lorsarex.sports.model.plan.dto.GetProgramListResp;

/**
 * 运动方案业务接口
 */
public interface IExcerciseProgram {
	/**
	 * 获取我的运动方案详情列表
	 *@return 运动方案列表
	 */
	public GetMyDayPlanListResp getMyDayPlanList(GetMyDayPlanListReq param)
			throws Exception;

	/**
	 * 获取我的执行中运动方案列表（未完成、完成）
	 */
	public GetMyProgramListResp getMyProgramList(GetMyProgramListReq param)
			throws Exception;

	/**
	 * 获取我的执行中运动方案详情
	 */
	public GetMyProgramDetailResp getMyProgramDetail(
			GetMyProgramDetailReq param) throws Exception;

	/**
	 * 放弃我的执行中方案
	 */
	public void abandonExcerciseProgram(AbandonExcerciseProgramReq param)
			throws Exception;

	/**
	 * 获取运动计划列表
	 */
	public GetProgramListResp getProgramList(GetProgramListReq param)
			throws Exception;

	/**
	 * 获取运动计划详情
	 */
	public GetProgramDetailResp getProgramDetail(GetProgramDetailReq param)
			throws Exception;

	/**
	 * 添加我的运动计划
	 */
	public AddProgramResp addProgram(AddMyProgramReq param) throws Exception;

	/**
	 * 综合我的近期完成情况
	 */
	public GetMyCompletionResp getMyCompletion(GetMyCompletionReq param) throws Exception;
	
	/**
	 * 获取推荐列表
	 */
	public GetMyRecommendResp getRecommend() throws Exception;
	

}
