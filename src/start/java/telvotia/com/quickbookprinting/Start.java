/*
 * Runs the app's launcher activity under Robolectric so it can be checked without a device. The
 * test resolves the launcher from the package's launch intent and waits until the frame list shows
 * rows or ten seconds pass. It then prints the screen name, action bar title, drawer items and
 * each frame row's texts, and draws the window into a PNG. main runs the test through JUnitCore so
 * it can start from the command line and exit with its result.
 */
package telvotia.com.quickbookprinting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import telvotia.com.quickbookprinting.server.PrintShopServer;

/**
 * Starts the app as a phone would, with no display: the print shop's stand-in server, then the
 * launcher activity inside Robolectric. Prints what the screen shows and writes it to
 * target/start-screen.png. Run: mvn -B test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's own TLS reaches the stand-in server
public class Start {

    public static void main(String[] args) {
        // Running through JUnitCore lets the RobolectricTestRunner build the Android environment,
        // which a plain main could not.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the test passed, so a script can tell a failed start.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Set up before the activity is built, because onCreate sends its frames and charges
        // requests straight away.
        PrintShopServer server = new PrintShopServer().useAsProxy();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the manifest's launch intent, so this follows whatever activity
        // the app declares as its entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the activity through create, start, resume and first layout.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView frames = activity.findViewById(R.id.rv_frames);
        // Volley delivers responses on the main looper, so the loop idles it in 20 ms steps until
        // the first frame row is laid out or 10000 ms have passed; if time runs out the rest still
        // runs with no rows.
        for (long end = System.currentTimeMillis() + 10000; frames.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Action bar: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) {
            // Titles are joined with " | ", without a separator before the first.
            items.append(i == 0 ? "" : " | ").append(drawer.getItem(i).getTitle());
        }
        System.out.println("Drawer: " + items);
        // Only rows the RecyclerView has laid out are printed, not every frame in the list.
        for (int i = 0; i < frames.getChildCount(); i++) {
            System.out.println("Frame row " + (i + 1) + ": " + texts(frames.getChildAt(i)));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size; native graphics mode makes draw produce real
        // pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /** Every text shown under the view, in order. */
    static String texts(View view) {
        // A TextView, buttons included, gives its text in brackets; a ViewGroup gives its
        // children's texts depth first; any other view gives an empty string.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
