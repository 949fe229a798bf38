/*
 * Holds one device alarm: its slot number, on/off flag, time and a 0/1 flag for each weekday,
 * filled by reply decoders and edited through the weekday helpers. A day flag counts as on only
 * when it is exactly 1, and getAlarmDayStr turns the flags into localized text: a whole-week
 * label, a Monday-to-Friday label, or a list of single day names.
 */
package com.lorsarex.sports.model.device;

import android.content.Context;

import com.lorsarex.sports.R;

import java.io.Serializable;

public class DeviceMessageAlarmClock implements Serializable {

    private static final long serialVersionUID = 4002016296107221207L;

    public int serialNum;

    public int alarmEnable;

    public int hour;

    public int minute;

    public int sundyEnable;

    public int mondyEnable;

    public int tuesdayEnable;

    public int wednesdayEnable;

    public int thursdayEnable;

    public int fridayEnable;

    public int saturdayEnable;

    /**
     * Values used in the on/off and day flags; the day checks below compare with 1, so any other
     * value reads as off.
     */
    public static final int ENABLE = 1;

    public static final int DISABLE = 0;

    public int targetEnable;

    @Override
    public String toString() {
        return "DeviceMessageAlarmClock [serialNum=" + serialNum + ", alarmEnable=" + alarmEnable
                + ", hour=" + hour + ", minute=" + minute + ", sundyEnable=" + sundyEnable
                + ", mondyEnable=" + mondyEnable + ", tuesdayEnable=" + tuesdayEnable
                + ", wednesdayEnable=" + wednesdayEnable + ", thursdayEnable=" + thursdayEnable
                + ", fridayEnable=" + fridayEnable + ", saturdayEnable=" + saturdayEnable + "]";
    }

    /**
     * Copies seven flags ordered Sunday first (index 0) to Saturday (index 6); a null array, or
     * one whose length is not 7, leaves every flag unchanged.
     */
    public void updateAlarmClork(int[] stateOfDays) {
        if (((stateOfDays == null) || (stateOfDays.length != 7))) {
            return;
        }
        sundyEnable = stateOfDays[0];
        mondyEnable = stateOfDays[1];
        tuesdayEnable = stateOfDays[2];
        wednesdayEnable = stateOfDays[3];
        thursdayEnable = stateOfDays[4];
        fridayEnable = stateOfDays[5];
        saturdayEnable = stateOfDays[6];
    }

    /**
     * Sets Monday to Friday on and both weekend days off, so afterwards isSetWorkDay is true and
     * isSetEveryDay is false.
     */
    public void setWorkDay() {
        mondyEnable = 1;
        tuesdayEnable = 1;
        wednesdayEnable = 1;
        thursdayEnable = 1;
        fridayEnable = 1;
        saturdayEnable = 0;
        sundyEnable = 0;
    }

    public void setEveryDay() {
        mondyEnable = 1;
        tuesdayEnable = 1;
        wednesdayEnable = 1;
        thursdayEnable = 1;
        fridayEnable = 1;
        saturdayEnable = 1;
        sundyEnable = 1;
    }

    public boolean isSetEveryDay() {
        return ((1 == mondyEnable) && (1 == tuesdayEnable) && (1 == wednesdayEnable)
                && (1 == thursdayEnable) && (1 == fridayEnable) && (1 == saturdayEnable) && (1 == sundyEnable));
    }

    /**
     * Checks Monday to Friday only and ignores the weekend, so it is also true for an every-day
     * alarm; a caller that needs weekdays alone must test Saturday and Sunday as well.
     */
    public boolean isSetWorkDay() {
        return ((1 == mondyEnable) && (1 == tuesdayEnable) && (1 == wednesdayEnable)
                && (1 == thursdayEnable) && (1 == fridayEnable));
    }

    /**
     * Every-day is tested first because isSetWorkDay is also true in that case, and the
     * Monday-to-Friday label also needs both weekend flags not equal to ENABLE. Otherwise each day
     * flagged 1 is appended from Monday through Sunday, each followed by a space: Monday and
     * Wednesday give those two names with a trailing space, and no flagged day gives an empty
     * string.
     */
    public String getAlarmDayStr(Context context) {
        StringBuilder dSB = new StringBuilder();
        if (isSetEveryDay()) {
            dSB.append(context.getResources().getString(R.string.alarm_remind_every_day));
        } else if (isSetWorkDay() && (ENABLE != saturdayEnable) && (ENABLE != sundyEnable)) {
            dSB.append(context.getResources().getString(R.string.alarm_remind_week_1_5));
        } else {
            if (1 == mondyEnable) {
                dSB.append(context.getResources().getString(R.string.week_monday));
                dSB.append(" ");
            }
            if (1 == tuesdayEnable) {
                dSB.append(context.getResources().getString(R.string.week_tuesday));
                dSB.append(" ");
            }
            if (1 == wednesdayEnable) {
                dSB.append(context.getResources().getString(R.string.week_wednesday));
                dSB.append(" ");
            }
            if (1 == thursdayEnable) {
                dSB.append(context.getResources().getString(R.string.week_thursday));
                dSB.append(" ");
            }
            if (1 == fridayEnable) {
                dSB.append(context.getResources().getString(R.string.week_friday));
                dSB.append(" ");
            }
            if (1 == saturdayEnable) {
                dSB.append(context.getResources().getString(R.string.week_saturday));
                dSB.append(" ");
            }
            if (1 == sundyEnable) {
                dSB.append(context.getResources().getString(R.string.week_sunday));
                dSB.append(" ");
            }
        }
        return dSB.toString();
    }

}
