/*
 * Extends ExcerciseProgram with start and end dates, execution and completion counts, and a status
 * code that getStatusDesc maps to a string resource.
 */
package com.lorsarex.sports.model.plan;

import android.content.Context;

import com.lorsarex.sports.R;

/**
 * 我的计划对象
 */
public class MyExcerciseProgram extends ExcerciseProgram {
    private static final long serialVersionUID = -1602178863157150691L;

    /**
     * 开始日期
     */
    public String startDate;

    /**
     * 结束日期
     */
    public String endDate;

    /**
     * 次数
     */
    public int executeTimes;

    /**
     * 执行了多少次
     */
    public int completeTimes;

    /**
     *  0 - 未开始 1 - 执行中 2 - 放弃 3 - 撤销
     */
    public int status;

    /**
     * 状态值
     */
    public String statusDesc;

    /**
     * id
     */
    public String programID;


    /**
     * 获取我的计划状态描述
     * @param context
     * @return
     */
    public String getStatusDesc(Context context){
        // Each code from 0 to 3 overwrites statusDesc with its resource string. Any other code
        // leaves statusDesc unchanged, so the method returns its previous value, possibly null.
        switch (status) {
            case 0:
                statusDesc = context.getResources().getString(R.string.my_plan_status_future);
                break;
            case 1:
                statusDesc = context.getResources().getString(R.string.my_plan_status_ing);
                break;
            case 2:
                statusDesc = context.getResources().getString(R.string.my_plan_status_stop);
                break;
            case 3:
                statusDesc = context.getResources().getString(R.string.my_plan_status_abandon);
                break;
        }

        return statusDesc;
    }



}
