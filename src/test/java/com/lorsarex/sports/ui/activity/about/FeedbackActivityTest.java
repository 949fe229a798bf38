package com.lorsarex.sports.ui.activity.about;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorsarex.sports.R;
import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import standin.backend.StandInBackend;

/** Feedback: sent to the server; an unsent text is kept as a draft. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** What the stand-in backend stored (it has no public view of its feedback list). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> storedFeedback() throws Exception {
        Field running = StandInBackend.class.getDeclaredField("running");
        running.setAccessible(true);
        Object backend = running.get(null);
        Field store = backend.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(backend);
        Field feedback = s.getClass().getDeclaredField("feedback");
        feedback.setAccessible(true);
        return (List<JsonObject>) feedback.get(s);
    }

    private static FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void sentFeedbackIsStoredByTheServer() throws Exception {
        FeedbackActivity page = open();
        ((EditText) page.findViewById(R.id.edit_feedback_content)).setText("The map is slow");
        ((EditText) page.findViewById(R.id.edit_feedback_contact)).setText("me@example.com");
        page.findViewById(R.id.btn_feedback_send).performClick();

        await(() -> page.isFinishing());
        List<JsonObject> stored = storedFeedback();
        assertEquals(1, stored.size());
        assertEquals("The map is slow", stored.get(0).get("content").getAsString());
        assertEquals("me@example.com", stored.get(0).get("contact").getAsString());
        assertEquals("", ((EditText) open().findViewById(R.id.edit_feedback_content)).getText().toString());
    }

    @Test
    public void leavingUnsentKeepsADraft() throws Exception {
        FeedbackActivity page = open();
        ((EditText) page.findViewById(R.id.edit_feedback_content)).setText("half written");
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals("half written", ((EditText) open().findViewById(R.id.edit_feedback_content)).getText().toString());
    }
}
