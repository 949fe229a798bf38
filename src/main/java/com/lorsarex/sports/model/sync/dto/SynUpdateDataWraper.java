/*
 * One date, in yyyy-MM-dd form, with the data types updated on that date.
 */
package com.lorsarex.sports.model.sync.dto;

import com.lorsarex.sports.model.sync.DataType;

public class SynUpdateDataWraper {
    public String date;// 更新时间 yyyy-MM-dd
    public DataType [] dataTypeList;
}
