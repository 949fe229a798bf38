/*
 * Serializable data for one exercise program: display text, label lists, an availability type,
 * conditions, creator details, its action list and its day plans. It also holds a nested status
 * map keyed by two string levels and lists of device and exercise types. MyExcerciseProgram
 * extends it with per-user progress fields.
 */
package com.lorsarex.sports.model.plan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 计划项目对象
 */
public class ExcerciseProgram implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable, and
     * the subclass declares its own.
     */
    private static final long serialVersionUID = -5588553002315400961L;

    /**
     * 当服务器端返回计划项目是否是推荐项目 1表示推荐 0表示不是推荐
     */
    public int isRec;

    /**
     * id
     */
    public String id;

    /**
     * name
     */
    public String name;

    /**
     * description
     */
    public String descb;

    /**
     * scheduleDescb
     */
    public String scheduleDescb;

    /**
     * conLabels
     */
    public List<String> conLabels;

    /**
     * textLabels
     */
    public List<String> textLabels;

    /**
     * exeNames
     */
    public List<String> exeNames;

    /**
     * availableType
     * 可用时间
     * 1 - 每周
     * 2 - 每天
     * 3 - 任意时间
     */
    public int type;

    /**
     * attention
     */
    public String attention;

    /**
     * duration
     */
    public int duration;

    /**
     * iconUrl
     */
    public String iconUrl;

    /**
     * condition
     */
    public List<ConditionValue> conditions;

    /**
     * 创建者信息
     */
    public ProgramCreator creatorInfo;

    /**
     * counterList
     * 计划对应动作列表
     */
    public List<ExerciseCounter> counterList;

    /**
     * planList
     * 计划对应动作列表
     */
    public List<DayPlan> planList;


    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 用于对我的计划进行更新页面用
     */
    public Map<String, Map<String, ExcerciseProgramStatus>> perectStatusMap;

    /**
     * 运动设备类型
     */
    public ArrayList<String> deviceAppTypeList;

    /**
     * 运动类型
     */
    public ArrayList<String> exerciseTypeList;
}
