/*
 * Data for drawing one segment of a workout route on an AMap map: the LatLng points, the Polyline
 * objects for the line and its shadow, timing, speed and move type, and the matching per-minute
 * record. pointList starts as an empty, growable ArrayList.
 */
package com.lorsarex.sports.model.sport;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘制多段折线的数据类
 */

public class ExercisePolyLineData implements Serializable {

	private static final long serialVersionUID = -4581603064718758188L;
	public String startTime;
	public String endTime;
	public double speed;
	public Polyline shadowPolyline;
	public Polyline polyline;
	public List<LatLng> pointList = new ArrayList<LatLng>();
	public long duration;
	public String time;
	public int moveType;	//移动方式
	public SportRecordMin sportRecordMin;
	public String goalServerId;
}
