package unnamed;

import static com.lorsarex.sports.ui.activity.LoginPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsarex.sports.network.HttpProxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.backend.StandInBackend;

/** An uncaught exception is written to the log folder, and the log is uploaded later. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HttpProxy.setBaseUrl("http://127.0.0.1:" + StandInBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        StandInBackend.stop();
        HttpProxy.setBaseUrl(null);
    }

    /** The log uploads the stand-in backend kept (it has no public view of them). */
    private static List<?> uploadedLogs() throws Exception {
        Field running = StandInBackend.class.getDeclaredField("running");
        running.setAccessible(true);
        Object backend = running.get(null);
        Field store = backend.getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(backend);
        Field logs = s.getClass().getDeclaredField("logs");
        logs.setAccessible(true);
        return (List<?>) logs.get(s);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void crashIsWrittenToTheLogFolderAndUploaded() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        }, "worker");
        worker.start();
        worker.join();

        File[] crashes = new File(AppPaths.LOG_PATH).listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, crashes.length);
        assertTrue(new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8).contains("boom in worker"));

        // the home screen asks the user sync to upload the logs (RecordFragment: message 4)
        SummaryUploader uploader = SummaryUploader.getInstance();
        await(() -> uploader.handler != null);
        uploader.handler.sendEmptyMessage(4);

        await(() -> uploadedLogs().size() == 1);
        Object upload = uploadedLogs().get(0);
        assertTrue(new String((byte[]) field(upload, "bytes"), StandardCharsets.UTF_8).contains("boom in worker"));
        assertEquals("0", ((Map<?, ?>) field(upload, "query")).get("type"));
        await(() -> new File(crashes[0].getPath() + ".bak").exists()); // kept, not sent again
    }
}
