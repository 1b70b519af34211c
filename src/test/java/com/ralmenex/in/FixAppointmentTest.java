package com.ralmenex.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.ralmenex.in.CarDetailPage.Detail_Page;
import com.ralmenex.in.Main.AppDriver;
import com.ralmenex.in.Main.OnDealerServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FixAppointmentTest extends OnDealerServer {

    /**
     * From the listing, opens car 2's detail page and its appointment form.
     */
    static Fix_Appointment_Activity openForm() {
        // Position 1 is the second row, which is car 2; the booking test later expects carId "2".
        AppDriver.tapRow(AppDriver.launchToListing(), 1);
        Detail_Page detail = AppDriver.follow(Detail_Page.class);
        TextView price = detail.findViewById(R.id.tv_price);
        // The detail page fills its views from a server reply, so the appointment button is tapped
        // only once the price shows that the reply has arrived.
        AppDriver.waitFor("the car's details", () -> price.getText().length() > 0);
        AppDriver.click(detail, R.id.relative41);
        return AppDriver.follow(Fix_Appointment_Activity.class);
    }

    private static String submit(Fix_Appointment_Activity form) {
        AppDriver.click(form, R.id.submit);
        // ShadowToast keeps the newest toast, so a submit that showed no toast of its own would
        // return the previous message.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachMissingFieldIsToldInTurnAndNothingIsSent() {
        Fix_Appointment_Activity form = openForm();
        // The server is shared by the whole class, so the count is taken first; the last assert
        // shows that no rejected submit posted anything.
        int booked = server.bookings.length();
        // Name starts empty, and location is blanked so the last check still has something to
        // reject. The asserts show the order of the checks: name, mobile, mobile length, date,
        // time, location. Each submit reports only the first field that fails. A five-digit mobile
        // is rejected as incorrect and a ten-digit one passes.
        form.ed_location.setText("");
        assertEquals("Please enter name", submit(form));
        form.ed_name.setText("Asha");
        assertEquals("Please enter mobile no", submit(form));
        form.ed_mobile.setText("98200");
        assertEquals("Please enter correct mobile no", submit(form));
        form.ed_mobile.setText("9820012345");
        // Date and time are blanked explicitly, so these checks don't depend on what the form
        // shows when it opens.
        form.tv_date.setText("");
        assertEquals("Please select date", submit(form));
        form.tv_date.setText("March 05 2026");
        form.tv_time.setText("");
        assertEquals("Please select time", submit(form));
        form.tv_time.setText("10 : 30");
        assertEquals("Please enter a location", submit(form));
        assertEquals(booked, server.bookings.length());
    }

    @Test
    public void aFilledFormBooksTheCarAndResets() throws Exception {
        Fix_Appointment_Activity form = openForm();
        form.ed_name.setText("Asha Rao");
        form.ed_mobile.setText("9820012345");
        form.ed_location.setText("Powai");

        AppDriver.click(form, R.id.r5);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December, shown as "December 24 2026".
        date.updateDate(2026, 11, 24);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets anything the button's handling posts to the main looper run before the label
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("December 24 2026", form.tv_date.getText().toString());

        AppDriver.click(form, R.id.r6);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is shown zero-padded with a spaced colon, "09 : 05".
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09 : 05", form.tv_time.getText().toString());

        // Loan off, offers on: insurance (1) and offers (3).
        AppDriver.click(form, R.id.loan);
        AppDriver.click(form, R.id.offer);

        int booked = server.bookings.length();
        AppDriver.click(form, R.id.submit);
        // The loader closing marks the server's reply; the toast then quotes the date and time
        // labels word for word.
        AppDriver.waitFor("the booking", () -> !form.loader.isShowing());
        assertEquals("Your appointment is fixed for December 24 2026 at 09 : 05", ShadowToast.getTextOfLatestToast());

        // The new booking sits at the old length, so bookings from earlier tests in the class are
        // skipped.
        JSONObject booking = server.bookings.getJSONObject(booked);
        assertEquals("2", booking.getString("carId"));
        assertEquals("D1", booking.getString("dealerId"));
        assertEquals("Asha Rao", booking.getString("name"));
        assertEquals("9820012345", booking.getString("mobile_no"));
        assertEquals("Powai", booking.getString("location"));
        // Insurance gives 1, offers 3, and the unchecked loan's 2 is left out; the codes are
        // joined by commas in ascending order.
        assertEquals("1,3", booking.getString("appointment_for"));

        // After a booking, name and mobile are emptied and the boxes return to insurance and loan
        // checked, offers unchecked.
        assertEquals("", form.ed_name.getText().toString());
        assertEquals("", form.ed_mobile.getText().toString());
        assertTrue(form.ch_loan.isChecked());
        assertTrue(form.ch_insurance.isChecked());
        assertFalse(form.ch_offers.isChecked());
    }

    @Test
    public void theBoxesGiveTheAppointmentCodes() throws Exception {
        Fix_Appointment_Activity form = openForm();
        // Each row holds insurance, loan and offers states, then the expected codes. Three
        // unchecked boxes give an empty string, not a missing key.
        String[][] cases = {
                {"true", "true", "false", "1,2"},
                {"true", "true", "true", "1,2,3"},
                {"false", "true", "true", "2,3"},
                {"false", "false", "true", "3"},
                {"false", "false", "false", ""},
        };
        for (String[] c : cases) {
            form.ch_insurance.setChecked(Boolean.parseBoolean(c[0]));
            form.ch_loan.setChecked(Boolean.parseBoolean(c[1]));
            form.ch_offers.setChecked(Boolean.parseBoolean(c[2]));
            // createJsonObejct4 is called directly, so the codes are read from the body it builds,
            // under the "result" object, with no submit needed.
            assertEquals(c[3], form.createJsonObejct4().getJSONObject("result").getString("appointment_for"));
        }
    }

    @Test
    public void paymentIsNotReadyAndBackReturnsToTheCar() {
        Fix_Appointment_Activity form = openForm();
        AppDriver.click(form, R.id.payment);
        assertEquals("Work in progress", ShadowToast.getTextOfLatestToast());
        // follow fails unless back asks to start Detail_Page, so back must return to the car and
        // not to the listing.
        form.onBackPressed();
        AppDriver.follow(Detail_Page.class);
    }
}
