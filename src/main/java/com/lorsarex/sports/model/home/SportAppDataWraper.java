/*
 * Groups one date's sport data: day summaries for exercise and sleep, per-device exercise
 * summaries, exercise records and timeline messages.
 */
package com.lorsarex.sports.model.home;

import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.SleepDataInDay;

import java.util.ArrayList;

public class SportAppDataWraper {
    public String date;

    public ExerciseDataInDay exerciseDataInDay;
    public SleepDataInDay sleepDataInDay;

    public ArrayList<ExerciseDataInDay> exerciseDeviceDataInDay;
    public ArrayList<ExerciseRecord> exerciseRecordList;
    public ArrayList<TimelineMsg> timeLineList;
}
