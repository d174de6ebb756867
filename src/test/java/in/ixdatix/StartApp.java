package in.ixdatix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import in.ixdatix.NestAcademy.SplashActivity;
import in.ixdatix.action.Webservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.CollegeServer;

/**
 * The app's start here (the README's start command; the test run leaves it out). It runs the
 * replacement server on loopback, launches SplashActivity under Robolectric with Webservice.URL on
 * that server, follows the screens that the app starts until no new one comes, prints which screen
 * shows and saves a PNG of its window as target/start-screen.png. The user's answers that a device
 * would give are given: the storage and camera permissions are granted and storage is mounted.
 */
@RunWith(StartApp.Host.class)
public class StartApp {

    /** Draws with Robolectric's native graphics where its native runtime exists (not Linux on Arm). */
    public static class Host extends RobolectricTestRunner {
        static {
            boolean linuxArm = System.getProperty("os.name").startsWith("Linux")
                    && System.getProperty("os.arch").matches("aarch64|arm.*");
            System.setProperty("robolectric.graphicsMode", linuxArm ? "LEGACY" : "NATIVE");
        }

        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        CollegeServer server = new CollegeServer(Integer.getInteger("server.port", 8085),
                System.getProperty("server.data", "stubs/server/data.txt"));
        Webservice.URL = server.url();
        System.out.println("College web service at " + server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        System.out.println("Screen shown: " + screen.getClass().getName());

        View window = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as " + file.getPath());
        server.stop();
    }
}
