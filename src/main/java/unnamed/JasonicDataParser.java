/*
 * Decodes device step and sleep byte streams into per-day lists stored in a
 * DeviceMsgResDataDetail. parseSteps and parseSleep each run a byte-by-byte state machine: a run
 * of zero bytes opens a record, fixed-size header fields fill in order, then payload bytes are
 * gathered until the header's byte count is reached and the record is decoded. Step records are
 * laid on a minute timeline that ends at the last saving time and summed into 15-minute
 * SportMinData buckets with distance and calories. Sleep records become per-minute counts folded
 * into 2-minute SleepData rated 50, 5 or 0. Each day's list is added under its date key, appended
 * when that date is already present.
 */
package unnamed;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.device.DeviceMsgResDataDetail;
import com.lorsarex.sports.model.device.jasonic.JasonicDaySteps;
import com.lorsarex.sports.model.device.jasonic.JasonicSleepsRecord;
import com.lorsarex.sports.model.device.jasonic.JasonicStep;
import com.lorsarex.sports.model.device.jasonic.JasonicSyncSummaryData;
import com.lorsarex.sports.model.sport.SleepData;
import com.lorsarex.sports.model.sport.SportMinData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class JasonicDataParser {

    /**
     * Log tag passed to every Logger call in this class.
     */
    public final String tag = JasonicDataParser.class.getSimpleName();

    /**
     * Private, so instances come only from getInstance.
     */
    private JasonicDataParser(){}

    private static JasonicDataParser mInstance = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static JasonicDataParser getInstance(){
        if(mInstance == null){
            mInstance = new JasonicDataParser();
        }
        return mInstance;
    }


    /**
     * Looks only at the first packet. The result is true when that packet is non-empty and its
     * UTF-8 text does not start with "error"; an empty list or a null or empty first packet yields
     * false.
     */
    public final boolean checkResponse(ArrayList<byte[]> response) {
        if (response.size() > 0) {
            byte[] responseData = response.get(0);
            if (responseData != null && responseData.length > 0) {
                String strResponse = null;
                try {
                    // Every Java runtime must support UTF-8, so the catch is not reached in
                    // practice; if it were, strResponse would stay null and the check would return
                    // false.
                    strResponse = new String(responseData, "UTF-8");
                    Logger.debug(tag, strResponse);
                } catch (UnsupportedEncodingException e){
                }
                if(strResponse != null && !strResponse.startsWith("error")) return true;
            }
        }
        return false;
    }


    //A record starts after at least five zero bytes:
    //[3 bytes date][4 bytes step count][4 bytes raw byte count][one byte per step entry]
    public final DeviceMsgResDataDetail parseSteps(DeviceMsgResDataDetail deviceMsgResDataDetail, JasonicSyncSummaryData jasonicSyncSummaryData, ArrayList<Byte> dayStepsBytes){
        // An empty input returns null. Otherwise the passed detail is returned with whatever
        // buildSportMinData added to its minute map, even when no record completed.
        if(dayStepsBytes.size() == 0){
            Logger.debug(tag, "no steps data to parse...");
            deviceMsgResDataDetail = null;
        }else {
            // isStartOfData is true while no record is open, both before the first record and
            // after each finished one. The first byte stored into a field clears it.
            boolean isStartOfData = true;
            boolean isDateParsed = false, isStepsParsed = false, isRawByteCountParsed = false, isJsonStepsParsed = false;
            // Only the size of this list matters: it counts zero bytes seen while no record is
            // open. It is cleared only when a record opens, so a dropped non-zero byte does not
            // reset the count and the five zeros need not be adjacent.
            ArrayList<String> tempByteList = new ArrayList<>();
            ArrayList<Byte> dateBytesList = new ArrayList<>();
            ArrayList<Byte> stepsBytesList = new ArrayList<>();
            ArrayList<Byte> rawByteCountList = new ArrayList<>();
            ArrayList<Byte> jsonStepsBytesList = new ArrayList<>();
            ArrayList<JasonicDaySteps> dayStepsList = new ArrayList<>();
            JasonicDaySteps dayStepsModel = new JasonicDaySteps();
            for (byte dayByte : dayStepsBytes) {
                String hexByte = NumberFormatUtils.toHex(dayByte);
                // A zero byte counts toward the start marker only while no record is open. Once a
                // record is open, zeros fall through and are stored as field or payload data.
                if (Integer.parseInt(hexByte, 16) == 0 && isStartOfData) {
                    tempByteList.add(hexByte);
                    continue;
                }
                // The first non-zero byte after five or more zeros opens a new record: every
                // buffer, flag and the model are reset, and that same byte goes on to be stored as
                // the first date byte, so a zero year byte would be swallowed by the marker. With
                // fewer zeros, a byte that arrives while no record is open is dropped, so bytes
                // before the first marker and stray bytes after a finished record are ignored.
                if (tempByteList.size() >= 5) {
                    isStartOfData = true;
                    dayStepsModel = new JasonicDaySteps();
                    tempByteList.clear();
                    isDateParsed = false;
                    isStepsParsed = false;
                    isRawByteCountParsed = false;
                    isJsonStepsParsed = false;
                    dateBytesList.clear();
                    stepsBytesList.clear();
                    rawByteCountList.clear();
                    jsonStepsBytesList.clear();
                }else if(isStartOfData){
                    continue;
                }
                // Fields fill in a fixed order: 3 date bytes, 4 step-count bytes, 4 byte-count
                // bytes, then payload. A full field is decoded when the next byte arrives, and
                // that byte is stored in the following field, so no byte is lost; the parsed flags
                // keep each field from being decoded twice.
                if (dateBytesList.size() == 3) {
                    if (!isDateParsed) {
                        dayStepsModel.date = parseDate(dateBytesList);
                        isDateParsed = true;
                    }
                    if (stepsBytesList.size() == 4) {
                        if (!isStepsParsed) {
                            dayStepsModel.steps = parseStepCount(stepsBytesList);
                            isStepsParsed = true;
                        }
                        if (rawByteCountList.size() == 4) {
                            if (!isRawByteCountParsed) {
                                dayStepsModel.rawByteCount = parseRawByteCount(rawByteCountList);
                                isRawByteCountParsed = true;
                            }
                            // From here every byte is payload, one step entry per byte, until the
                            // list reaches rawByteCount.
                            jsonStepsBytesList.add(dayByte);
                            // Worked case: after the marker, bytes 0F 04 03 | 0F 00 00 00 | 03 00
                            // 00 00 | 05 CD 0A give date 2015-04-03, steps 15 and a count of 3.
                            // The entries are 5 steps, 5 idle minutes and 10 steps, so totalSteps
                            // is 15 and totalMinutes is 7. A count of 0 never equals the list
                            // size, so such a record is never added, and a record cut off by the
                            // end of the input is dropped as well.
                            if (jsonStepsBytesList.size() == dayStepsModel.rawByteCount && !isJsonStepsParsed) {
                                dayStepsModel.jsonSteps = parseJsonSteps(jsonStepsBytesList);
                                //step2, calculate the total steps and total minutes
                                calculateTotalStepsMinutes(dayStepsModel);
                                // Only records with a complete payload are kept. Their totals are
                                // set just before this, so buildSportMinData can rewind the clock
                                // by them.
                                dayStepsList.add(dayStepsModel);
                                // Closing the record makes following zeros count toward the next
                                // marker again; other bytes are dropped until a new marker is
                                // complete.
                                isStartOfData = true;
                                isJsonStepsParsed = true;
                            }
                        } else {
                            rawByteCountList.add(dayByte);
                            isStartOfData = false;
                        }
                    } else {
                        stepsBytesList.add(dayByte);
                        isStartOfData = false;
                    }
                } else {
                    dateBytesList.add(dayByte);
                    isStartOfData = false;
                }
            }
            //step3, build the timeline array and the sportMinData object (steps, distance, times, calories)
            buildSportMinData(deviceMsgResDataDetail, dayStepsList, jasonicSyncSummaryData.mLastSavingDateTime);
        }
        return deviceMsgResDataDetail;
    }


    /**
     * parse date,
     * If date is 2015-04-03, then it will be written as 0x0F 0x04 0x03
     */
    private String parseDate(ArrayList<Byte> list){
        // A list that is not exactly 3 bytes yields null. Each byte is read as a number and padded
        // to two digits, with the year taken as an offset from 2000, so 09 0C 1F gives 2009-12-31.
        if(list.size() != 3) return null;
        int year = Integer.parseInt(NumberFormatUtils.toHex(list.get(0)), 16);
        int month = Integer.parseInt(NumberFormatUtils.toHex(list.get(1)), 16);
        int day = Integer.parseInt(NumberFormatUtils.toHex(list.get(2)), 16);
        StringBuilder dateBuilder = new StringBuilder();
        //year
        dateBuilder.append("20");
        if(year < 10) dateBuilder.append("0");
        dateBuilder.append(year).append("-");
        //month
        if(month < 10) dateBuilder.append("0");
        dateBuilder.append(month).append("-");
        //day
        if(day < 10) dateBuilder.append("0");
        dateBuilder.append(day);
        Logger.debug(tag, "parseDate date=" + dateBuilder.toString());
        return dateBuilder.toString();
    }

    /**
     * Step count, least significant byte first. A most significant byte of 0xFF is left out.
     */
    private int parseStepCount(ArrayList<Byte> stepsBytesList){
        // A list other than 4 bytes gives 0. Bytes are joined high to low as hex text: 10 27 00 00
        // gives 0x00002710 = 10000, and 10 27 00 FF gives 0x002710, also 10000, because the FF
        // high byte is dropped.
        if(stepsBytesList.size() != 4) return 0;
        StringBuilder stepBuilder = new StringBuilder();
        String highByte = NumberFormatUtils.toHex(stepsBytesList.get(3));
        if(Long.parseLong(highByte, 16) != Long.parseLong("FF", 16)) stepBuilder.append(highByte);
        stepBuilder.append(NumberFormatUtils.toHex(stepsBytesList.get(2)));
        stepBuilder.append(NumberFormatUtils.toHex(stepsBytesList.get(1)));
        stepBuilder.append(NumberFormatUtils.toHex(stepsBytesList.get(0)));
        int steps = Integer.parseInt(stepBuilder.toString(), 16);
        Logger.debug(tag, "parseSteps steps=" + steps + " stepsHexString=" + stepBuilder.toString());
        return steps;
    }

    /**
     * Number of step entry bytes, least significant byte first.
     */
    private int parseRawByteCount(ArrayList<Byte> rawByteCountList){
        // Returns 0 unless given 4 bytes, and all four are used with the high byte last: 2C 01 00
        // 00 gives 0x12C = 300 payload bytes.
        if(rawByteCountList.size() != 4) return 0;
        StringBuilder countBuilder = new StringBuilder();
        countBuilder.append(NumberFormatUtils.toHex(rawByteCountList.get(3)));
        countBuilder.append(NumberFormatUtils.toHex(rawByteCountList.get(2)));
        countBuilder.append(NumberFormatUtils.toHex(rawByteCountList.get(1)));
        countBuilder.append(NumberFormatUtils.toHex(rawByteCountList.get(0)));
        int byteCount = Integer.parseInt(countBuilder.toString(), 16);
        Logger.debug(tag, "parseRawByteCount byteCount=" + byteCount + " byteCountHexString=" + countBuilder.toString());
        return byteCount;
    }

    /**
     * Each byte is one entry:
     *  1~200  -----> steps of one minute
     *  other  -----> (value - 200) minutes without steps
     */
    private ArrayList<JasonicStep> parseJsonSteps(ArrayList<Byte> list){
        // Returns an empty list for empty input; otherwise the list has one entry per byte, in
        // order.
        ArrayList<JasonicStep> jsonStepsList = new ArrayList<>();
        if(list.size() > 0){
            for(byte steps : list){
                JasonicStep jasonicStepModel = new JasonicStep();
                // The mask reads the byte unsigned, so 0x80 to 0xFF become 128 to 255 instead of
                // negatives. Values 201 to 255 mean 1 to 55 idle minutes; for example, 0xCD = 205
                // is 5 minutes without steps.
                int unsignedSteps = steps & 0xFF;
                int minutes = unsignedSteps;
                if( unsignedSteps > 0 && unsignedSteps <= 200) {
                    jasonicStepModel.minutes = 1;
                    jasonicStepModel.steps = unsignedSteps;
                }else{
                    minutes -= 200;
                    jasonicStepModel.minutes = minutes;
                    jasonicStepModel.steps = 0;
                }
                jsonStepsList.add(jasonicStepModel);
            }
            Logger.debug(tag, "parseRealStepsData jsonStepsList size="  + jsonStepsList.size());
        }
        return jsonStepsList;
    }

    /**
     * [steps1]+[steps2]+...    --- daily steps
     * [min1]+[min2]+...        --- daily minutes
     */
    private void calculateTotalStepsMinutes(JasonicDaySteps dayStepsModel){
        // With no entries the totals are left untouched.
        if(dayStepsModel.jsonSteps.size() == 0)  return;
        int totalMinutes = 0;
        int jasonicStepsSum = 0;
        for(JasonicStep jasonicStep : dayStepsModel.jsonSteps){
            jasonicStepsSum += jasonicStep.steps;
            // totalMinutes counts active and idle minutes together, and buildSportMinData uses it
            // to find where the timeline starts.
            totalMinutes += jasonicStep.minutes;
        }
        dayStepsModel.totalSteps = jasonicStepsSum;
        dayStepsModel.totalMinutes = totalMinutes;
        Logger.debug(tag, "calculateTotalStepsMinutes totalSteps=" + jasonicStepsSum + " totalMinutes=" + totalMinutes);
    }


    /**
     * all is parsed. now build the 15 minute SportMinData lists per day,
     * starting from lastSavingDateTime minus the total recorded minutes.
     */
    private DeviceMsgResDataDetail buildSportMinData(DeviceMsgResDataDetail deviceMsgResDataDetail, ArrayList<JasonicDaySteps> dayStepsList, String lastSavingDateTime){
        // When no record completed, the detail is left unchanged.
        if(dayStepsList.size() == 0) {
            deviceMsgResDataDetail = null;
        }else{
            String deviceCode = null;
            UserBusiness userBiz = UserBusiness.getInstance();
            float height = userBiz.getHeightAndWeight()[1];
            float stepLen = userBiz.getStepLength();
            Calendar nowCalendar = DateUtils.parseDateTime(lastSavingDateTime);
            boolean isLogin = SportApplication.isLoggedIn();
            // deviceCode stays null when no user is logged in, and it is copied into every bucket.
            if(isLogin) deviceCode = userBiz.getDefaultDeviceUniqueId();
            //step1, find the dateTime of last minute of data, then, reduce to first minute, build step timeline for each step.
            Logger.info(tag, "datetime end:" + DateUtils.dateTimeFormat.get().format(nowCalendar.getTime()));
            // One calendar is shared by all records. It is rewound once by the minutes of every
            // record together, then moved forward entry by entry, so the records are laid end to
            // end in list order and the last entry ends at lastSavingDateTime.
            int totalMinInLastSaving = 0;
            for(JasonicDaySteps dailySteps : dayStepsList){
                totalMinInLastSaving += dailySteps.totalMinutes;
            }
            nowCalendar.add(Calendar.MINUTE, -totalMinInLastSaving);
            Logger.info(tag, "datetime start:" + DateUtils.dateTimeFormat.get().format(nowCalendar.getTime()));
            for(JasonicDaySteps dailySteps : dayStepsList){
                // Buckets are gathered per record and keyed by their start-time text, so every
                // entry of the same record that falls in one 15-minute span adds into a single
                // SportMinData.
                HashMap<String, SportMinData> minDataMap = new HashMap<>();
                for(JasonicStep jasonicStep : dailySteps.jsonSteps){
                    // The clock moves before the entry is placed, so each entry is stamped with
                    // the minute it ends on. Example: saving time 10:00 and 7 total minutes start
                    // the clock at 09:53. The entries 5 steps, 5 idle minutes and 10 steps land at
                    // 09:54, 09:59 and 10:00, giving bucket 09:45 with 5 steps and bucket 10:00
                    // with 10 steps.
                    nowCalendar.add(Calendar.MINUTE, jasonicStep.minutes);
                    if(Logger.isDebug()) Logger.info(tag, "datetime add to:" + DateUtils.dateTimeFormat.get().format(nowCalendar.getTime()) + " min+" + jasonicStep.minutes);
                    //15 min segmentation, keyed by the start time of the segment.
                    SportMinData sportMinData;
                    // Idle entries only move the clock. A bucket is created only by an entry with
                    // steps, so a 15-minute span without steps gets no SportMinData.
                    if(jasonicStep.steps > 0){
                        Calendar calendar = (Calendar) nowCalendar.clone();
                        int currentMinute = calendar.get(Calendar.MINUTE);
                        // Rounds the minute down to a multiple of 15: minute 38 gives 38 % 15 = 8
                        // and a bucket start of :30. Working on the clone leaves nowCalendar where
                        // it is.
                        int minuteProfix = currentMinute % 15;
                        calendar.set(Calendar.MINUTE, currentMinute - minuteProfix);
                        String minStartTime = DateUtils.minuteFormat().format(calendar.getTime()) + ":00";
                        if(Logger.isDebug())  Logger.debug(tag, "minute: " + currentMinute + " steps: " + jasonicStep.steps + " startDate: " + minStartTime);
                        if(!minDataMap.containsKey(minStartTime)){
                            sportMinData = new SportMinData();
                            if(calendar.get(Calendar.MINUTE) == 45 && calendar.get(Calendar.HOUR_OF_DAY) == 23){//last 15 min of 24 hour a day
                                calendar.add(Calendar.MINUTE, 14);
                                sportMinData.endTime = DateUtils.minuteFormat().format(calendar.getTime()) + ":59";//last 15min data ends at 23:59:59
                            }else{
                                calendar.add(Calendar.MINUTE, 15);
                                sportMinData.endTime = DateUtils.minuteFormat().format(calendar.getTime()) + ":00";//normal 15 minute segmentation
                            }
                            sportMinData.startTime = minStartTime;
                            sportMinData.steps = jasonicStep.steps;
                            sportMinData.deviceCode = deviceCode;
                            sportMinData.isSend = 0;
                            minDataMap.put(minStartTime, sportMinData);
                        }else{ //Hit the duplicate 15 min, append steps
                            sportMinData = minDataMap.get(minStartTime);
                            sportMinData.steps += jasonicStep.steps;
                        }
                    }
                }
                Logger.debug(tag, "minDataMap size: " + minDataMap.size());
                // A record whose entries are all idle adds nothing for its date.
                if(minDataMap.size() == 0) continue;
                //step4 for each 15min data compute distance and calories
                ArrayList<SportMinData> minDataList = new ArrayList(minDataMap.values());
                // Sorting uses SportMinData's natural ordering, which Collections.sort requires
                // the class to provide through Comparable. The HashMap values come in no fixed
                // order.
                Collections.sort(minDataList);
                int minSteps = 0;
                for(SportMinData minData : minDataList){
                    minSteps += minData.steps;
                    //distance = steps * step length / 100 / 1000
                    float distance = minData.steps * (stepLen/100) / 1000;
                    minData.distance = String.valueOf(distance);
                    // Height and step length are truncated to int before the calorie call.
                    minData.calories = String.valueOf(TrackerUtils.calcStepCalories((int)height, (int)stepLen, minData.steps));
                    if(Logger.isDebug())  Logger.info(tag, minData.toString());
                }
                Logger.info(tag, "day:" + dailySteps.date + " minSteps:" + minSteps);
                // Two records with the same date append to one list rather than replace it.
                // Buckets are not merged across records, so the list can hold two entries with the
                // same start time.
                if(deviceMsgResDataDetail.pedometerMinDataMaps.containsKey(dailySteps.date)){ //duplicated date keys.
                    List<SportMinData> tmp = deviceMsgResDataDetail.pedometerMinDataMaps.get(dailySteps.date);
                    tmp.addAll(minDataList);
                    deviceMsgResDataDetail.pedometerMinDataMaps.put(dailySteps.date, tmp);
                }else {//new list.
                    deviceMsgResDataDetail.pedometerMinDataMaps.put(dailySteps.date, minDataList);
                }
            }
        }
        return deviceMsgResDataDetail;
    }





    //A record starts after at least five zero bytes:
    //[3 bytes date][2 bytes start time][2 bytes raw byte count][4 bytes per entry: hour, minute, 2 bytes count]
    public final DeviceMsgResDataDetail parseSleep(DeviceMsgResDataDetail deviceMsgResDataDetail, ArrayList<Byte> dayStepsBytes){
        // Returns null only for an empty input. Otherwise it returns the passed detail, whether or
        // not any record completed.
        if(dayStepsBytes.size() == 0){
            Logger.debug(tag, "no sleep data to parse...");
            deviceMsgResDataDetail = null;
        }else {
            // The marker and field-filling rules are the same as in parseSteps; only the field
            // widths and decoders differ.
            boolean isDateParsed = false, isTimeParsed = false, isRawByteCountParsed = false, isSleepCountsParsed = false;
            ArrayList<String> tempByteList = new ArrayList<>();
            ArrayList<Byte> dateBytesList = new ArrayList<>();
            ArrayList<Byte> timeBytesList = new ArrayList<>();
            ArrayList<Byte> rawByteCountList = new ArrayList<>();
            ArrayList<Byte> sleepsCountsBytesList = new ArrayList<>();
            ArrayList<JasonicSleepsRecord> sleepsRecordList = new ArrayList<>();
            JasonicSleepsRecord sleepsRecordModel = new JasonicSleepsRecord();
            boolean isStartOfData = true;
            for (byte dayByte : dayStepsBytes) {
                String hexByte = NumberFormatUtils.toHex(dayByte);
                if (Integer.parseInt(hexByte, 16) == 0 && isStartOfData) {
                    tempByteList.add(hexByte);
                    continue;
                }
                if (tempByteList.size() >= 5) {
                    isStartOfData = true;
                    sleepsRecordModel = new JasonicSleepsRecord();
                    tempByteList.clear();
                    isDateParsed = false;
                    isTimeParsed = false;
                    isRawByteCountParsed = false;
                    isSleepCountsParsed = false;
                    dateBytesList.clear();
                    timeBytesList.clear();
                    rawByteCountList.clear();
                    sleepsCountsBytesList.clear();
                } else if (isStartOfData) {
                    continue;
                }
                if (dateBytesList.size() == 3) {
                    if (!isDateParsed) {
                        sleepsRecordModel.date = parseDate(dateBytesList);
                        isDateParsed = true;
                    }
                    if (timeBytesList.size() == 2) {
                        if (!isTimeParsed) {
                            sleepsRecordModel.startTime = parseTime(sleepsRecordModel.date, timeBytesList);
                            isTimeParsed = true;
                        }
                        if(rawByteCountList.size() == 2){
                            if(!isRawByteCountParsed) {
                                sleepsRecordModel.rawByteCount = parseSleepRawByteCount(rawByteCountList);
                                isRawByteCountParsed = true;
                            }
                            sleepsCountsBytesList.add(dayByte);
                            // The payload ends when its length equals the header count, and a
                            // count of 0 never matches, so such a record is not kept. The record
                            // closes at once, so no other byte reaches this check until the next
                            // marker.
                            if(sleepsCountsBytesList.size() == sleepsRecordModel.rawByteCount){
                                if(!isSleepCountsParsed){
                                    // parseSleepCounts may move sleepsRecordModel.date forward,
                                    // while startTime keeps the date the record began on.
                                    sleepsRecordModel.sleepsCountsMap = parseSleepCounts(sleepsRecordModel, sleepsCountsBytesList);
                                    sleepsRecordList.add(sleepsRecordModel);
                                    isStartOfData = true;
                                    isSleepCountsParsed = true;

                                }
                            }else{
                                tempByteList.clear();
                                isStartOfData = false;
                            }
                        }else {
                            rawByteCountList.add(dayByte);
                            isStartOfData = false;
                        }
                    } else {
                        timeBytesList.add(dayByte);
                        isStartOfData = false;
                    }
                } else {
                    dateBytesList.add(dayByte);
                    isStartOfData = false;
                }
            }
            buildSleepData(deviceMsgResDataDetail, sleepsRecordList);
        }
        return deviceMsgResDataDetail;
    }

    /**
     * Reads the payload in groups of 4 bytes: hour, minute, count high byte and count low byte. It
     * maps each entry's date-time text to its count in arrival order, and bytes left after the
     * last full group are ignored. As side effects, endTime becomes the last entry's time and date
     * moves forward a day each time the hour falls below the previous entry's hour, so the record
     * is later filed under the date of its last entry.
     */
    private LinkedHashMap<String, Integer> parseSleepCounts(JasonicSleepsRecord sleepsRecordModel, ArrayList<Byte> sleepCountBytesList){
        LinkedHashMap<String, Integer> sleepsCountsMap = new LinkedHashMap<>();
        if(sleepCountBytesList.size() > 0){
            int unsignedSleepCount;
            ArrayList<Byte> tempJsonCountBytesList = new ArrayList<>();
            // Holds the previous entry's hour as text. The starting value of -1 keeps the first
            // entry from counting as a day change.
            String previousMinutes = "-1";
            for(byte sleepCount : sleepCountBytesList){
                tempJsonCountBytesList.add(sleepCount);
                if(tempJsonCountBytesList.size() == 4){
                    //parse hour minute
                    int hour = tempJsonCountBytesList.get(0) & 0xFF;
                    int min = tempJsonCountBytesList.get(1) & 0xFF;
                    if(Integer.parseInt(String.valueOf(hour)) < Integer.parseInt(previousMinutes)){//hour went back past 00:00, move to the next day
                        // Example: on 2015-04-03, entries 23:58 then 00:00 have hour 0 below 23,
                        // so the second entry is keyed 2015-04-04 00:00:00.
                        Calendar calendar = DateUtils.parseDate(sleepsRecordModel.date);
                        calendar.add(Calendar.DATE, 1);
                        sleepsRecordModel.date = DateUtils.dateFormat().format(calendar.getTime());
                        Logger.warn(tag, "new date: " + sleepsRecordModel.date);
                    }
                    StringBuilder timeBuilder = new StringBuilder(sleepsRecordModel.date + " ");
                    if(hour < 10) timeBuilder.append("0");
                    timeBuilder.append(hour).append(":");
                    if(min < 10)    timeBuilder.append("0");
                    timeBuilder.append(min).append(":00");
                    // The two count bytes are joined high byte first: 01 2C gives 0x012C = 300.
                    int hexJsonCount = Integer.parseInt(NumberFormatUtils.toHex(tempJsonCountBytesList.get(2)) + NumberFormatUtils.toHex(tempJsonCountBytesList.get(3)), 16);
                    unsignedSleepCount = hexJsonCount;
                    sleepsRecordModel.endTime = DateUtils.normalizeDateTime(timeBuilder.toString());
                    // buildSleepData looks counts up by DateUtils.formatDateTime text, so a count
                    // is found only when normalizeDateTime yields the same text form. A repeated
                    // time overwrites the earlier count.
                    sleepsCountsMap.put(sleepsRecordModel.endTime, unsignedSleepCount);
                    if(Logger.isDebug()) Logger.debug(tag, "parseRealStepsData jasonicSleep datetime="  + sleepsRecordModel.endTime + " counts=" + unsignedSleepCount);
                    tempJsonCountBytesList.clear();
                    previousMinutes = String.valueOf(hour);
                }
            }
            Logger.debug(tag, "parseRealStepsData jsonStepsList size="  + sleepsCountsMap.size());
        }
        return sleepsCountsMap;
    }

    /**
     * Builds "date HH:mm:00" from an hour byte and a minute byte, and returns null unless exactly
     * 2 bytes are given. For example, 0x17 0x2D on 2015-04-03 gives 2015-04-03 23:45:00.
     */
    private String parseTime(String date, ArrayList<Byte> timeBytesList){
        if(timeBytesList.size() != 2) return null;
        int hour = Integer.parseInt(NumberFormatUtils.toHex(timeBytesList.get(0)), 16);
        int min = Integer.parseInt(NumberFormatUtils.toHex(timeBytesList.get(1)), 16);
        StringBuilder timeBuilder = new StringBuilder(date + " ");
        //hour
        if(hour < 10) timeBuilder.append("0");
        timeBuilder.append(hour).append(":");
        //min
        if(min < 10)    timeBuilder.append("0");
        timeBuilder.append(min).append(":00");
        Logger.debug(tag, "parseTime time=" + timeBuilder.toString());
        return timeBuilder.toString();
    }

    /**
     * Unlike parseRawByteCount, the first byte here is the high one: 01 20 gives 0x120 = 288
     * payload bytes, which is 72 four-byte entries. Any size other than 2 gives 0.
     */
    private int parseSleepRawByteCount(ArrayList<Byte> dayStepsBytesList){
        int byteCount = 0;
        String byteCountHexString = "";
        if(dayStepsBytesList.size() == 2){
            StringBuilder stepBuilder = new StringBuilder();
            stepBuilder.append(NumberFormatUtils.toHex(dayStepsBytesList.get(0)));
            stepBuilder.append(NumberFormatUtils.toHex(dayStepsBytesList.get(1)));
            byteCount = Integer.parseInt(stepBuilder.toString(), 16);
            byteCountHexString = stepBuilder.toString();
            Logger.debug(tag, "parseSleepRawByteCount byteCount=" + byteCount + " byteCountHexString=" + byteCountHexString);
        }
        return byteCount;
    }

    /**
     * Builds 2 minute SleepData lists per day from the sleep records.
     */
    private DeviceMsgResDataDetail buildSleepData(DeviceMsgResDataDetail deviceMsgResDataDetail, ArrayList<JasonicSleepsRecord> sleepRecordList){
        // With no records the detail is left unchanged. Otherwise each record's per-minute counts
        // become SleepData entries of two minutes each, running from its start time to its last
        // entry.
        if(sleepRecordList.size() == 0) {
            deviceMsgResDataDetail = null;
        }else{
            String deviceCode = null;
            if(SportApplication.isLoggedIn()) deviceCode = UserBusiness.getInstance().getDefaultDeviceUniqueId();
            for(JasonicSleepsRecord sleepRecord : sleepRecordList){
                if(sleepRecord.sleepsCountsMap.size() == 0){
                    continue;
                }
                ArrayList<SleepData> minDataList = new ArrayList<>();
                int minute;
                Calendar sleepStartCalendar = DateUtils.parseDateTime(sleepRecord.startTime);
                //if minute is even number: original minute, else minus 1 minute
                if (sleepStartCalendar.get(Calendar.MINUTE) % 2 != 0) {
                    // Aligning to an even minute keeps every window on an even pair of minutes: a
                    // start of 22:31 becomes 22:30, so the windows are 22:30 to 22:32, 22:32 to
                    // 22:34, and so on.
                    sleepStartCalendar.add(Calendar.MINUTE, -1);
                }
                Calendar minStartCalendar = (Calendar) sleepStartCalendar.clone();
                String startTime = DateUtils.formatDateTime(minStartCalendar.getTime());
                // Comparing the text works as a time comparison only because both sides share one
                // fixed-width date-time form. The loop runs while a window's start is not after
                // endTime, so the last window can start at the last entry.
                while(startTime.compareTo(sleepRecord.endTime) <= 0) {
                    SleepData sleepData = new SleepData();
                    sleepData.isSend = 0;
                    sleepData.deviceCode = deviceCode;
                    String minStartTime = startTime;
                    sleepData.startTime = minStartTime;
                    // A minute without an entry adds nothing. The two minutes' counts are summed
                    // and then halved with truncation below, so 40 and 61 give 101 / 2 = 50.
                    if(sleepRecord.sleepsCountsMap.containsKey(minStartTime)) {
                        int countQuality1 = sleepRecord.sleepsCountsMap.get(minStartTime);
                        if(Logger.isDebug()) Logger.info(tag, "quality1:" + countQuality1);
                        sleepData.quality = sleepData.quality + countQuality1;
                    }
                    //next min
                    minStartCalendar.add(Calendar.MINUTE, 1);
                    String nextMinStartTime = DateUtils.formatDateTime(minStartCalendar.getTime());
                    if(sleepRecord.sleepsCountsMap.containsKey(nextMinStartTime)) {
                        int countQuality2 = sleepRecord.sleepsCountsMap.get(nextMinStartTime);
                        if(Logger.isDebug()) Logger.info(tag, "quality2:" + countQuality2);
                        sleepData.quality = sleepData.quality + countQuality2;
                    }
                    // The second minute is 23:59 only for the 23:58 window. Its end is written as
                    // 23:59:59 on the same day, while the next window still starts at 00:00:00 of
                    // the following day.
                    if(minStartCalendar.get(Calendar.MINUTE) == 59 && minStartCalendar.get(Calendar.HOUR_OF_DAY) == 23){
                        //last minute of 24hour
                        Calendar minLastCalendar = (Calendar) minStartCalendar.clone();
                        minLastCalendar.set(Calendar.SECOND, 59);
                        sleepData.endTime = DateUtils.formatDateTime(minLastCalendar.getTime());
                        minStartCalendar.add(Calendar.MINUTE, 1);
                        startTime = DateUtils.formatDateTime(minStartCalendar.getTime());//start from 00:00:00
                    }else{
                        minStartCalendar.add(Calendar.MINUTE, 1);
                        startTime = DateUtils.formatDateTime(minStartCalendar.getTime());
                        sleepData.endTime = startTime;
                    }
                    sleepData.quality = (int)(sleepData.quality / 2f);
                    if(Logger.isDebug())  Logger.info(tag, "quality avg:" + sleepData.quality + " start:" + sleepData.startTime + " end:" + sleepData.endTime);
                    minDataList.add(sleepData);
                }
                //final quality per 2 minutes: 50 if the 8-entry averages from i and i+1 are both 50 or more,
                //else 0 for deep sleep (8 consecutive entries below 3), else 5.
                for (int i = 0; i < minDataList.size(); i++) {
                    boolean isDeepSleep = false;
                    if(Logger.isDebug()) Logger.debug(tag, "2 min avg quality:" + minDataList.get(i).quality + " start:" + minDataList.get(i).startTime + " end:" + minDataList.get(i).endTime);
                    // Quality is overwritten in place while scanning forward. This works only
                    // because both windows start at i or later, so they read values that have not
                    // been rated yet.
                    int avgCountQuality1 = averageQuality(i, minDataList);
                    // For the last entry this window is empty: 0 / 0f is NaN and the int cast
                    // turns it into 0, so the last entry can never be rated 50.
                    int avgCountQuality2 = averageQuality(i+1, minDataList);
                    if(Logger.isDebug()) Logger.debug(tag, "avgCountQuality1:" + avgCountQuality1 + " avgCountQuality2:" + avgCountQuality2);
                    if (avgCountQuality1 >= 50 && avgCountQuality2 >= 50) {
                        minute = 50;
                    }else{
                        isDeepSleep = isDeepSleep(i, minDataList);
                        if(Logger.isDebug()) Logger.debug(tag, "calculateDeepSleep isDeepSleep:" + isDeepSleep + " currentIndex:" + i);
                        if (isDeepSleep) {
                            minute = 0;
                        }else{
                            minute = 5;
                        }
                    }
                    minDataList.get(i).quality = minute;
                    if(Logger.isDebug()) Logger.debug(tag, "final quality:" + minute + " start:" + minDataList.get(i).startTime + " end:" + minDataList.get(i).endTime);
                }
                // A repeated date appends this record's windows to the existing list.
                if(deviceMsgResDataDetail.pedometerSleepMaps.containsKey(sleepRecord.date)){ //duplicated date keys.
                    List<SleepData> tmp = deviceMsgResDataDetail.pedometerSleepMaps.get(sleepRecord.date);
                    tmp.addAll(minDataList);
                    deviceMsgResDataDetail.pedometerSleepMaps.put(sleepRecord.date, tmp);
                }else{//new list.
                    deviceMsgResDataDetail.pedometerSleepMaps.put(sleepRecord.date, minDataList);
                }
            }
        }
        return deviceMsgResDataDetail;
    }

    /**
     * Counts entries with quality below 3 starting at currentIndex and stops at the first entry of
     * 3 or more; the result is deep only when 8 are found. The window is clipped to the end of the
     * list, so with fewer than 8 entries left the result is always false.
     */
    private boolean isDeepSleep(int currentIndex, ArrayList<SleepData> list){
        boolean isDeepSleep = false;
        int endIndex = currentIndex + 8;
        int consecutiveCount = 0;
        if(endIndex > list.size()) endIndex = list.size();
        for(int i = currentIndex; i<endIndex; i++){
            int quality = list.get(i).quality;
            if(Logger.isDebug()) Logger.debug(tag, "calculateDeepSleep i:"+i+" quality:" + quality + " consecutive:" + consecutiveCount);
            if(list.get(i).quality < 3){
                consecutiveCount++;
            }else{
                break;
            }
            if(consecutiveCount == 8){
                isDeepSleep = true;
                break;
            }
        }
        return isDeepSleep;
    }

    /**
     * Returns the mean quality over up to 8 entries from currentIndex, clipped to the end of the
     * list and truncated to int: qualities 60, 55 and 50 average to 55.
     */
    private static int averageQuality(int currentIndex, ArrayList<SleepData> list){
        int endIndex = currentIndex + 8;
        if(endIndex > list.size()) endIndex = list.size();
        int qualitiesSum = 0;
        for(int i=currentIndex; i<endIndex; i++){
            qualitiesSum += list.get(i).quality;
        }
        int quality = (int)(qualitiesSum / (float)(endIndex - currentIndex));
        return quality;
    }



}
