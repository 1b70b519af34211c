/*
 * Tests the sign-up screen that a listing row's favourite icon opens, the dashboard reached after
 * it, and the dashboard's logout and share actions, all against the local server. Helpers open
 * SignUp from row 0, fill and submit the form and follow to DashBoard. The tests then compare the
 * server's recorded users and logouts with the Preferences keys Login_id and login_status. Counts
 * are read before each action and new entries are indexed from them, so the checks hold whatever
 * earlier tests left on the server.
 */
package com.ralmenex.in.Registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.login.LoginManager;
import com.ralmenex.in.Common.Preferences;
import com.ralmenex.in.Main.AppDriver;
import com.ralmenex.in.Main.OnDealerServer;
import com.ralmenex.in.Main.DashBoard;
import com.ralmenex.in.Main.MainActivity;
import com.ralmenex.in.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SignUpDashBoardTest extends OnDealerServer {

    /**
     * Package-visible so other tests can reuse it. While no one is signed in, the first row's
     * favourite icon leads to SignUp.
     */
    static SignUp openSignUp(MainActivity main) {
        AppDriver.row(main, 0).findViewById(R.id.fav).performClick();
        return AppDriver.follow(SignUp.class);
    }

    /**
     * Submits the form and returns the latest toast, which is the validation message when a field
     * is empty.
     */
    private static String submit(SignUp signUp) {
        AppDriver.click(signUp, R.id.sign_up);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Every field except the email has a fixed value, so repeated calls differ only by email, and
     * the email is what the server checks for duplicates.
     */
    static DashBoard signUp(SignUp signUp, String email) {
        signUp.ed_username.setText("Asha Rao");
        signUp.ed_email.setText(email);
        signUp.ed_mobile.setText("9820012345");
        signUp.ed_password.setText("secret");
        AppDriver.click(signUp, R.id.sign_up);
        return AppDriver.follow(DashBoard.class);
    }

    private static Preferences pref() {
        return new Preferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theFavouriteIconSignsUpThenOpensTheDashboard() throws Exception {
        SignUp signUp = openSignUp(AppDriver.launchToListing());
        // Fields are checked in the order name, email, mobile, password. Each submit fills one
        // more field and expects the message for the next one.
        assertEquals("Please enter name", submit(signUp));
        signUp.ed_username.setText("Asha Rao");
        assertEquals("Please enter email", submit(signUp));
        signUp.ed_email.setText("asha@example.com");
        assertEquals("Please enter mobile no", submit(signUp));
        signUp.ed_mobile.setText("9820012345");
        assertEquals("Please enter password", submit(signUp));

        DashBoard dashBoard = signUp(signUp, "asha@example.com");
        // The newest user on the server is this sign-up. The id the server assigned must be what
        // the app saved as Login_id, and login_status must become 1.
        JSONObject user = server.users.getJSONObject(server.users.length() - 1);
        assertEquals("asha@example.com", user.getString("email"));
        assertEquals(user.getString("id"), pref().get("Login_id"));
        assertEquals("1", pref().get("login_status"));

        // Back on the listing, the favourite icon now opens the dashboard directly.
        AppDriver.click(dashBoard, R.id.relative2);
        MainActivity main = AppDriver.follow(MainActivity.class);
        // Row 0 is touched only once the list is shown, so that its rows exist.
        AppDriver.waitFor("the list", () -> main.findViewById(R.id.listView).isShown());
        AppDriver.row(main, 0).findViewById(R.id.fav).performClick();
        AppDriver.follow(DashBoard.class);
    }

    @Test
    public void anEmailAlreadySignedUpIsRefused() {
        // The first sign-up is undone only on the device: login_status is cleared and the
        // dashboard is finished. The favourite icon then leads to SignUp again, while the server
        // still holds the user.
        DashBoard first = signUp(openSignUp(AppDriver.launchToListing()), "ravi@example.com");
        Preferences pref = pref();
        pref.set("login_status", "");
        pref.commit();
        first.finish();

        SignUp again = openSignUp(AppDriver.launchToListing());
        again.ed_username.setText("Ravi");
        // This is the same address in a different case. The server compares emails ignoring case,
        // so it must refuse the sign-up.
        again.ed_email.setText("RAVI@example.com");
        again.ed_mobile.setText("9820099999");
        again.ed_password.setText("other");
        AppDriver.click(again, R.id.sign_up);
        // The toast is read only after the loader closes, that is, once the reply has been
        // handled.
        AppDriver.waitFor("the answer", () -> !again.loader.isShowing());
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
        // A refused sign-up must leave login_status empty.
        assertEquals("", pref().get("login_status"));
    }

    @Test
    public void logoutSignsOutWithTheServerAndReturnsToTheListing() throws Exception {
        // Fixes ANDROID_ID so that the device_id sent with the logout can be checked.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        DashBoard dashBoard = signUp(openSignUp(AppDriver.launchToListing()), "meera@example.com");
        String loginId = pref().get("Login_id");
        // Both counts are taken before the click, so the new logout sits at index logouts and the
        // LoginManager count must rise by exactly one.
        int logouts = server.logouts.length();
        int facebookLogOuts = LoginManager.getInstance().getLogOutCount();

        // Logout must post the login id and device id to the server, call the Facebook logout,
        // clear login_status and return to the listing.
        AppDriver.click(dashBoard, R.id.bt_logout);
        AppDriver.follow(MainActivity.class);
        assertEquals(logouts + 1, server.logouts.length());
        JSONObject sent = server.logouts.getJSONObject(logouts);
        assertEquals(loginId, sent.getString("login_manager_id"));
        assertEquals("a1b2c3d4", sent.getString("device_id"));
        assertEquals(facebookLogOuts + 1, LoginManager.getInstance().getLogOutCount());
        assertEquals("", pref().get("login_status"));
    }

    @Test
    public void logoutWithoutAConnectionSendsNothing() {
        DashBoard dashBoard = signUp(openSignUp(AppDriver.launchToListing()), "kiran@example.com");
        int logouts = server.logouts.length();
        ConnectivityManager cm = (ConnectivityManager) dashBoard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the network removed, logout must stop at a toast. The server records nothing and
        // login_status stays 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver.click(dashBoard, R.id.bt_logout);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(logouts, server.logouts.length());
        assertEquals("1", pref().get("login_status"));
    }

    @Test
    public void shareSavesTheDashboardAndOffersIt() {
        DashBoard dashBoard = signUp(openSignUp(AppDriver.launchToListing()), "neha@example.com");
        // imageView2 must start a chooser that wraps an image/png send, and the send's stream must
        // point at a non-empty saved file.
        AppDriver.click(dashBoard, R.id.imageView2);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(file.getPath()).length() > 0);
    }
}
