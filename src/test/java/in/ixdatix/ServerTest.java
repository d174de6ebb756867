package in.ixdatix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import in.ixdatix.action.Webservice;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.CollegeServer;

/**
 * Runs each test against a fresh replacement server on loopback, with Webservice.URL on it.
 * FileProvider keeps each authority's folders in a static cache, which would still name the app
 * folders of an earlier test; it is emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected CollegeServer server;

    @Before
    public void startServer() throws Exception {
        server = CollegeServer.start();
        Webservice.URL = server.url();
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; the app's AsyncTasks run on real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }
}
