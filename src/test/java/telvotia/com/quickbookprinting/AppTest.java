package telvotia.com.quickbookprinting;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import telvotia.com.quickbookprinting.photoq.utility.SharedPreference;
import telvotia.com.quickbookprinting.server.PrintShopServer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;

/** Each test gets a fresh app, fresh stored preferences and its own print shop stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS reaches the stand-in server
public abstract class AppTest {
    protected PrintShopServer server;

    @Before
    public void startServer() throws Exception {
        forgetPreferenceInstance();
        server = new PrintShopServer().useAsProxy();
    }

    /** Drops SharedPreference's cached instance, which would outlive this test's application. */
    protected static void forgetPreferenceInstance() throws Exception {
        Field cached = SharedPreference.class.getDeclaredField("preferences");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreference prefs() {
        return SharedPreference.getActiveInstance(RuntimeEnvironment.getApplication());
    }

    /** A small one-colour photo file, as a camera would leave on the phone. */
    protected static String photo(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, 64, 48);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /** A file that the phone lists as a photo but that does not decode. */
    protected static String notAPhoto() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        java.nio.file.Files.write(file.toPath(), "not an image".getBytes());
        return file.getAbsolutePath();
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    protected static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The launcher with one drawer item chosen. */
    protected MainActivity openDrawerItem(int itemId) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The colour drawn at the view's centre. */
    protected static int centreOf(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2) & 0xFFFFFF;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}

