/*
 * Runs the app once as a single Robolectric test. Native graphics mode makes drawing produce real
 * pixels. It starts the catalog server, points the "web_service" preference at it and builds
 * whatever activity the launch intent names. It then alternates real sleep with looper time so the
 * download and images arrive, and stops the server. Last, it prints the visible texts depth-first
 * and saves the drawn screen as a PNG.
 */
package com.evrovio.hindiapps.haircaretips.india;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// The start, not a test: runs the app under Robolectric, which stands in for the phone, with the catalog stand-in
// serving. It opens the launcher activity that AndroidManifest.xml names, prints the texts on its screen and writes
// the screen to target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Process catalog = CatalogServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("web_service", CatalogServer.ADDRESS).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved by name from the manifest's launch intent rather than
        // fixed in code.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Thirty rounds of 100 ms real sleep plus 100 ms of looper time, about three seconds for
        // the background work to post its results.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The server is stopped before drawing, so the screen shows only what arrived within those
        // three seconds.
        catalog.destroy();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        print(screen);
        // The bitmap takes the decor view's laid-out width and height, so it matches the screen
        // that setup() measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory, or
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Written: target/screen.png");
    }

    private static void print(View view) {
        // isShown excludes text views hidden by their own visibility or an ancestor's, and
        // children are visited in layout order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
