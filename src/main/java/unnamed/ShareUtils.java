/*
 * Sharing helpers. startShare checks login, records a tracking event for the chosen platform and
 * opens the share screen with the content packed as intent extras. startRecommend opens the same
 * screen with fixed recommend content. formatShareDate and buildShareUrl derive a locale-dependent
 * date string and a digest-based share link.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.share.ShareActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ShareUtils {
  private static final String TAG = ShareUtils.class.getSimpleName();

  /**
   * @param activity
   * @param targetPlatform
   *          0:微信，1:朋友圈，2:微博, 3:Facebook,4:Twitter
   * @param shareTitle
   * @param shareContent
   * @param shareLinkUrl
   * @param imgId
   */
  public static void startShare(Activity activity, int targetPlatform, String shareTitle,
      String shareContent, String shareLinkUrl, int imgId) {
    // A null activity does nothing, since every later step needs it for strings, events and
    // starting the screen.
    if (activity == null) {
      return;
    }

    // 非正式用户
    if (!SportApplication.isLoggedIn()) {
      // Users who are not logged in only get a prompt to log in or register; the share screen is
      // not opened.
      BleBindDialogHelper.showDialog(activity, activity.getString(R.string.share_not_login_or_register),
          true, true, true);
      return;
    }

    // 分享平台
    if (targetPlatform == 0) {
      EventTracker.onEvent(activity, "share_to_weixin_friend");
    } else if (targetPlatform == 1) {
      EventTracker.onEvent(activity, "share_to_weixin_group");
    } else if (targetPlatform == 2) {
      EventTracker.onEvent(activity, "share_to_weibo");
    } else if (targetPlatform == 3) {
      EventTracker.onEvent(activity, "share_to_facebook");
    } else if (targetPlatform == 4) {
      EventTracker.onEvent(activity, "share_to_twitter");
    }

    // 要分享的内容
    Bundle bundle = new Bundle();
    // 0:微信，1:朋友圈，2:微博
    bundle.putInt("targetPlatform", targetPlatform);
    bundle.putString("shareTitle", shareTitle);
    bundle.putInt("imgID", imgId);
    bundle.putString("shareContent", shareContent);
    bundle.putString("shareLinkUrl", shareLinkUrl);
    bundle.putString("type", "share");
    // The fallback image URL depends on imgId: the track, sport and sleep images each map to their
    // own URL, and any other imgId gets the rank image URL.
    bundle.putString("",
        R.drawable.ic_share_track == imgId ? "http://files.example/ibody_op/file/download/X0_device_default_PNG"
            : R.drawable.ic_share_sport == imgId ? "http://files.example/ibody_op/file/download/XO_track_default_PNG"
                : R.drawable.ic_share_sleep == imgId ? "http://files.example/ibody_op/file/download/XO_sleep_default_PNG"
                    : "http://files.example/ibody_op/file/download/X0_rank_default_PNG");

    // 打开分享页面
    Intent intent = new Intent(activity, ShareActivity.class);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  /**
   * @param context
   * @param targetPlatform
   *          0:微信，1:朋友圈，2:微博, 3:Facebook,4:Twitter
   * @param shareContent
   * @param shareLinkUrl
   */
  public static void startRecommend(Context context, int targetPlatform, String shareContent,
      String shareLinkUrl) {

    // 要分享的内容
    Bundle bundle = new Bundle();
    // 0:微信，1:朋友圈，2:微博
    bundle.putInt("targetPlatform", targetPlatform);
    // Unlike startShare there is no login check or tracking event here; the title and image are
    // fixed to the recommend string and the launcher icon.
    bundle.putString("shareTitle", context.getString(R.string.about_recommend));
    bundle.putInt("imgID", R.drawable.ic_launcher);
    bundle.putString("shareContent", shareContent);
    bundle.putString("shareLinkUrl", shareLinkUrl);
    bundle.putString("type", "recommend");

    // 打开分享页面
    Intent intent = new Intent(context, ShareActivity.class);
    intent.putExtras(bundle);
    context.startActivity(intent);

  }

  /**
   * 格式化日期，英文环境为MM/dd HH:mm，其他为MM月dd日 HH:mm
   * 
   * @param date
   * @return
   */
  public static String formatShareDate(String date) {
    // Parses the stored date through DateUtils. Only a default locale whose language is exactly
    // "en" gets the slash pattern, for example 03/07 21:30. This covers every English variant,
    // since getLanguage drops the country. Every other language gets the month/day character form,
    // for example 03月07日 21:30.
    Calendar calendar = DateUtils.toCalendar(date);
    Logger.error("12","language = " + Locale.getDefault().getLanguage() + "," + Locale.ENGLISH);
    String df = "en".equals(Locale.getDefault().getLanguage()) ? "MM/dd HH:mm" : "MM月dd日 HH:mm";
       SimpleDateFormat dateFormat = new SimpleDateFormat(df, Locale.getDefault());
    return dateFormat.format(calendar.getTime());
  }

  /**
   * 根据userId、date、当前日期、nickName及附加字符串生成分享链接 @param date @param type: 2:
   * 硬件更新，3：新的每日数据，其他返回null
   */
  public static String buildShareUrl(String date, int type, String appendStr) {
    // The link ends in DigestUtil's encoding of a comma-joined string: user id, the given date,
    // today's formatted date and nickname, plus the optional extra, e.g.
    // "u1,<date>,<today>,nick,x". Null is returned when the user id is empty or the type is
    // neither 2 nor 3.
    String shareUrl = null;
    Date today = Calendar.getInstance().getTime();
    String todayFormat = DateUtils.formatDate(today);
    String userId = SportApplication.getCurrentUserId();
    String nickName = SportApplication.getCurrentUser().nickName;
    if (!TextUtils.isEmpty(userId)) {
      StringBuffer sb = new StringBuffer(userId);
      sb.append(",").append(date).append(",").append(todayFormat);
      sb.append(",").append(nickName);
      // An empty appendStr adds nothing, not even the comma, so it yields the same link as passing
      // no extra.
      if (!TextUtils.isEmpty(appendStr)) {
        sb.append(",").append(appendStr);
      }
      String md5Hex = DigestUtil.encode(sb.toString());
      if (2 == type) {
        shareUrl = "http://files.example/share/sportsnewhardware/" + md5Hex;
      } else if (3 == type) {
        shareUrl = "http://files.example/share/sportsday/" + md5Hex;
      }
    }

    return shareUrl;
  }
}
