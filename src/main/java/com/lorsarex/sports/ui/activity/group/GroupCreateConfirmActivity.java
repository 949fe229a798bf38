/*
 * Final step of creating a group, where the user edits the group's name, description, avatar, city
 * and tags before saving. onCreate registers the handler with MessageCenter under key 15 and fills
 * a default name from the current user's nickname, masked mobile number or email name. It also
 * gets the AMap location proxy and posts the locate runnable, plus a timeout runnable 12000 ms
 * later, on the same handler. Results from the image, crop, city and tag screens come back through
 * onActivityResult under request codes 0 to 4. The static methods let outside code read the form
 * fields, store the location and city, and stop locating. Save runs a chain of checks before
 * sending message 0 to the handler.
 */
package com.lorsarex.sports.ui.activity.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.group.GroupTag;
import com.lorsarex.sports.ui.activity.city.SettingCityActivity;
import com.lorsarex.sports.widget.title.CustomTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.GroupMemberSelectActivity;
import unnamed.CreateGroupConfirmHandler;
import unnamed.ConfirmBackListener;
import unnamed.CityLocationListener;
import unnamed.LocationTimeoutRunnable;
import unnamed.LocationRequestRunnable;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.FileHashUtil;
import unnamed.MessageCenter;
import unnamed.GroupSyncManager;
import unnamed.SportsBaseActivity;

/**
 * 组的描述 信息 页面
 *
 */
public class GroupCreateConfirmActivity extends SportsBaseActivity implements View.OnClickListener
{
    private ImageView avatarImage;
    private EditText nameEdit;
    private EditText descEdit;
    private TextView locationText;
    private TextView tagsText;
    private LinearLayout locationLayout;
    private LinearLayout tagsLayout;
    private GroupSyncManager syncManager;
    private AMapLocation location;
    /**
     * Becomes true only after a crop result has been written to tempHeaderPath; a crop with no
     * extras sets it back to false.
     */
    private boolean avatarChanged = false;
    /**
     * Replaced with a new list on every tag result, so it always matches the text shown in
     * tagsText.
     */
    private List<String> tagNames = new ArrayList<String>();
    /**
     * Set in onCreate and set back to null by stopLocating.
     */
    private LocationManagerProxy locationManager = null;
    /**
     * Stays empty until setCityName stores a value; the city screen result updates only the label,
     * not this field.
     */
    private String cityName = "";
    private Handler handler = new CreateGroupConfirmHandler(this);
    private AMapLocationListener locationListener = new CityLocationListener(this);
    private Runnable timeoutRunnable = new LocationTimeoutRunnable(this);
    private Runnable locateRunnable = new LocationRequestRunnable(this);

    public static EditText getNameEdit(GroupCreateConfirmActivity host)
    {
        return host.nameEdit;
    }

    public static AMapLocation setLocation(GroupCreateConfirmActivity host, AMapLocation location)
    {
        host.location = location;
        return host.location;
    }

    public static String setCityName(GroupCreateConfirmActivity host, String cityName)
    {
        host.cityName = cityName;
        return host.cityName;
    }

    public static EditText getDescEdit(GroupCreateConfirmActivity host)
    {
        return host.descEdit;
    }

    public static TextView getLocationText(GroupCreateConfirmActivity host)
    {
        return host.locationText;
    }

    public static List getTagNames(GroupCreateConfirmActivity host)
    {
        return host.tagNames;
    }

    public static boolean isAvatarChanged(GroupCreateConfirmActivity host)
    {
        return host.avatarChanged;
    }

    /**
     * Path of the image file used for the avatar: request 1 reads the camera image from it, and
     * request 2 writes the cropped PNG to it.
     */
    public static String getTempHeaderPath(GroupCreateConfirmActivity host)
    {
        return host.tempHeaderPath;
    }

    public static GroupSyncManager getSyncManager(GroupCreateConfirmActivity host)
    {
        return host.syncManager;
    }

    public static String getCityName(GroupCreateConfirmActivity host)
    {
        return host.cityName;
    }

    /**
     * Can be called more than once: the listener is removed only while a manager exists, and then
     * the reference is cleared, so later calls do nothing.
     */
    public static void stopLocating(GroupCreateConfirmActivity host)
    {
        if (host.locationManager != null)
        {
            host.locationManager.removeUpdates(host.locationListener);
        }
        host.locationManager = null;
    }

    public static AMapLocation getLocation(GroupCreateConfirmActivity host)
    {
        return host.location;
    }

    public static AMapLocationListener getLocationListener(GroupCreateConfirmActivity host)
    {
        return host.locationListener;
    }

    public static LocationManagerProxy getLocationManager(GroupCreateConfirmActivity host)
    {
        return host.locationManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_create_confirm);
        MessageCenter.register(15, handler);
        syncManager = GroupSyncManager.getInstance();
        // title bar
        CustomTitleView titleView = (CustomTitleView)findViewById(R.id.layout_common_title);
        titleView.setTitleText(R.string.group_desc_name);
        // 设置左边返回
        titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
        titleView.setLeftImgButtonClickListener(new ConfirmBackListener(this));
        findViewById(R.id.layout_group_avatar).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        avatarImage = (ImageView)findViewById(R.id.img_group_avatar);
        nameEdit = (EditText)findViewById(R.id.edit_group_name);
        descEdit = (EditText)findViewById(R.id.edit_group_desc);
        locationText = (TextView)findViewById(R.id.txt_location);
        tagsText = (TextView)findViewById(R.id.txt_tags);
        locationLayout = (LinearLayout)findViewById(R.id.linear_location);
        tagsLayout = (LinearLayout)findViewById(R.id.linear_tags);
        locationLayout.setOnClickListener(this);
        tagsLayout.setOnClickListener(this);
        descEdit.setSelection(descEdit.getText().length());
        String nickName = "";
        // The nickname is used only for a logged-in user; the mobile and email fallbacks below
        // check only that a current user exists.
        if (SportApplication.isLoggedIn() && SportApplication.getCurrentUser() != null)
        {
            nickName = SportApplication.getCurrentUser().nickName;
        }
        if (TextUtils.isEmpty(nickName) && SportApplication.getCurrentUser() != null)
        {
            // SportApplication.getCurrentUser() is checked for null, like the check above.
            nickName = SportApplication.getCurrentUser().mobile;
            if (!TextUtils.isEmpty(nickName))
            {
                // Masks the mobile number to its first 7 characters plus "***", so "12345678901"
                // becomes "1234567***".
                nickName = nickName.substring(0, 7) + "***";
            }
        }
        if (TextUtils.isEmpty(nickName) && SportApplication.getCurrentUser() != null)
        {
            nickName = SportApplication.getCurrentUser().email;
            if (!TextUtils.isEmpty(nickName))
            {
                // Keeps only the part of the email before "@", so "name@host" becomes "name".
                nickName = nickName.substring(0, nickName.indexOf("@"));
            }
        }
        // The chosen name is formatted into the default group name string, and the cursor is
        // placed at its end.
        nameEdit.setText(getString(R.string.group_name_value_default, nickName));
        nameEdit.setSelection(nameEdit.getText().length());
        locationManager = LocationManagerProxy.getInstance(this);
        // The location request and its timeout run on the same handler, so the timeout callback
        // can stop locating if no fix has come within the delay.
        handler.post(locateRunnable);
        // 设置定位超时12s
        handler.postDelayed(timeoutRunnable, 12000);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        MessageCenter.unregister(15, handler);
    }

    @Override
    public void onClick(View v)
    {
        // Request codes 3 (city) and 4 (tags) must match the cases in onActivityResult.
        int id = v.getId();
        switch (id)
        {
        case R.id.layout_group_avatar:
            showPhotoPickerDialog();
            break;
        case R.id.linear_location:
            Intent intentcity;
            intentcity = new Intent(this, SettingCityActivity.class);
            // The current label text is passed as the "cityName" extra, so the city screen gets
            // the current value.
            intentcity.putExtra("cityName", locationText.getText());
            startActivityForResult(intentcity, 3);
            break;
        case R.id.linear_tags:
            Intent intentTags;
            intentTags = new Intent(this, GroupTagSelectActivity.class);
            intentTags.putExtra("KEY_TAGLIST", tagsText.getText());
            startActivityForResult(intentTags, 4);
            break;
        case R.id.btn_save:
            // Checks run in order, and the first one that fails shows its toast and stops, so the
            // handler gets message 0 only when the user is logged in, the network is up, both
            // fields are filled and at least one member is selected.
            if (TextUtils.isEmpty(SportApplication.getCurrentUserId()))
            {
                ToastUtil.show(this, R.string.error_need_login);
                break;
            }
            if (!this.isNetworkConnected())
            {
                ToastUtil.show(this, R.string.error_network);
                break;
            }
            if (TextUtils.isEmpty(nameEdit.getEditableText().toString()))
            {
                ToastUtil.show(this, R.string.error_no_group_name);
                break;
            }
            if (TextUtils.isEmpty(descEdit.getEditableText().toString()))
            {
                ToastUtil.show(this, R.string.error_no_group_desc);
                break;
            }
            // selectedMembers is static and shared with the member-selection screens, and
            // GroupCreateMainActivity clears it when a new creation starts.
            if (GroupMemberSelectActivity.selectedMembers.size() == 0)
            {
                ToastUtil.show(this, R.string.error_no_group_member);
                break;
            }
            handler.sendEmptyMessage(0);
            break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result is ignored for every request code, so the earlier avatar, city and
        // tags stay as they were.
        if (resultCode == RESULT_CANCELED)
        {
            // btn Cancel
        }
        else
        {
            switch (requestCode)
            {
            // The Uri returned in the result is sent to cropping, whose result comes back as
            // request 2.
            case 0:
                if (data.getData() != null)
                {
                    Logger.debug("GroupCreateConfirmActivity", "--data.getData()-" + data.getData().getPath());
                }
                startCropImage(data.getData());
                break;
            // The image is read from tempHeaderPath only while external storage is mounted;
            // otherwise a no-SD-card toast is shown.
            case 1:
                if (FileHashUtil.isSdCardMounted())
                {
                    // sdcard exist
                    Uri originUri = Uri.fromFile(new File(tempHeaderPath));
                    startCropImage(originUri);
                }
                else
                {
                    ToastUtil.show(this, R.string.error_no_sdcard);
                }
                break;
            // The crop screen returns the bitmap as the "data" parcelable inside the result
            // extras.
            case 2:
                if (data != null)
                {
                    Bundle bundle = data.getExtras();
                    if (bundle != null)
                    {
                        FileOutputStream fileOut = null;
                        try
                        {
                            fileOut = new FileOutputStream(tempHeaderPath);
                        }
                        catch (Exception e)
                        {
                            Logger.error("GroupCreateConfirmActivity", Log.getStackTraceString(e));
                        }
                        Bitmap photo = bundle.getParcelable("data");
                        if (photo != null && fileOut != null)
                        {
                            // The crop result is saved as PNG at quality 100 to tempHeaderPath; if
                            // opening the file failed, nothing is saved. The stream is never
                            // closed.
                            photo.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
                            avatarImage.setImageBitmap(photo);
                            avatarChanged = true;
                        }
                    }
                    else
                    {
                        avatarChanged = false;
                        ToastUtil.show(this, R.string.settings_userinfo_head_cut_fail);
                    }
                }
                break;
            // Only the label is updated, and cityName stays as it was.
            case 3:
                String name = data.getStringExtra("cityName");
                locationText.setText(name);
                break;
            case 4:
                // Unlike the other cases, this one also requires RESULT_OK. Tags "Run" and "Swim"
                // produce the text "Run,Swim" and tagNames [Run, Swim]; an empty selection clears
                // both.
                if (data != null && resultCode == RESULT_OK)
                {
                    Bundle extras = data.getExtras();
                    ArrayList<GroupTag> params = (ArrayList<GroupTag>)extras.getSerializable("tag_selected");
                    StringBuffer tags = new StringBuffer();
                    tagNames = new ArrayList<String>();
                    if (params.size() > 0)
                    {
                        for (int i = 0; i < params.size(); i++)
                        {
                            GroupTag data2 = (GroupTag)params.get(i);
                            tags.append(data2.getTagName());
                            if (i != params.size() - 1)
                            {
                                tags.append(",");
                            }
                            tagNames.add(data2.getTagName());
                        }
                    }
                    tagsText.setText(tags.toString());
                }
                break;
            default:
                break;
            }
        }

    }

}
