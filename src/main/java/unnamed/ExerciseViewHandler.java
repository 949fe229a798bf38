/*
 * Dispatches numbered messages for the exercise panel to static methods of ExerciseViewBuilder, on
 * the thread of this handler's looper. Message 101 starts the panel. Message 110 starts a
 * background VersionCheckTask, which answers with 111. The other codes map to single UI updates
 * such as time, progress, scrolling, status and sound.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorsarex.library.widget.xlistview.XScrollView;
import com.lorsarex.sports.R;
import com.lorsarex.sports.model.device.dto.DeviceVersionResp;
import com.lorsarex.sports.ui.activity.home.content.ExerciseViewBuilder;

/**
 * 运动数据板块的事件处理类
 *
 */
public final class ExerciseViewHandler extends Handler {

    final ExerciseViewBuilder builder;

    public ExerciseViewHandler(ExerciseViewBuilder aBuilder) {
        this.builder = aBuilder;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                ExerciseViewBuilder.initViews(builder);
                ExerciseViewBuilder.initData(builder);
                // The time update is queued rather than run directly, so it follows this message;
                // records load two seconds later through message 106 on the builder's handler.
                sendEmptyMessageDelayed(107, 0);
                ExerciseViewBuilder.getHandler(builder).sendEmptyMessageDelayed(106, 2000); //延迟加载数据
                break;
            case 107:

                ExerciseViewBuilder.updateTime(builder);
                break;
            case 103:
                // arg1 carries the progress percentage.
                ExerciseViewBuilder.getProgressView(builder).setPercentage(msg.arg1);
                break;
            case 104:
                XScrollView scrollView = (XScrollView) ExerciseViewBuilder.getRootView(builder).findViewById(R.id.mHomeExerciseRecordSCView);
                //滚动到初始位置
                scrollView.smoothScrollTo(0, 0);
                break;
            case 106:
                ExerciseViewBuilder.loadRecords(builder);
                break;
            case 105:
                ExerciseViewBuilder.refreshData(builder);
                break;
            case 108:
                ExerciseViewBuilder.updateStatus(builder);
                break;
            case 109:
                ExerciseViewBuilder.updateDevice(builder);
                break;
            case 112:
                ExerciseViewBuilder.updateSportState(builder);
                break;
            case
                    110:
                final String fitLinkFirmVer = DeviceConnectionManager.getInstance().firmVersion;
                final String deviceAddress = DeviceConnectionManager.getInstance().deviceAddress;
                // Without both a firmware version and a device address no check is made; return
                // ends handling here just as break would.
                if (TextUtils.isEmpty(fitLinkFirmVer) || TextUtils.isEmpty(deviceAddress)) {
                    return;
                }

                // The check runs on a new thread, and VersionCheckTask posts its result back to
                // this handler as message 111.
                new Thread(new VersionCheckTask(this, fitLinkFirmVer, deviceAddress)).start();
                break;
            case 111:
                // msg.obj is the DeviceVersionResp posted by VersionCheckTask, which sends one
                // only when a newer version exists.
                DeviceVersionResp hasNewVersion = (DeviceVersionResp) msg.obj;
                if (hasNewVersion != null) {
                    ExerciseViewBuilder.onVersionChecked(builder, hasNewVersion);
                }
                break;
            case 113:
                ExerciseViewBuilder.playTimedSound(builder);
                break;

            default:
                break;
        }
    }

}
