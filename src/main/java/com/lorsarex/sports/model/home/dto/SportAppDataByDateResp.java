/*
 * Response wrapping a list of per-date sport data groups.
 */
package com.lorsarex.sports.model.home.dto;

import com.lorsarex.sports.model.home.SportAppDataWraper;

import java.util.ArrayList;

/**
 * 查询运动App接口返回
 */
public class SportAppDataByDateResp {

    public ArrayList<SportAppDataWraper> sportAppDataList;

}
