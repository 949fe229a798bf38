package com.lorsarex.sports.ui.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.model.user.User;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SportsBaseActivity;
import unnamed.UserDao;

/**
 * Completing the profile after registering: a head picture from the album (cut by the crop app)
 * and the city, handed on to the next step, which saves and uploads them.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCityInfoActivityTest {

    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void theHeadPictureAndCityGoToTheNextStep() throws Exception {
        User user = new User();
        user.userID = "10099";
        user.token = "t-10099";
        user.nickName = "runner";
        UserDao.getInstance().saveUser(user);
        SportApplication.setUser(user);

        FaceCityInfoActivity activity = Robolectric.buildActivity(FaceCityInfoActivity.class).setup().get();
        TextView city = (TextView) activity.findViewById(R.id.txt_face_city_city);
        assertEquals(activity.getString(R.string.information_locating), city.getText().toString());
        // no fix within 15 s: the city is unknown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(activity.getString(R.string.unknown), city.getText().toString());

        // head picture: album, then the crop app
        activity.findViewById(R.id.img_face_city_head).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.custom_alert_positive).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File album = new File(activity.getCacheDir(), "album.jpg");
        writePicture(album);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(SportApplication.getInstance().getFaceImagePath(), output.getPath());
        writePicture(new File(output.getPath()));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ImageView head = (ImageView) activity.findViewById(R.id.img_face_city_head);
        assertTrue(head.getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.btn_face_city_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_set_head_picture", false));
        assertNotNull(SportsBaseActivity.currentUser);
        assertEquals("runner", SportsBaseActivity.currentUser.nickName);
        assertEquals(activity.getString(R.string.unknown), SportsBaseActivity.currentUser.city);
        assertTrue(activity.isFinishing());
    }
}
