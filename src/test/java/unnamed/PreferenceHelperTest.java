package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceHelperTest {

    @Test
    public void objectIsStoredAsStringAndReadBack() {
        ArrayList<String> contacts = new ArrayList<String>();
        contacts.add("13812345678");
        contacts.add("runner@mail.example.com");

        PreferenceHelper.getInstance().putObject("pref_registed_contact42", contacts);

        assertNotNull(PreferenceHelper.getString("pref_registed_contact42"));
        assertEquals(contacts, PreferenceHelper.readObject("pref_registed_contact42"));

        PreferenceHelper.save("pref_registed_contact42", null);
        assertNull(PreferenceHelper.getObject("pref_registed_contact42"));
        assertNull(PreferenceHelper.getString("pref_registed_contact42"));
    }

    @Test
    public void numbersReadBackWhateverWidthTheyWereStoredWith() {
        PreferenceHelper.put("login_time", 0);
        assertEquals(0L, PreferenceHelper.getLong("login_time", -1L));
        PreferenceHelper.putLong("KEY_EACH_KM_TIME", 123456789012L);
        assertEquals(123456789012L, PreferenceHelper.getLong("KEY_EACH_KM_TIME", -1L));
        PreferenceHelper.putBoolean("pref_is_log_open", true);
        assertEquals(true, PreferenceHelper.getBoolean("pref_is_log_open", false));
    }
}
