/*
 * Runs the app's start-up in a JVM. A StubServer on a free loopback port answers the app's
 * requests. The stubs.server property is set before any activity exists, so OkHttpUtils rewrites
 * each URL to that server. StartActivity runs until it launches the next activity, and
 * HomeActivity is built from that intent and left to load. Its visible texts are then printed and
 * its window is saved as a PNG.
 */
package com.calnovex.hcp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovex.hcp.activitys.HomeActivity;
import com.calnovex.hcp.activitys.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in server, then StartActivity, followed to HomeActivity; prints what the
 * home screen shows and saves it to target/screens/home.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/stubserver"), 0);
        System.setProperty("stubs.server", server.url());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advances the main looper clock by four seconds, running delayed posts that fall due by
        // then; if no activity was started in that time, the next line throws on a null intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("StartActivity started " + next.getComponent().getShortClassName() + ", finishing: " + start.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Responses arrive on OkHttp threads and are posted to the main looper, so real time must
        // pass: 100 rounds of 50 ms give about five seconds, and each idle runs whatever callbacks
        // have come in.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = home.getWindow().getDecorView();
        print(root, "");
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screens/home.png");
        server.stop();
    }

    /**
     * A view that isn't VISIBLE is skipped together with all its children; the indent grows by two
     * spaces for each level below the decor view.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
