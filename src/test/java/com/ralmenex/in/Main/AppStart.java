package com.ralmenex.in.Main;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dealer.DealerApiServer;

/**
 * The start command (README): starts the dealer API stand-in, launches the app from its launcher
 * activity under Robolectric, lets the app's own start-up sync open the listing, and prints what
 * each screen shows. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is stopped in finally so a failed launch does not leave the port bound.
        DealerApiServer server = AppDriver.startServer();
        try {
            Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
            print(splash);
            MainActivity main = AppDriver.follow(MainActivity.class);
            AppDriver.waitFor("the first page", () -> main.lv.getAdapter() != null && !main.loader.isShowing());
            print(main);
            ListView lv = main.lv;
            // getView with a null view builds every row, including those off screen, so all of
            // them print; numbering starts at 1.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                System.out.println("  row " + (i + 1) + ": " + visibleTexts(lv.getAdapter().getView(i, null, lv)));
            }
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + ": "
                + visibleTexts(activity.getWindow().getDecorView()));
    }

    private static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        for (String text : AppDriver.texts(view)) {
            // Empty texts are dropped from the printout.
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        return out;
    }
}
