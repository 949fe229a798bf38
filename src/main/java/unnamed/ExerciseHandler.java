/*
 * Dispatches main-thread messages for the exercise screen by switching on message.what. It reaches
 * into the activity through its static accessors for the map helper, tab controller, service
 * manager and device state. Metadata updates (1) and heart-rate updates (19) each re-arm a delayed
 * watchdog (7 or 18) that blanks the reading if no fresh update arrives, and 21 cancels both.
 * Ending a track runs 3, which either schedules the map screenshot (5) or, with no stored points,
 * sends 6 directly; 6 opens the details screen and finishes the activity. Unknown codes fall to
 * the default and are ignored.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.plan.DayPlan;
import com.lorsarex.sports.model.sport.ExerciseDeviceRealTimeData;
import com.lorsarex.sports.model.sport.ExerciseMetaData;
import com.lorsarex.sports.model.sport.GeoPoint;
import com.lorsarex.sports.model.sport.dto.ExerciseDistanceRecord;
import com.lorsarex.sports.transaction.device.type.DeviceTypeMegor;
import com.lorsarex.sports.ui.activity.exercise.ExerciseActivity;
import com.lorsarex.sports.ui.activity.exercise.ExerciseDetailsActivity;
import com.lorsarex.sports.ui.activity.exercise.OnePixelActivity;

import java.util.ArrayList;

public final class ExerciseHandler extends Handler {
    /**
     * Activity whose views, fields and static accessors every case works on.
     */
    final ExerciseActivity activity;

    public ExerciseHandler(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Stays true unless case 3 finds no stored track points. Since it is local, case 6 always
        // sees true, so its viewpager_id extra reduces to heartCurveEnabled with the second page
        // showing.
        boolean flag = true;
        switch (message.what) {
            case 1: {
                // Cancels the pending speed-reset message before re-arming it at the end of this
                // case, so the 10 s countdown restarts with every metadata update.
                ExerciseActivity.getHandler(activity).removeMessages(7);
                if (message.obj != null) {
                    ExerciseMetaData metadata = (ExerciseMetaData) message.obj;
                    // Track points are drawn only while the service records and the update carries
                    // a non-empty track string. The metrics below are refreshed either way from
                    // the service's current metadata.
                    if (ExerciseActivity.getServiceManager(activity).isServiceRecording() && !TextUtils.isEmpty(metadata.track)) {
                        ExerciseActivity.getMapHelper(activity).addTrackPoints(metadata.track, metadata.momentSpeed, metadata.startTime);
                    }
                }
                ExerciseMetaData currentData = ExerciseActivity.getServiceManager(activity).getMetaData();
                ExerciseActivity.getTabController(activity).updateMetrics(currentData, null, false);
                // Re-arms the watchdog: if 10000 ms pass without another message 1, case 7 sets
                // momentSpeed to 0 and redraws the metrics.
                ExerciseActivity.getHandler(activity).sendMessageDelayed(obtainMessage(7), 10000L);
                break;
            }

            case 2:
                // Shows the loading dialog with the uploading text. Cases 14, 100009 and a failed
                // 100015 dismiss the loading dialog.
                activity.showLoadingDialog(false, activity.getResources().getString(R.string.sport_uploading));
                break;

            case 3: {
                // -1 marks no track. obj is parsed through toString, so a Long or a numeric string
                // works, while a non-numeric value throws NumberFormatException; only ids above 0
                // go further.
                long trackId = -1L;
                if (message.obj != null) {
                    trackId = Long.parseLong(message.obj.toString());
                }
                if (trackId > 0L) {
                    ExerciseActivity.getMapHelper(activity).trackId = trackId;
                    ExerciseMapHelper mapHelper = ExerciseActivity.getMapHelper(activity);
                    ExerciseBusiness trackStorage = mapHelper.trackStorage;
                    long storedTrackId = mapHelper.trackId;
                    // Reads the track's stored coordinates from the database to decide how to
                    // frame the screenshot.
                    ArrayList<LatLng> points = trackStorage.dbManager.queryTrackLatLngs(storedTrackId);
                    // Fit the camera to the recorded track before taking the map screenshot
                    if (points.size() > 0) {
                        // With two or more points, the camera fits their bounds inside the
                        // rect-bound dimension resources plus padding. With exactly one point, it
                        // centres there at zoom 14, tilt 0 and bearing 30, the CameraPosition
                        // argument order.
                        if (points.size() > 1) {
                            LatLngBounds bounds = BoundsUtil.getBounds(points);
                            int padding = (int) mapHelper.activity.getResources().getDimension(R.dimen.mapview_point_padding);
                            int width = (int) mapHelper.activity.getResources().getDimension(R.dimen.mapview_rect_bound_width);
                            int height = (int) mapHelper.activity.getResources().getDimension(R.dimen.mapview_rect_bound_height);
                            mapHelper.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                        } else {
                            GeoPoint geopoint = new GeoPoint(points.get(0).latitude, points.get(0).longitude);
                            mapHelper.map.animateCamera(
                                    CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                            geopoint.toLatLon(), 14.0F, 0.0F, 30.0F)));
                        }
                    } else {
                        // No stored points means nothing to capture, so the screenshot step is
                        // skipped.
                        flag = false;
                    }
                    if (flag) {
                        mapHelper.trackController.prepareForScreenShot();
                        // Message 5 is handled 1000 ms after the camera change, so the screenshot
                        // follows the framing rather than racing it.
                        mapHelper.handler.sendEmptyMessageDelayed(5, 1000L);
                    }
                    if (!flag) {
                        // Without a screenshot, goes straight to message 6 with the id boxed as a
                        // Long, which case 6 casts to.
                        ExerciseActivity.getHandler(activity)
                                .sendMessage(ExerciseActivity.getHandler(activity).obtainMessage(6, Long.valueOf(trackId)));
                    }
                }
                break;
            }

            case 4:
                ExerciseActivity.handleMapMessage(activity, message);
                break;

            case 5: {
                ExerciseMapHelper mapHelper = ExerciseActivity.getMapHelper(activity);
                // The map helper is passed as the screenshot callback target, so the captured
                // image is delivered to it, not to this handler.
                mapHelper.map.getMapScreenShot(mapHelper);
                break;
            }

            case 6: {
                Logger.info("ExerciseActivity", (new StringBuilder("after map shot , trackid = ")).append(
                        message.obj).toString());
                ExerciseServiceManager serviceManager = ExerciseActivity.getServiceManager(activity);
                // obj must be a non-null Long; anything else fails on the cast or unboxing.
                long trackId = (Long) message.obj;
                // The follow-up request (message 0 on the track recorder's handler, delayed 2000
                // ms) is queued only for a logged-in user and an id above 0. The details screen
                // opens regardless.
                if (!TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
                    ExerciseBusiness exerciseBusiness = serviceManager.trackRecorder;
                    if (trackId > 0L) {
                        exerciseBusiness.handler.sendMessageDelayed(
                                exerciseBusiness.handler.obtainMessage(0, Long.valueOf(trackId)), 2000L);
                    }
                }
                Intent intent = new Intent(activity, ExerciseDetailsActivity.class);
                Logger.info("ExerciseActivity", (new StringBuilder("KEY_ID mTrackId= ")).append(
                        ExerciseActivity.getTrackId(activity)).toString());
                // The details screen is keyed by the activity's own track id, read through
                // getTrackId, not by the id carried in this message.
                intent.putExtra("_id", ExerciseActivity.getTrackId(activity));
                ExerciseTabController tabController = ExerciseActivity.getTabController(activity);
                intent.putExtra("viewpager_id",
                        !tabController.heartCurveEnabled || tabController.viewPager.getCurrentItem() != 1 ? false : flag);
                intent.setAction(ExerciseActivity.class.getName());
                activity.startActivity(intent);
                // Finishing after the launch removes the exercise screen from the back stack.
                activity.finish();
                break;
            }

            case 7: {
                ExerciseMetaData metadata = ExerciseActivity.getServiceManager(activity).getMetaData();
                // Metadata can be null before the service has any, and then nothing is redrawn.
                // Otherwise, after 10 s without an update, speed shows 0 while the other metrics
                // keep their last values.
                if (metadata != null) {
                    metadata.momentSpeed = 0.0F;
                    ExerciseActivity.getTabController(activity).updateMetrics(metadata, null, true);
                }
                break;
            }

            case 8:
                // Same negative-offset camera scroll that the drawer-open listener applies.
                ExerciseActivity.getMapHelper(activity).animateCamera(
                        CameraUpdateFactory.scrollBy(0.0F, -ExerciseActivity.getScrollOffset(activity)));
                break;

            case 9: {
                DayPlan plan = ExerciseActivity.getServiceManager(activity).getDayPlan();
                if (plan != null) {
                    // The plan's type string must parse as an integer, or NumberFormatException is
                    // thrown. The value is copied to both the activity and the map helper before
                    // the next task starts, so both see the new type.
                    activity.exerciseType = Integer.parseInt(plan.execerciseType);
                    ExerciseActivity.getMapHelper(activity).exerciseType = activity.exerciseType;
                    ExerciseActivity.onNextTaskStart(activity);
                }
                // Logged even with no plan, in which case it is the unchanged previous type.
                Logger.info("ExerciseActivity", (new StringBuilder("1170 EVENT_START_NEXT_TASK exerciseType = ")).append(
                        activity.exerciseType).toString());
                break;
            }

            case 10:
                // Binds the exercise service and schedules the first-run tips check (17) 2000 ms
                // later.
                ExerciseActivity.getServiceManager(activity).bindService();
                ExerciseActivity.getHandler(activity).sendEmptyMessageDelayed(17, 2000L);
                break;

            case 11:
                if (message.obj != null) {
                    // obj is a Boolean: true resumes recording and false pauses it; a null obj
                    // does nothing.
                    if ((Boolean) message.obj) {
                        ExerciseActivity.resumeRecording(activity);
                    } else {
                        ExerciseActivity.pauseRecording(activity);
                    }
                }
                break;

            case 12:
                // The fade-out is loaded once and cached on the activity. fillAfter keeps the
                // layout faded after the animation ends, since its visibility is not changed here.
                if (ExerciseActivity.getFadeOutAnimation(activity) == null) {
                    ExerciseActivity.setFadeOutAnimation(activity, AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
                    ExerciseActivity.getFadeOutAnimation(activity).setFillAfter(true);
                }
                activity.loadingLayout.startAnimation(ExerciseActivity.getFadeOutAnimation(activity));
                break;

            case 13:
                // Clears any running fade so the fade-in starts fresh, and sets VISIBLE (0) in
                // case the layout was hidden.
                activity.loadingLayout.clearAnimation();
                activity.loadingLayout.setVisibility(0);
                if (ExerciseActivity.getFadeInAnimation(activity) == null) {
                    ExerciseActivity.setFadeInAnimation(activity, AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
                    ExerciseActivity.getFadeInAnimation(activity).setFillAfter(true);
                }
                activity.loadingLayout.startAnimation(ExerciseActivity.getFadeInAnimation(activity));
                if (ExerciseActivity.getLoadingAnimation(activity) == null) {
                    ExerciseActivity.setLoadingAnimation(activity, (AnimationDrawable) activity.loadingImage.getDrawable());
                }
                // AnimationDrawable.start does nothing while already running, so stopping first
                // restarts the loading frames from the beginning.
                if (ExerciseActivity.getLoadingAnimation(activity).isRunning()) {
                    ExerciseActivity.getLoadingAnimation(activity).stop();
                }
                ExerciseActivity.getLoadingAnimation(activity).start();
                // Schedules the fade-out (12) 10100 ms later, so each message 13 shows the loading
                // layout for about ten seconds.
                sendEmptyMessageDelayed(12, 10100L);
                break;

            case 14:
                activity.dismissLoadingDialog();
                // After the loading dialog is dropped, realtime mode is marked not connected and
                // the device indicator is refreshed.
                ExerciseActivity.setDeviceModeState(activity, ExerciseActivity.DeviceRealtimeModeState.NOT_CONNECTED);
                ExerciseActivity.refreshDeviceState(activity);
                break;

            case 15:
                if (message.obj != null) {
                    // A sample cached by case 100009 is fed to the service first, as a clone, and
                    // then cleared, so it is processed once and before the new sample in obj. If
                    // cloning fails, the error is logged and the sample stays cached.
                    if (ExerciseActivity.getRealTimeData(activity) != null) {
                        try {
                            ExerciseActivity.getServiceManager(activity).calculateDeviceRealtimeData(
                                    ExerciseActivity.getRealTimeData(activity).clone());
                            ExerciseActivity.setRealTimeData(activity, null);
                        } catch (CloneNotSupportedException exception) {
                            Logger.error("ExerciseActivity", exception);
                        }
                    }
                    ExerciseActivity.getServiceManager(activity).calculateDeviceRealtimeData(
                            (ExerciseDeviceRealTimeData) message.obj);
                }
                break;

            case 16:
                ExerciseActivity.onDataTick(activity);
                break;

            case 17:
                // Tips run only at tips step 1. The target tip appears at most once, because the
                // preference is set only when showTips reports that it was shown.
                if (ExerciseActivity.getTipsStep(activity) == 1) {
                    TipsHelper.init();
                    ExerciseActivity exerciseActivity = activity;
                    View view = activity.findViewById(R.id.txtSportTypeDesc);
                    PreferenceHelper.getInstance();
                    if (!PreferenceHelper.getBoolean("pref_had_show_set_a_target_tips", false)
                            && TipsHelper.showTips(1, exerciseActivity, view, R.string.tips_crate_a_sports_target, 0, false)) {
                        PreferenceHelper.getInstance();
                        PreferenceHelper.putBoolean("pref_had_show_set_a_target_tips", true);
                    }
                }
                break;

            case 18: {
                ExerciseDeviceRealTimeData realTimeData = new ExerciseDeviceRealTimeData();
                // The heart-rate watchdog has fired: a sample with heart rate 0 replaces the
                // displayed value, and the activity's stored heart rate is reset.
                realTimeData.heartRate = 0;
                ExerciseActivity.resetHeartRate(activity);
                ExerciseActivity.getTabController(activity).updateMetrics(null, realTimeData, false);
                break;
            }

            case 19: {
                // Cancels the pending reset and re-arms it below, so the display drops to 0 only
                // after 20000 ms without another message 19.
                ExerciseActivity.getHandler(activity).removeMessages(18);
                ExerciseDeviceRealTimeData realTimeData = ExerciseActivity.getServiceManager(activity).getRealTimeData();
                ExerciseActivity.getTabController(activity).updateMetrics(null, realTimeData, false);
                ExerciseActivity.getHandler(activity).sendMessageDelayed(obtainMessage(18), 20000L);
                break;
            }

            case 20: {
                Intent intent = new Intent(activity, OnePixelActivity.class);
                intent.setFlags(1073741824);
                activity.startActivity(intent);
                Logger.info("ExerciseActivity", "EVENT_START_ONEPIXEL_ACTIVITY");
                break;
            }

            case 21:
                // Stops both watchdogs, heart rate (18) and speed (7), so no delayed reset reaches
                // the display afterwards.
                ExerciseActivity.getHandler(activity).removeMessages(18);
                ExerciseActivity.getHandler(activity).removeMessages(7);
                break;

            case 22:
                // Swap the start button for the animated pause and stop buttons
                activity.startButton.setVisibility(8);
                // VISIBLE (0) is set before the show animations run, while the start button goes
                // GONE (8).
                activity.pauseButton.setVisibility(0);
                activity.stopButton.setVisibility(0);
                ExerciseActivity.animateViewVisibility(activity.pauseButton, true);
                activity.setViewVisibility(activity.stopButton, true);
                break;

            case 23:
                if (message.obj != null) {
                    // Pushes the given metadata straight to the metrics without re-arming the
                    // speed watchdog, unlike case 1.
                    ExerciseActivity.getTabController(activity).updateMetrics((ExerciseMetaData) message.obj, null, false);
                }
                break;

            case 24:
                if (message.obj != null) {
                    ExerciseTabController tabController = ExerciseActivity.getTabController(activity);
                    ExerciseDistanceRecord record = (ExerciseDistanceRecord) message.obj;
                    DistanceRecordView distanceRecordView = tabController.timePerKmView;
                    // The last list entry is a placeholder: it is replaced by the finished record,
                    // and a new placeholder numbered size + 1 is appended. For example, [r1, p2]
                    // becomes [r1], then [r1, r2], then [r1, r2, p3]; an empty list throws here.
                    distanceRecordView.records.remove(distanceRecordView.records.size() - 1);
                    distanceRecordView.records.add(record);
                    distanceRecordView.records.add(
                            DistanceRecordView.createRecord(distanceRecordView.records.size() + 1));
                    distanceRecordView.adapter.notifyDataSetChanged();
                    distanceRecordView.listView.setSelection(130);
                    ExerciseMapHelper mapHelper = ExerciseActivity.getMapHelper(activity);
                    ExerciseDistanceRecord markerRecord = (ExerciseDistanceRecord) message.obj;
                    PerKmMarkerOverlay perKmOverlay = mapHelper.trackController;
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            perKmOverlay.activity.getResources(), R.drawable.ic_per_km_point_bg).copy(Bitmap.Config.ARGB_8888, true);
                    if (!TextUtils.isEmpty(markerRecord.longAndLat)) {
                        // longAndLat is split on a comma; its first value becomes the latitude and
                        // its second the longitude, and fewer than two parts throws.
                        String[] coordinates = markerRecord.longAndLat.split(",");
                        bitmap = BoundsUtil.addDistanceText(bitmap, markerRecord.distance);
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                        MarkerOptions markerOptions = (new MarkerOptions()).position(
                                new LatLng(Double.valueOf(coordinates[0]).doubleValue(), Double.valueOf(coordinates[1]).doubleValue()))
                                .icon(bitmapDescriptor).perspective(true).draggable(true).setFlat(false);
                        // Subtracts 0.3 from the default vertical anchor of the marker icon.
                        markerOptions.anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV() - 0.3F);
                        // The marker list is created lazily. Each new marker then sets all markers
                        // shown or hidden according to the per-km point switch, which defaults to
                        // off.
                        if (perKmOverlay.hasNoMarkers()) {
                            perKmOverlay.markers = new ArrayList<>();
                        }
                        perKmOverlay.markers.add(perKmOverlay.map.addMarker(markerOptions));
                        PreferenceHelper.getInstance();
                        perKmOverlay.setMarkersVisible(PreferenceHelper.getBoolean("KEY_PER_KM_POINT_SWITCH", false));
                    }
                    // The bitmap is recycled whether or not a marker was added.
                    bitmap.recycle();
                }
                break;

            case 25:
                if (message.obj != null) {
                    // obj must be a Long; it is unboxed and handed to showKmRecords.
                    ExerciseActivity.getTabController(activity).showKmRecords(((Long) message.obj).longValue());
                }
                break;

            case 26:
                if (message.obj != null) {
                    ExerciseMapHelper mapHelper = ExerciseActivity.getMapHelper(activity);
                    String location = (String) message.obj;
                    if (!TextUtils.isEmpty(location)) {
                        // Same comma-separated format as case 24: the first value is the latitude,
                        // and the map moves there with the flag true.
                        String[] coordinates = location.split(",");
                        mapHelper.moveTo(new LatLng(Double.valueOf(coordinates[0]).doubleValue(),
                                Double.valueOf(coordinates[1]).doubleValue()), true);
                    }
                }
                break;

            case 1002:
                if (message.obj != null && ExerciseActivity.getMapHelper(activity) != null) {
                    PreferenceHelper.getInstance();
                    // If key_of_exercise_pause is set, this track start follows a pause, and the
                    // drawn polyline, markers and map contents are kept. Otherwise the helper
                    // adopts the new id and clears them for a fresh track.
                    if (!PreferenceHelper.getBoolean("key_of_exercise_pause", false)) {
                        ExerciseMapHelper mapHelper = ExerciseActivity.getMapHelper(activity);
                        long trackId = (Long) message.obj;
                        if (Logger.isDebugEnabled()) {
                            Logger.debug("ExerciseActivityHelper", "onTrackStarted trackId=" + trackId);
                        }

                        mapHelper.trackId = trackId;
                        mapHelper.startMarkerAdded = false;
                        if (mapHelper.polyline != null) {
                            mapHelper.polyline.remove();
                            mapHelper.polyline = null;
                        }
                        if (mapHelper.startMarker != null) {
                            mapHelper.startMarker.destroy();
                            mapHelper.startMarker = null;
                        }
                        if (mapHelper.endMarker != null) {
                            mapHelper.endMarker.destroy();
                            mapHelper.endMarker = null;
                        }
                        if (mapHelper.map != null) {
                            mapHelper.map.clear();
                        }
                    }
                    PreferenceHelper.getInstance();
                    // The pause flag is cleared after every handled start, so it affects one start
                    // only.
                    PreferenceHelper.putBoolean("key_of_exercise_pause", false);
                }
                break;

            case 1005: {
                ExerciseMetaData metadata = ExerciseActivity.getServiceManager(activity).getMetaData();
                if (metadata != null) {
                    // The clock is set from the service's duration, then overridden by a Long in
                    // obj when present.
                    ExerciseActivity.getTabController(activity).updateTime(metadata.duration);
                }
                if (message.obj != null) {
                    ExerciseActivity.getTabController(activity).updateTime(((Long) message.obj).longValue());
                }
                break;
            }

            case 1006:
                // Track status is handled only while the service records, and obj must be an
                // Integer.
                if (message.obj != null && ExerciseActivity.getServiceManager(activity).isServiceRecording()) {
                    ExerciseActivity.handleTrackStatus(activity, ((Integer) message.obj).intValue());
                }
                break;

            case 1007:
                // obj must be a non-null Integer; null fails on unboxing.
                ExerciseActivity.handleTrackEvent(activity, ((Integer) message.obj).intValue());
                break;

            case 100009:
                activity.dismissLoadingDialog();
                // Caches the response as the realtime sample that case 15 later feeds to the
                // service. obj must be non-null, since requestResult is read at once.
                ExerciseActivity.setRealTimeData(activity, (ExerciseDeviceRealTimeData) message.obj);
                if (ExerciseActivity.getRealTimeData(activity).requestResult) {
                    // On success, marks the device connected, starts logging and saves realtime
                    // mode as on. On failure, it only marks not connected.
                    ExerciseActivity.setDeviceModeState(activity, ExerciseActivity.DeviceRealtimeModeState.CONNECTED);
                    ExerciseActivity.refreshDeviceState(activity);
                    ToastUtil.showToast(activity, R.string.fitlink_realtime_mode_connected);
                    Logger.info("ExerciseActivity", "startRealTimeMode success, tryStartLogging");
                    ExerciseActivity.tryStartLogging(activity);
                    Logger.info("ExerciseActivity", "startRealTimeMode success, save it`s status to local");
                    PreferenceHelper.getInstance();
                    PreferenceHelper.putBoolean("KEY_OF_IS_REALTIME_MODE", true);
                } else {
                    ExerciseActivity.setDeviceModeState(activity, ExerciseActivity.DeviceRealtimeModeState.NOT_CONNECTED);
                    ExerciseActivity.refreshDeviceState(activity);
                }
                break;

            case 100010:
                Logger.info("ExerciseActivity", (new StringBuilder("finish logging, stopRealTimeModeAsync result:")).append(
                        message.obj).toString());
                break;

            case 100015:
                // Boolean.parseBoolean accepts only "true", in any case, which starts the
                // connection with the activity as listener. Any other text resets the device state
                // and heart rate, and a null obj throws on toString.
                if (Boolean.parseBoolean(message.obj.toString())) {
                    Logger.info("ExerciseActivity", "connect success, startRealTimeModeAsync");
                    DeviceConnectionManager.getInstance().connectWithListener(new DeviceTypeMegor(), activity);
                } else {
                    activity.dismissLoadingDialog();
                    ExerciseActivity.setDeviceModeState(activity, ExerciseActivity.DeviceRealtimeModeState.NOT_CONNECTED);
                    ExerciseActivity.refreshDeviceState(activity);
                    ExerciseActivity.resetHeartRate(activity);
                }
                break;

            default:
                break;
        }
    }
}
