package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.HomeActivity;
import com.lorsarex.sports.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A user logged in under the old version (legacy "user_info" prefs) stays logged in after the update. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoMigratorTest {

    @Test
    public void legacyUserIsRestoredAtTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("username", "13800000121")
                .putString("pwd", "secret1").putString("ibody_token", "legacy-token").putString("userid", "u121")
                .commit();
        PreferenceHelper.put("pref_client_version", -1); // no version stored yet, as before the update
        UserInfoMigrator.migrateUserInfo(context); // what SportApplication.onCreate runs first

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = await(() -> shadowOf(welcome).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SportApplication.isLoggedIn());
        assertEquals("u121", SportApplication.getCurrentUserId());
    }
}
