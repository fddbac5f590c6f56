/*
 * Base class for the Robolectric tests. One StubServer per test class serves files from
 * stubs/stubserver, and its URL goes into the stubs.server system property, which the app's
 * requests follow. The helpers launch activities and follow the intents one screen starts. They
 * also run the main looper, poll until network answers land, and find views by type or text only
 * when a user could see them.
 */
package com.calnovex.hcp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for a test class and drives the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(new File("stubs/stubserver"), 0);
        // Set before any activity launches, so the first request already goes to this server.
        System.setProperty("stubs.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views are laid out and clickable when this returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The activity that the given one started, launched. */
    static <T extends Activity> T follow(Activity from, Class<T> activity) {
        // getNextStartedActivity takes the intent off Robolectric's record, so each started
        // activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(activity.getName()));
        return launch(activity, intent);
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every delayed post that falls due,
        // such as the ones the start screen and the marquee wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the stand-in server answer until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms sleep, about 5 s in all. Background threads can finish
        // meanwhile, and each round idles the looper so their posted callbacks run. The final
        // assert fails the test if done never holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first shown view under root that matches, or null. */
    static View find(View root, Predicate<View> matches) {
        // Depth-first, with the parent checked before its children. isShown also needs every
        // ancestor to be visible, so nothing under a hidden view is ever returned.
        if (matches.test(root) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findText(View root, String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Pages the calendar from this month to day's month and taps day. */
    static void tapDay(Activity calendar, LocalDate day) {
        View view = calendar.findViewById(R.id.emuiCalendar);
        LocalDate today = new LocalDate();
        // Month distance, with days ignored: from December 2026 to January 2027 it is 1 × 12 + 1 −
        // 12 = 1, so one tap on the forward arrow.
        int months = (day.getYear() - today.getYear()) * 12 + day.getMonthOfYear() - today.getMonthOfYear();
        for (int i = 0; i < Math.abs(months); i++) {
            findText(view, months > 0 ? "›" : "‹").performClick();
        }
        // Taps the first shown view whose text is the day number, relying on that being the cell
        // in the month just paged to.
        findText(view, String.valueOf(day.getDayOfMonth())).performClick();
    }

    static RecyclerView list(Activity activity) {
        // Searches under pull_recyclerview2 for the first shown RecyclerView, which may be that
        // view itself.
        return (RecyclerView) find(activity.findViewById(R.id.pull_recyclerview2), v -> v instanceof RecyclerView);
    }
}
