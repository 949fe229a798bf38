package com.lorsarex.sports.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.lorsarex.sports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Logger;
import unnamed.PreferenceHelper;

/** Debug mode: the logger switch is kept and takes effect at once. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeActivity_Test {

    @Test
    public void loggerSwitchIsSavedAndApplied() {
        DebugModeActivity_ page = Robolectric.buildActivity(DebugModeActivity_.class).setup().get();
        ToggleButton toggle = (ToggleButton) page.findViewById(R.id.tgl_debug_logger);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        assertTrue(PreferenceHelper.getBoolean("pref_is_log_open", false));
        assertTrue(Logger.isDebugEnabled());
        assertTrue(((ToggleButton) Robolectric.buildActivity(DebugModeActivity_.class).setup().get()
                .findViewById(R.id.tgl_debug_logger)).isChecked());

        toggle.performClick();
        assertFalse(PreferenceHelper.getBoolean("pref_is_log_open", false));
        assertFalse(Logger.isDebugEnabled());
    }
}
