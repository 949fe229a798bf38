/*
 * Static helpers for activity figures and device icons: calorie estimates from steps or speed,
 * distance from step length, a clamped target heart rate, and a colored drawable chosen from the
 * digit at index 4 of a device code. The icon setters share parseDeviceType, which falls back to
 * type 7 when the code is empty, too short or not numeric there.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lorsarex.sports.R;

public class TrackerUtils {

	private static final String TAG = TrackerUtils.class.getSimpleName();

	/**
	 * Computes 1.0278482 × weight × stepLength / 100000 × steps; for example weight 60, step
	 * length 70 and 10000 steps give about 431.7. Logs its inputs at error level on every call.
	 */
	public static float calcStepCalories(float mBodyWeight, int mStepLength,
			int step) {
		Log.e(TAG, "mBodyWeight=" + mBodyWeight + ",mStepLength="
				+ mStepLength + "step=" + step);
		float kc = 1.0278482f * mBodyWeight * mStepLength / 100000f * step;
		return kc;
	}

	public static float calcSpeedCalories(float mBodyWeight, float mCurSpeed,
			float mCurTime) {
		// Zero or negative time or speed returns 0 before any division.
		if (mCurTime <= 0 || mCurSpeed <= 0) {
			return 0;
		}

		// Time divides out, so the value is speed × 3.6 × 0.00756170473 × weight / 60; for example
		// speed 2 and weight 60 give about 0.0544 for any positive time.
		double kc = (mCurSpeed * 3.6) / mCurTime * 0.00756170473 * mBodyWeight
				* mCurTime / 60;
		return (float) kc;
	}

	public static double calcDistance(int mStepLength, int step) {
		// For example step length 70 and 10000 steps give 70 / 100000 × 10000 = 7.0.
		double distance = mStepLength / 100000.0 * step;
		return distance;
	}

	public static float calcTargetHeartRate(float age) {
		// the thresholds are checked on the adjusted value, the rate is derived from the raw one
		float adjustedAge = age - age / 7 / 2;
		float tempTargetHeartRate = 0;
		// adjustedAge is age × 13/14, so this branch takes age from about 178.8 up; for example
		// 200 gives adjusted 185.7 and rate 200 × 10/23 ≈ 87.0.
		if (adjustedAge >= 166) {
			tempTargetHeartRate = age * 10 / 23f;
		} else if (adjustedAge >= 148) {
			tempTargetHeartRate = age * 13 / 32f;
		} else {
			tempTargetHeartRate = age * 19 / 50f;
		}
		// The result is clamped to 38..110; for example age 30 reaches the last branch as 11.4 and
		// is raised to 38.
		tempTargetHeartRate = (tempTargetHeartRate < 38) ? 38
				: tempTargetHeartRate;
		tempTargetHeartRate = (tempTargetHeartRate > 110) ? 110
				: tempTargetHeartRate;
		return tempTargetHeartRate;
	}

	private static int parseDeviceType(String devicecode) {
		int deviceType = 7;
		
		if (!TextUtils.isEmpty(devicecode)) {
			try {
				// Parses the single character at index 4; a code shorter than five characters or a
				// non-digit there throws, and the catch keeps 7. For example "ABCD4XYZ" gives 4.
				deviceType = Integer.valueOf(devicecode.substring(4, 5));
			} catch (Exception e) {
				// an unparsable code keeps the default type
			}
		}

		return deviceType;
	}

	public static void setTrackerIcon(ImageView ivTracker, String devicecode) {
		if (null != devicecode) {
			int deviceType = 7;
			try {
				deviceType = parseDeviceType(devicecode);
			} catch (Exception e) {
				Logger.e(TAG, Log.getStackTraceString(e));
			}
			// Types 3, 5 and anything outside the listed cases leave the image unchanged; the
			// default 7 selects blue.
			switch (deviceType) {
			case 0:
				ivTracker.setImageResource(R.drawable.ic_tracker_red);
				break;
			case 1:
				ivTracker.setImageResource(R.drawable.ic_tracker_orange);
				break;
			case 2:
				ivTracker.setImageResource(R.drawable.ic_tracker_pink);
				break;
			case 4:
				ivTracker.setImageResource(R.drawable.ic_tracker_green);
				break;
			case 6:
				ivTracker.setImageResource(R.drawable.ic_tracker_purple);
				break;
			case 7:
				ivTracker.setImageResource(R.drawable.ic_tracker_blue);
				break;
			case 8:
				ivTracker.setImageResource(R.drawable.ic_tracker_black);
				break;
			}

		}
	}

	/**
	 * Same mapping as setTrackerIcon, using the pedometer drawables.
	 */
	public static void setPedometerIcon(ImageView ivPedometer, String devicecode) {
		if (null != devicecode) {
			int deviceType = 7;
			try {
				deviceType = parseDeviceType(devicecode);
			} catch (NumberFormatException e) {
				Logger.d(TAG, "NumberFormatException devicecode:" + devicecode);
			}
			switch (deviceType) {
			case 0:
				ivPedometer.setImageResource(R.drawable.ic_pedometer_red);
				break;
			case 1:
				ivPedometer.setImageResource(R.drawable.ic_pedometer_orange);
				break;
			case 2:
				ivPedometer.setImageResource(R.drawable.ic_pedometer_pink);
				break;
			case 4:
				ivPedometer.setImageResource(R.drawable.ic_pedometer_green);
				break;
			case 6:
				ivPedometer.setImageResource(R.drawable.ic_pedometer_purple);
				break;
			case 7:
				ivPedometer.setImageResource(R.drawable.ic_pedometer_blue);
				break;
			case 8:
				ivPedometer.setImageResource(R.drawable.ic_pedometer_black);
				break;
			}

		}
	}

	public static void setHuanyuIcon(ImageView ivTracker, String devicecode) {
		if (null != devicecode) {
			int deviceType = 7;
			try {
				deviceType = parseDeviceType(devicecode);
			} catch (Exception e) {
				Logger.e(TAG, Log.getStackTraceString(e));
			}
			// Only types 7 and 8 change the image; any other type leaves it as it was.
			switch (deviceType) {
			case 7:
				ivTracker.setImageResource(R.drawable.ic_huanyu_blue);
				break;
			case 8:
				ivTracker.setImageResource(R.drawable.ic_huanyu_black);
				break;
			}

		}
	}

	public static void setMegorIcon(ImageView ivTracker, String devicecode) {
		if (null != devicecode) {
			int deviceType = 7;
			try {
				deviceType = parseDeviceType(devicecode);
			} catch (Exception e) {
				Logger.e(TAG, Log.getStackTraceString(e));
			}
			// Types 7 and 8 both set the black megor drawable.
			switch (deviceType) {
			case 7:
				ivTracker.setImageResource(R.drawable.ic_megor_black);
				break;
			case 8:
				ivTracker.setImageResource(R.drawable.ic_megor_black);
				break;
			}

		}
	}

}
