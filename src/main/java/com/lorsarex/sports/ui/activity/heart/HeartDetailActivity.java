/*
 * Shows one stored heart-rate measurement and lets the user tag its measure type, delete it or
 * share it. onCreate reads the record id, server id and display mode from the intent, registers
 * the handler under key 9 and posts message 0 to it. populateHeartDetail loads the record through
 * HeartRateSyncManager and binds the views, choosing between a share layout and a details layout
 * by activityType. Clicks on the type tabs go to updateMeasureType, which repaints the tabs and
 * saves the chosen type back to the record. Share clicks go to shareHeartRate, and onDestroy posts
 * message 3 and unregisters.
 */
package com.lorsarex.sports.ui.activity.heart;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.heart.HeartRate;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight.DialogButtonNumber;

import java.util.Calendar;

import unnamed.BitmapUtil;
import unnamed.DateUtils;
import unnamed.HeartDetailDismissListener;
import unnamed.HeartDetailHandler;
import unnamed.HeartRateSyncManager;
import unnamed.Logger;
import unnamed.LoadingDialog;
import unnamed.MessageCenter;
import unnamed.ShareUtils;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;

public class HeartDetailActivity extends SportsBaseActivity implements
        View.OnClickListener {

    private static final String TAG8 = HeartDetailActivity.class
            .getSimpleName();

    public static String getTag(){
        return TAG8;
    }

    HorizontalScrollView typeScrollView = null;
    /**
     * Stays null until populateHeartDetail finds a record. shareHeartRate does nothing while it is
     * null, and updateMeasureType saves nothing while it is null.
     */
    public HeartRate heartRate = null;
    ImageButton leftButton = null;
    ImageButton rightButton = null;
    TextView titleText = null;
    TextView stateText = null;
    TextView secondTitleText = null;
    ImageView heartRateImage = null;
    private HorizontalScrollView shareIconsScrollView;
    /**
     * A value of 0 is what onCreate stores when the intent has no id, and populateHeartDetail
     * treats 0 as a missing record.
     */
    public long heartRateId = 0;
    String serverId = null;
    /**
     * The value 1 selects the share layout; 0, the default when the extra is absent, and any other
     * value select the details layout.
     */
    int activityType = 0;
    TextView generalTypeText = null;
    TextView happyTypeText = null;
    TextView angryTypeText = null;
    TextView afterSportTypeText = null;
    TextView excitedTypeText = null;
    TextView measureTypeText = null;
    /**
     * Public, so code outside the activity can post to the same handler that MessageCenter gets in
     * onCreate.
     */
    public Handler handler = new HeartDetailHandler(this);

    /**
     * Looks the record up by both the local id and the server id. Every view it binds is looked up
     * only on the path where a record was found.
     */
    public static void populateHeartDetail(final HeartDetailActivity activity) {
        if (activity.heartRateId == 0) {
            ToastUtil.show(activity, R.string.heart_is_not_exsit);
            activity.finish();
        }


        activity.heartRate = HeartRateSyncManager.getInstance().getHeartRate(
                activity.heartRateId, activity.serverId);

        if (activity.heartRate == null) {
            ToastUtil.show(activity, R.string.heart_is_not_exsit);
        } else {

            TextView heartRateText = (TextView) activity
                    .findViewById(R.id.heart_beat_number);

            heartRateText.setText(String.valueOf(activity.heartRate.heartRateValue));
            activity.titleText = ((TextView) activity.findViewById(R.id.txt_title));
            activity.secondTitleText = (TextView) activity.findViewById(R.id.txt_second_title);
            activity.secondTitleText.setText(activity.heartRate.createTime);
            activity.secondTitleText.setVisibility(View.VISIBLE);
            activity.shareIconsScrollView = (HorizontalScrollView) activity
                    .findViewById(R.id.layout_share_icons);
            // 220 of 255 leaves the share bar background slightly see-through.
            activity.shareIconsScrollView.getBackground().setAlpha(220);
            activity.leftButton = (ImageButton) activity
                    .findViewById(R.id.img_btn_left);
            activity.leftButton.setOnClickListener(activity);
            // delete this heart rate record
            activity.rightButton = (ImageButton) activity
                    .findViewById(R.id.img_btn_right);
            activity.rightButton.setOnClickListener(activity);
            activity.typeScrollView = (HorizontalScrollView) activity
                    .findViewById(R.id.heart_type_scrollview);
            activity.heartRateImage = (ImageView) activity
                    .findViewById(R.id.heartRateImage);
            TextView heartShareTips = (TextView) activity
                    .findViewById(R.id.share_heart_tips);
            TextView shareText = (TextView) activity
                    .findViewById(R.id.txt_share_text);
            View mainItemTitleView = (View) activity
                    .findViewById(R.id.main_item_title);
            View heartTopTitle = (View) activity
                    .findViewById(R.id.heart_top_title);
            activity.measureTypeText = (TextView) activity
                    .findViewById(R.id.measure_type);
            // Share from heart detail page
            if (activity.activityType == 1) {
                activity.titleText.setText(R.string.share_title_bar_text);
                heartShareTips.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.VISIBLE);
                heartTopTitle.setVisibility(View.GONE);
                activity.measureTypeText.setVisibility(View.VISIBLE);
                activity.typeScrollView.setVisibility(View.GONE);
                mainItemTitleView.setVisibility(View.GONE);
            } else {
                activity.titleText.setText(R.string.details);
                mainItemTitleView.setVisibility(View.VISIBLE);
                activity.typeScrollView.setVisibility(View.VISIBLE);
                heartShareTips.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
                activity.measureTypeText.setVisibility(View.GONE);
                heartTopTitle.setVisibility(View.VISIBLE);
            }
            activity.generalTypeText = (TextView) activity
                    .findViewById(R.id.type_general);
            activity.happyTypeText = (TextView) activity
                    .findViewById(R.id.type_happy);
            activity.angryTypeText = (TextView) activity
                    .findViewById(R.id.type_angry);
            activity.afterSportTypeText = (TextView) activity
                    .findViewById(R.id.type_after_sport);
            activity.excitedTypeText = (TextView) activity
                    .findViewById(R.id.type_excited);
            activity.generalTypeText.setOnClickListener(activity);
            activity.happyTypeText.setOnClickListener(activity);
            activity.angryTypeText.setOnClickListener(activity);
            activity.afterSportTypeText.setOnClickListener(activity);
            activity.excitedTypeText.setOnClickListener(activity);
            // This runs with heartRate already set, so even the first display writes the current
            // type back through updateHeartRate and sends MessageCenter message 0, 2.
            activity.updateMeasureType(activity.heartRate.heartTestType);
            activity.stateText = (TextView) activity
                    .findViewById(R.id.tv_heart_state);
            // populate heart rate state
            if (activity.heartRate.heartRateValue < 60) {
                activity.stateText.setText(R.string.heart_state_slow);
                activity.stateText.setTextColor(activity.getResources().getColor(R.color.text_green));
            } else if (activity.heartRate.heartRateValue > 90) {
                activity.stateText.setText(R.string.heart_state_fast);
                activity.stateText.setTextColor(activity.getResources().getColor(R.color.text_red));
            } else {
                activity.stateText.setText(R.string.heart_state_normal);
                activity.stateText.setTextColor(activity.getResources().getColor(R.color.text_blue_light));
            }

            int heartRate = activity.heartRate.heartRateValue;
            ImageView imgView = activity.heartRateImage;
            Resources res = activity.getResources();
            Bitmap indicatorImg = BitmapFactory.decodeResource(res,
                    R.drawable.bg_heart_progress_bar);
            // The decoded bitmap is used only for its width, which is then scaled by the reading.
            int height = indicatorImg.getWidth();
            // convert measurement data to the length of the indicator
            double progress = heartRate / 180.0; // max value 180
            if(progress>0) {
                Logger.log("HeartRateIndicator", "setHeartValuePosition progress > 0 progress:" + progress);
                // Get the diagram dynamic scaling
                Bitmap resizedBitmap = BitmapUtil.getScaledBitmap(activity,
                        (int) (height * progress));
                // If scaling returns null, the image view keeps whatever it showed before.
                if(resizedBitmap!=null){
                    imgView.setImageBitmap(resizedBitmap);
                    imgView.setVisibility(View.VISIBLE);
                }
            }else {
                Logger.log("HeartRateIndicator", "setHeartValuePosition progress == 0");
                imgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the Weibo, WeChat and friend-group share buttons to onClick, which shares the shown
     * measurement.
     */
    public static void bindShareButtons(final HeartDetailActivity activity) {

        // share icon click action binding

        // Sina Weibo
        TextView shareWeiboBtn = (TextView) activity.findViewById(R.id.img_share_sina);
        shareWeiboBtn.setOnClickListener(activity);

        // WeChat
        View shareWeixinBtn = (View) activity.findViewById(R.id.img_share_weixin);

        // Both the WeChat and the friend-group buttons send clicks to this activity's onClick,
        // which turns the view id into a share code.
        shareWeixinBtn = (TextView) activity.findViewById(R.id.img_share_weixin);
        TextView shareFriendGroupBtn = (TextView) activity.findViewById(R.id.img_share_friend_group);
        shareWeixinBtn.setOnClickListener(activity);
        shareFriendGroupBtn.setOnClickListener(activity);

    }

    /**
     * All three accessors return the same loadingDialog field, which this class inherits.
     */
    public static LoadingDialog getTimeHelper(HeartDetailActivity activity) {
        return activity.loadingDialog;
    }

    public static LoadingDialog getSyncHelper(HeartDetailActivity activity) {
        return activity.loadingDialog;
    }

    public static LoadingDialog getDataHelper(HeartDetailActivity activity) {
        return activity.loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_heart_detail);
        Intent intent = getIntent();
        // Registering before the post means the handler is already in MessageCenter when it
        // handles message 0.
        MessageCenter.register(9, handler);

        // The defaults matter: a missing id becomes 0, which populateHeartDetail reports as not
        // found, and a missing type becomes 0, which gives the details layout.
        heartRateId = intent.getLongExtra("heart_rate_id", 0);
        serverId = intent.getStringExtra("heart_server_id");
        activityType = intent.getIntExtra("ACTIVITY_TYPE", 0);

        // This post runs after onCreate returns, on the main looper.
        handler.sendEmptyMessage(0);
    }

    /**
     * Highlights the selected measure type and stores it in the current record.
     * @param position
     */
    private void updateMeasureType(int position) {

        // Every tab icon goes back to its default drawable first, so only the case below shows a
        // highlighted icon.
        generalTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_measure_type_general_default, 0, 0);
        afterSportTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_measure_type_after_default, 0, 0);
        angryTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_measure_type_angry_default, 0, 0);
        excitedTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_measure_type_excited_default, 0, 0);
        happyTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_measure_type_happy_default, 0, 0);

        // Positions are 0 general, 1 after sport, 2 happy, 3 angry and 4 excited, matching the ids
        // in onClick. For any other value the icons stay at their defaults and the text colours
        // are not changed.
        switch (position) {
        case 0:
            generalTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_measure_type_general, 0, 0);
            generalTypeText.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            happyTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            angryTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            afterSportTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            excitedTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            measureTypeText.setText(R.string.measure_type_general);
            measureTypeText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_general, 0, 0, 0);
            break;
        case 1:
            afterSportTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_measure_type_after, 0, 0);
            generalTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            happyTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            angryTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            afterSportTypeText.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            excitedTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            measureTypeText.setText(R.string.measure_type_after_sport);
            measureTypeText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_after, 0, 0, 0);
            break;

        case 2:
            happyTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_measure_type_happy, 0, 0);
            generalTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            happyTypeText.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            angryTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            afterSportTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            excitedTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            measureTypeText.setText(R.string.measure_type_happy);
            measureTypeText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_happy, 0, 0, 0);
            break;

        case 3:
            angryTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_measure_type_angry, 0, 0);
            generalTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            happyTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            angryTypeText.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            afterSportTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            excitedTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            measureTypeText.setText(R.string.measure_type_angry);
            measureTypeText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_angry, 0, 0, 0);
            break;
        case 4:
            excitedTypeText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_measure_type_excited, 0, 0);
            generalTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            happyTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            angryTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            afterSportTypeText.setTextColor(getResources().getColor(R.color.black_dark2));
            excitedTypeText.setTextColor(getResources().getColor(R.color.text_blue_lighter));
            measureTypeText.setText(R.string.measure_type_excited);
            measureTypeText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_measure_type_excited, 0, 0, 0);
            break;
        default:
            break;
        }

        // The position is stored even when the switch did not match it. After the update,
        // MessageCenter message 0, 2 is sent.
        if(heartRate!=null){
            heartRate.heartTestType = position;
            HeartRateSyncManager.getInstance().updateHeartRate(heartRate,heartRate._id);
            MessageCenter.sendMessage(0, 2);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.type_general:
            updateMeasureType(0);
            break;
        case R.id.type_after_sport:
            updateMeasureType(1);
            break;
        case R.id.type_happy:
            updateMeasureType(2);
            break;
        case R.id.type_angry:
            updateMeasureType(3);
            break;
        case R.id.type_excited:
            updateMeasureType(4);
            break;
        case R.id.img_btn_left:
            this.finish();
            break;
        // Opens a two-button confirmation. Only the positive button has a listener,
        // HeartDetailDismissListener, which gets this activity and the dialog; cancel just closes
        // the dialog.
        case R.id.img_btn_right:
            CustomAlertDialogLight heartDeleteAlertDialog = new CustomAlertDialogLight(this,
                    DialogButtonNumber.TWO);
            heartDeleteAlertDialog.setAlertTitle(R.string.dialog_alert_title);
            heartDeleteAlertDialog.setAlertMessage(R.string.heart_delete_alert);
            heartDeleteAlertDialog.setPositiveButton(R.string.continues,
                    new HeartDetailDismissListener(this, heartDeleteAlertDialog));
            heartDeleteAlertDialog.setNegativeButton(R.string.cancel, null);
            heartDeleteAlertDialog.show();
            break;
        case R.id.img_share_sina:
            shareHeartRate(2);
            break;
        case R.id.img_share_friend_group:
            shareHeartRate(1);
            break;
        case R.id.img_share_weixin:
            shareHeartRate(0);
            break;
        default:
            break;
        }

    }

    /**
     * 分享本次心率测量
     * @param shareCode 0:微信，1:朋友圈，2:微博
     */
    private void shareHeartRate(int shareCode) {
        if (heartRate != null) {
            // The shared text is the reading, a space and the unit string; for example, 72 becomes
            // "72" followed by the heart_rate_unit text. The fixed chart drawable goes along with
            // it as the image.
            ShareUtils.startShare(this, shareCode, getString(R.string.heart_share_tips),
                    heartRate.heartRateValue + " " + getString(R.string.heart_rate_unit), null,
                    R.drawable.heart_rate_chart);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Message 3 is posted straight to the handler, not through MessageCenter, so unregistering
        // afterwards does not stop it from being delivered.
        handler.sendEmptyMessage(3);
        MessageCenter.unregister(9, handler);
    }

}
