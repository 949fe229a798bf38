/*
 * Serializable response carrying one page of the user's programs as an ArrayList. proList has no
 * initializer, so it stays null until assigned.
 */
package com.lorsarex.sports.model.plan.dto;

import com.lorsarex.sports.model.plan.MyExcerciseProgram;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取我的计划列表返回类
 * 
 */
public class GetMyProgramListResp implements Serializable {

	private static final long serialVersionUID = 5625983979275393417L;
	public ArrayList<MyExcerciseProgram> proList;
}
