package unnamed;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.awaitAlert;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.registerAtBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.network.HttpProxy;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity;
import com.lorsarex.sports.ui.activity.LoginPageActivity_;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInBackend;

/** A guest who tries to share is asked to log in, and comes back to the same screen. */
@RunWith(RobolectricTestRunner.class)
public class BleBindDialogHelperTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    @Test
    public void guestLoginPromptReturnsToTheScreenAfterLogin() throws Exception {
        registerAtBackend("13800000111", "secret1");
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the home screen itself opened (the first-launch guide)
        }
        ShareUtils.startShare(screen, 0, "title", "content", "http://example.com", R.drawable.ic_share_sleep);

        Dialog prompt = awaitAlert();
        assertEquals(screen.getString(R.string.share_not_login_or_register),
                ((TextView) prompt.findViewById(R.id.custom_alert_message)).getText().toString());
        prompt.findViewById(R.id.custom_alert_positive).performClick();
        Intent loginIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginPageActivity_.class.getName(), loginIntent.getComponent().getClassName());

        LoginPageActivity page = Robolectric.buildActivity(LoginPageActivity_.class, loginIntent).setup().get();
        ((EditText) page.findViewById(R.id.edit_login_account)).setText("13800000111");
        ((EditText) page.findViewById(R.id.edit_login_password)).setText("secret1");
        page.findViewById(R.id.btn_login_submit).performClick();

        await(() -> page.isFinishing());
        assertTrue(SportApplication.isLoggedIn());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
