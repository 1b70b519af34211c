/*
 * Tests the sort dialog opened from the listing's imageView3. sortBy opens the dialog, taps the
 * view of one option, waits for the reload, and returns the shown cars' ids in order. The tests
 * check each option's order, the chosen option's highlight when the dialog is reopened, and that
 * back on the listing drops the sort.
 */
package com.ralmenex.in.Main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.ralmenex.in.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class SortTest extends OnDealerServer {

    static Dialog openSortDialog(MainActivity main) {
        AppDriver.click(main, R.id.imageView3);
        // Each call opens a new dialog and takes the newest one, so an option is never tapped on a
        // dialog that was already dismissed.
        return ShadowDialog.getLatestDialog();
    }

    static List<String> sortBy(MainActivity main, int option) {
        openSortDialog(main).findViewById(option).performClick();
        AppDriver.waitFor("the sorted list", () -> !main.loader.isShowing());
        List<String> ids = new ArrayList<>();
        // Ids are read from alist only up to the adapter's count, so only the rows the list shows
        // are compared.
        for (int i = 0; i < main.lv.getAdapter().getCount(); i++) {
            ids.add(main.alist.get(i).get("id"));
        }
        return ids;
    }

    @Test
    public void eachOptionListsTheCarsInItsOrder() {
        MainActivity main = AppDriver.launchToListing();
        // Newest listing, dearest, cheapest, fewest kilometres, newest year first.
        assertEquals(List.of("11", "8", "5", "2", "1", "12", "3", "6", "4", "9"), sortBy(main, R.id.text1));
        assertEquals(List.of("8", "13", "11", "5", "4", "3", "9", "7", "2", "10"), sortBy(main, R.id.text2));
        assertEquals(List.of("14", "6", "12", "1", "10", "2", "7", "9", "3", "4"), sortBy(main, R.id.text3));
        assertEquals(List.of("11", "5", "8", "12", "2", "10", "3", "1", "6", "7"), sortBy(main, R.id.text4));
        assertEquals(List.of("5", "11", "2", "8", "12", "1", "9", "10", "3", "7"), sortBy(main, R.id.text5));
    }

    @Test
    public void theDialogShowsTheChosenSortInPurple() {
        MainActivity main = AppDriver.launchToListing();
        // Sorting by text3 and then reopening the dialog checks that the chosen option is purple
        // and the others black.
        sortBy(main, R.id.text3);
        Dialog dialog = openSortDialog(main);
        int purple = main.getResources().getColor(R.color.purple);
        int black = main.getResources().getColor(R.color.black);
        assertEquals(purple, ((TextView) dialog.findViewById(R.id.text3)).getCurrentTextColor());
        assertEquals(black, ((TextView) dialog.findViewById(R.id.text1)).getCurrentTextColor());
        assertEquals(black, ((TextView) dialog.findViewById(R.id.text5)).getCurrentTextColor());
    }

    @Test
    public void backAfterASortReloadsTheDefaultList() {
        MainActivity main = AppDriver.launchToListing();
        sortBy(main, R.id.text2);
        assertEquals("8", main.alist.get(0).get("id"));
        // After a sort, back on the listing reloads the default order rather than giving the exit
        // warning that ListingTest sees without a sort.
        main.onBackPressed();
        AppDriver.waitFor("the default list", () -> !main.loader.isShowing());
        assertEquals("1", main.alist.get(0).get("id"));
        assertEquals(10, main.lv.getAdapter().getCount());
        // A refresh then reloads that default list, not the sort.
        AppDriver.pullDown(main);
        assertEquals("1", main.alist.get(0).get("id"));
    }
}
