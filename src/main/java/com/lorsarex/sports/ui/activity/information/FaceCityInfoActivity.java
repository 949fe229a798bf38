package com.lorsarex.sports.ui.activity.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.common.ExecWithErrorCode;
import com.lorsarex.sports.model.user.User;

import java.io.File;

import unnamed.FaceCityInfoFinishListener;
import unnamed.FaceCityLocationListener;
import unnamed.FaceCityLocationRequester;
import unnamed.FaceCityLocationTimeout;
import unnamed.Logger;
import unnamed.SportsBaseActivity;
import unnamed.ToastUtil;
import unnamed.UserBusiness;

/**
 * 个人资料 1/3 (注册后): 头像、昵称、所在城市(定位). 下一步进入 InformationActivity (2/3).
 */
public class FaceCityInfoActivity extends SportsBaseActivity implements View.OnClickListener {

    private static final int ACTION_PICK = 0;
    private static final int ACTION_CAMERA = 1;
    private static final int ACTION_CROP = 2;

    /** 定位超时 */
    private static final long LOCATION_TIMEOUT = 15 * 1000L;

    private final Handler handler = new Handler();

    private ImageView headImage;
    private EditText nicknameEdit;
    private TextView locationCity;

    private LocationManagerProxy locationManagerProxy;
    private AMapLocationListener aMapLocationListener;
    private AMapLocation currentCityLocation;
    private String currentCityNameLocation;

    private Uri tempImageUri;
    private boolean headPictureSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_city_info);
        findViewById(R.id.btn_title_back).setOnClickListener(new FaceCityInfoFinishListener(this));
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.information_step_one);

        headImage = (ImageView) findViewById(R.id.img_face_city_head);
        nicknameEdit = (EditText) findViewById(R.id.edit_face_city_nickname);
        locationCity = (TextView) findViewById(R.id.txt_face_city_city);
        headImage.setOnClickListener(this);
        findViewById(R.id.btn_face_city_next).setOnClickListener(this);

        User user = SportApplication.getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.nickName)) {
            nicknameEdit.setText(user.nickName);
        }
        if (user != null && !TextUtils.isEmpty(user.city)) {
            currentCityNameLocation = user.city;
            locationCity.setText(user.city);
        } else {
            // 定位所在城市
            locationCity.setText(R.string.information_locating);
            locationManagerProxy = LocationManagerProxy.getInstance(this);
            aMapLocationListener = new FaceCityLocationListener(this);
            handler.post(new FaceCityLocationRequester(this));
            handler.postDelayed(new FaceCityLocationTimeout(this), LOCATION_TIMEOUT);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (locationManagerProxy != null) {
            locationManagerProxy.removeUpdates(aMapLocationListener);
        }
        deactivate(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_face_city_head:
                showPhotoPickerDialog();
                break;
            case R.id.btn_face_city_next:
                goNext();
                break;
            default:
                break;
        }
    }

    /**
     * 昵称和城市写入待提交的用户(currentUser), 进入下一步
     */
    private void goNext() {
        String nickname = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show(this, R.string.settings_userinfo_nickname_is_not_null);
            return;
        }
        User user = null;
        try {
            user = UserBusiness.getInstance().getCurrentUser();
        } catch (ExecWithErrorCode e) {
            Logger.logException("FaceCityInfoActivity", e);
        }
        if (user == null) {
            user = SportApplication.getCurrentUser();
        }
        if (user != null) {
            user = user.clone();
            user.nickName = nickname;
            if (!TextUtils.isEmpty(currentCityNameLocation)) {
                user.city = currentCityNameLocation;
            }
        }
        currentUser = user;
        Intent intent = new Intent(this, InformationActivity.class);
        intent.putExtra("is_set_head_picture", headPictureSet);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        String imagePath = SportApplication.getInstance().getFaceImagePath();
        switch (requestCode) {
            case ACTION_PICK:
                if (data != null && data.getData() != null) {
                    tempImageUri = Uri.fromFile(new File(imagePath));
                    startCropImageWithOutput(data.getData(), tempImageUri);
                }
                break;
            case ACTION_CAMERA:
                tempImageUri = Uri.fromFile(new File(imagePath));
                startCropImageWithOutput(Uri.fromFile(new File(tempHeaderPath)), tempImageUri);
                break;
            case ACTION_CROP:
                Bitmap headBitmap = null;
                try {
                    if (tempImageUri != null) {
                        headBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(tempImageUri));
                    }
                } catch (Exception e) {
                    Logger.logException("FaceCityInfoActivity", e);
                }
                if (headBitmap == null) {
                    ToastUtil.show(this, R.string.settings_userinfo_head_cut_fail);
                } else {
                    headImage.setImageBitmap(headBitmap);
                    // 头像在最后一步(步长设置)保存时上传
                    headPictureSet = true;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public static LocationManagerProxy getLocationManagerProxy(FaceCityInfoActivity activity) {
        return activity.locationManagerProxy;
    }

    public static AMapLocationListener getAMapLocationListener(FaceCityInfoActivity activity) {
        return activity.aMapLocationListener;
    }

    public static void setCurrentCityLocation(FaceCityInfoActivity activity, AMapLocation location) {
        activity.currentCityLocation = location;
    }

    public static AMapLocation getCurrentCityLocation(FaceCityInfoActivity activity) {
        return activity.currentCityLocation;
    }

    public static void setCurrentCityNameLocation(FaceCityInfoActivity activity, String cityName) {
        activity.currentCityNameLocation = cityName;
        if (activity.locationCity != null && cityName != null) {
            activity.locationCity.setText(cityName);
        }
    }

    public static String getCurrentCityNameLocation(FaceCityInfoActivity activity) {
        return activity.currentCityNameLocation;
    }

    public static TextView getLocationCity(FaceCityInfoActivity activity) {
        return activity.locationCity;
    }

    /** 停止定位 */
    public static void deactivate(FaceCityInfoActivity activity) {
        activity.locationManagerProxy = null;
    }
}
