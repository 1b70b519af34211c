/*
 * Runs a launch sequence that checks the server's version and then downloads reference lists into
 * the local database before opening MainActivity. Each step is a Volley JSON request whose success
 * callback parses a wrapper object, rewrites one table, reads it back into a list and then starts
 * the next request, so version, locations, car types and brands run strictly one after another. A
 * network error stops the chain with a toast and the loader closed, while a parse error or a
 * res_code other than "1" shows a toast but still moves on with whatever the table already holds.
 * If the server reports a version code above 13, an update dialog replaces the chain and either
 * sends the user to the store or, on cancel, resumes it at the locations request. Permissions are
 * requested at start without waiting for the answer.
 */
package com.ralmenex.in.Main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralmenex.in.Common.AppController;
import com.ralmenex.in.Common.CustomLoader;
import com.ralmenex.in.Common.Preferences;
import com.ralmenex.in.Common.Utils;
import com.ralmenex.in.DataBase.DB;
import com.ralmenex.in.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity shown at launch; it owns the loader that stays visible across the request chain and is
 * closed by an error handler, by parse_data before the update dialog, or by brand_type just before
 * navigating.
 */
public class Splash_Activity extends Activity {

    /**
     * Overwritten by each parse method from the wrapper's res_code and res_msg, so they hold the
     * values of the most recent response.
     */
    String res_code, res_msg;
    /**
     * Shared by every Hit_ method, which overwrites it just before building its request; this
     * works because the chain issues one request at a time, each from the previous callback.
     */
    String url;

    /**
     * Each list is rebuilt from one local table by its read method after a download: Cars_list by
     * car_type, car_brand by brand_type, Location_List by getLocality, car_model and car_variant
     * by models_type and variant_type, which first add a placeholder entry.
     */
    ArrayList<String> Cars_list = new ArrayList<String>();
    ArrayList<String> Car_transmission = new ArrayList<String>();
    ArrayList<String> rate_list = new ArrayList<String>();
    ArrayList<String> rate_type = new ArrayList<String>();
    ArrayList<String> car_brand = new ArrayList<String>();
    ArrayList<String> car_model = new ArrayList<String>();
    ArrayList<String> car_variant = new ArrayList<String>();
    ArrayList<String> Location_List = new ArrayList<String>();

    Spinner spinner_car_type, spinner_transmission, spinner_cost,
            spinner_brand, spinner_model, spinner_variant, e1, sp2;
    Preferences pref;
    DB db;
    CustomLoader loader;

    /**
     * Request code sent with PERMISSIONS; onRequestPermissionsResult matches incoming results on
     * it.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * All seven permissions are asked for together by getPermissions in a single request.
     */
    private static String[] PERMISSIONS = {

            Manifest.permission.CALL_PHONE,

            Manifest.permission.READ_PHONE_STATE,

            Manifest.permission.ACCESS_FINE_LOCATION,

            Manifest.permission.ACCESS_COARSE_LOCATION,

            Manifest.permission.CAMERA,

            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.READ_EXTERNAL_STORAGE

    };
    private static final int READ_EXTRENAL_MEDIA_PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pref = new Preferences(this);
        // The request is asynchronous; onCreate carries on and starts the network chain without
        // waiting for the user's answer.
        getPermissions();
        // Created before the network check because the chain and its error handlers show and
        // dismiss this same instance.
        loader = new CustomLoader(Splash_Activity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        db = new DB(this);

        spinner_cost = findViewById(R.id.et2);
        sp2 = findViewById(R.id.et3);
        spinner_car_type = findViewById(R.id.et5);
        spinner_transmission = findViewById(R.id.et6);
        spinner_brand = findViewById(R.id.et7);
        spinner_model = findViewById(R.id.et8);
        spinner_variant = findViewById(R.id.et9);
        // Without a connection only a toast is shown, no request is sent and the splash stays open
        // with no navigation.
        if (Utils.isNetworkConnectedMainThred(this)) {
            loader.show();
            // Made non-cancelable so a back press cannot hide it while the chain runs; the update
            // dialog's cancel path sets the same before re-showing it.
            loader.setCancelable(false);
            // First link of the chain; every later request is started from the previous one's
            // success callback.
            HIt_Get_Version_code();
        } else {
            Toast.makeText(Splash_Activity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second link, reached from parse_data or from the update dialog's cancel button; fetches the
     * city list with a body-less GET, since createJsonObejct1 returns null, and passes the reply
     * to parseJson1.
     */
    private void Hit_GetLocations_Api() {
        url = Utils.getCompleteApiUrl(Splash_Activity.this,
                R.string.GetLocations);
        Log.d("Hit_GetLocations_Api", url);
        // Volley runs the request off the main thread but delivers both listeners on the main
        // thread, so the parse methods may show toasts and write the database directly.
        RequestQueue queue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, createJsonObejct1(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("reponse", "" + response);
                        parseJson1(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request ends the chain here: nothing calls the next step, so the splash
                // remains with only this toast.
                loader.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Internet is slow: ", Toast.LENGTH_LONG)
                        .show();
            }
        });
        queue.add(jsObjRequest);
    }

    public JSONObject createJsonObejct1() {
        return null;

    }

    private void parseJson1(JSONObject response) {
        Log.v("response", response.toString());
        try {
            // A reply without the wrapper object skips all parsing but still falls through to
            // getLocality below.
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");
                // res_code is compared as a string; any value other than "1" shows the server's
                // res_msg and leaves the table untouched.
                if (res_code.equals("1")) {
                    if (ralmeNexResponse.has("data")) {
                        // The table is emptied only when data is present, so a success reply
                        // without data keeps the previous rows; each id is then written with a
                        // where clause built by sqlEscapeString, which quotes it, e.g. id 7 gives
                        // id = '7'.
                        db.truncate("location");
                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject obj = data.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(DB.Table.location.id.toString(), obj.getString("id"));
                            map.put(DB.Table.location.location_name.toString(), obj.getString("city_name"));
                            db.autoInsertUpdate("location", map,
                                    DB.Table.location.id + " = " + DatabaseUtils.sqlEscapeString(obj.get("id").toString()), null);
                        }
                    }
                } else {
                    Toast.makeText(Splash_Activity.this, res_msg, Toast.LENGTH_LONG).show();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Splash_Activity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        Log.v("Success_2", "success");
        // Reached after success, a non-"1" code or a caught JSONException alike, so the chain
        // continues from the locally stored rows even when the download did not parse.
        getLocality();
    }

    // set locality
    public void getLocality() {
        // Cleared first so repeated calls do not append duplicates.
        Location_List.clear();
        String item_query = " SELECT * FROM location";
        Cursor cur = db.findCursor(item_query, null);
        // The first moveToNext positions on row 0, then the loop reads getCount rows and advances
        // after each: for 3 rows it reads 0, 1 and 2, and the last advance just moves past the
        // end. An empty table skips the loop.
        if (cur != null && cur.moveToNext()) {
            for (int i = 0; i < cur.getCount(); i++) {
                Location_List.add(cur.getString(cur.getColumnIndex(DB.Table.location.location_name
                        .toString())));
                cur.moveToNext();
            }
        }
        cur.close();
        // Next link in the chain, started only after the table has been read back.
        Hit_GetCarTypeMaster_Api();
        Log.v("Locality= ", Location_List.toString());
    }


    /**
     * Called from brand_type and parseJson4 once the reference tables are stored; the preference
     * is committed before the new activity starts, and finish removes the splash from the back
     * stack so back from MainActivity does not return here.
     */
    public void navigate() {

        // shared prefers
        pref.set("check_id", "1");
        pref.commit();
        Intent i = new Intent(getBaseContext(),
                MainActivity.class);
        startActivity(i);
        // Must follow startActivity to replace the default transition with the app's in and out
        // animations.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }

    /**
     * Third link; same pattern as the locations request against the car type endpoint, with
     * parseJson continuing to car_type.
     */
    private void Hit_GetCarTypeMaster_Api() {
        url = Utils.getCompleteApiUrl(Splash_Activity.this,
                R.string.GetCarTypeMaster);
        Log.d("HitGetCarTypeMaster_Api", url);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, createJsonObejct(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with the locations request, an error ends the chain here.
                Toast.makeText(getApplicationContext(), "Internet is slow: ", Toast.LENGTH_LONG).show();
                loader.dismiss();
            }
        });
        queue.add(jsObjRequest);
    }

    public JSONObject createJsonObejct() {
        return null;

    }

    private void parseJson(JSONObject response) {
        Log.v("response", response.toString());

        try {
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");
                if (ralmeNexResponse.getString("res_code").equals("1")) {
                    if (ralmeNexResponse.has("data")) {
                        // Emptied only when data is present, then each id is written with an
                        // escaped where clause, as in parseJson1.
                        db.truncate("GetCarTypeMaster");
                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(DB.Table.GetCarTypeMaster.id.toString(), obj.getString("id"));
                            map.put(DB.Table.GetCarTypeMaster.type_name.toString(), obj.getString("type_name"));
                            db.autoInsertUpdate("GetCarTypeMaster", map,
                                    DB.Table.GetCarTypeMaster.id + " = " + DatabaseUtils.sqlEscapeString(obj.get("id").toString()), null);
                        }
                    }
                } else {
                    Toast.makeText(Splash_Activity.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Splash_Activity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        Log.v("Success_1", "success");
        // Runs whatever the parsing outcome, so car_type reads whatever rows the table holds.
        car_type();
    }

    /**
     * Reads type_name from every stored row into Cars_list with the same cursor walk as
     * getLocality, then starts the brand request.
     */
    public void car_type() {
        Cars_list.clear();
        String item_query = " SELECT * FROM GetCarTypeMaster";
        Cursor cur = db.findCursor(item_query, null);
        if (cur != null && cur.moveToNext()) {
            for (int i = 0; i < cur.getCount(); i++) {
                Cars_list.add(cur.getString(cur.getColumnIndex(DB.Table.GetCarTypeMaster.type_name.toString())));
                cur.moveToNext();
            }
        }
        cur.close();
        Hit_GetBrands_Api();
        Log.v("Locality= ", Cars_list.toString());
    }

    /**
     * Fourth and last download in the chain; its success callback leads through parseJson2 and
     * brand_type to navigate.
     */
    private void Hit_GetBrands_Api() {
        url = Utils.getCompleteApiUrl(Splash_Activity.this,
                R.string.GetBrands);
        Log.d("Hit_GetBrands_Api", url);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, createJsonObejct2(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJson2(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Internet is slow: ", Toast.LENGTH_LONG).show();
                // cancel closes the same loader; the chain stops here on error like the earlier
                // requests.
                loader.cancel();
            }
        });
        queue.add(jsObjRequest);
    }

    public JSONObject createJsonObejct2() {
        return null;

    }

    private void parseJson2(JSONObject response) {
        Log.v("response", response.toString());
        try {
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");
                if (ralmeNexResponse.getString("res_code").equals("1")) {
                    if (ralmeNexResponse.has("data")) {
                        // Unlike the location and type tables, GetBrands is not truncated first;
                        // every id is written through autoInsertUpdate against the rows already
                        // stored.
                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(DB.Table.GetBrands.id.toString(), obj.getString("id"));
                            map.put(DB.Table.GetBrands.brand_name.toString(), obj.getString("brand_name"));
                            db.autoInsertUpdate("GetBrands", map,
                                    DB.Table.GetBrands.id + " = " + DatabaseUtils.sqlEscapeString(obj.get("id").toString()), null);
                        }

                    }
                } else {

                    Toast.makeText(Splash_Activity.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Splash_Activity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Called after any outcome, so navigation follows even when the brand reply did not parse
        // or had a non-"1" code.
        brand_type();

        Log.v("Success_3", "success");
    }

    // Get Brands
    public void brand_type() {
        car_brand.clear();
        String item_query = " SELECT * FROM GetBrands";
        Cursor cur = db.findCursor(item_query, null);
        if (cur != null && cur.moveToNext()) {
            for (int i = 0; i < cur.getCount(); i++) {
                car_brand.add(cur.getString(cur.getColumnIndex(DB.Table.GetBrands.brand_name.toString())));
                cur.moveToNext();
            }
        }
        cur.close();
        Log.v("Locality= ", car_brand.toString());
        // Closes the loader shown since onCreate, then leaves for MainActivity; this is where the
        // chain normally ends.
        loader.cancel();
        navigate();
    }

    /**
     * Fetches the model list with a body-less GET and hands the reply to parseJson3; on error it
     * toasts and cancels the loader.
     */
    private void Hit_GetModels_Api() {
        url = Utils.getCompleteApiUrl(Splash_Activity.this,
                R.string.GetModels);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, createJsonObejct3(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJson3(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Splash_Activity.this, "Internet is slow",
                        Toast.LENGTH_SHORT).show();
                loader.cancel();

            }
        });
        queue.add(jsObjRequest);
    }

    public JSONObject createJsonObejct3() {
        return null;

    }

    private void parseJson3(JSONObject response) {
        Log.v("response", response.toString());
        try {
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");
                if (ralmeNexResponse.getString("res_code").equals("1")) {
                    if (ralmeNexResponse.has("data")) {
                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(DB.Table.GetModels.id.toString(), obj.getString("id"));
                            map.put(DB.Table.GetModels.model_name.toString(), obj.getString("model_name"));
                            // Models are written without truncating the table first, as brands
                            // are.
                            db.autoInsertUpdate("GetModels", map,
                                    DB.Table.GetModels.id + " = " + DatabaseUtils.sqlEscapeString(obj.get("id").toString()), null);
                        }

                    }
                } else {
                    Toast.makeText(Splash_Activity.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Splash_Activity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // models_type runs before the loader is cancelled; unlike the chain's parse methods, this
        // one starts no further request.
        models_type();
        loader.cancel();
    }

    // Get Models
    public void models_type() {
        car_model.clear();
        // A fixed "Select Model" entry sits at index 0 before the stored names, so a table of 3
        // rows gives a list of 4.
        car_model.add("Select Model");
        String item_query = " SELECT * FROM GetModels";
        Cursor cur = db.findCursor(item_query, null);
        if (cur != null && cur.moveToNext()) {
            for (int i = 0; i < cur.getCount(); i++) {
                car_model.add(cur.getString(cur.getColumnIndex(DB.Table.GetModels.model_name.toString())));
                cur.moveToNext();
            }
        }
        cur.close();
        Log.v("model name ", car_model.toString());
    }

    /**
     * Sends a POST with a null body, so no JSON is written, and passes the reply to parseJson4;
     * its error listener only cancels the loader, with no toast.
     */
    private void Hit_GetCarVariantByModel_Api() {
        url = Utils.getCompleteApiUrl(Splash_Activity.this,
                R.string.GetCarVariantByModel);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, createJsonObejct4(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJson4(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.cancel();
            }
        });
        queue.add(jsObjRequest);
    }

    public JSONObject createJsonObejct4() {
        return null;

    }

    private void parseJson4(JSONObject response) {
        Log.v("response", response.toString());
        try {
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");
                if (ralmeNexResponse.getString("res_code").equals("1")) {
                    if (ralmeNexResponse.has("data")) {
                        // Truncated only when data is present, like the location and type tables.
                        db.truncate("GetCarVariantByModel");
                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put(DB.Table.GetCarVariantByModel.id.toString(), obj.getString("id"));
                            map.put(DB.Table.GetCarVariantByModel.variant_name.toString(), obj.getString("variant_name"));
                            db.autoInsertUpdate("GetCarVariantByModel", map,
                                    DB.Table.GetCarVariantByModel.id + " = " + DatabaseUtils.sqlEscapeString(obj.get("id").toString()), null);
                        }
                    }
                } else {
                    Toast.makeText(Splash_Activity.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Splash_Activity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // After parsing, the variant list is rebuilt, the loader closed and the activity leaves
        // through navigate, the same exit as brand_type.
        variant_type();
        loader.cancel();
        navigate();
    }

    public void variant_type() {
        car_variant.clear();
        // "Variants" is placed at index 0, so a table of 4 rows gives a list of 5.
        car_variant.add("Variants");
        String item_query = " SELECT * FROM GetCarVariantByModel";
        Cursor cur = db.findCursor(item_query, null);
        if (cur != null && cur.moveToNext()) {
            for (int i = 0; i < cur.getCount(); i++) {
                car_variant.add(cur.getString(cur.getColumnIndex(DB.Table.GetCarVariantByModel.variant_name.toString())));
                cur.moveToNext();
            }
        }
        cur.close();
        Log.v("model name ", car_variant.toString());
    }


    /**
     * Entry point of the chain, called from onCreate when online; its reply decides between the
     * update dialog and the data downloads.
     */
    private void HIt_Get_Version_code() {
        url = Utils.getCompleteApiUrl(Splash_Activity.this,
                R.string.GetVersion);
        Log.d("HIt_Get_Version_code", url);

        RequestQueue queue = AppController.getInstance().getRequestQueue();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, null_json(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("reponse", "" + response);
                        parse_data(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Internet is slow: ", Toast.LENGTH_LONG)
                        .show();
            }
        });
        queue.add(jsObjRequest);
    }

    public JSONObject null_json() {
        return null;
    }

    private void parse_data(JSONObject response) {
        Log.v("response", response.toString());
        try {
            // When the response has no "ralmeNex" object nothing further runs, so the loader
            // stays on screen and the splash never navigates away.
            if (response.has("ralmeNex")) {
                JSONObject status = response.getJSONObject("ralmeNex");

                Log.v("version_code", status.getString("version_name"));

                // parseInt throws NumberFormatException for a non-numeric version_code; only
                // JSONException is caught below.
                int version_code = Integer.parseInt(status.getString("version_code"));
                String version_name = status.getString("version_name");

                // download_status is stored on every reply before the comparison, and UpdateAlert
                // reads it back from preferences to choose its buttons.
                pref.set("version_status", status.getString("download_status"));
                pref.commit();
                // Example: a version_code of "14" parses to 14, which is above 13, so the loader
                // closes and the dialog replaces the downloads; "13" or lower goes straight to the
                // locations request.
                if (version_code > 13) {
                    loader.dismiss();
                    // version_name is saved before UpdateAlert because the dialog title is read
                    // from preferences, not passed in.
                    pref.set("version_name", version_name);
                    pref.commit();
                    UpdateAlert();
                } else {
                    Hit_GetLocations_Api();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Splash_Activity.this, "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
        Log.v("Success_2", "success");
    }

    /**
     * Called from onCreate before the loader exists; shouldShowRequestPermissionRationale is
     * checked for five of the seven permissions, leaving out CALL_PHONE and READ_PHONE_STATE.
     */
    public void getPermissions() {
        // The permissions are requested whether or not a rationale should be shown
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
        } else {
            Log.d("Permission for contacts", "Displaying contacts permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Receives the answer to getPermissions; grants and denials do not affect the launch chain,
     * which onCreate starts independently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_PERMISSIONS) {

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }

        } else if (requestCode == READ_EXTRENAL_MEDIA_PERMISSIONS_REQUEST) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(Splash_Activity.this, "EXTRENAL_MEDIA Contacts permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Splash_Activity.this, "EXTRENAL_MEDIA Contacts permission denied", Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a non-dismissable dialog from update_alert whose buttons depend on the stored
     * download status; parse_data has already closed the loader by the time it runs.
     */
    private void UpdateAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_alert);
        TextView iv_cancel = dialog.findViewById(R.id.cancel);
        TextView title = dialog.findViewById(R.id.version);

        TextView iv_ok = dialog.findViewById(R.id.ok);
        TextView iv_update = dialog.findViewById(R.id.update);
        title.setText("New version " + pref.get("version_name") + " available!");

        // Example: status "2" hides cancel and update and shows only ok, so the user has no way
        // back into the chain; any other value shows cancel and update and hides ok.
        if (pref.get("version_status").equals("2")) {
            iv_cancel.setVisibility(View.GONE);
            iv_update.setVisibility(View.GONE);
            iv_ok.setVisibility(View.VISIBLE);
        } else {
            iv_cancel.setVisibility(View.VISIBLE);
            iv_update.setVisibility(View.VISIBLE);
            iv_ok.setVisibility(View.GONE);
        }
        // Both are off so neither a touch outside nor the back key can close the dialog; its
        // buttons are the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // package name of the app
                try {
                    // The market URI opens the store app; if no app handles it,
                    // ActivityNotFoundException falls back to the store's web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finish();
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so the app does not stay open behind the store.
                finishAffinity();
            }
        });
        // Same action as ok; the two buttons differ only in which status value shows them.
        iv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // package name of the app
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finish();
                finishAffinity();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog, re-shows the loader as non-cancelable and resumes the
                // chain at the locations request, the same path as a version code of 13 or lower.
                dialog.dismiss();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                loader.show();
                Hit_GetLocations_Api();
            }
        });
    }

}
