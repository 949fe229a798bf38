package com.lorsarex.sports.ui.activity.settings;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.awaitAlert;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.network.IUser;
import com.lorsarex.sports.widget.WheelNumberPicker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.StandInBackend;
import unnamed.UserBusiness;

/** The profile page: height/birthday wheels and the head picture, saved at the server. */
@RunWith(RobolectricTestRunner.class)
public class UserInfomationActivityTest {

    private static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        port = StandInBackend.start(0);
        HttpProxy.setBaseUrl("http://127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    private static UserInfomationActivity openLoggedIn(String mobile) throws Exception {
        registerAtBackend(mobile, "secret1");
        UserBusiness.getInstance().login2(mobile, "secret1");
        return Robolectric.buildActivity(UserInfomationActivity.class).setup().get();
    }

    private static WheelNumberPicker wheel(Activity page, int id) {
        return (WheelNumberPicker) page.findViewById(id);
    }

    @Test
    public void heightWheelSavesAtTheServerAndIsShown() throws Exception {
        UserInfomationActivity page = openLoggedIn("13800000051");
        page.findViewById(R.id.userinfo_height_layout).performClick();
        wheel(page, R.id.numberpicker_month_high_weight).setValue(181);
        page.findViewById(R.id.btn_select_finish).performClick();

        await(() -> "181".equals(((TextView) page.findViewById(R.id.height_value)).getText().toString()));
        assertEquals(181f, HttpProxy.getProxy(IUser.class).getUserInfo().getUserHealthInfo().height, 0.01f);
    }

    @Test
    public void failedSaveLeavesTheProfileAsItWas() throws Exception {
        UserInfomationActivity page = openLoggedIn("13800000054");
        float before = SportApplication.getCurrentUser().getUserHealthInfo().height;
        HttpProxy.setBaseUrl("http://127.0.0.1:1"); // the server cannot be reached
        try {
            page.findViewById(R.id.userinfo_height_layout).performClick();
            wheel(page, R.id.numberpicker_month_high_weight).setValue(199);
            page.findViewById(R.id.btn_select_finish).performClick();
            Dialog failed = awaitAlert();
            assertEquals(page.getString(R.string.information_modify_failed),
                    ((TextView) failed.findViewById(R.id.custom_alert_message)).getText().toString());
        } finally {
            HttpProxy.setBaseUrl("http://127.0.0.1:" + port);
        }
        assertEquals(before, SportApplication.getCurrentUser().getUserHealthInfo().height, 0.01f);
        assertEquals(before, UserBusiness.getInstance().getCurrentUser().getUserHealthInfo().height, 0.01f);
    }

    @Test
    public void birthdayOpensAfterAHeightSave() throws Exception {
        UserInfomationActivity page = openLoggedIn("13800000055");
        page.findViewById(R.id.userinfo_height_layout).performClick();
        wheel(page, R.id.numberpicker_month_high_weight).setValue(180);
        page.findViewById(R.id.btn_select_finish).performClick();
        await(() -> "180".equals(((TextView) page.findViewById(R.id.height_value)).getText().toString()));

        page.findViewById(R.id.userinfo_birthday_layout).performClick();
        assertEquals(1980, wheel(page, R.id.numberpicker_year).getValue());
    }

    @Test
    public void birthdayWheelsSaveTheStoredForm() throws Exception {
        UserInfomationActivity page = openLoggedIn("13800000052");
        page.findViewById(R.id.userinfo_birthday_layout).performClick();
        wheel(page, R.id.numberpicker_year).setValue(1990);
        wheel(page, R.id.numberpicker_month_high_weight).setValue(5);
        wheel(page, R.id.numberpicker_day).setValue(20);
        page.findViewById(R.id.btn_select_finish).performClick();

        await(() -> "1990-05-20".equals(((TextView) page.findViewById(R.id.birthday_value)).getText().toString()));
        assertEquals("19900520", HttpProxy.getProxy(IUser.class).getUserInfo().getBirthday());
    }

    /** Picks a picture, crops it to a size x size image and returns from the crop screen. */
    private static void changeHeadPicture(UserInfomationActivity page, int size) throws Exception {
        page.findViewById(R.id.userinfo_head_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_positive).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // the crop screen writes its result where the page asked it to
        File face = new File(SportApplication.getInstance().getFaceImagePath());
        face.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void croppedHeadPictureIsUploaded() throws Exception {
        UserInfomationActivity page = openLoggedIn("13800000053");
        changeHeadPicture(page, 8);

        assertEquals(page.getString(R.string.settings_userinfo_set_head_success),
                await(() -> ShadowToast.getTextOfLatestToast()));
        String url = HttpProxy.getProxy(IUser.class).getUserInfo().getUserEX().getHeadPicUrl();
        assertEquals(url, SportApplication.getCurrentUser().getUserEX().getHeadPicUrl());
    }

    @Test
    public void secondHeadPictureIsTheOneShown() throws Exception {
        UserInfomationActivity page = openLoggedIn("13800000056");
        String saved = page.getString(R.string.settings_userinfo_set_head_success);
        changeHeadPicture(page, 8);
        await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        changeHeadPicture(page, 12);
        ImageView head = (ImageView) page.findViewById(R.id.headPic);
        await(() -> saved.equals(ShadowToast.getTextOfLatestToast()) && headWidth(head) == 12);
    }

    private static int headWidth(ImageView head) {
        Drawable shown = head.getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }
}
