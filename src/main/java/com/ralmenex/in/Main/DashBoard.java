/*
 * Runs the dashboard screen and its three controls: share, back and logout. Share captures the
 * whole window as a bitmap, writes it to external storage and opens a send chooser with that file
 * attached. Back and a completed logout both open MainActivity and finish this activity. Logout
 * first checks connectivity, then shows a modal loader and POSTs the login id and device id
 * through the shared Volley queue. The loader is the state these steps share: it is shown before
 * the request and closed by the error listener or at the end of parse_logout_Json.
 */
package com.ralmenex.in.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.ralmenex.in.Common.AppController;
import com.ralmenex.in.Common.CustomLoader;
import com.ralmenex.in.Common.Preferences;
import com.ralmenex.in.Common.Utils;
import com.ralmenex.in.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard extends Activity {

    Button bt_logout;
    Preferences pref;
    CustomLoader loader;
    RelativeLayout rr_share, rr_back;
    /**
     * Holds the most recent screenshot; each share tap replaces it.
     */
    Bitmap myBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Sets up the Facebook SDK before any tap can reach LoginManager.logOut in
        // parse_logout_Json.
        FacebookSdk.sdkInitialize(getApplicationContext());
        pref = new Preferences(DashBoard.this);
        // The loader is a dialog with a translucent, title-less theme, so it covers the screen
        // without hiding it.
        loader = new CustomLoader(DashBoard.this, android.R.style.Theme_Translucent_NoTitleBar);

        rr_share = findViewById(R.id.imageView2);
        rr_back = findViewById(R.id.relative2);
        bt_logout = findViewById(R.id.bt_logout);
        rr_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The decor view's root spans the whole window, so the capture includes more than
                // the content layout.
                View v1 = getWindow().getDecorView().getRootView();

                // Drawing cache must be enabled before getDrawingCache can return the rendered
                // view image.
                v1.setDrawingCacheEnabled(true);
                myBitmap = Bitmap.createBitmap(v1.getDrawingCache());

                saveBitmap(myBitmap);


            }
        });

        rr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() takes the dashboard off the back stack, so pressing Back in
                // MainActivity does not come back here.
                Intent i = new Intent(DashBoard.this, MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });

        bt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the loader opens, so an offline tap shows only a
                // toast.
                if (!Utils.isNetworkConnectedMainThred(DashBoard.this)) {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    loader.show();
                    // The loader cannot be dismissed by the user; only the response or error
                    // handlers close it.
                    loader.setCancelable(false);
                    loader.setCanceledOnTouchOutside(false);

                    HIT_LOGOUT_API();
                }

            }
        });
    }

    private void HIT_LOGOUT_API() {

        // The endpoint comes from the Logout string resource, combined by Utils into a full URL.
        String url = Utils.getCompleteApiUrl(DashBoard.this, R.string.Logout);


        Log.v("HIT_LOGOUT_API: ", url);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The request body is built right away by logoutJsonObejct. Success goes to
        // parse_logout_Json; any Volley error shows a toast and closes the loader.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, logoutJsonObejct(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        parse_logout_Json(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "Your internet is slow", Toast.LENGTH_SHORT).show();
                loader.cancel();
            }
        });


        // The timeout is 25000 ms with zero retries, so the logout POST is sent once and a timeout
        // reaches the error listener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsObjRequest);
    }

    /**
     * Builds {"result": {"login_manager_id": ..., "device_id": ...}}. If a put fails, the object
     * is returned as far as it was filled.
     */
    public JSONObject logoutJsonObejct() {

        JSONObject json = new JSONObject();

        JSONObject json_data = new JSONObject();

        try {


            json_data.put("login_manager_id", pref.get("Login_id"));
            json_data.put("device_id", Utils.getDeviceID(DashBoard.this));
            json.put("result", json_data);


            Log.v("Logout Api Request : ", json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parse_logout_Json(JSONObject response) {

        Log.d("response : ", response.toString());

        try {
            // A response without a "ralmeNex" key falls through both branches, so the user stays
            // on this screen and only the loader is closed.
            if (response.has("ralmeNex")) {
                // res_code is compared through toString, so a numeric 1 and the string "1" both
                // match. Both branches run the same steps: toast, Facebook logout, clearing
                // login_status, commit, and moving to MainActivity.
                if (response.getJSONObject("ralmeNex").get("res_code").toString().equals("1")) {

                    Toast.makeText(getApplicationContext(), "You have successfully Logout", Toast.LENGTH_SHORT).show();
                    LoginManager.getInstance().logOut();
                    // login_status is emptied and committed so the stored flag records the logout
                    // before the screen changes.
                    pref.set("login_status", "");
                    pref.commit();

                    loader.cancel();
                    Intent i = new Intent(DashBoard.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                } else {
                    Toast.makeText(getApplicationContext(), "You have successfully Logout", Toast.LENGTH_SHORT).show();
                    LoginManager.getInstance().logOut();
                    pref.set("login_status", "");
                    pref.commit();
                    loader.cancel();
                    Intent i = new Intent(DashBoard.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a malformed response the error text is shown and the user stays on this screen.
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Runs on every path. This closes the loader when the key is missing or parsing throws;
        // after a successful branch it repeats the earlier cancel.
        loader.cancel();
    }


    public void saveBitmap(Bitmap bitmap) {
        // The name has one-second resolution, so two shares within the same second write to the
        // same path and the later one overwrites the file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        String mPath = Environment.getExternalStorageDirectory().toString()
                + "/" + timeStamp + ".jpg";
        File imagePath = new File(mPath);
        // try-with-resources closes the stream on every path. sendMail is reached only if writing
        // succeeded; an IOException shows a toast and opens no chooser.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            sendMail(mPath);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            Toast.makeText(getApplicationContext(), "Unable to share", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills ACTION_SEND with recipient, subject and text extras and attaches the saved file. The
     * chooser lets the user pick the app that sends it.
     */
    public void sendMail(String path) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"youremail@website.com"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Truiton Test Mail");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ralmenex.in");
        emailIntent.setType("image/png");

        Uri myUri = Uri.parse("file://" + path);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
}
