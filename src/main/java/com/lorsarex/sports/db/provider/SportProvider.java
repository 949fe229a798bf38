package com.lorsarex.sports.db.provider;

import android.net.Uri;

/**
 * 运动、睡眠、心率、计划等数据表的 ContentProvider。
 */
public class SportProvider extends TableProvider {

    public static final String AUTHORITY = "com.lorsarex.sports.sport";

    // 运动记录
    public static final Uri SPORT_RECORD_URI = tableUri(AUTHORITY, "SPORT_RECORD");
    public static final Uri SPORT_RECORD_TABLE_URI = SPORT_RECORD_URI;
    public static final Uri EXERCISE_RECORD_URI = SPORT_RECORD_URI;

    // 运动记录的分钟明细
    public static final Uri RECORD_MIN_URI = tableUri(AUTHORITY, "SPORT_RECORD_MIN");
    public static final Uri SPORT_RECORD_MIN_TABLE_URI = RECORD_MIN_URI;

    // 计步分钟数据
    public static final Uri PEDOMETER_MIN_URI = tableUri(AUTHORITY, "sport_pedometer_minute");
    public static final Uri SPORT_MIN_DATA_TABLE_URI = PEDOMETER_MIN_URI;

    // 设备分钟数据
    public static final Uri DEVICE_MIN_URI = tableUri(AUTHORITY, "EXERCISE_DEVICE_MIN");
    public static final Uri EXERCISE_DEVICE_MIN_TABLE_URI = DEVICE_MIN_URI;

    // 每天的运动汇总
    public static final Uri EXERCISE_DAY_URI = tableUri(AUTHORITY, "sport_pedometer_day");
    public static final Uri DAY_SUMMARY_URI = EXERCISE_DAY_URI;

    // 每公里记录
    public static final Uri DISTANCE_RECORD_URI = tableUri(AUTHORITY, "SPORT_DISTANCE_RECORD");
    public static final Uri EXERCISEDATA_TABLE_URI = DISTANCE_RECORD_URI;

    // 轨迹截图
    public static final Uri TRACK_PIC_URI = tableUri(AUTHORITY, "SPORT_TRACK_PIC");
    public static final Uri SPORT_TRACK_PIC_TABLE_URI = TRACK_PIC_URI;

    public static final Uri HEART_RATE_FEATURE_URI = tableUri(AUTHORITY, "HEART_RATE_FEATURE");

    // 心率测量记录
    public static final Uri l = tableUri(AUTHORITY, "sport_heartrate");
    // 运动详单（计步分钟数据）：同步时按 create_time 清除当天的，再重新下载
    public static final Uri RECORD_DETAIL_URI = PEDOMETER_MIN_URI;

    // 睡眠：每天、每段、每分钟
    public static final Uri INTEGRATED_SLEEP_SERVER_CONTENT_URI = tableUri(AUTHORITY, "SLEEP_HISTORY_DAY");
    public static final Uri DAY_STAT_URI = INTEGRATED_SLEEP_SERVER_CONTENT_URI;
    public static final Uri INTEGRATED_SLEEP_SERVER_ITEM_CONTENT_URI = tableUri(AUTHORITY, "SLEEP_SECTION_DAY");
    public static final Uri DAY_STAT_DETAIL_URI = INTEGRATED_SLEEP_SERVER_ITEM_CONTENT_URI;
    public static final Uri INTEGRATED_SLEEP_SERVER_MIN_ITEM_CONTENT_URI = tableUri(AUTHORITY, "SLEEP_HISTORY");

    // 训练计划
    public static final Uri PROGRAM_URI = tableUri(AUTHORITY, "EXERCISE_PROGRAM");
    public static final Uri MY_PROGRAM_URI = tableUri(AUTHORITY, "MY_EXERCISE_PROGRAM");
    public static final Uri SCHEDULE_URI = tableUri(AUTHORITY, "DAY_PLAN");
    public static final Uri CREATOR_URI = tableUri(AUTHORITY, "PROGRAM_CREATOR");
    public static final Uri RECOMMEND_URI = tableUri(AUTHORITY, "RECOMMEND_VALUE");
    public static final Uri CONDITION_URI = tableUri(AUTHORITY, "CONDITIONS");
    public static final Uri CHECKLIST_URI = tableUri(AUTHORITY, "EXERCISE_TASK_COMPLETION_STATUS");
    public static final Uri DAY_PLAN_URI = CHECKLIST_URI;

    // 功能引导
    public static final Uri FUNCTION_GUIDE_URI = tableUri(AUTHORITY, "SPORT_FUNC_GUIDE");
}
