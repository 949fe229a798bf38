/*
 * Groups detailed data read from a device into three maps: sleep records, sport minute records and
 * exercise-device minute records, each mapping a string key to a list. All three maps start empty,
 * so callers can add entries without null checks.
 */
package com.lorsarex.sports.model.device;

import com.lorsarex.sports.model.sport.ExerciseDeviceMinData;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SportMinData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceMsgResDataDetail implements Serializable {

    private static final long serialVersionUID = -1840253696275756848L;

    public Map<String, List<SleepData>> pedometerSleepMaps = new HashMap<String, List<SleepData>>();

    public Map<String, List<SportMinData>> pedometerMinDataMaps = new HashMap<String, List<SportMinData>>();

    public Map<String, List<ExerciseDeviceMinData>> exerciseDeviceMinDataMaps = new HashMap<String, List<ExerciseDeviceMinData>>();
}
