/*
 * Tests the filter screen opened from the listing's rr_circle button. The choices are kept in
 * static fields of MainActivity, which OnDealerServer clears before each test. find taps ib to
 * start MainActivity again, so the listing shows only the matching cars. The helpers open the
 * screen and wait for its loader, pick a spinner entry and wait until both the selection and the
 * loader settle, and collect the listed car ids. The tests cover toggles and the mileage bar,
 * price bands per unit, restoring make, model and variant, reset, location across a refresh,
 * network loss and a server failure during restore, and back.
 */
package com.ralmenex.in.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmenex.in.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterTest extends OnDealerServer {

    static Filter openFilter(MainActivity main) {
        AppDriver.click(main, R.id.rr_circle);
        Filter filter = AppDriver.follow(Filter.class);
        // The screen is handed back only once its loader closes, so no choice is made while it is
        // still loading.
        AppDriver.waitFor("the filter screen", () -> !filter.loader.isShowing());
        return filter;
    }

    static void pick(Filter filter, Spinner spinner, int position) {
        spinner.setSelection(position);
        // Picking a make or a model starts a server load for the next spinner, so the pick counts
        // as done only when the loader has closed as well.
        AppDriver.waitFor("the choice", () -> spinner.getSelectedItemPosition() == position && !filter.loader.isShowing());
    }

    static MainActivity find(Filter filter) {
        AppDriver.click(filter, R.id.ib);
        MainActivity main = AppDriver.follow(MainActivity.class);
        // Choices are read by the new MainActivity, so results are checked only after its loader
        // has closed.
        AppDriver.waitFor("the matching cars", () -> !main.loader.isShowing());
        return main;
    }

    static List<String> ids(MainActivity main) {
        List<String> ids = new ArrayList<>();
        // Rows are raw HashMaps from the listing, and their "id" values are Strings.
        for (HashMap row : main.alist) {
            ids.add((String) row.get("id"));
        }
        return ids;
    }

    private static int textColor(Filter filter, int id) {
        return ((TextView) filter.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void findListsOnlyTheCarsMatchingTogglesAndMileage() {
        Filter filter = openFilter(AppDriver.launchToListing());
        AppDriver.click(filter, R.id.tv6);
        AppDriver.click(filter, R.id.tv10);
        // A chosen toggle's text turns white; refreshResetsEveryChoice shows it grey again after a
        // reset.
        assertEquals(filter.getResources().getColor(R.color.white), textColor(filter, R.id.tv6));

        // Drag the upper mileage thumb from the right end to a quarter of the bar.
        View bar = filter.rangeSeekBar;
        // The touches run along the bar's vertical middle. DOWN at the full width grabs the upper
        // thumb, which is then let go at a quarter of the width.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 4f, y, 0));
        int maxKms = Integer.parseInt(MainActivity.milege_max);
        assertEquals("5000", MainActivity.milege_min);
        // The lower bound stays at the bar's low end, "5000". The upper one must fall strictly
        // between 5000 and 48000, which drops car 1 with its 48000 kms and keeps car 11 with 5000.
        assertTrue(maxKms > 5000 && maxKms < 48000);

        // First-owner diesel cars in Mumbai under that mileage: only car 11 (5000 kms).
        assertEquals(List.of("11"), ids(find(filter)));
        // The diesel toggle is stored as fuel_master "2" and first owner as owner_no "1".
        assertEquals("2", MainActivity.fuel_master);
        assertEquals("1", MainActivity.owner_no);
    }

    @Test
    public void priceBandsConvertPerUnit() {
        Filter filter = openFilter(AppDriver.launchToListing());
        // Position 5 is the "5-10" band. In the default lakh unit this becomes 5 × 100000 = 500000
        // up to 1000000, which matches cars 2, 3, 4 and 7.
        pick(filter, filter.spinner_cost, 5);
        assertEquals("5-10", filter.spinner_cost.getSelectedItem());
        assertEquals(List.of("2", "3", "4", "7"), ids(find(filter)));
        assertEquals("500000", MainActivity.cost_min);
        assertEquals("1000000", MainActivity.cost_max);

        // setMinMaxRate is called directly with a band and a unit and writes the cost fields with
        // no search. "5-10" in Cr is 5 × 10000000 = 50000000 up to 100000000, and "1-5" in K is
        // 1000 up to 5000.
        filter.setMinMaxRate("5-10", "Cr");
        assertEquals("50000000", MainActivity.cost_min);
        assertEquals("100000000", MainActivity.cost_max);
        filter.setMinMaxRate("1-5", "K");
        assertEquals("1000", MainActivity.cost_min);
        assertEquals("5000", MainActivity.cost_max);
        // "25 Above" sets its minimum from 25 lakh (2500000) and a fixed upper bound of
        // 25000000000. That bound is larger than Integer.MAX_VALUE, so it can't be worked out in
        // int arithmetic.
        filter.setMinMaxRate("25 Above", "Lakhs");
        assertEquals("2500000", MainActivity.cost_min);
        assertEquals("25000000000", MainActivity.cost_max);
    }

    @Test
    public void reopeningRestoresMakeModelAndVariant() {
        Filter filter = openFilter(AppDriver.launchToListing());
        pick(filter, filter.spinner_brand, 1);
        // Make 1 is Maruti Suzuki, whose models fill five spinner entries; model 1 is Swift (id
        // 101), which gives four variant entries, and variant 2 is VDi (id 1012). With the year
        // toggle tv4 only car 1 matches.
        AppDriver.waitFor("the models", () -> filter.spinner_model.getAdapter().getCount() == 5);
        pick(filter, filter.spinner_model, 1);
        AppDriver.waitFor("the variants", () -> filter.spinner_variant.getAdapter().getCount() == 4);
        pick(filter, filter.spinner_variant, 2);
        AppDriver.click(filter, R.id.tv4);
        MainActivity main = find(filter);
        assertEquals(List.of("1"), ids(main));
        assertEquals("101", MainActivity.model);
        assertEquals("1012", MainActivity.variant);

        Filter again = openFilter(main);
        // On reopening, the make, model and variant are restored one after another from the stored
        // ids. Waiting for the variant, the last of them, means the whole chain has finished. This
        // relies on spinner selections being reported after layout, which FrameworkAbsSpinner
        // leaves to the framework.
        AppDriver.waitFor("the restored variant", () -> again.spinner_variant.getSelectedItemPosition() == 2);
        assertEquals("Maruti Suzuki", again.spinner_brand.getSelectedItem());
        assertEquals("Swift", again.spinner_model.getSelectedItem());
        assertEquals("VDi", again.spinner_variant.getSelectedItem());
        assertEquals(again.getResources().getColor(R.color.white), textColor(again, R.id.tv4));
        assertEquals(List.of("1"), ids(find(again)));
    }

    @Test
    public void refreshResetsEveryChoice() {
        Filter filter = openFilter(AppDriver.launchToListing());
        AppDriver.click(filter, R.id.tv6);
        AppDriver.click(filter, R.id.tv2);
        pick(filter, filter.spinner_transmission, 1);
        pick(filter, filter.spinner_cost, 2);
        // Checking a stored value before the reset proves the reset clears something that was set.
        assertEquals("1", MainActivity.car_transmission);

        // imageView30 is the screen's reset control; the transmission spinner going back to
        // position 0 marks the reset as done.
        AppDriver.click(filter, R.id.imageView30);
        AppDriver.waitFor("the reset", () -> filter.spinner_transmission.getSelectedItemPosition() == 0);
        assertEquals(0, filter.spinner_cost.getSelectedItemPosition());
        assertEquals(filter.getResources().getColor(R.color.grey), textColor(filter, R.id.tv6));
        assertEquals(filter.getResources().getColor(R.color.grey), textColor(filter, R.id.tv2));
        assertEquals("", MainActivity.car_transmission);
        // Everything in Mumbai, the first location, which the reset leaves selected.
        assertEquals(10, ids(find(filter)).size());
        // The reset also clears fuel and year, not just the spinners and toggle colours.
        assertEquals("", MainActivity.fuel_master);
        assertEquals("", MainActivity.year);
    }

    @Test
    public void theChosenLocationIsTheOneListedAndARefreshKeepsIt() {
        Filter filter = openFilter(AppDriver.launchToListing());
        // Position 0 is Mumbai, so 1 picks Pune, whose cars are 5 and 13.
        pick(filter, filter.spinner_location, 1);
        assertEquals("Pune", filter.spinner_location.getSelectedItem());
        MainActivity main = find(filter);
        assertEquals(List.of("5", "13"), ids(main));
        // A pull-down reload must still ask for Pune, not the unfiltered first page.
        AppDriver.pullDown(main);
        assertEquals(List.of("5", "13"), ids(main));
    }

    @Test
    public void deselectingRestoredFuelAndYearDropsThem() {
        Filter filter = openFilter(AppDriver.launchToListing());
        AppDriver.click(filter, R.id.tv6);
        AppDriver.click(filter, R.id.tv4);
        MainActivity main = find(filter);
        assertEquals(List.of("1"), ids(main));

        // Reopening shows fuel and year as chosen, so clicking the same toggles again deselects
        // them. The listing then returns to a full page of 10.
        Filter again = openFilter(main);
        AppDriver.click(again, R.id.tv6);
        AppDriver.click(again, R.id.tv4);
        assertEquals(10, ids(find(again)).size());
        assertEquals("", MainActivity.fuel_master);
        assertEquals("", MainActivity.year);
    }

    /**
     * Chooses a make and model, applies them and asks for the filter screen again, which is
     * returned not yet created: creating it restores the model from the server.
     */
    private static ActivityController<Filter> reopenWithAModel() {
        Filter filter = openFilter(AppDriver.launchToListing());
        pick(filter, filter.spinner_brand, 1);
        AppDriver.waitFor("the models", () -> filter.spinner_model.getAdapter().getCount() == 5);
        pick(filter, filter.spinner_model, 1);
        // The listing that find returns opens the filter again through rr_circle, and the request
        // is taken with started() so the screen can be built but not yet created.
        AppDriver.click(find(filter), R.id.rr_circle);
        return Robolectric.buildActivity(Filter.class, AppDriver.started(Filter.class));
    }

    @Test
    public void aRestoreCutOffByTheNetworkLetsTheScreenGo() {
        ActivityController<Filter> again = reopenWithAModel();
        again.create();
        // The connection drops while the models are on their way.
        shadowOf((ConnectivityManager) again.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The rest of the lifecycle runs with no active network. The screen must still close its
        // loader, since waitFor otherwise times out after 20 seconds.
        again.start().resume().visible();
        AppDriver.waitFor("the loader to close", () -> !again.get().loader.isShowing());
        assertTrue(ShadowToast.showedToast("Internet not available"));
    }

    @Test
    public void aFailedRestoreLeavesLaterChoicesWorking() throws Exception {
        ActivityController<Filter> again = reopenWithAModel();
        // Stopping the server before setup makes the restore request fail. The finally block
        // starts a new server in the shared static field, so later tests and the class teardown
        // find one running.
        server.stop();
        try {
            again.setup();
            AppDriver.waitFor("the failed restore", () -> !again.get().loader.isShowing());
        } finally {
            server = AppDriver.startServer();
        }
        // Another make then lists its own models.
        pick(again.get(), again.get().spinner_brand, 2);
        AppDriver.waitFor("Hyundai's models", () -> "i20".equals(again.get().spinner_model.getAdapter().getItem(1)));
    }

    @Test
    public void backDropsTheFiltersAndListsEveryCar() {
        Filter filter = openFilter(AppDriver.launchToListing());
        AppDriver.click(filter, R.id.tv7);
        pick(filter, filter.spinner_transmission, 1);
        // Back discards the chosen transmission and toggle; the listing that starts shows the full
        // first page of 10 with car_transmission empty.
        filter.onBackPressed();
        MainActivity main = AppDriver.follow(MainActivity.class);
        AppDriver.waitFor("the list", () -> !main.loader.isShowing());
        assertEquals("", MainActivity.car_transmission);
        assertEquals(10, main.alist.size());
    }
}
