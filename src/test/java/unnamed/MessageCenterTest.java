package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageCenterTest {

    private static final class Recorder extends Handler {
        final List<String> received = new ArrayList<String>();

        Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            received.add(msg.what + ":" + msg.obj);
        }
    }

    @Test
    public void postDeliversWhatAndObjToEveryHandlerOfTheEventOnly() {
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        Recorder other = new Recorder();
        MessageCenter.register(901, a);
        MessageCenter.registerHandler(901, b);
        MessageCenter.register(902, other);

        MessageCenter.sendWithData(901, 7, "progress");
        MessageCenter.send(901, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[7:progress, 3:null]", a.received.toString());
        assertEquals(a.received, b.received);
        assertTrue(other.received.isEmpty());
        MessageCenter.unregister(901, a);
        MessageCenter.unregister(901, b);
        MessageCenter.unregister(902, other);
    }

    @Test
    public void unregisteredHandlerGetsNothingAndDelayedPostWaits() {
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        MessageCenter.register(903, kept);
        MessageCenter.addHandler(903, removed);
        MessageCenter.removeHandler(903, removed);

        MessageCenter.sendEventDelayedWithData(903, 1, 500L, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kept.received.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals("[1:late]", kept.received.toString());
        assertTrue(removed.received.isEmpty());
        MessageCenter.unregister(903, kept);
    }
}
