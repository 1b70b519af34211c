/*
 * End-to-end checks of the car detail screen against the dealer server that OnDealerServer
 * provides. AppDriver launches the app to the listing, taps a row, follows into Detail_Page and
 * waits for its loader to close before asserting anything. The tests cover the field text, the
 * owner and colour drawables, the three feature grids, the image gallery with its dots, the map
 * marker, the full-screen gallery dialog, sharing, a car removed from the server, a car with no
 * place or colour, and the back path. Tests that change server.data put it back in finally, so
 * later tests see the original fixture.
 */
package com.ralmenex.in.CarDetailPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralmenex.in.Main.AppDriver;
import com.ralmenex.in.Main.OnDealerServer;
import com.ralmenex.in.Main.MainActivity;
import com.ralmenex.in.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarDetailTest extends OnDealerServer {

    /**
     * Opens the second car of the listing, car 2: a white 2015 Hyundai i20 Asta with four images.
     */
    static Detail_Page openCarTwo() {
        // Row indexes start at zero, so 1 is the second car. Waiting until the loader stops
        // showing is how each test knows the detail request has been answered.
        AppDriver.tapRow(AppDriver.launchToListing(), 1);
        Detail_Page detail = AppDriver.follow(Detail_Page.class);
        AppDriver.waitFor("the car's details", () -> !detail.loader.isShowing());
        return detail;
    }

    /**
     * Takes accessories_name from each feature row in order, so the assertions check both the
     * names and their order.
     */
    private static List<String> names(List<HashMap<String, String>> features) {
        List<String> out = new ArrayList<>();
        for (HashMap<String, String> feature : features) {
            out.add(feature.get("accessories_name"));
        }
        return out;
    }

    @Test
    public void tappingARowShowsThatCarsDetails() {
        Detail_Page detail = openCarTwo();
        assertEquals("Hyundai", detail.tv_heading.getText().toString());
        // Expected values in the same order as the text views below. Comparing the two lists as a
        // whole means one failure report shows every field.
        assertEquals(List.of("2015", "22000", "560000", "P", "1", "MT", "Powai", "Yes", "Sneha Patil", "Doctor",
                        "Moving from city", "Hyundai", "i20", "Asta", "Zero Depreciation", "2017-01-15",
                        "Top variant, like new."),
                List.of(detail.tv_year.getText().toString(), detail.tv_km.getText().toString(),
                        detail.tv_price.getText().toString(), detail.tv_diesel_petrol.getText().toString(),
                        detail.tv_owner_status.getText().toString(), detail.tv_transmission.getText().toString(),
                        detail.tv_location.getText().toString(), detail.tv_insurance.getText().toString(),
                        detail.tv_owner_name.getText().toString(), detail.tv_occupation.getText().toString(),
                        detail.tv_reason.getText().toString(), detail.tv_make.getText().toString(),
                        detail.tv_model.getText().toString(), detail.tv_variant.getText().toString(),
                        detail.tv_Insurance_type.getText().toString(), detail.tv_Insurance_date.getText().toString(),
                        detail.tv_description.getText().toString()));
        // A white car gets the bordered square instead of a flat fill.
        assertEquals(R.drawable.squar, shadowOf(detail.iv_color.getBackground()).getCreatedFromResId());

        // safety, comfort and accessories are static lists on Detail_Page, read directly once the
        // page has loaded.
        assertEquals(List.of("ABS", "Airbags", "Rear Parking Sensor"), names(Detail_Page.safety));
        assertEquals(List.of("Keyless Start", "Audio Controls"), names(Detail_Page.comfort));
        assertEquals(List.of("Alloy Wheels"), names(Detail_Page.accessories));
        // ll_grid holds the safety features: three entries, the first of which shows the ABS icon.
        assertEquals(3, detail.ll_grid.getAdapter().getCount());
        assertEquals(R.drawable.abs, shadowOf(detail.ll_grid.getAdapter().getView(0, null, detail.ll_grid)
                .findViewById(R.id.iv_image).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.keyless, shadowOf(detail.ll_comfort.getAdapter().getView(0, null, detail.ll_comfort)
                .findViewById(R.id.iv_image).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.alloy, shadowOf(detail.ll_accessories.getAdapter().getView(0, null, detail.ll_accessories)
                .findViewById(R.id.iv_image).getBackground()).getCreatedFromResId());

        // Four images give four gallery items and one indicator dot for each.
        assertEquals(4, detail.gallery.getAdapter().getCount());
        assertEquals(4, detail.mDotsLayout.getChildCount());

        GoogleMap map = ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.map)).getMap();
        MarkerOptions marker = map.getMarkers().get(0);
        // The marker stands at the car's coordinates with its location as title, and the camera is
        // centred there at zoom 15.
        assertEquals(19.1176, marker.getPosition().latitude, 1e-9);
        assertEquals(72.9060, marker.getPosition().longitude, 1e-9);
        assertEquals("Powai", marker.getTitle());
        assertEquals(15f, map.getCameraZoom(), 0f);
        assertEquals(19.1176, map.getCameraTarget().latitude, 1e-9);
    }

    @Test
    public void aSecondOwnerAndACodedColourShowAsSuch() {
        // Car 3, a second-owner Honda City in colour 2C3E50, is the third row.
        AppDriver.tapRow(AppDriver.launchToListing(), 2);
        Detail_Page detail = AppDriver.follow(Detail_Page.class);
        AppDriver.waitFor("the car's details", () -> !detail.loader.isShowing());
        // Owner status 2 selects the two-owner icon.
        assertEquals("2", detail.tv_owner_status.getText().toString());
        assertEquals(R.drawable.tow_owner, shadowOf(detail.iv_owner.getBackground()).getCreatedFromResId());
        // A coded colour becomes an opaque ColorDrawable: the digits 2C3E50 with full alpha FF
        // give 0xFF2C3E50.
        assertEquals(0xFF2C3E50, ((android.graphics.drawable.ColorDrawable) detail.iv_color.getBackground()).getColor());
        assertEquals("Other", detail.tv_reason.getText().toString());
    }

    @Test
    public void tappingAGalleryImageOpensItFullScreen() {
        Detail_Page detail = openCarTwo();
        // Clicking gallery position 2 opens the dialog with the pager and the thumbnail strip both
        // on that third image.
        detail.gallery.performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pager = dialog.findViewById(R.id.vp);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, pager.getChildCount());
        assertEquals(4, ((Gallery) dialog.findViewById(R.id.gl)).getAdapter().getCount());
        assertEquals(2, ((Gallery) dialog.findViewById(R.id.gl)).getSelectedItemPosition());
        assertEquals(4, ((LinearLayout) dialog.findViewById(R.id.im)).getChildCount());
        // The page's progress bar turning GONE shows that Picasso's success callback ran for this
        // page.
        AppDriver.waitFor("the page's image", () -> pager.getChildAt(0).findViewById(R.id.p).getVisibility()
                == android.view.View.GONE);
    }

    @Test
    public void shareSavesTheScreenAndOffersIt() {
        Detail_Page detail = openCarTwo();
        AppDriver.click(detail, R.id.imageView2);
        // A one-element array lets the lambda keep the chooser intent it finds.
        final Intent[] chooser = new Intent[1];
        AppDriver.waitFor("the share chooser", () -> {
            // Started activities are polled until a chooser turns up, skipping any other intent
            // that was started before it. The chooser carries the real send intent in
            // EXTRA_INTENT.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream has to point at an existing, non-empty file, which shows the screen
        // image was written.
        assertTrue(new File(file.getPath()).length() > 0);
    }

    @Test
    public void aCarNoLongerListedShowsTheServersMessage() throws Exception {
        MainActivity main = AppDriver.launchToListing();
        // The cars array is saved as text so that finally can put back a separate copy, because
        // remove changes the live array.
        String allCars = server.data.getJSONArray("cars").toString();
        // Car 2 is sold after the listing was loaded.
        server.data.getJSONArray("cars").remove(1);
        try {
            AppDriver.tapRow(main, 1);
            Detail_Page detail = AppDriver.follow(Detail_Page.class);
            AppDriver.waitFor("the answer", () -> !detail.loader.isShowing());
            assertEquals("Car not found", ShadowToast.getTextOfLatestToast());
            // After the server's not-found answer the gallery is left with no items.
            assertEquals(0, detail.gallery.getAdapter().getCount());
        } finally {
            server.data.put("cars", new JSONArray(allCars));
        }
    }

    @Test
    public void aCarWithoutAKnownPlaceOrColourShowsItsDetailsWithoutThem() throws Exception {
        // Car 2 is opened and left first, so a marker has already been shown once before car 3's
        // page opens.
        openCarTwo().onBackPressed();
        MainActivity main = AppDriver.follow(MainActivity.class);
        // Car 3's place and colour are not given, after car 2's page showed where car 2 stands.
        server.data.getJSONArray("cars").getJSONObject(2).put("latitude", "").put("longitude", "").put("car_colour", "");
        try {
            AppDriver.tapRow(main, 2);
            Detail_Page detail = AppDriver.follow(Detail_Page.class);
            AppDriver.waitFor("the car's details", () -> !detail.loader.isShowing());
            assertEquals("City", detail.tv_model.getText().toString());
            assertTrue(detail.gallery.getAdapter().getCount() > 0);
            GoogleMap map = ((MapFragment) detail.getFragmentManager().findFragmentById(R.id.map)).getMap();
            // Blank coordinates lead to a page with no marker at all.
            assertTrue(map.getMarkers().isEmpty());
        } finally {
            // Restores car 3's fixture values so later tests see them.
            server.data.getJSONArray("cars").getJSONObject(2).put("latitude", "19.0596").put("longitude", "72.8295")
                    .put("car_colour", "2C3E50");
        }
    }

    @Test
    public void backReturnsToTheListing() {
        Detail_Page detail = openCarTwo();
        // Back finishes the detail page and starts MainActivity, which stays open.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        MainActivity main = AppDriver.follow(MainActivity.class);
        assertFalse(main.isFinishing());
    }

    @Test
    public void showImageOpensOnItsLayout() {
        // ShowImage is built directly from an empty intent; the test only checks that it sets a
        // content view and does not finish.
        ShowImage show = Robolectric.buildActivity(ShowImage.class, new Intent()).setup().get();
        assertNotNull(shadowOf(show).getContentView());
        assertFalse(show.isFinishing());
    }
}
