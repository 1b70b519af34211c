/*
 * Drives the app's start-up screen against the local dealer server and checks what it does with
 * the version reply and the master lists. Each test may first change the server's version object,
 * then launches Splash_Activity, waits on the UI through AppDriver and reads the app's SQLite
 * tables back with column(). When the version matches, sync finishes and the listing opens. A
 * higher version code shows an update dialog whose buttons depend on download_status. With no
 * active network the app shows a toast and fetches nothing.
 */
package com.ralmenex.in.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import com.ralmenex.in.DataBase.DB;
import com.ralmenex.in.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StartUpSyncTest extends OnDealerServer {

    /**
     * Runs before every test and restores the baseline of version code 13 with download status 1,
     * under which the first test reaches the listing. The tests below raise these values on the
     * server's data object, not in the test itself.
     */
    @Before
    public void setVersion() throws Exception {
        server.data.getJSONObject("version").put("version_code", "13").put("download_status", "1");
    }

    /**
     * Returns the first column of every row the query gives, as strings in cursor order, read
     * through a new DB on the Robolectric application. An empty table gives an empty list, which
     * the offline and forced-update tests assert.
     */
    private static List<String> column(String sql) {
        List<String> out = new ArrayList<>();
        Cursor cur = new DB(RuntimeEnvironment.getApplication()).findCursor(sql, null);
        while (cur.moveToNext()) {
            out.add(cur.getString(0));
        }
        cur.close();
        return out;
    }

    @Test
    public void syncStoresTheMasterListsAndOpensTheListing() {
        MainActivity main = AppDriver.launchToListing();

        // The lists are compared in exact order with no ORDER BY, so the tables must keep the
        // order in which the rows were stored.
        assertEquals(List.of("Mumbai", "Pune", "Thane"), column("SELECT location_name FROM location"));
        assertEquals(List.of("Hatchback", "Sedan", "SUV", "MUV"), column("SELECT type_name FROM GetCarTypeMaster"));
        assertEquals("Maruti Suzuki", column("SELECT brand_name FROM GetBrands WHERE id = '1'").get(0));
        // 10 rows is one page, the page size of the server's listing replies.
        assertEquals(10, main.lv.getAdapter().getCount());
    }

    @Test
    public void aNewerVersionAsksToUpdateAndCancelGoesOn() throws Exception {
        // A code above the baseline 13 with status still 1 is the optional-update case. The dialog
        // must show cancel and update and hide ok.
        server.data.getJSONObject("version").put("version_code", "14");
        Robolectric.buildActivity(Splash_Activity.class).setup();
        // The wait lasts until the latest dialog has a cancel view, because the latest dialog may
        // at first be one without these buttons.
        AppDriver.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ok).getVisibility());

        // Cancel must let start-up go on. MainActivity opens and the brands are stored.
        dialog.findViewById(R.id.cancel).performClick();
        AppDriver.follow(MainActivity.class);
        assertEquals("Maruti Suzuki", column("SELECT brand_name FROM GetBrands WHERE id = '1'").get(0));
    }

    @Test
    public void aRequiredUpdateOffersOnlyOk() throws Exception {
        // Status 2 with a higher code is the required-update case. Only ok is shown.
        server.data.getJSONObject("version").put("version_code", "20").put("download_status", "2");
        Robolectric.buildActivity(Splash_Activity.class).setup();
        AppDriver.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.update).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ok).getVisibility());
        // An empty brands table shows that start-up stopped at the version check and stored no
        // master list.
        assertTrue(column("SELECT brand_name FROM GetBrands").isEmpty());
    }

    @Test
    public void withoutAConnectionItToastsAndStays() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity check fails before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Splash_Activity.class).setup();
        Thread.sleep(300);
        AppDriver.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        // No activity may start, and the location table stays empty because nothing was fetched.
        assertNull(AppDriver.nextStartedActivity());
        assertTrue(column("SELECT location_name FROM location").isEmpty());
    }
}
