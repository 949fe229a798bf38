/*
 * Shows one exercise from a group dynamics message as figures plus, when a GPS track exists, an
 * AMap route. onActivityCreated reads the record and, when it has no per-minute data, gives it a
 * single entry built from its totals. It then fills duration, distance, speed, pace, steps,
 * calories and times, and on first run attaches the map and a TrackPolylineDrawer. Once the map
 * reports it has loaded, onMapLoaded moves the camera over the track, adds start and end markers
 * and draws the route. The lifecycle overrides forward to MapView, as AMap requires, and rely on
 * mapView having been set in onActivityCreated.
 */
package com.lorsarex.sports.ui.activity.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.GroupMsg;
import com.lorsarex.sports.model.sport.ExerciseRecord;
import com.lorsarex.sports.model.sport.GeoPoint;
import com.lorsarex.sports.model.sport.dto.SportRecordMin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.TrackPolylineDrawer;
import unnamed.ExerciseFormatter;
import unnamed.Logger;
import unnamed.BoundsUtil;
import unnamed.InputValidator;
import unnamed.DateUtils;

public class TrackerDetailFragment extends Fragment implements OnMapLoadedListener
{
	private ExerciseRecord exerciseRecord;
	private MapView mapView;
	private View rootView; // 缓存Fragment view
	private GroupMsg groupMsg;
	private ImageView mapImage;
	/**
	 * Points parsed from the record's track string; null when the record has no track, and read by
	 * onMapLoaded.
	 */
	List<GeoPoint> trackPoints;
	private AMap aMap;
	/**
	 * Created once together with aMap, and draws the route in onMapLoaded.
	 */
	TrackPolylineDrawer routeOverlay;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The layout is inflated once, reused, and detached from any earlier parent before being
		// returned.
		if (rootView == null) {
	        rootView = inflater.inflate(R.layout.layout_exercise_detail_sport, null, false);
	    }
		ViewGroup parent = (ViewGroup) rootView.getParent();
	    if (parent != null)
	    {
	        parent.removeView(rootView);
	    }
	    Logger.debug("ExerciseDetailActivity", "onCreateView");
	    return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Logger.debug("ExerciseDetailActivity", "onActivityCreated");
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			// Arguments must carry GROUP_DYNAMICS with an exercise record; both are used without
			// null checks.
			groupMsg = (GroupMsg) arguments.getSerializable("GROUP_DYNAMICS");
			exerciseRecord = groupMsg.exerciseRecord;
			// A record without per-minute data gets one entry built from its totals, so
			// recordMinList has at least one item after this block.
			if (exerciseRecord.recordMinList == null || exerciseRecord.recordMinList.size() <= 0) {
				SportRecordMin sportRecordMin = new SportRecordMin();
				sportRecordMin.steps = exerciseRecord.steps;
				// Float.valueOf throws on a null or non-numeric distance string; empty calories count as 0.
				sportRecordMin.distance = Float.valueOf(exerciseRecord.distance);
				// String.valueOf turns a null start time into the text "null".
				sportRecordMin.time = String.valueOf(exerciseRecord.startTime);
				sportRecordMin.calories = TextUtils.isEmpty(exerciseRecord.calories) ? 0f : Float.valueOf(exerciseRecord.calories);
				sportRecordMin.track = exerciseRecord.track;
				sportRecordMin.duration = exerciseRecord.duration;
				sportRecordMin.exerciseType = "101";
				List<SportRecordMin> recordMinList = new ArrayList<SportRecordMin>();
				recordMinList.add(sportRecordMin);
				exerciseRecord.recordMinList = recordMinList;
			}
		}
		mapView = (MapView)rootView.findViewById(R.id.bmapView);
        // MapView needs this call with the saved state before its map is used; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest.
        mapView.onCreate(savedInstanceState);
        rootView.findViewById(R.id.layout_common_title).setVisibility(View.GONE);
        rootView.findViewById(R.id.layout_share_icons_bottom).setVisibility(View.GONE);
        TextView durationText = (TextView)rootView.findViewById(R.id.txt_duration_value);
        TextView stepsText = (TextView)rootView.findViewById(R.id.txt_step_value);
        TextView speedText = (TextView)rootView.findViewById(R.id.txt_speed_value);
        TextView paceText = (TextView)rootView.findViewById(R.id.txt_pace_value);
        TextView distanceText = (TextView)rootView.findViewById(R.id.txt_distance_value);
        TextView calorieText = (TextView)rootView.findViewById(R.id.txt_calorie_value);
        TextView txtStartTime = (TextView)rootView.findViewById(R.id.txt_start_time);
        TextView txtEndTime = (TextView)rootView.findViewById(R.id.txt_end_time);
        mapImage = (ImageView)rootView.findViewById(R.id.img_map);
        if (exerciseRecord != null)
        {
            int margin =
                    (int)getActivity().getResources().getDimension(
                        R.dimen.heart_unit_size);
            ExerciseFormatter.formatDuration(getActivity(), durationText,
                exerciseRecord.duration, margin);
            
            // The distance field shows this raw distance; speed and pace below may use the valid
            // values instead.
            float distance = Float.valueOf(exerciseRecord.distance);
            
            distanceText.setText(InputValidator.formatDistance(distance));
            long durationInSeconds = exerciseRecord.duration;

            if(exerciseRecord!=null){
            	// Parsing through BigDecimal accepts a decimal string, and longValue drops the
            	// fraction, so "125.7" becomes 125 seconds.
            	if(!TextUtils.isEmpty(exerciseRecord.validDurationSeconds)){
            		durationInSeconds = new BigDecimal(exerciseRecord.validDurationSeconds).longValue();
            	}
            	
            	if(!TextUtils.isEmpty(exerciseRecord.validDistance)){
            		// validDistance is divided by 1000 to reach the unit of distance, so 2500
            		// becomes 2.5.
            		distance = Float.valueOf(exerciseRecord.validDistance)/1000f;
            	}
            }
            
            // Distance per hour: 2.5 over 900 s gives 2.5 * 3600 / 900 = 10. A zero duration gives
            // Infinity or NaN, and then the speed text is left unchanged.
            double speedInKPH = distance * 3600 / durationInSeconds;
            
            if (!Double.isNaN(speedInKPH) && !Double.isInfinite(speedInKPH))
            {
            	speedText.setText(InputValidator.formatSpeed(speedInKPH));
            }
            
            float paceInMin = 0;
            // Pace is minutes per distance unit: 900 s over 2.5 gives 900 / 150 = 6.0, while zero
            // distance keeps it at 0.
            if (distance != 0)
            {
            	paceInMin = durationInSeconds / (60 * distance); //分钟米配速
            	
            }
            
            Logger.debug("ExerciseDetailActivity" ,"1631 dynamic duration = " 
            		+ exerciseRecord.duration 
            		+ "  validDuration=" 
            		+ durationInSeconds 
            		+ " validDistance ="
            		+ distance);
            
            Context ct = getActivity();
            if (paceText != null)
            {
            	// The pace is rounded half-up to two decimals and split at the point. The
            	// fractional digits are read as hundredths of a minute and turned into seconds:
            	// 6.25 gives minute "6" and 25 * 60 / 100 = 15 seconds for formatPaceSeconds.
            	BigDecimal bd = new BigDecimal(paceInMin);
            	bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP); 
                
            	String mininute ="0", second = "0";
            	String paceStr = bd.toString();
            	String[] paces = paceStr.split("\\.");
            	if( paces != null ){
            		if( paces.length > 0 ){
            			mininute = paces[0];
            		}
            		if( paces.length > 1 ){
            			float p = Float.parseFloat(paces[1]);                
            			p = p*60/100f;
            			second = InputValidator.formatPaceSeconds(p);
            		}
            	}
                paceText.setText(ct.getString(R.string.pace_value, mininute, second));
            }

            stepsText.setText(exerciseRecord.steps + "");
            String caloriesString = exerciseRecord.calories;
            if(!TextUtils.isEmpty(caloriesString))
        	{
            	// Calories are shown only when present; otherwise the field keeps its layout text.
            	calorieText.setText(InputValidator.formatCalories(Float.valueOf(caloriesString)));
        	}

            String startTime = exerciseRecord.startTime;
            if(!TextUtils.isEmpty(startTime))
        	{
            	// Start and end times are parsed and re-rendered by DateUtils; an empty value
            	// leaves the field as laid out.
            	startTime = DateUtils.formatDateTime(DateUtils.parseDateTime(startTime).getTime());
            	txtStartTime.setText(startTime);
        	}
            
            String endTime = exerciseRecord.endTime;
            if(!TextUtils.isEmpty(endTime))
        	{
            	endTime = DateUtils.formatDateTime(DateUtils.parseDateTime(endTime).getTime());
            	txtEndTime.setText(endTime);
        	}
            
            // The map, load listener and route drawer are set up only on the first run; later runs
            // on the cached view reuse them.
            if (aMap == null)
            {
            	aMap = mapView.getMap();
            	aMap.setOnMapLoadedListener(this);
            	routeOverlay = new TrackPolylineDrawer(getActivity(), aMap, exerciseRecord);
        	}
            // A track string is parsed and shows the map. Without one, points kept from an earlier
            // run still show the map; only when there are no points at all does the static image
            // replace it.
            if (!TextUtils.isEmpty(exerciseRecord.track))
            {
                trackPoints = ExerciseFormatter.parseTrack(exerciseRecord.track);
                mapView.setVisibility(View.VISIBLE);
                mapImage.setVisibility(View.GONE);
            }
            else if (trackPoints != null && trackPoints.size() > 0)
            {
            	mapView.setVisibility(View.VISIBLE);
            	mapImage.setVisibility(View.GONE);
            }
            else
            {
                mapView.setVisibility(View.GONE);
                mapImage.setVisibility(View.VISIBLE);
            }
        }
	}

	@Override
	public void onMapLoaded() {
		// Nothing is drawn when there are no points.
		if(trackPoints!=null&&trackPoints.size()>0){
		if (trackPoints != null && !trackPoints.isEmpty())
        {
            if (trackPoints.size() > 1)
            {
                // 移动地图视野，放到一屏幕中
                LatLngBounds bounds = BoundsUtil.calcBounds(trackPoints);
                // The bounds span every point, and the padding dimension, cast to whole pixels,
                // keeps them off the map edges.
                int padding =
                    (int)getResources().getDimension(R.dimen.mapview_point_padding);
                aMap.moveCamera(CameraUpdateFactory
                    .newLatLngBounds(bounds, padding));
            }
            else
            {
                // A single point cannot form bounds, so the camera animates to it with zoom 14,
                // tilt 0 and bearing 30, in CameraPosition's argument order.
                GeoPoint centerGeoPoint =
                    new GeoPoint(trackPoints.get(0).getLatitude(), trackPoints
                        .get(0).getLongitude());
                aMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(centerGeoPoint
                        .toLatLon(), 14/*zoom*/, 0/*tilt*/, 30)));
            }
        }
		// With a single point the start and end markers sit on the same spot.
		if (trackPoints.size() > 0)
        {
            // add start point
        	com.amap.api.maps.model.MarkerOptions startMarker = new com.amap.api.maps.model.MarkerOptions()
            .position(new com.amap.api.maps.model.LatLng(trackPoints.get(0).getLatitude(), trackPoints.get(0).getLongitude()))
            .title("Marker1 ")
            .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_location_start))
            .draggable(true);
            // The start marker's vertical anchor is moved 0.3 of the icon height from its default;
            // the end marker's is moved 0.2.
            startMarker.anchor(startMarker.getAnchorU(), startMarker.getAnchorV()-0.3f);
            aMap.addMarker(startMarker);

            // add end point
            com.amap.api.maps.model.MarkerOptions endMarker = new com.amap.api.maps.model.MarkerOptions()
            .position(new com.amap.api.maps.model.LatLng(trackPoints.get(trackPoints.size() - 1).getLatitude(), 
            	trackPoints.get(trackPoints.size() - 1).getLongitude()))
            .title("Marker2 ")
            .draggable(true)
            .icon(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_location_end));
            endMarker.anchor(endMarker.getAnchorU(), endMarker.getAnchorV()-0.2f);
            aMap.addMarker(endMarker);
            
        }

        // The route is drawn after the markers, and only when points exist.
        routeOverlay.buildPolylines();
		}
	}
	
        @Override 
        public void onCreate(Bundle savedInstanceState) { 
                super.onCreate(savedInstanceState);
         } 

        @Override 
         public void onResume() { 
                super.onResume(); 
                // Forwards to MapView; mapView must already be set, which onActivityCreated does
                // before the fragment resumes.
                mapView.onResume(); 
        } 

         @Override 
        public void onPause() { 
                super.onPause();
                 mapView.onPause(); 
       }
        
        @Override 
         public void onSaveInstanceState(Bundle outState) { 
                super.onSaveInstanceState(outState); 
                mapView.onSaveInstanceState(outState); 
        } 

         @Override 
        public void onDestroy() {
                super.onDestroy(); 
                // Releases the map view along with the fragment.
                mapView.onDestroy(); 
        } 
}
