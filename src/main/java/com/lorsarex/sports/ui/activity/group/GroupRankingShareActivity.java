/*
 * Shows a shareable card with the user's step count, group name and ranking position, and sends it
 * either to an external share target or into the in-app group dynamics. onCreate reads STEPS,
 * GROUP_ID, GROUP_NAME and POSITION from the intent and picks a medal or a position text. Each
 * share button maps to a type code in onClick. shareTo builds the share text and a link from a
 * digest of the card data and logs a tracking event, then either hands off to ShareUtils or saves
 * a screenshot of the card and opens GroupDynamicsSendActivity.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.DateUtils;
import unnamed.DigestUtil;
import unnamed.EventTracker;
import unnamed.GroupRankingShareCloseListener;
import unnamed.ImageFileSaver;
import unnamed.Logger;
import unnamed.ShareUtils;
import unnamed.SportsBaseActivity;

public class GroupRankingShareActivity extends SportsBaseActivity implements View.OnClickListener {

    public static final String TAG6 = GroupRankingShareActivity.class.getName();

    private TextView stepsText;
    private TextView groupNameText;
    private ImageView medalImage;
    private TextView positionText;
    private long steps;
    private long position;

    private String groupName;
    private String groupId;

    private View shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_ranking_share);

        shareContent = findViewById(R.id.scrollViewShareContent);
        stepsText = (TextView) findViewById(R.id.txt_group_ranking_share_steps);
        groupNameText = (TextView) findViewById(R.id.txt_group_ranking_share_group_name);
        medalImage = (ImageView) findViewById(R.id.img_group_ranking_share_medal);
        positionText = (TextView) findViewById(R.id.txt_group_raning_share_position);

        // Today's date, formatted by DateUtils, appears as the title bar's second line.
        String date = DateUtils.formatDate(new Date());

        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.share_title_bar_text);
        titleView.setSecondTitleText(date);
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new GroupRankingShareCloseListener(this));
        findViewById(R.id.img_share_group).setOnClickListener(this);
        findViewById(R.id.img_share_sina).setOnClickListener(this);
        findViewById(R.id.img_share_weixin).setOnClickListener(this);
        findViewById(R.id.img_share_friend_group).setOnClickListener(this);
        findViewById(R.id.img_share_facebook).setOnClickListener(this);
        findViewById(R.id.img_share_twitter).setOnClickListener(this);
        findViewById(R.id.img_share_qq_zone).setOnClickListener(this);

        Intent intent = getIntent();
        steps = intent.getLongExtra("STEPS", 0);
        stepsText.setText("" + steps);
        groupId = intent.getStringExtra("GROUP_ID");
        groupName = intent.getStringExtra("GROUP_NAME");
        groupNameText.setText(String.format(getResources().getString(R.string.group_ranking_share_content_sub), groupName));
        position = intent.getLongExtra("POSITION", 0);
        // Positions 1 to 3 show a medal and hide the position text; any other positive number
        // fills the position template, and 0 or a negative value shows the zero-position text.
        if (1 == position) {
            medalImage.setImageResource(R.drawable.ic_general_gold_medal);
            positionText.setVisibility(View.GONE);
        } else if (2 == position) {
            medalImage.setImageResource(R.drawable.ic_general_silver_medal);
            positionText.setVisibility(View.GONE);
        } else if (3 == position) {
            medalImage.setImageResource(R.drawable.ic_general_bronze_medal);
            positionText.setVisibility(View.GONE);
        } else {
            if (position > 0) {
                positionText.setText(String.format(getResources().getString(R.string.group_ranking_share_content_position), position));
            } else {
                positionText.setText(getResources().getString(R.string.group_ranking_share_zero_position));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share_group: {
                // The group button uses -1, which shareTo treats as the in-app path; every other
                // button passes its own code through to ShareUtils.
                shareTo(-1);
            }
            break;

            case R.id.img_share_sina: {
                shareTo(2);
            }
            break;

            case R.id.img_share_friend_group: {
                shareTo(1);
            }
            break;

            case R.id.img_share_weixin: {
                shareTo(0);
            }
            break;

            case R.id.img_share_qq_zone: {
                shareTo(5);
            }
            break;

            case R.id.img_share_facebook: {
                shareTo(3);
            }
            break;

            case R.id.img_share_twitter: {
                shareTo(4);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Any exception while building or sending the share is caught at the end and only logged.
     */
    private void shareTo(int type) {
        try {
            String title = getString(R.string.group_ranking_share_title);
            String groupName = "";
            if (!TextUtils.isEmpty(this.groupName)) {
                // The name is URL-decoded for the display text, while the link data below
                // URL-encodes the raw extra; a null name skips decoding here but makes the encode
                // call throw, which ends in the catch.
                groupName = URLDecoder.decode(this.groupName, "UTF-8");
            }
            String text = getString(R.string.group_ranking_share_txt, steps, groupName, position);
            // Position 0 swaps in the text variant that leaves out the position.
            if (position == 0) {
                text = getString(R.string.group_ranking_share_txt_zeor_position, steps, groupName);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
            // The link data joins steps, a minute-precision timestamp, the encoded group name and
            // the position, each followed by a comma; for 8000 steps in position 2 it reads
            // "8000,<stamp>,<name>,2," before DigestUtil turns it into the link's last path
            // segment.
            String data = steps + ",";
            String date = sdf.format(Calendar.getInstance().getTime());

            data += date + ",";
            data += URLEncoder.encode(this.groupName, "UTF-8") + ",";
            data += position + ",";
            String targetUrl = "http://share.example/sports/share/rank/" + DigestUtil.digest(data);

            if (type != 2) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG6, "分享到微信");
                }
            }

            // The national ranking id logs a separate event from ordinary group rankings.
            if ("NATIONAL_RANKING".equals(groupId)) {
                EventTracker.onEvent(this, "share_nation_ranking");
            } else {
                EventTracker.onEvent(this, "share_group_ranking");
            }

            if (type != -1) {
                int resource = R.drawable.ic_nation_rank_default_avatar;
                ShareUtils.startShare(this, type, title, text, targetUrl, resource);
            } else {
                // Screenshot the share content and post it to the in-app group dynamics
                String filePath = ImageFileSaver.SAVE_DIR + SportApplication.getCurrentUserId() + "_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

                // The screenshot file name joins the signed-in user's id and the current time in
                // milliseconds, so repeated shares do not overwrite each other.
                View cutView = shareContent;
                if (!TextUtils.isEmpty(filePath) && cutView != null) {
                    // The drawing cache is turned on to capture the view as a bitmap and destroyed
                    // afterward to release it.
                    cutView.setDrawingCacheEnabled(true);
                    cutView.buildDrawingCache();
                    Bitmap bitmap = cutView.getDrawingCache();
                    FileOutputStream out = null;
                    File jpgFile = new File(filePath);
                    // Missing parent folders are created before the stream is opened.
                    if (!jpgFile.getParentFile().exists()) {
                        jpgFile.getParentFile().mkdirs();
                    }

                    try {
                        out = new FileOutputStream(jpgFile);
                        // Quality 100 is the highest JPEG quality setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        // Write failures are only logged; the dynamics page still opens with the
                        // same path even if no file was written.
                        Log.e("ScreenShotUtil", e.toString());
                    } catch (IOException e) {
                        Log.e("ScreenShotUtil", e.toString());
                    }

                    cutView.destroyDrawingCache();
                }

                EventTracker.onEvent(this, "share_to_sportgroup");
                Intent dynamicsIntent = new Intent(this, GroupDynamicsSendActivity.class);
                // The dynamics page receives message type "3", the share text and the screenshot
                // path.
                dynamicsIntent.putExtra("send_msg_type", "3");
                dynamicsIntent.putExtra("send_msg_content", text);
                dynamicsIntent.putExtra("send_pic_path", filePath);
                dynamicsIntent.putExtra("device_app_type", "");
                startActivity(dynamicsIntent);
            }
        } catch (Exception e) {
            Logger.error(TAG6, e);
        }
    }

}
