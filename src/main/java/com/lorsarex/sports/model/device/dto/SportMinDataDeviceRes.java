/*
 * Serializable response pairing a date string with that day's per-minute sport data object.
 */
package com.lorsarex.sports.model.device.dto;

import com.lorsarex.sports.model.sport.SportMinData;

import java.io.Serializable;

public class SportMinDataDeviceRes implements Serializable {

    private static final long serialVersionUID = 1132805448103611409L;

    public String date;

    /**
     * 运动分钟列表
     */
    public SportMinData sportMinData;

}
