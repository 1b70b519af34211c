/*
 * Collects name, email, mobile and password, checks that none is blank and that a network is
 * connected, then posts them with the device id through the shared Volley queue. The answer's
 * ralmeNex object decides the outcome: res_code "1" stores the returned id and a logged-in flag
 * and moves on to DashBoard, while any other code shows the server's res_msg. The loader is shown
 * and made uncancellable before the request. It is cancelled on every outcome: success, a refusal
 * from the server, a JSON error or a network error.
 */
package com.ralmenex.in.Registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralmenex.in.Common.AppController;
import com.ralmenex.in.Common.Constants;
import com.ralmenex.in.Common.CustomLoader;
import com.ralmenex.in.Common.Preferences;
import com.ralmenex.in.Common.Utils;
import com.ralmenex.in.Main.DashBoard;
import com.ralmenex.in.Main.MainActivity;
import com.ralmenex.in.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user up with the server. On success the returned id is kept under Login_id and
 * login_status becomes "1", which DashBoard's logout later clears.
 */
public class SignUp extends Activity {

    RelativeLayout rr_back;
    EditText ed_username, ed_email, ed_mobile, ed_password;
    Button bt_sign_up;
    Preferences pref;
    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        pref = new Preferences(SignUp.this);
        // The full-screen translucent theme lets the spinner dialog cover the whole form while the
        // request runs.
        loader = new CustomLoader(SignUp.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        rr_back = findViewById(R.id.rr_back);
        ed_username = findViewById(R.id.username);
        ed_email = findViewById(R.id.email);
        ed_mobile = findViewById(R.id.mobile_no);
        ed_password = findViewById(R.id.password);
        bt_sign_up = findViewById(R.id.sign_up);

        bt_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order and only the first blank one is reported. Input made
                // only of spaces counts as blank, because each value is trimmed first.
                if (ed_username.getText().toString().trim().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (ed_email.getText().toString().trim().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (ed_mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter mobile no", Toast.LENGTH_SHORT).show();
                } else if (ed_password.getText().toString().trim().equals("")) {
                    Toast.makeText(SignUp.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isNetworkConnectedMainThred(SignUp.this)) {
                    Toast.makeText(SignUp.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                } else {
                    loader.show();
                    // Back cannot dismiss the spinner, so only the response handlers close it.
                    loader.setCancelable(false);
                    Hit_SignUp_Api();
                }
            }
        });

        rr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Back always starts MainActivity afresh and finishes this screen, instead of returning to
     * whatever opened sign-up.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SignUp.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }

    private void Hit_SignUp_Api() {
        String url = Utils.getCompleteApiUrl(SignUp.this, R.string.SignUp);
        Log.d("Hit_SignUp_Api", url);
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, createSignUpJson(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseSignUpJson(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, including an error status from the server, shows this same
                // message.
                Toast.makeText(SignUp.this, "Internet is slow", Toast.LENGTH_SHORT).show();
                loader.cancel();
            }
        });
        queue.add(jsObjRequest);
    }

    /**
     * The fields are nested under a "result" key, so the body has the shape {"result": {the five
     * fields}}, with field names taken from Constants.
     */
    public JSONObject createSignUpJson() {
        JSONObject json = new JSONObject();
        JSONObject json_data = new JSONObject();
        try {
            json_data.put(Constants.username, ed_username.getText().toString().trim());
            json_data.put(Constants.email, ed_email.getText().toString().trim());
            json_data.put(Constants.mobile_no, ed_mobile.getText().toString().trim());
            json_data.put(Constants.password, ed_password.getText().toString().trim());
            json_data.put(Constants.device_id, Utils.getDeviceID(SignUp.this));
            json.put("result", json_data);
            Log.v("SignUp_request", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parseSignUpJson(JSONObject response) {
        Log.v("response", response.toString());
        try {
            // An answer without a ralmeNex object does nothing here except reach the final loader
            // cancel.
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                if (ralmeNexResponse.getString("res_code").equals("1")) {
                    // Both keys are staged and then written by a single commit, so the id and the
                    // status are stored together before DashBoard starts.
                    pref.set(Constants.Login_id, ralmeNexResponse.getString(Constants.login_id));
                    pref.set(Constants.login_status, "1");
                    pref.commit();
                    loader.cancel();
                    Intent intent = new Intent(SignUp.this, DashBoard.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    finish();
                } else {
                    Toast.makeText(SignUp.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing res_code, login id or res_msg lands here and shows the parser's message.
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Runs after every path through the try, so the spinner is closed whatever the answer was.
        // On success it was already cancelled above, and cancelling it again changes nothing.
        loader.cancel();
    }
}
