/*
 * Serializable completion report for one plan item, with a toString that prints every field.
 */
package com.lorsarex.sports.model.plan;

import java.io.Serializable;

/**
 * 上传运动项目完成报告
 */
public class ExerciseCompletion implements Serializable {
    private static final long serialVersionUID = 2146338424705842800L;
    public String useID;
    public String programID;
    public int index;
    public int isComplete;
    public int percent;
    public String data;
    public String date; //current date

    /**
     * Builds a debug string of every field, wrapping string fields in single quotes; null fields
     * print as null.
     */
    public String toString(){

        StringBuffer buf = new StringBuffer();
        buf.append("ExerciseCompletion{");
        buf.append("useID='" + useID + "'");
        buf.append(", programID='" + programID + "'");
        buf.append(", index=" + index);
        buf.append(", isComplete=" + isComplete);
        buf.append(", percent=" + percent);
        buf.append(", data='" + data + "'");
        buf.append(", date='" + date + "'");
        buf.append("}");

        return buf.toString();
    }
}
