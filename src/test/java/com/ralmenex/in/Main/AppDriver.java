package com.ralmenex.in.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmenex.in.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dealer.DealerApiServer;

/**
 * Drives the app under Robolectric as a user would, against the dealer API stand-in on the port of
 * the app's base_url setting.
 */
public class AppDriver {

    /**
     * Must equal the port in the app's base_url setting, or the app calls a port nothing listens
     * on.
     */
    public static final int PORT = 18089;

    public static DealerApiServer startServer() throws Exception {
        return DealerApiServer.start(PORT);
    }

    /**
     * The filter and sort choices live in static fields that outlive an activity, and so one test:
     * every test starts from none.
     */
    public static void resetStaticChoices() throws IllegalAccessException {
        // Only non-final static String fields are emptied; other types and constants keep their
        // values.
        for (Class<?> c : new Class<?>[]{MainActivity.class, Filter.class}) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class) {
                    f.setAccessible(true);
                    f.set(null, "");
                }
            }
        }
        // These two start at "0" rather than "", so they are set after the loop has emptied them.
        Filter.cost_position = "0";
        Filter.cost_type_postion = "0";
    }

    /**
     * Runs the main looper, where Volley and Picasso deliver, until condition holds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 20-second wall-clock limit turns a condition that never holds into a failure naming
        // the wait, instead of a hang.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round moves the looper's clock 10 ms so delayed posts come due. The real sleep
            // below gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so one met in the last round still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next activity of the app's own that it asked to start, or null; the permission request
     * the splash makes is passed over.
     */
    public static Intent nextStartedActivity() {
        Intent intent;
        // Intents with no component, such as the permission request, are drained and skipped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Waits until the app asks to start another activity, which must be expected, and returns
     * that request.
     */
    public static Intent started(Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        // A one-element array carries the result out, since the lambda can capture only
        // effectively final locals.
        waitFor(expected.getSimpleName() + " to be started", () -> (started[0] = nextStartedActivity()) != null);
        // Fails if the app started some other activity.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * Waits until the app starts another activity, then starts it as the platform would.
     */
    public static <T extends Activity> T follow(Class<T> expected) {
        // The app's own intent is passed so the new activity sees its extras.
        T activity = Robolectric.buildActivity(expected, started(expected)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Starts the app from its launcher activity and waits for the start-up sync to open the
     * listing with its first page.
     */
    public static MainActivity launchToListing() {
        // The splash is not kept; its start-up sync ends by starting MainActivity.
        Robolectric.buildActivity(Splash_Activity.class).setup();
        MainActivity main = follow(MainActivity.class);
        waitFor("the first page", () -> main.lv.getAdapter() != null && !main.loader.isShowing());
        return main;
    }

    /**
     * The listing's row at position, once it is laid out on screen.
     */
    public static View row(MainActivity main, int position) {
        // Only rows laid out on screen have child views, so position must be within the visible
        // rows.
        waitFor("the rows", () -> main.lv.getChildCount() > position);
        return main.lv.getChildAt(position);
    }

    /**
     * Taps the body of the listing's row at position, which opens that car.
     */
    public static void tapRow(MainActivity main, int position) {
        row(main, position).findViewById(R.id.ll).performClick();
    }

    /**
     * Pulls the list down from its top, as a user asks for a refresh.
     */
    public static void pullDown(MainActivity main) {
        // The swipe starts a refresh only when the list is at its top.
        main.lv.setSelection(0);
        waitFor("the top", () -> main.lv.getFirstVisiblePosition() == 0);
        View swipe = main.findViewById(R.id.swipeContainer);
        long t = SystemClock.uptimeMillis();
        // One drag downward from y 10 to y 400 (390 px), with events 50 ms apart.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        // The reload counts as done only once the list is filled again and the loader is closed.
        waitFor("the reload", () -> !main.alist.isEmpty() && !main.loader.isShowing());
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Runs whatever the click posted before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the TextViews under view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Depth-first; a TextView's text is taken whole, and Buttons count as TextViews.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
