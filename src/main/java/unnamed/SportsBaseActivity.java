/*
 * Activity base class whose lifecycle overrides report resume and pause to StatService and
 * visibility to AppForegroundStateManager, restore the locally saved user when no one is logged
 * in, and close the loading dialog on back and on finish. It also offers helpers for the loading
 * dialog, background threads and the soft keyboard. Other helpers cover the header photo flow
 * (picker dialog, camera with request code 1, crop with request code 2), logout with its warnings,
 * clearing local data, returning home, and filling the heart-rate zone panel of an inflated view.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.sport.ExerciseDataInDay;
import com.lorsarex.sports.model.sport.HeartRateFeature;
import com.lorsarex.sports.model.user.User;
import com.lorsarex.sports.transaction.device.DeviceBusiness;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;
import com.lorsarex.sports.utils.AppForegroundStateManager;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.util.Calendar;

/**
 * 运动应用的 Activity 基类
 */
public class SportsBaseActivity extends Activity {

    /**
     * Log tag, also used by CameraCaptureClickListener when creating the photo file fails.
     */
    public static final String TAG = SportsBaseActivity.class.getSimpleName();

    /**
     * 目前登录用户
     */
    public static User currentUser;

    /**
     * 临时头像路径
     */
    public String tempHeaderPath = AppPaths.IMAGE_DIR + "group_temp_header.jpg";
    /**
     * 加载对话框
     */
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onResume(this);
        // Each resume restores the saved local user when the app reports no login; a failure is
        // only logged, so the screen still resumes with no user.
        if (!SportApplication.isLoggedIn()) {
            try {
                UserBusiness.getInstance().restoreLocalUser();
            } catch (ExecWithErrorCode exception) {
                Logger.e("SportsBaseActivity", Log.getStackTraceString(exception));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 关闭加载对话框
        dismissLoadingDialog();
        // The loading dialog is closed first, so it does not outlive the activity's window.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * 结束Activity前关闭加载对话框
     */
    @Override
    public void finish() {
        // 关闭加载对话框
        dismissLoadingDialog();
        // The logout and home helpers below call finish, so each of those paths also closes the
        // loading dialog.
        super.finish();
    }

    /**
     * 通知AppForegroundStateManager页面可见
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Visibility is reported after super.onStart here and before super.onStop below, so the
        // manager sees this activity as visible only while it is started.
        AppForegroundStateManager.getInstance().onActivityVisible(this);
    }

    /**
     * 通知AppForegroundStateManager页面不可见
     */
    @Override
    protected void onStop() {
        AppForegroundStateManager.getInstance().onActivityNotVisible(this);
        super.onStop();
    }

    /**
     * 展示加载对话框
     *
     * @param isCancelable 是否可取消
     * @param statusText   状态文字
     */
    public final void showLoadingDialog(boolean isCancelable, String statusText) {
        // 不存在，则创建
        if (loadingDialog == null) {
            // The dialog is built only when none exists, so a later call reuses the kept dialog
            // with its earlier text and cancelable flag. New statusText and isCancelable values
            // only take effect after dismissLoadingDialog has cleared the field.
            loadingDialog = new LoadingDialog(this, statusText, isCancelable);
        }
        // 展示
        if (!this.isFinishing()) {
            // When the activity is finishing, the dialog object is created but not shown.
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载对话框
     */
    public final void dismissLoadingDialog() {
        // 正在展示
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // 关闭
            loadingDialog.dismiss();
            // The field is cleared only for a showing dialog; one that was created but never shown
            // stays in the field and is reused by the next showLoadingDialog.
            loadingDialog = null;
        }
    }

    /**
     * 在一个新的线程中做一项任务
     *
     * @param runnable 任务
     */
    public final void runInNewThread(Runnable runnable) {
        // 实例化线程
        Thread thread = new Thread(runnable);
        // The new thread uses this activity's class loader as its context loader. The thread is
        // not tracked, so the runnable keeps running after the activity finishes.
        thread.setContextClassLoader(this.getClassLoader());
        // 启动线程
        thread.start();
    }

    /**
     * 检测网络是否已连接
     */
    public static boolean isNetworkConnected() {
        // Uses the application-wide context, so the method is static and can be called without an
        // instance, as LoginPageActivity.isNetworkConnected is.
        return NetworkUtils.isConnected(SportApplication.getInstance().getContext());
    }


    /**
     * 记录上次程序启动（如果当前无用户登录，则记录到无用户key下，如果有用户登录，且是未绑定状态，则记录到该用户下）
     */
    public static void recordLastLaunchTime() {
        try {
            // The value stored is the day string from DateUtils.formatDay, so repeated launches on
            // the same day rewrite the same value.
            String currDay = DateUtils.formatDay(Calendar.getInstance().getTime());
            if (null == SportApplication.getCurrentUserId()) {
                PreferenceHelper.getInstance();
                PreferenceHelper.putString("LAST_LAUNCH_TIME_NO_ACCOUNT", currDay);
            } else {  // 如果有用户登录，且是未绑定状态，则记录到该用户下
                DeviceBusiness.getInstance();
                if (DeviceBusiness.isUnbound()) {
                    // The user id is appended to the key, so each unbound user keeps a separate
                    // last-launch day; a launch by a bound user is not recorded at all.
                    String key = "LAST_LAUNCH_TIME_UNBIND" + SportApplication.getCurrentUserId();
                    PreferenceHelper.getInstance();
                    PreferenceHelper.putString(key, currDay);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from DeviceBusiness, is logged, and the launch is then
            // not recorded.
            Logger.logException(TAG, e);
        }
    }

    /**
     * 展开键盘
     */
    public final void showSoftInput2(final EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭键盘
     */
    public final void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (this.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(this
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 头像编辑对话框
     */
    public final void showPhotoPickerDialog() {

        hideSoftInput();
        // The three buttons are local photo upload, camera capture and cancel. The cancel button
        // has a null listener, and each of the other two listeners receives the dialog so it can
        // dismiss it.
        final CustomAlertDialogLight alertDialog = new CustomAlertDialogLight(
                this,
                CustomAlertDialogLight.DialogButtonNumber.THREE
        );
        alertDialog.setFirstButton(
                R.string.settings_userinfo_head_local_phot,
                new LocalPhotoUploadListener(this, alertDialog)
        );
        alertDialog.setSecondButton(
                R.string.camera,
                new CameraCaptureClickListener(this, alertDialog)
        );
        alertDialog.setThirdButton(
                R.string.cancel,
                null
        );
        alertDialog.show();
    }

    /**
     * 打开系统中的图片裁剪功能
     */
    public final void startCropImage(Uri source) {
        // Request code 2 identifies the crop result, distinct from request code 1, which
        // CameraCaptureClickListener uses for the camera.
        startActivityForResult(LocaleUtil.buildCropIntent(source), 2);
    }

    /**
     * 打开系统中的图片裁剪功能，并指定输出位置
     */
    public final void startCropImageWithOutput(Uri source, Uri target) {
        // Uses the same request code 2 as startCropImage, so a result handler cannot tell the two
        // crop variants apart by request code.
        startActivityForResult(LocaleUtil.buildCropIntentWithOutput(source, target), 2);
    }

    /**
     * 注销对话框
     */
    public final void confirmLogout() {
        // 运动数据在录制中
        if (ExerciseServiceManager.getInstance().isServiceRecording()) {
            // 新建提醒窗口
            final CustomAlertDialogLight customAlertDialog = new CustomAlertDialogLight(
                    this, CustomAlertDialogLight.DialogButtonNumber.TWO
            );
            customAlertDialog.setTitleRes(R.string.dialog_alert_title);
            customAlertDialog.setMessageRes(R.string.logout_alert_exercise_tips);
            // Confirm runs BaseActivityLogoutConfirmListener, which releases the session, logs out
            // and stops logging; cancel runs ExerciseCancelListener, which opens the exercise
            // activity and finishes this one.
            customAlertDialog.setFirstButton(
                    R.string.confirm,
                    new BaseActivityLogoutConfirmListener(this, customAlertDialog)
            );
            customAlertDialog.setThirdButton(
                    R.string.cancel,
                    new ExerciseCancelListener(this)
            );
            customAlertDialog.show();
        } else if (DeviceSyncManager.getInstance().syncing) {// 手环正在增量同步
            // 新建提醒窗口
            final CustomAlertDialogLight customAlertDialog = new CustomAlertDialogLight(
                    this, CustomAlertDialogLight.DialogButtonNumber.TWO
            );
            customAlertDialog.setTitleRes(R.string.dialog_alert_title);
            customAlertDialog.setMessageRes(R.string.exit_when_sync_pedometer_data);
            // Continue runs SyncContinueListener, which logs out without waiting for the sync;
            // cancel has a null listener.
            customAlertDialog.setFirstButton(
                    R.string.continues,
                    new SyncContinueListener(this, customAlertDialog)
            );
            customAlertDialog.setThirdButton(R.string.cancel, null);
            customAlertDialog.show();
        } else { // 直接注销，返回登录界面
            // With no recording and no sync, logout happens at once with no dialog. Recording is
            // checked first, so a recording session gets the exercise warning even while a sync is
            // running.
            logoutAndGoToLogin();
        }
    }

    /**
     * 注销返回登录页面
     */
    public void logoutAndGoToLogin() {
        // finish runs first and also closes the loading dialog. The user is then logged out,
        // MessageCenter.send is called with 0 and 21, and the login activity is started.
        this.finish();
        // 注销
        UserBusiness.getInstance().logout();
        MessageCenter.send(
                0,
                21
        );
        Intent intent = new Intent(this, LoginPageActivity_.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing login instance in the task
        // instead of stacking a second one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * 清空本地数据
     */
    public final void clearLocalData() {

        // 数据上传
        SyncBusiness.getInstance().syncUploadDataAsync(false);
        // 重置心率手环
        SyncBusiness.getInstance();
        SyncBusiness.resetDevice();
        // 清空本地数据与图片: 在同步线程上排在上面的上传之后, 未上传的图片先传完再删
        SyncBusiness sync = SyncBusiness.getInstance();
        // With no sync handler, the clear runs at once on this thread, without waiting for the
        // upload started above.
        if (sync.handler != null) {
            sync.handler.post(new Runnable() {
                @Override
                public void run() {
                    CacheCleaner.clear(SportsBaseActivity.this);
                }
            });
        } else {
            CacheCleaner.clear(this);
        }
        // A group message sync is scheduled once the clear has been queued or done.
        GroupMsgManager.getInstance().scheduleSync();
    }

    /**
     * Finishes this screen and opens HomeActivity on tab 1; CLEAR_TOP drops activities above an
     * existing home instance.
     */
    public final void goToHomeMainTab() {
        this.finish();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }

    /**
     * Opens HomeActivity on tab 0 without CLEAR_TOP. KEY_DATE is added only for a non-empty date,
     * so null or an empty string sends no date.
     */
    public final void goToHomeWithDate(String date) {
        this.finish();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("tab", 0);
        if (!TextUtils.isEmpty(date)) {
            intent.putExtra("KEY_DATE", date);
        }
        startActivity(intent);
    }

    /**
     * 显示各心率区间的范围与时长
     */
    public static void showHeartRateZones(View inflate, ExerciseDataInDay exerciseDataInDay, HeartRateFeature heartRateFeature) {

        // A null exerciseDataInDay leaves every zone view as it is.
        if (exerciseDataInDay == null) {
            return;
        }

        // Every zone view is looked up by id in the given inflated view, so that view must contain
        // each of these ids.
        TextView warm_title = (TextView) inflate.findViewById(R.id.warm_title);
        TextView burnfat_title = (TextView) inflate.findViewById(R.id.burnfat_title);
        TextView endurance_title = (TextView) inflate.findViewById(R.id.endurance_title);
        TextView speed_title = (TextView) inflate.findViewById(R.id.speed_title);
        TextView over_title = (TextView) inflate.findViewById(R.id.over_title);

        TextView txt_warmup_range = (TextView) inflate.findViewById(R.id.txt_warmup_range);
        TextView txt_burnfat_range = (TextView) inflate.findViewById(R.id.txt_burnfat_range);
        TextView txt_endurance_range = (TextView) inflate.findViewById(R.id.txt_endurance_range);
        TextView txt_speed_range = (TextView) inflate.findViewById(R.id.txt_speed_range);
        TextView txt_overtop_range = (TextView) inflate.findViewById(R.id.txt_overtop_range);

        TextView txt_warmup_time = (TextView) inflate.findViewById(R.id.txt_warmup_time);
        TextView txt_burnfat_time = (TextView) inflate.findViewById(R.id.txt_burnfat_time);
        TextView txt_endurance_time = (TextView) inflate.findViewById(R.id.txt_endurance_time);
        TextView txt_speed_time = (TextView) inflate.findViewById(R.id.txt_speed_time);
        TextView txt_overtop_time = (TextView) inflate.findViewById(R.id.txt_overtop_time);

        TextView warm_unit = (TextView) inflate.findViewById(R.id.warm_unit);
        TextView burnfat_unit = (TextView) inflate.findViewById(R.id.burnfat_unit);
        TextView endurance_unit = (TextView) inflate.findViewById(R.id.endurance_unit);
        TextView speed_unit = (TextView) inflate.findViewById(R.id.speed_unit);
        TextView over_unit = (TextView) inflate.findViewById(R.id.over_unit);

        // Each zone row (title, range, time, unit) is shown only when its time string passes
        // hasNonZeroValue, and is set to GONE otherwise so it takes no space.
        if (hasNonZeroValue(heartRateFeature.normalTimes)) {
            TextView normal_title = (TextView) inflate.findViewById(R.id.normal_title);
            normal_title.setVisibility(View.VISIBLE);
            TextView txt_normal_range = (TextView) inflate.findViewById(R.id.txt_normal_range);
            txt_normal_range.setVisibility(View.VISIBLE);
            TextView txt_normal_time = (TextView) inflate.findViewById(R.id.txt_normal_time);
            txt_normal_time.setVisibility(View.VISIBLE);
            TextView normal_unit = (TextView) inflate.findViewById(R.id.normal_unit);
            normal_unit.setVisibility(View.VISIBLE);

            // The normal zone reuses heartRank[0] and shows only the part before the first '-': a
            // value of "90-108" becomes "( < 90bpm)", below the warm-up range.
            String zones = exerciseDataInDay.heartRank[0];
            txt_normal_range.setText("( < " + zones.split("-")[0] + "bpm)");
            // Unlike the other zones, the normal time is shown as given, without
            // DateUtils.formatDuration.
            txt_normal_time.setText(heartRateFeature.normalTimes);

        } else {

            inflate.findViewById(R.id.normal_title).setVisibility(View.GONE);
            inflate.findViewById(R.id.txt_normal_range).setVisibility(View.GONE);
            inflate.findViewById(R.id.txt_normal_time).setVisibility(View.GONE);
            inflate.findViewById(R.id.normal_unit).setVisibility(View.GONE);
        }
        // 根据WARMUP的时间设置来决定该区域是否显示
        if (hasNonZeroValue(heartRateFeature.warmUpTimes)) {
            warm_title.setVisibility(View.VISIBLE);
            txt_warmup_range.setVisibility(View.VISIBLE);
            txt_warmup_time.setVisibility(View.VISIBLE);
            warm_unit.setVisibility(View.VISIBLE);

            // Zones map to heartRank in order: warm-up 0, fat burning 1, endurance 2, speed 3,
            // over-top 4. Each range is shown as "(" + value + "bpm)", so "90-108" appears as
            // "(90-108bpm)".
            txt_warmup_range.setText("(" + exerciseDataInDay.heartRank[0] + "bpm)");
            txt_warmup_time.setText(DateUtils.formatDuration(heartRateFeature.warmUpTimes));
        } else {
            warm_title.setVisibility(View.GONE);
            txt_warmup_range.setVisibility(View.GONE);
            txt_warmup_time.setVisibility(View.GONE);
            warm_unit.setVisibility(View.GONE);
        }

        if (hasNonZeroValue(heartRateFeature.fatBurningTimes)) {
            burnfat_title.setVisibility(View.VISIBLE);
            txt_burnfat_range.setVisibility(View.VISIBLE);
            txt_burnfat_time.setVisibility(View.VISIBLE);
            burnfat_unit.setVisibility(View.VISIBLE);

            txt_burnfat_range.setText("(" + exerciseDataInDay.heartRank[1] + "bpm)");
            txt_burnfat_time.setText(DateUtils.formatDuration(heartRateFeature.fatBurningTimes));
        } else {
            burnfat_title.setVisibility(View.GONE);
            txt_burnfat_range.setVisibility(View.GONE);
            txt_burnfat_time.setVisibility(View.GONE);
            burnfat_unit.setVisibility(View.GONE);
        }

        if (hasNonZeroValue(heartRateFeature.enduranceTimes)) {
            endurance_title.setVisibility(View.VISIBLE);
            txt_endurance_range.setVisibility(View.VISIBLE);
            txt_endurance_time.setVisibility(View.VISIBLE);
            endurance_unit.setVisibility(View.VISIBLE);

            txt_endurance_range.setText("(" + exerciseDataInDay.heartRank[2] + "bpm)");
            txt_endurance_time.setText(DateUtils.formatDuration(heartRateFeature.enduranceTimes));
        } else {
            endurance_title.setVisibility(View.GONE);
            txt_endurance_range.setVisibility(View.GONE);
            txt_endurance_time.setVisibility(View.GONE);
            endurance_unit.setVisibility(View.GONE);
        }

        if (hasNonZeroValue(heartRateFeature.speedTimes)) {
            speed_title.setVisibility(View.VISIBLE);
            txt_speed_range.setVisibility(View.VISIBLE);
            txt_speed_time.setVisibility(View.VISIBLE);
            speed_unit.setVisibility(View.VISIBLE);

            txt_speed_range.setText("(" + exerciseDataInDay.heartRank[3] + "bpm)");
            txt_speed_time.setText(DateUtils.formatDuration(heartRateFeature.speedTimes));
        } else {
            speed_title.setVisibility(View.GONE);
            txt_speed_range.setVisibility(View.GONE);
            txt_speed_time.setVisibility(View.GONE);
            speed_unit.setVisibility(View.GONE);
        }

        if (hasNonZeroValue(heartRateFeature.overtopTimes)) {
            over_title.setVisibility(View.VISIBLE);
            txt_overtop_range.setVisibility(View.VISIBLE);
            txt_overtop_time.setVisibility(View.VISIBLE);
            over_unit.setVisibility(View.VISIBLE);

            // Every '-' is removed and '>' is added in front, so a heartRank[4] of "180-" shows as
            // "(>180bpm)".
            String overTopZone = ">" + exerciseDataInDay.heartRank[4].replace("-", "");
            txt_overtop_range.setText("(" + overTopZone + "bpm)");
            txt_overtop_time.setText(DateUtils.formatDuration(heartRateFeature.overtopTimes));
        } else {
            over_title.setVisibility(View.GONE);
            txt_overtop_range.setVisibility(View.GONE);
            txt_overtop_time.setVisibility(View.GONE);
            over_unit.setVisibility(View.GONE);
        }
    }

    /**
     * 字符串有非零值
     *
     * @param values 字符串
     * @return 是否有值
     */
    private static boolean hasNonZeroValue(String values) {
        // null, "" and exactly "0" count as no value. Any other text, such as "00" or "0:00",
        // counts as a value and makes the zone visible.
        return (!TextUtils.isEmpty(values) && !"0".equals(values));
    }

}
