/*
 * Holds one distance segment of an exercise track, with its numeric values kept as strings. It is
 * carried in SportRecordUploadReq.distanceRecordList.
 */
package com.lorsarex.sports.model.sport.dto;

public class ExerciseDistanceRecord {

	public long trackID;
	public String serverid;
	public String distance;
	public String time;
	public String longAndLat;
	public String comsumingTimes;
	public String improveTimes;
	/**
	 * Every new instance starts with type "1" unless the caller overwrites it.
	 */
	public String type="1";

	 @Override
	    public String toString() {
	        // Prints every field, quoting the string ones, for logging.
	        return "ExerciseDistanceRecord{" +
	                "trackID=" + trackID +
	                ", serverid='" + serverid + '\'' +
	                ", distance='" + distance + '\'' +
	                ", time='" + time + '\'' +
	                ", longAndLat='" + longAndLat + '\'' +
	                ", comsumingTimes='" + comsumingTimes + '\'' +
	                ", improveTimes='" + improveTimes + '\'' +
	                ", type='" + type + '\'' +
	                '}';
	    }
}
