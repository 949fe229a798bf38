/*
 * Serializable response with a page of program templates. proList is declared as List, so any List
 * implementation can be assigned to it.
 */
package com.lorsarex.sports.model.plan.dto;

import com.lorsarex.sports.model.plan.ExcerciseProgram;

import java.io.Serializable;
import java.util.List;

/**
 * 获取计划列表返回类
 * 
 */
public class GetProgramListResp implements Serializable {

	private static final long serialVersionUID = 4181189398811016214L;
	public List<ExcerciseProgram> proList;
}
