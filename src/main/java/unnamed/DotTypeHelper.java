/*
 * Decides which badge-dot codes belong to a business type and shows or hides a dot view. The view
 * is visible only when the session's dot type map holds a non-empty list under the given business
 * type.
 */
package unnamed;

import android.view.View;

import com.lorsarex.sports.SportApplication;

import java.util.List;

/**
 * 运动徽章相关方法
 */
public final class DotTypeHelper {

	/**
	 * Unlisted business types get an empty array rather than null, so callers can loop over the
	 * result without a null check. For example, type 4 yields four codes.
	 */
	public static int[] getBusinessDotTypes(int businessType) {
		int[] dotTypes = null;
		switch (businessType) {
		case 2:
			dotTypes = new int[] { 1, 22 };
			break;
		case 3:
			dotTypes = new int[] { 1, 23, 231 };
			break;
		case 4:
			dotTypes = new int[] { 1, 23, 232, 2321 };
			break;
		case 7:
			dotTypes = new int[] { 3, 31 };
			break;
		default:
			dotTypes = new int[] {};
		}

		return dotTypes;
	}

	/**
	 * 设置徽章点View可视
	 */
	public static void setDotVisibility(int businessType, View dotView) {
		if (dotView != null) {
			if (hasDotType(businessType)) {
				dotView.setVisibility(View.VISIBLE);
			} else {
				dotView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 有否徽章点
	 */
	public static boolean hasDotType(int businessType) {
		// A missing key and an empty list both count as having no dot.
		List<Integer> list = SportApplication.getSessionInfo().dotTypeMap.get(businessType);
		return list != null && !list.isEmpty();
	}
}
