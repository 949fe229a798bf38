/*
 * One record entry of several kinds, chosen by recordType, with only the fields for that kind
 * filled. Records sort by orderTime in descending string order, so larger orderTime strings come
 * first and records without an orderTime come last.
 */
package com.lorsarex.sports.model.home;

import android.text.TextUtils;

public class RecordWrapper implements Comparable<RecordWrapper> {
    public static final int RECORD_TYPE_DEVICEAPP = 0;  //app和device联动记录
    public static final int RECORD_TYPE_DEVICE_FIT_LINK = 1;
    public static final int RECORD_TYPE_TRACKER = 2;
    public static final int RECORD_TYPE_SLEEP = 3;
    public static final int RECORD_TYPE_TIMELINE = 4;

    // 运动类型
    public static final String EXERCISE_TYPE_WALK = "100";
    /**
     * These codes are strings, compared as text against exerciseType; DayPlan switches on the same
     * numbers.
     */
    public static final String EXERCISE_TYPE_RUN = "104";
    public static final String EXERCISE_TYPE_BIKE = "106";

    public String id;
    public String startTime;
    public String endTime;
    public String orderTime;
    public int recordType = RECORD_TYPE_DEVICEAPP;  //app和device联动记录
    public long duration;       // 运动时间（seconds)
    public String steps;        // 步数
    public String distance;     // 距离（米）
    public String exerciseType; // 运动类型
    public String startAddr;    // 运动开始地址
    public String endAddr;      // 运动结束地址
    //跟踪记录
    public String tDirectUrl;
    public String tTitle;
    public String tType;
    //跟踪记录图片
    public String urlTracker; // 运动图片

    //sleep
    public int sleepTime;// In minutes: 180

    public String date;
    public String createTime;
    public String updateTime;
    public long _id;
    public String deviceCode;       // 设备号
    public String deviceAppType;    // 设备类型

    @Override
    public int compareTo(RecordWrapper another) {
        // When both orderTime values are present, the result of String.compareTo is inverted. For
        // example, "2014-05-02" sorts before "2014-05-01".
        if(another != null && !TextUtils.isEmpty(another.orderTime) && !TextUtils.isEmpty(orderTime)) {
            int temp = this.orderTime.compareTo(another.orderTime);
            if(temp > 0) {
                return -1;
            }else if (temp < 0) {
                return 1;
            }else {
                return 0;
            }
        }
        // Records with an empty orderTime sort after those that have one; a null record gives -1.
        if (another == null) {
            return -1;
        }
        boolean thisEmpty = TextUtils.isEmpty(orderTime);
        boolean anotherEmpty = TextUtils.isEmpty(another.orderTime);
        // Both empty gives 0; only this one empty gives 1, which places it after a record that has
        // an orderTime.
        return thisEmpty == anotherEmpty ? 0 : (thisEmpty ? 1 : -1);
    }
}
