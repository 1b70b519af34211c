package com.ralmenex.in.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.ralmenex.in.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ListingTest extends OnDealerServer {

    static void scrollToEnd(MainActivity main) {
        // Selecting position count − 1 brings the last row on screen, which is what starts the
        // next page's load.
        main.lv.setSelection(main.lv.getCount() - 1);
        AppDriver.waitFor("the list to settle", () -> !main.loader.isShowing());
    }

    private static int ownerIcon(View row) {
        // The shadow reports the drawable resource the row's owner icon background was created
        // from, so icons are compared by resource id.
        return shadowOf(row.findViewById(R.id.imageView5).getBackground()).getCreatedFromResId();
    }

    private static long networkDispatchers() {
        // Every live Volley NetworkDispatcher thread is counted. theLoadsShareOneRequestQueue
        // subtracts a count taken beforehand, so threads left by earlier tests in the same JVM
        // cancel out.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void eachRowShowsItsCarAndItsImage() {
        MainActivity main = AppDriver.launchToListing();
        ListView lv = main.lv;
        AppDriver.waitFor("the rows", () -> lv.getChildCount() > 0);
        View first = lv.getChildAt(0);
        // Car 1: a first-owner 2014 Maruti Suzuki Swift VDi, diesel, manual, in Andheri.
        assertEquals(List.of("Swift", "VDi", "Maruti Suzuki", "2014", "Andheri", "1st Owner", "Diesel", "MT",
                "425000", "48000"), List.of(
                AppDriver.texts(first.findViewById(R.id.model)).get(0),
                AppDriver.texts(first.findViewById(R.id.variant)).get(0),
                AppDriver.texts(first.findViewById(R.id.textView1)).get(0),
                AppDriver.texts(first.findViewById(R.id.textView2)).get(0),
                AppDriver.texts(first.findViewById(R.id.textView3)).get(0),
                AppDriver.texts(first.findViewById(R.id.textView4)).get(0),
                AppDriver.texts(first.findViewById(R.id.textView5)).get(0),
                AppDriver.texts(first.findViewById(R.id.textView6)).get(0),
                AppDriver.texts(first.findViewById(R.id.textView7)).get(0),
                AppDriver.texts(first.findViewById(R.id.textView)).get(0)));
        // The row's progress bar is hidden once its image has loaded, so waiting for GONE shows
        // that the image request for the row finished.
        AppDriver.waitFor("the front image", () -> first.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void ownerAndTransmissionCodesGetTheirLabels() {
        MainActivity main = AppDriver.launchToListing();
        ListView lv = main.lv;
        // Car 3: second owner, automatic; car 4: more owners; car 12 (second page): AMT.
        assertEquals("2nd Owner", AppDriver.texts(lv.getAdapter().getView(2, null, lv).findViewById(R.id.textView4)).get(0));
        assertEquals("AT", AppDriver.texts(lv.getAdapter().getView(2, null, lv).findViewById(R.id.textView6)).get(0));
        assertEquals("2nd+ Owner", AppDriver.texts(lv.getAdapter().getView(3, null, lv).findViewById(R.id.textView4)).get(0));
        // A second owner's row, recycled for a first owner, shows the one-owner icon again.
        View secondOwner = lv.getAdapter().getView(2, null, lv);
        assertEquals(R.drawable.tow_owner, ownerIcon(secondOwner));
        // Passing the second owner's row back as convertView recycles it. The adapter has to set
        // the one-owner icon for car 1 itself, or the old icon would stay.
        assertEquals(R.drawable.one_owner, ownerIcon(lv.getAdapter().getView(0, secondOwner, lv)));
        scrollToEnd(main);
        AppDriver.waitFor("the second page", () -> lv.getAdapter().getCount() == 14);
        // Position 11 is car 12, on the second page, which uses the AMT label.
        assertEquals("AMT", AppDriver.texts(lv.getAdapter().getView(11, null, lv).findViewById(R.id.textView6)).get(0));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageUntilTheLast() {
        MainActivity main = AppDriver.launchToListing();
        assertEquals(10, main.lv.getAdapter().getCount());
        scrollToEnd(main);
        AppDriver.waitFor("the second page", () -> main.lv.getAdapter().getCount() == 14);
        assertEquals("14", main.alist.get(13).get("id"));
        // The last page answers offset 0, so the end of the list asks for nothing more.
        scrollToEnd(main);
        // After the last page, page_index is "0". No loader is showing and the count stays at 14,
        // so no further request was made.
        assertEquals("0", MainActivity.page_index);
        assertFalse(main.loader.isShowing());
        assertEquals(14, main.lv.getAdapter().getCount());
    }

    @Test
    public void pullingTheListDownReloadsTheFirstPage() {
        MainActivity main = AppDriver.launchToListing();
        scrollToEnd(main);
        AppDriver.waitFor("the second page", () -> main.lv.getAdapter().getCount() == 14);
        AppDriver.pullDown(main);
        // A pull-down after two pages replaces the list with the first page only: 10 rows starting
        // with car 1.
        assertEquals(10, main.alist.size());
        assertEquals("1", main.alist.get(0).get("id"));
    }

    @Test
    public void theLoadsShareOneRequestQueue() {
        long before = networkDispatchers();
        MainActivity main = AppDriver.launchToListing();
        scrollToEnd(main);
        AppDriver.waitFor("the second page", () -> main.lv.getAdapter().getCount() == 14);
        AppDriver.pullDown(main);
        // One queue runs four network dispatchers, however many requests it takes.
        assertEquals(4, networkDispatchers() - before);
    }

    @Test
    public void backWarnsOnceThenExits() {
        MainActivity main = AppDriver.launchToListing();
        // The first back only warns with a toast and leaves the activity running; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
