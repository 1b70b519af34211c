/*
 * Shows a form for booking a car appointment (name, mobile, location, date, time, and insurance,
 * loan and offers checkboxes) and posts it as JSON with Volley. onCreate binds the views, fills
 * date and time with the current moment and wires the listeners. The date and time pickers write
 * formatted text into tv_date and tv_time, which the submit handler validates and
 * createJsonObejct4 reads back. Submit shows a blocking loader and Hit_Fix_appointment_api sends
 * the request; then parseJson4 or the error listener dismisses the loader. The car and dealer ids
 * come from Preferences, and both back paths return to Detail_Page.
 */
package com.ralmenex.in;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralmenex.in.CarDetailPage.Detail_Page;
import com.ralmenex.in.Common.AppController;
import com.ralmenex.in.Common.CustomLoader;
import com.ralmenex.in.Common.Preferences;
import com.ralmenex.in.Common.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Fix_Appointment_Activity extends Activity {
    RelativeLayout
            rr_back,
            rr_date,
            rr_time;
    TextView tv_date, tv_time;

    EditText
            ed_location,
            ed_name,
            ed_mobile;

    CheckBox
            ch_insurance,
            ch_loan,
            ch_offers;

    Button   bt_submit,
             bt_payment;

    ImageView iv_back;

    /**
     * Holds the default selection code string; within this class it is only ever assigned here.
     */
    String checked = "1,2,3";
    Preferences pref;

    /**
     * Each flips between "1" and "0" on every click of its checkbox, independently of the
     * checkbox's own checked state.
     */
    String
            loan = "1",
            insurance = "1",
            offer = "1";

    /**
     * Hour (0–23) and minute of the last time picked, both 0 until the picker is first used;
     * getCurrenttime does not set them.
     */
    int hour_x ;
    int minutes_x;

    CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fix__appointment_);
        loader = new CustomLoader(Fix_Appointment_Activity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        pref = new Preferences(Fix_Appointment_Activity.this);

        iv_back =findViewById(R.id.back);
        rr_back =findViewById(R.id.rr_back);
        rr_date = findViewById(R.id.r5);
        rr_time = findViewById(R.id.r6);
        tv_date = findViewById(R.id.date);
        tv_time = findViewById(R.id.time);
        ed_location = findViewById(R.id.location);
        ed_name = findViewById(R.id.name);
        ed_mobile = findViewById(R.id.mobile);
        ch_insurance = findViewById(R.id.insurance);
        ch_loan = findViewById(R.id.loan);
        ch_offers = findViewById(R.id.offer);
        bt_submit = findViewById(R.id.submit);
        bt_payment=   findViewById(R.id.payment);

        // Loan and insurance start checked and offers unchecked, so an untouched form sends
        // appointment_for "1,2".
        ch_loan.setChecked(true);
        ch_insurance.setChecked(true);

        // Pre-fills the date and time so that their empty-text checks in the submit handler pass
        // without using the pickers.
        getCurrenttime();

        ch_loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loan.equals("1")){
                    loan="0";
                }else {
                    loan ="1";
                }
            }
        });

        ch_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (offer.equals("1")){
                    offer ="0";
                }else {
                    offer ="1";
                }

            }
        });

        ch_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (insurance.equals("1")){
                    insurance ="0";
                }else {
                    insurance ="1";
                }
            }
        });
        rr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog reuses the dialog built by onCreateDialog on its first call, so the
                // picker opens at hour_x:minutes_x as they were then.
                showDialog(dialog_id);
            }
        });

        rr_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens at myCalendar's date, which is the current date until dateSetListener
                // stores a picked one.
                new DatePickerDialog(Fix_Appointment_Activity.this, dateSetListener,myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DATE)).show();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one message shows;
                // the mobile check needs at least 10 characters after trimming and does not check
                // for digits.
                if (ed_name.getText().toString().trim().equals("")){
                    Toast.makeText(Fix_Appointment_Activity.this,"Please enter name",Toast.LENGTH_SHORT).show();
                }
                else if(ed_mobile.getText().toString().trim().equals("")){
                    Toast.makeText(Fix_Appointment_Activity.this,"Please enter mobile no",Toast.LENGTH_SHORT).show();
                }
                else if(ed_mobile.getText().toString().trim().length()<10){
                    Toast.makeText(Fix_Appointment_Activity.this,"Please enter correct mobile no",Toast.LENGTH_SHORT).show();
                }
                else if(tv_date.getText().toString().trim().equals("")){
                    Toast.makeText(Fix_Appointment_Activity.this,"Please select date",Toast.LENGTH_SHORT).show();
                }
                else if(tv_time.getText().toString().trim().equals("")) {
                    Toast.makeText(Fix_Appointment_Activity.this, "Please select time", Toast.LENGTH_SHORT).show();
                }
                else if(ed_location.getText().toString().trim().equals("")){
                    Toast.makeText(Fix_Appointment_Activity.this,"Please enter a location" , Toast.LENGTH_SHORT).show();
                }
                else if(Utils.isNetworkConnectedMainThred(Fix_Appointment_Activity.this)==false) {
                    Toast.makeText(Fix_Appointment_Activity.this, "No Internet connection ", Toast.LENGTH_SHORT).show();
                }else {
                    // The loader cannot be dismissed by the user, so it stays up until parseJson4
                    // or the error listener cancels it.
                    loader.show();
                    loader.setCanceledOnTouchOutside(false);
                    loader.setCancelable(false);
                    Hit_Fix_appointment_api();

                }
            }
        });


        bt_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Fix_Appointment_Activity.this,"Work in progress", Toast.LENGTH_SHORT).show();
            }
        });

        rr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new Detail_Page and finishes this screen rather than returning to an
                // existing one; onBackPressed does the same.
                Intent intent = new Intent(Fix_Appointment_Activity.this,Detail_Page.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                finish();
            }
        });
    }

    /**
     * Builds the request body {"result": {...}} from the current field texts and the stored
     * dealerId and car_id, so it reflects the form at the moment of submit. A JSONException is
     * only printed, and the object built up to that point is still returned.
     */
    public JSONObject createJsonObejct4() {
        JSONObject json = new JSONObject();
        JSONObject json_data = new JSONObject();
        try {
            json_data.put("appointment_date", tv_date.getText().toString().trim());
            json_data.put("dealerId", pref.get("dealerId"));
            json_data.put("appointment_time", tv_time.getText().toString().trim());
            json_data.put("name",ed_name.getText().toString().trim());
            json_data.put("mobile_no",ed_mobile.getText().toString().trim());
            json_data.put("location",ed_location.getText().toString().trim());
            json_data.put("carId",pref.get("car_id"));

            // Codes are insurance 1, loan 2, offers 3. Combinations are tested from largest to
            // smallest, so all three yield "1,2,3" before any pair can match, and no box checked
            // yields "".
            if (ch_offers.isChecked() && ch_loan.isChecked() && ch_insurance.isChecked() ){
                json_data.put("appointment_for","1,2,3");
            } else if ( ch_loan.isChecked() && ch_insurance.isChecked() ){
                json_data.put("appointment_for","1,2");
            } else if (ch_loan.isChecked() && ch_offers.isChecked() ){
                json_data.put("appointment_for","2,3");
            } else if (ch_insurance.isChecked() && ch_offers.isChecked() ){
                json_data.put("appointment_for","1,3");
            } else if (ch_insurance.isChecked()){
                json_data.put("appointment_for","1");
            } else if (ch_loan.isChecked()){
                json_data.put("appointment_for","2");
            } else if (ch_offers.isChecked()){
                json_data.put("appointment_for","3");
            } else {
                json_data.put("appointment_for","");
            }

            json.put("result",json_data);
            Log.v("FixedAppoint_request",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A booking counts as successful only when res_code is "1". Success clears the text fields,
     * restores the default time and checkboxes, and shows the server's message. If the response
     * has no ralmeNex key, nothing is shown. The loader is cancelled in every path except a
     * non-JSON runtime exception.
     */
    private void parseJson4(JSONObject response) {

        // On success the form is reset as after onCreate: the texts are cleared and the current
        // date and time are written back.
        Log.v("response", response.toString());

        try {
            // If res_code is anything but "1", the server's res_msg is shown and the form is left
            // as entered.
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                if (ralmeNexResponse.getString("res_code").equals("1")){

                    Toast.makeText(Fix_Appointment_Activity.this,ralmeNexResponse.getString("res_msg"),
                            Toast.LENGTH_LONG).show();

                    ed_mobile.setText("");
                    ed_name.setText("");
                    ed_location.setText("");
                    getCurrenttime();
                    ch_offers.setChecked(false);
                    ch_loan.setChecked(true);
                    ch_insurance.setChecked(true);

                }
                else{
                    Toast.makeText(Fix_Appointment_Activity.this,ralmeNexResponse.getString("res_msg"),
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing res_code or res_msg lands here, and its message is shown after any success
            // toast already shown.
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        loader.cancel();

    }

    /**
     * Id passed to showDialog by the time row; onCreateDialog returns null for any other id.
     */
    static final int dialog_id =0;
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id){
            case dialog_id:
                // The false argument asks for a 12-hour display, while onTimeSet still receives
                // hourOfDay in the 0–23 range.
                return new TimePickerDialog(Fix_Appointment_Activity.this,KTimePickerLister, hour_x,minutes_x, false);
        }
        return null;
    }

    /**
     * Shared by the date row and dateSetListener, so each picker opening starts from the last
     * chosen date.
     */
    Calendar myCalendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DATE, dayOfMonth);
            myCalendar.set(year, monthOfYear, dayOfMonth);

            // MMMM gives the full month name, followed by a two-digit day and the four-digit year,
            // and the result is written into tv_date and sent as appointment_date.
            SimpleDateFormat df = new SimpleDateFormat("MMMM dd yyyy");
            String formattedDate = df.format(myCalendar.getTime());
            tv_date.setText(formattedDate);
        }
    };


    protected TimePickerDialog.OnTimeSetListener KTimePickerLister =new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Stored so that the values persist in the fields, though the dialog reused by
            // showDialog keeps its own state.
            hour_x = hourOfDay;
            minutes_x = minute;

            String hour, minutes;

            // Pads to two digits and joins with " : ", so 9 and 5 give "09 : 05" and 14 and 30
            // give "14 : 30", the same shape as getCurrenttime.
            if (hour_x < 10){
                hour = "0" + String.valueOf(hour_x);
            }
            else
            {
                hour = String.valueOf(hour_x);
            }

            if (minutes_x < 10){
                minutes = "0" + String.valueOf(minutes_x);
            }
            else
            {
                minutes = String.valueOf(minutes_x);
            }

            tv_time.setText(hour + " : " + minutes);
        }
    };

    /**
     * Hides the soft keyboard when a touch ends or moves outside the focused EditText, then always
     * hands the event on to super.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the screen coordinates into the view's parent coordinates, so they can be
            // compared with getLeft/getRight. Example: a view at screen x 100 with left 20 and a
            // touch at rawX 50 gives x = 50 + 20 − 100 = −30, which is below 20, so the keyboard
            // is hidden.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
                    || y > v.getBottom())
                hideKeyboard(Fix_Appointment_Activity.this);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hides any soft keyboard shown for the activity's window by using the decor view's window
     * token; nothing happens if the activity, window or decor view is null.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }


    Date currentDate;

    /**
     * Writes the current moment into tv_date and tv_time by splitting Date.toString(), so the
     * month abbreviation and time zone follow the default locale and zone.
     */
    public void getCurrenttime(){

        currentDate = new Date();
        Log.v("date_time",currentDate.toString());
        // Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
        String[] arr1 = currentDate.toString().split(" ");
        // Takes the month token, the day and the last token (the year, which comes after the
        // zone), giving a date such as "Mar 05" followed by the year.
        String s = arr1[1];
        s = s + " " + arr1[2] + " " + arr1[arr1.length - 1];

        // The time token "14:07:33" splits into hours and minutes and becomes "14 : 07", with the
        // seconds dropped.
        String[] arr2 = arr1[3].split(":");
        String t = arr2[0];
        t = t + " : " + arr2[1];
        tv_time.setText(t);
        tv_date.setText(s);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Fix_Appointment_Activity.this,Detail_Page.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }

    /*..........Fix_appointment api.................*/
    private void Hit_Fix_appointment_api() {
        // The endpoint path comes from the FixedAppointment string resource, joined into a full
        // URL by Utils.
        String apiUrl = Utils.getCompleteApiUrl(
                Fix_Appointment_Activity.this, R.string.FixedAppointment);
        Log.d("Hit_Fix_appointment_api", apiUrl);
        // Getting Request
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The body is built once, here, from the current form state; Volley delivers both
        // callbacks on the main thread, so they can touch the views directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, apiUrl, createJsonObejct4(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJson4(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every VolleyError, timeouts and server errors alike, shows the same message and
                // frees the loader, and the form is kept for a retry.
                Toast.makeText(Fix_Appointment_Activity.this, "Internet is slow",
                        Toast.LENGTH_SHORT).show();
                loader.cancel();
            }
        });
        queue.add(jsObjRequest);
    }

}
