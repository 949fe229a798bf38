/*
 * Turns numbered messages into actions on the record fragment. These include refreshing or
 * switching the shown day, finishing pull-to-refresh, showing dialogs, toasts and tips, scrolling
 * to the first task, reporting the app channel, and starting sync or timeline updates. Each
 * message may carry a payload in obj whose type depends on the code, such as a SynResultMetaData,
 * a date string or a Boolean. Several cases share the static RecordFragment flags showTipsAlways
 * and fastRefresh, so the order in which codes arrive changes the outcome. The handler is bound to
 * the looper of the thread that constructs it, and unknown codes are ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.sync.SynResultMetaData;
import com.lorsarex.sports.ui.activity.home.RecordFragment;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

/**
 * The message loop used to process events for record fragment.
 */
public final class RecordFragmentHandler extends Handler {

  /**
   * The fragment that every case reads and updates through RecordFragment's static accessors.
   */
  final RecordFragment fragment;

  public RecordFragmentHandler(RecordFragment recordFragment){
    super();
    fragment = recordFragment;
  }

  @Override
  public final void handleMessage(final Message msg) {
    Logger.debug("RecordFragment", "------------pull down refresh-----------" + msg.what);
    String datetime;
    switch (msg.what) {
      // Sync finished: stops the refresh animation, reports any failure from the result, then
      // reloads the current day.
      case 1:
        RecordFragment.scheduleTips(fragment);
        RecordFragment.getScrollView(fragment).refreshComplete();
        if (msg.obj != null) {
          SynResultMetaData result = (SynResultMetaData) msg.obj;
          // Only a failed sync is reported. A third-party auth failure gets the reconnect dialog,
          // and anything else gets a generic server error toast.
          if (!result.isAllsyncSuccess) {
            if (result.isUserThirdAPPAuthFail) {
              RecordFragment.showAuthFailedDialog(fragment, result);
            } else {
              ToastUtil.showToast(fragment.getActivity(), R.string.server_error);
            }
          }
          // This runs only when a result arrived; a message with no payload still reloads the day
          // but leaves the loaded flag as it was.
          RecordFragment.setDayDetailLoaded(fragment, false);
        }
        datetime = RecordFragment.getCurrentDay(fragment);
        RecordFragment.changeCurrentDay(fragment, datetime);
        break;
      // Shows a day whose detail counts as loaded. obj names the day, and without it the current
      // day is reused.
      case 2:
        if (msg.obj != null) {
          datetime = String.valueOf(msg.obj);
        } else {
          datetime = RecordFragment.getCurrentDay(fragment);
        }
        RecordFragment.setDayDetailLoaded(fragment, true);
        RecordFragment.changeCurrentDay(fragment, datetime);
        break;
      // Switches to the day in obj. The refresh animation starts only for a day not yet loaded,
      // and the statistics list is cleared before the change. A null obj does nothing.
      case 3:
        if (msg.obj != null) {
          datetime = String.valueOf(msg.obj);
          if (!RecordFragment.isDayLoaded(fragment, datetime)) {
            // start animation show
            RecordFragment.getScrollView(fragment).startRefresh();
          }
          RecordFragment.setDayDetailLoaded(fragment, false);
          RecordFragment.getDayStatisticsView(fragment).clear();
          RecordFragment.changeCurrentDay(fragment, String.valueOf(msg.obj));
        }
        break;
      case 4:
        RecordFragment.getScrollView(fragment).refreshComplete();
        break;
      // Opens the calendar only if none exists or the existing one is not visible, so repeated
      // messages do not stack dialogs. The new dialog receives the fragment's handler and the
      // current day.
      case 5:
        if (RecordFragment.getCalendarDialog(fragment) == null || !RecordFragment.getCalendarDialog(fragment).dialog.isVisible()) {
          RecordFragment.setCalendarDialog(fragment, new CalendarDialog(fragment.getActivity(),
              RecordFragment.getHandler(fragment), RecordFragment.getCurrentDay(fragment)));
          RecordFragment.getCalendarDialog(fragment).show();
        }
        break;
      case 6:
        ToastUtil.showToast(fragment.getActivity(), R.string.main_invalid_datetime);
        break;
      // obj must be a Boolean. When it is true and the current day is not loaded, refresh starts
      // with showTipsAlways untouched; in every other case the flag is set first.
      case 7:
        if ((Boolean) msg.obj && !RecordFragment.isDayLoaded(fragment, RecordFragment.getCurrentDay(fragment))) {
          RecordFragment.getScrollView(fragment).startRefresh();
          break;
        }
        RecordFragment.showTipsAlways = true;
        RecordFragment.getScrollView(fragment).startRefresh();
        break;
      case 12:
        VersionUpdater updater = new VersionUpdater(fragment.getActivity());
        updater.checkVersion(true);
        break;
      case 13:
        fragment.getActivity().finish();
        break;
      case 16:
        SyncBusiness.getInstance();
        SyncBusiness.resetDevice();
        break;
      case 17:
        RecordFragment.refreshWeatherTitle(fragment);
        break;
      // Exceptions are caught and logged, so a failed lookup or measurement leaves the screen
      // unscrolled instead of ending message handling with an error.
      case 18:
        try {
          // scroll the measure circle of the first task into view
          int[] location = new int[2];
          View measureCircle = RecordFragment.getScrollView(fragment).findViewById(R.id.mFistTaskMeasureCircle);
          if (measureCircle != null && measureCircle.getVisibility() == View.VISIBLE) {
            measureCircle.getLocationOnScreen(location);
            // Aims to leave the circle 130 dp below the top of the screen. For example, with the
            // circle at y = 900 px and the offset converting to 260 px, the view scrolls by 640
            // px; a negative result scrolls up.
            int needScrollY = location[1] - DensityUtil.dp2px(fragment.getActivity(), 130.0F);
            if (location[1] != 0) {
              RecordFragment.getScrollView(fragment).smoothScrollBy(0, needScrollY);
            }
            if (RecordFragment.getExerciseViewBuilder(fragment) != null) {
              ExerciseViewBuilder builder = RecordFragment.getExerciseViewBuilder(fragment);
              // Removing any pending 108 first means repeated messages restart the 2 s delay
              // instead of queueing several.
              builder.handler.removeMessages(108);
              builder.handler.sendEmptyMessageDelayed(108, 2000L);
            }
          }
        } catch (Exception e) {
          Logger.error("RecordFragment", e);
        }
        break;
      case 19:
        if (!RecordFragment.isDayLoaded(fragment, RecordFragment.getCurrentDay(fragment))) {
          RecordFragment.doNothing();
        }
        break;
      case 20:
        RecordFragment.scheduleTips(fragment);
        RecordFragment.setDayDetailLoaded(fragment, true);
        RecordFragment.changeCurrentDay(fragment, RecordFragment.getCurrentDay(fragment));
        break;
      // The activity is finished only while the fragment is still attached, since getActivity
      // returns null otherwise.
      case 21:
        Activity activityExit = fragment.getActivity();
        if (activityExit != null) {
          activityExit.finish();
        }
        break;
      case 22:
        ToastUtil.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.error_auth));
        RecordFragment.getHostCallback(fragment).onAuthFailed();
        break;
      // The channel is looked up in this order: the value already held in ChannelUtil.channel,
      // then the saved preference, then ChannelUtil.readChannel, and last the fixed default.
      case 23: {
        // resolve the app channel, cached per app version, and report it
        Context context = SportApplication.getInstance().getContext();
        if (context != null) {
          String channel;
          if (!TextUtils.isEmpty(ChannelUtil.channel)) {
            channel = ChannelUtil.channel;
          } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int versionCode = ChannelUtil.getVersionCode(context);
            String savedChannel;
            // The saved channel counts only if both version codes are known and equal. For
            // example, a saved version of 41 with a current version of 42 yields "" and forces a
            // fresh read.
            if (versionCode == -1) {
              savedChannel = "";
            } else {
              int savedVersion = preferences.getInt("cztchannel_version", -1);
              if (savedVersion == -1) {
                savedChannel = "";
              } else if (versionCode != savedVersion) {
                savedChannel = "";
              } else {
                savedChannel = preferences.getString("cztchannel", "");
              }
            }
            // Stores the result, which may be empty, so the checks below and later lookups see it.
            ChannelUtil.channel = savedChannel;
            if (!TextUtils.isEmpty(savedChannel)) {
              channel = ChannelUtil.channel;
            } else if (!TextUtils.isEmpty(ChannelUtil.channel = ChannelUtil.readChannel(context, "cztchannel"))) {
              String readChannel = ChannelUtil.channel;
              SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
              editor.putString("cztchannel", readChannel);
              editor.putInt("cztchannel_version", ChannelUtil.getVersionCode(context));
              editor.commit();
              channel = ChannelUtil.channel;
            } else {
              // The default is used only when nothing is cached, saved or readable, and it is not
              // saved.
              channel = "samplevendor";
            }
          }
          StatService.setAppChannel(context, channel, true);
        }
        break;
      }
      case 24:
        RecordFragment.showTips(fragment);
        break;
      case 25:
        if (RecordFragment.getExerciseViewBuilder(fragment) != null) {
          RecordFragment.getExerciseViewBuilder(fragment).handler.sendEmptyMessageDelayed(109, 500);
        }
        break;
      // Ends a refresh like code 1, but also clears showTipsAlways, which code 7 may have set.
      case 26:
        RecordFragment.getScrollView(fragment).refreshComplete();
        RecordFragment.scheduleTips(fragment);
        RecordFragment.showTipsAlways = false;
        RecordFragment.changeCurrentDay(fragment, RecordFragment.getCurrentDay(fragment));
        break;
      // Hands the day in obj to the statistics view and posts its message 1. fastRefresh decides
      // whether list items animate this time and is then cleared, so a code 29 affects only the
      // next timeline refresh.
      case 27: {
        Logger.info("RecordFragment", "refresh timeline");
        ExerciseRecordPresenter statisticsView = RecordFragment.getDayStatisticsView(fragment);
        datetime = (String) msg.obj;
        boolean fastRefresh = RecordFragment.fastRefresh;
        statisticsView.date = datetime;
        statisticsView.handler.sendEmptyMessage(1);
        statisticsView.adapter.animateItems = fastRefresh;
        RecordFragment.fastRefresh = false;
        break;
      }
      case 28:
        RecordFragment.getExerciseViewBuilder(fragment).refresh();
        break;
      case 29:
        RecordFragment.fastRefresh = true;
        break;
      // Asks SyncBusiness to send a sync upload message for the current day.
      case 30:
        datetime = RecordFragment.getCurrentDay(fragment);
        SyncBusiness.getInstance().sendSyncUploadMessage(datetime, 0L, false);
        break;
      default:
        break;
    }//endswitch
  }//endmethod
}
