/*
 * Draws an exercise track on an AMap as coloured polylines and installs a TrackInfoWindowAdapter
 * on the map. buildPolylines first merges consecutive per-minute records of the same type into
 * ExerciseMetaData segments through createMetaData. It then draws each segment in the colour from
 * getColorForMoveType, breaks lines at recorded pause pairs with a straight pause-coloured line,
 * and joins neighbouring segments with a short connector. drawPolyline does all map drawing;
 * onMapClick only hides share icons when the host is an ExerciseDetailsActivity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.lorsarex.sports.R;
import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.GeoPoint;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制轨迹
 */
public class TrackPolylineDrawer implements AMap.OnMapClickListener  {
	
	public static final String TAG = TrackPolylineDrawer.class.getSimpleName();
	
	/**
	 * Exposes this drawer as a map click listener; the constructors do not register it, so a
	 * caller must pass it to the map.
	 */
	public AMap.OnMapClickListener mapClickListener = this;

	private Activity activity;
	private AMap map;
	private ExerciseRecord exerciseRecord;
	private TrackInfoWindowAdapter infoWindowAdapter;
	
	public TrackPolylineDrawer(Activity activity, AMap map) {
        this.activity = activity;
        this.map = map;
        // Both constructors install a fresh TrackInfoWindowAdapter on the map, replacing any
        // adapter it had.
        this.infoWindowAdapter = new TrackInfoWindowAdapter(this.activity);
        this.map.setInfoWindowAdapter(this.infoWindowAdapter);
    }
	
	public TrackPolylineDrawer(Activity activity, AMap map, ExerciseRecord exerciseRecord) {
        this.activity = activity;
        this.map = map;
        this.exerciseRecord = exerciseRecord;
        this.infoWindowAdapter = new TrackInfoWindowAdapter(this.activity);
        this.map.setInfoWindowAdapter(this.infoWindowAdapter);
    }
	
	/**
	 * Reads exerciseRecord, so the drawer must come from the three-argument constructor.
	 */
	public final void buildPolylines(){
		// 分项MIN数据集合
        List<SportRecordMin> minList = this.exerciseRecord.recordMinList;

        List<ExerciseMetaData> metaDataList = new ArrayList<ExerciseMetaData>();

        // Running segment state: the type, summed distance and duration, concatenated track, and
        // first and last time of the entries being merged.
        int moveType = 100;// 当前运动类型
        float distance = 0.0f;// 距离
        long duration = 0l;// 时长
        String track = "";// 轨迹
        String time = null;// 时间
        String startTime = null;// 开始时间
        String endTime = null;// 结束时间

        // 拼接类型相同的分段轨迹
        for (int index = 0; index < minList.size(); index++) {
            SportRecordMin min = minList.get(index);
            if (min != null) {// 判空
                int sportType = Integer.valueOf(min.exerciseType);

                // Consecutive entries of the same exerciseType merge into one segment, and a type
                // change closes the current one: for types 100, 100, 104, the first two form one
                // segment and the third another. Null entries are skipped and do not close a
                // segment.
                if (index == 0) {
                    // 类型、距离、时长、轨迹
                    moveType = Integer.valueOf(min.exerciseType);
                    distance = min.distance;
                    duration = min.duration;
                    if (!TextUtils.isEmpty(min.track)) {
                        track = min.track;
                    }

                    // 时间
                    time = min.time;
                    startTime = time;
                    endTime = time;
                } else {
                    if (sportType == moveType) {// 类型相同
                        distance += min.distance;
                        duration += min.duration;
                        if (!TextUtils.isEmpty(min.track)) {
                            track += min.track;
                        }

                        // 设置结束时间
                        time = min.time;
                        endTime = time;
                    } else {// 类型不同
                        // The merged values are saved as a segment before the running state is
                        // reset from the entry of the new type.
                        ExerciseMetaData metaData = createMetaData(track, distance, duration, startTime, endTime, moveType);

                        metaDataList.add(metaData);

                        Logger.debug(TAG, "source min movetype="+moveType);

                        // 更新运动数据
                        moveType = Integer.valueOf(min.exerciseType);
                        distance = min.distance;
                        duration = min.duration;
                        if (!TextUtils.isEmpty(min.track)) {
                            track = min.track;
                        } else {
                            track = "";
                        }

                        startTime = min.time;
                        endTime = min.time;
                    }
                }

                // The open segment is closed only when the final index is reached, which happens
                // only if the last entry is non-null.
                if (index == minList.size() - 1) {
                    ExerciseMetaData metaData = createMetaData(track, distance, duration, startTime, endTime, moveType);

                    metaDataList.add(metaData);

                    Logger.debug(TAG, "source min movetype="+moveType);
                }
            }
        }

        // 遍历运动类型数据，逐段绘制
        GeoPoint middlePausePoint = null;
        // pausePoint holds '|'-separated pairs of ';'-joined point strings. middlePausePoint ends
        // up as the last point parsed successfully, carried across segments, and each connector
        // starts from it.
        String pausePointStr = this.exerciseRecord.pausePoint;
        String[] xytemp = null;

        for (int index = 0; index < metaDataList.size(); index++) {
            // 获取当前，运动类型数据
            ExerciseMetaData metaData = metaDataList.get(index);
            
            PolylineOptions lineOptions = new PolylineOptions();
            
            // Track points are ';'-separated 'x,y' strings; empty pieces and pieces without
            // exactly two non-empty parts are skipped, and a number that fails to parse is logged
            // and skipped.
            String[] points = metaData.track.split(";");
            
            // 绘制当前类型的所有轨迹
            for (int i = 0; i < points.length; i++) {
                if (!TextUtils.isEmpty(points[i])) {
                    String point = points[i];
                    xytemp = point.trim().split(",");
                    if (xytemp != null && xytemp.length == 2 && !TextUtils.isEmpty(xytemp[0]) && !TextUtils.isEmpty(xytemp[1])) {
                        try {
                            middlePausePoint = new GeoPoint(Double.valueOf(xytemp[0]), Double.valueOf(xytemp[1]));
                            lineOptions.add(middlePausePoint.toLatLon());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 中间暂停点，暂停点，断开连线
                	if (!TextUtils.isEmpty(pausePointStr)) {
                		// 切割暂停标记集合
                		String[] pausePointPairs = pausePointStr.split("\\|");

                		if (pausePointPairs != null) {
                			for (int j = 0; j < pausePointPairs.length; j++) {
                				// 切割成对的暂停标记
                				String[] pausePointPairStr = pausePointPairs[j].split(";");

                				// Pairs with fewer than two points or an empty first point are
                				// ignored.
                				if (pausePointPairStr != null && pausePointPairStr.length > 1
                						&& !TextUtils.isEmpty(pausePointPairStr[0])) {
                					// Matching is an exact string comparison between the untrimmed
                					// point text and the pair's first point. On a match, the line
                					// so far is drawn in the segment colour, a straight
                					// pause-coloured line joins the pair's two points, and a fresh
                					// line starts so the track resumes after the pause.
                					if (point.equals(pausePointPairStr[0])) {
                						// 绘制启动或暂停轨迹线
                						drawPolyline(lineOptions, getColorForMoveType(metaData.moveType));
                						
                						// 绘制成对标记间的连线
                						lineOptions = new PolylineOptions();

                						// 解析成对的暂停标记
                						String[] xytemp0 = pausePointPairStr[0].split(",");
                						String[] xytemp1 = pausePointPairStr[1].split(",");
                						lineOptions.add(new LatLng(Double.valueOf(xytemp0[0]), Double.valueOf(xytemp0[1])));
                						lineOptions.add(new LatLng(Double.valueOf(xytemp1[0]), Double.valueOf(xytemp1[1])));
                						
                						drawPolyline(lineOptions, activity.getResources().getColor(R.color.pause));
                						
                						lineOptions = new PolylineOptions();
                					}
                				}
                			}
                		}
                	}
                }
            }

            // 绘制当前子轨迹
            drawPolyline(lineOptions, getColorForMoveType(metaData.moveType));

            // 绘制两段子轨迹间的连线
            if ((index + 1) < metaDataList.size()) {
                // 连线的颜色
                int currentColor = getColorForMoveType(metaData.moveType);

                // 绘制两段子轨迹间的连线
                PolylineOptions smallLineOptions = new PolylineOptions();
                // The connector runs from the last parsed point to the first point of the next
                // segment; if either is missing, it has fewer than two points.
                if (middlePausePoint != null) {
                    smallLineOptions.add(middlePausePoint.toLatLon());
                }

                // 获取下一段子轨迹
                ExerciseMetaData nextMetaData = metaDataList.get(index + 1);

                // 获取下一段子轨迹起点坐标
                GeoPoint nextSubTrackPoint = null;

                // 获取有效子轨迹点集
                if (nextMetaData != null && !TextUtils.isEmpty(nextMetaData.track)) {
                    String[] temp = nextMetaData.track.split(";");
                    // Only the first ';'-separated piece of the next track is tried; if it is
                    // empty or malformed, no end point is added.
                    if (temp != null && temp.length != 0 && !TextUtils.isEmpty(temp[0])) {
                        xytemp = temp[0].trim().split(",");
                        if (xytemp != null && xytemp.length == 2 && !TextUtils.isEmpty(xytemp[0]) && !TextUtils.isEmpty(xytemp[1])) {
                            nextSubTrackPoint = new GeoPoint(Double.valueOf(xytemp[0]), Double.valueOf(xytemp[1]));
                        }
                    }
                }
                
                // 绘制子轨迹间的连线
                if (nextSubTrackPoint != null) {
                    smallLineOptions.add(nextSubTrackPoint.toLatLon());
                }
                
                // 下一段为摩托车时使用摩托车颜色
                if (metaDataList.get(index + 1).moveType == 107) {
                    currentColor = getColorForMoveType(107);
                }

                // A failure while drawing the connector only prints its stack trace, and the loop
                // goes on to the next segment.
                try {
                    Logger.debug(TAG, "currentColor = " + currentColor + ",metaData.moveType= " + metaData.moveType);
                    drawPolyline(smallLineOptions, currentColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } 
	}
	
	/**
	 * 运动轨迹地图点击
	 */
	@Override
	public void onMapClick(LatLng location) {
		// 隐藏分享图标
		if (activity instanceof ExerciseDetailsActivity) {
			((ExerciseDetailsActivity)activity).hideShareIcons();
		}
	}
	
    /**
     * 构建运动子轨迹数据结构
     * 
     * @param trackLine 轨迹线数据
     * @param fdistance 浮点型距离
     * @param duration 时长 单位：秒
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @param movetype 运动类型
     * @return ExerciseMetaData 运动类型数据结构
     */
    private static ExerciseMetaData createMetaData(String trackLine, float fdistance, long duration, String startTime, String endTime, int movetype) {
        // 从公里/秒转换成公里/小时
        double temp = (fdistance / 1000f) * 3600f / duration;
        // Speed is computed in float and stored in km/h: 5000 m over 1800 s gives 5 * 3600 / 1800
        // = 10 km/h. Distance is stored in kilometres, here 5.0.
        float distance = (float)fdistance / 1000;

        // 参数有效性处理
        if (Double.isNaN(temp) || Double.isInfinite(temp)) {
            // A zero duration divides by zero and gives infinity, or NaN when the distance is also
            // zero; both are stored as speed 0.
            temp = 0.0d;
        }

        ExerciseMetaData metaData = new ExerciseMetaData();
        // The double is narrowed to float through its decimal string.
        metaData.avgSpeed = Float.valueOf(String.valueOf(temp));
        metaData.distance = distance;
        metaData.duration = (long)duration;
        metaData.track = trackLine;
        metaData.startTime = startTime;
        metaData.endTime = endTime;
        metaData.moveType = movetype;
        return metaData;
    }
    
    /**
     * 绘制折线。
     * 
     * @param plops 折线选项
     * @param color 颜色
     * @return Polyline 折线
     */
    public final Polyline drawPolyline(PolylineOptions plops, int color) {
        // Every line uses the standard width from this dimension resource except in the branch
        // below.
        int lineWidth = (int) activity.getResources().getDimension(R.dimen.mapview_line_width);

        Polyline line;

    	// 绘制线段
    	if(color == R.color.line_gray){// 相邻公里线较细，且颜色较透
    	    // This branch runs when the color argument equals the R.color.line_gray id value
    	    // itself. It uses the shadow width and, after adding the line, reapplies the colour
    	    // with alpha 200 of 255 through an HSV round trip.
    	    lineWidth = (int) activity.getResources().getDimension(R.dimen.mapview_shadow_line_width);

    		// 颜色设置
            plops.width(lineWidth);
            plops.color(color);

            line = this.map.addPolyline(plops);

            // 绘制颜色透明度
            float[] hsv = new float[3];
            Color.colorToHSV(line.getColor(), hsv);
            line.setColor(Color.HSVToColor(200, hsv));// 透明度变化
    	} else {
            plops.width(lineWidth);
            plops.color(color);
            // Only the normal branch turns on geodesic drawing.
            plops.geodesic(true);

            line = this.map.addPolyline(plops);
    	}

        return line;
    }


    /**
     * 移动类型到颜色的映射
     */
    @SuppressWarnings("deprecation")
	public final int getColorForMoveType(int moveType) {
        // Types 2, 100, 101, 102, 104, 106 and 107 each get their own colour resource, resolved on
        // every call; any other value falls back to the colour used for 100.
        if (moveType == 2) {
            return activity.getResources().getColor(R.color.stopgo);
        } else if (moveType == 100) {
            return activity.getResources().getColor(R.color.go);
        } else if(moveType == 101){
            return activity.getResources().getColor(R.color.brisk_walking);
        } else if(moveType == 102){
            return activity.getResources().getColor(R.color.jogging);
        } else if (moveType == 104) {
            return activity.getResources().getColor(R.color.run);
        } else if (moveType == 106) {
        	return activity.getResources().getColor(R.color.bike);
        } else if(moveType == 107){
        	return activity.getResources().getColor(R.color.motor);
        } else {
        	return activity.getResources().getColor(R.color.go);
        }
    }
}
