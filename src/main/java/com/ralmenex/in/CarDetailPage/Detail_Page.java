/*
 * Shows the details of one used car, whose id is read from Preferences under "car_id". onCreate
 * binds views and listeners and, when a network is available, posts a JSON request through the
 * shared Volley queue. parseJson_detail then fills the text views, sorts feature entries into
 * three static lists, collects image URLs, places a map marker and binds the gallery and grid
 * adapters. Tapping a gallery image stores its position in Preferences and opens a full-screen
 * dialog with a pager and a second gallery that read it back. The share buttons draw the window
 * into a bitmap, write it to external storage and open a send chooser with that file attached.
 */
package com.ralmenex.in.CarDetailPage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralmenex.in.Common.AppController;
import com.ralmenex.in.Common.CustomLoader;
import com.ralmenex.in.Common.Preferences;
import com.ralmenex.in.Common.Utils;
import com.ralmenex.in.Fix_Appointment_Activity;
import com.ralmenex.in.Main.MainActivity;
import com.ralmenex.in.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail_Page extends Activity {
    RelativeLayout rr_back,rr_share,rr_fix;
    TextView tv_fix, tv_kms,tv_heading, tv_overview,tv_about
            ,tv_fuel, tv_insu, tv_features, tv_safety,tv_comfort, tv_accessories,
            tv_ownership,tv_year,tv_km,tv_diesel_petrol,tv_owner_status,
            tv_color,tv_transmission,tv_location,tv_insurance, tv_owner_name ,tv_price,
            tv_occupation , tv_reason, tv_Insurance_type, tv_Insurance_date, tv_make,tv_model
               ,tv_variant 
            ,tv_nm, tv_occ,tv_i_till,
            tv_rfselling,tv_i_Type,tv_loc,tv_description;
    ImageView  iv_owner, iv_color,iv4;
    Gallery gallery;
    LinearLayout mDotsLayout ,dialog_linear ;
    /**
     * One dot view per image, indexed by gallery position. mDotsText belongs to the page gallery
     * and mdt to the dialog gallery, and each is rebuilt when its adapter is bound.
     */
    public static TextView[] mDotsText,mdt;
    /**
     * Set only when an adapter is bound, from the adapter's item count. The selection listeners
     * loop up to these counts to recolour every dot.
     */
    Integer mDotsCount ,dialog_count;
    GridView ll_accessories,ll_comfort ,ll_grid;
    Typeface typeface;
    CustomPagerAdapter customPagerAdapter;
    ViewPager v_pager;
    Gallery glr;
    CustomLoader loader;
    String res_msg,res_code ,url;
    Preferences pref;
    ScrollView scrollView;
    Bitmap myBitmap ;

    /**
     * The four static lists outlive any single instance of this page and are passed to the
     * adapters. parseJson_detail only appends to them, and onCreate clears them first so a new
     * page does not show the previous car's entries.
     */
    static ArrayList<HashMap<String ,String>> safety=new ArrayList<>();
    LinearLayout ll_safety;
    static  ArrayList<HashMap<String ,String>> comfort =new ArrayList<>();
    static  ArrayList<HashMap<String ,String>> accessories =new ArrayList<>();
    static  ArrayList<HashMap<String ,String>> car_image_list=new ArrayList<>();
    /**
     * Stays null until a data entry with numeric latitude and longitude is parsed, and the marker
     * code runs only when it is non-null.
     */
    LatLng Location = null;
    private GoogleMap mMap;
    static final LatLng KIEL = new LatLng(53.551, 9.993);
    Detail_safety_adapter detail_safety_adapter;
    GalleryImageAdapter galleryadapter;
    Detail_comport_adapter detail_comfort_adapter;
    Detail_accessories_adapter detail_accessories_adapter;
    GalleryImageAdapter gallery_adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page);

         pref=new Preferences(this);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        typeface = Typeface.createFromAsset(getAssets(), "font/RobotoRegular.ttf");
        // The lists are static and parsing appends, so without these clears the previous car's
        // features and images would be shown again.
        safety.clear();
        accessories.clear();
        comfort.clear();
        car_image_list.clear();
        scrollView = findViewById(R.id.scroll);

        rr_back = findViewById(R.id.relative2);
        rr_share = findViewById(R.id.imageView2);
        rr_fix = findViewById(R.id.relative41);

        iv4 = findViewById(R.id.imageView4);
        iv_color = findViewById(R.id.imageView9);
        iv_owner = findViewById(R.id.imageView8);
        tv_price = findViewById(R.id.tv_price);
        tv_heading = findViewById(R.id.tv);
        tv_year = findViewById(R.id.t3);
        tv_km = findViewById(R.id.t5);
        tv_diesel_petrol = findViewById(R.id.t7);
        tv_owner_status = findViewById(R.id.t9);
        tv_color = findViewById(R.id.t11);
        tv_transmission = findViewById(R.id.t14);
        tv_location = findViewById(R.id.t16);
        tv_insurance = findViewById(R.id.t118);
        tv_description = findViewById(R.id.t20);

        tv_owner_name = findViewById(R.id.t45);
        tv_occupation = findViewById(R.id.t47);
        tv_reason = findViewById(R.id.t49);
        tv_Insurance_type = findViewById(R.id.t51);
        tv_Insurance_date = findViewById(R.id.t53);
        tv_make = findViewById(R.id.t119);
        tv_model = findViewById(R.id.t131);
        tv_variant = findViewById(R.id.t00);



        tv_fix = findViewById(R.id.t55);
        tv_kms = findViewById(R.id.tv_price);
        tv_fuel = findViewById(R.id.tv_price);
        tv_insu = findViewById(R.id.tv_price);

        tv_overview = findViewById(R.id.tv_price);
        tv_about = findViewById(R.id.tv_price);
        tv_features = findViewById(R.id.tv_price);
        tv_safety = findViewById(R.id.tv_price);
        tv_comfort = findViewById(R.id.tv_price);
        tv_accessories = findViewById(R.id.tv_price);
        tv_ownership = findViewById(R.id.tv_price);
        tv_nm = findViewById(R.id.tv_price);
        tv_occ = findViewById(R.id.tv_price);
        tv_rfselling = findViewById(R.id.tv_price);
        tv_i_Type = findViewById(R.id.tv_price);
        tv_i_till = findViewById(R.id.tv_price);
        tv_loc = findViewById(R.id.tv_price);
        gallery = findViewById(R.id.gallery);
        mDotsLayout = findViewById(R.id.image_count);
        ll_grid = findViewById(R.id.ll_view);
        ll_comfort = findViewById(R.id.ll_comfort);
        ll_accessories = findViewById(R.id.ll_ac);

        rr_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // Scrolls to the top first so the captured bitmap shows the start of the
                        // page rather than the current scroll position.
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        loader.show();
                        // Capture a screenshot of the page after a short delay and share it
                        Thread background = new Thread() {
                            public void run() {

                                try {

                                    loader.dismiss();
                                    // The capture is posted 300 ms after the scroll request, from
                                    // this background thread, so the UI thread is not blocked
                                    // during the wait.
                                    sleep(300);
                                    // Views may only be drawn on the UI thread, so the capture
                                    // runs there.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                View v1 = getWindow().getDecorView().getRootView();
                                                v1.setDrawingCacheEnabled(true);
                                                // The drawing cache is copied into a new bitmap
                                                // before caching is turned off, because turning it
                                                // off discards the cached bitmap.
                                                Bitmap myBitmap = Bitmap.createBitmap(v1.getDrawingCache());
                                                v1.setDrawingCacheEnabled(false);
                                                saveBitmap(myBitmap);
                                            } catch (Exception e) {
                                                Toast.makeText(Detail_Page.this, "Unable to share",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                }
                            }

                        };

                        background.start();


                    }
        });


        // Also read by showImage for the dialog heading, and blanked by onBackPressed.
        tv_heading.setText(pref.get("brand_name"));

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every dot goes purple and then only the selected one turns white. For example,
                // with 4 images and position 2 selected, dots 0, 1 and 3 are purple and dot 2 is
                // white. Before the first selection all dots keep the grey set in galleryAdapter.
                for (int i = 0; i < mDotsCount; i++) {
                    mDotsText[i].setTextColor(getResources().getColor(R.color.purple));
                }
                mDotsText[position].setTextColor(getResources().getColor(R.color.white));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gallery.getSelectedItemPosition();

                Log.v("gallery_item",String.valueOf(position));
                // The tapped position is stored as a string, and dialogGalleryAdapter and
                // ViewPagerAdapter read it back with Integer.parseInt. showImage is only reached
                // from here, so the value is always set before it is parsed.
                pref.set("position",String.valueOf(position));
                pref.commit();
                showImage();

            }
        });
        rr_fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this page from the back stack, so leaving the appointment
                // screen does not return here.
                Intent fixIntent = new Intent(Detail_Page.this, Fix_Appointment_Activity.class);
                startActivity(fixIntent);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

                finish();
            }
        });
        rr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ll_accessories.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // A grid inside the ScrollView can scroll itself only when the parent stops
                // intercepting the touch. This is requested once the list has more than 5 entries.
                // Returning false lets the grid still handle the event. The comfort and safety
                // listeners below do the same for their own lists.
                if(accessories.size()>5)
                {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        ll_comfort.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if(comfort.size()>5)
                {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        ll_grid.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                if(safety.size()>5)
                {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // mMap is used later by parseJson_detail to place the car's marker.
        mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

        // Without a connection the request is never sent, so parseJson_detail never runs. Then no
        // adapters are bound, the gallery stays empty and the loader is never shown.
        if ( Utils.isNetworkConnectedMainThred(this) )
        {
            loader.show();
            // The loader cannot be dismissed by the user, so it stays until the response or error
            // callback closes it.
            loader.setCancelable(false);

            Hit_Get_Detail_Api(pref.get("car_id"));

        }
        else
        {
            Toast.makeText(Detail_Page.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed()
    {
        
        // The stored brand name is blanked before leaving. MainActivity is then started explicitly
        // and this page is finished, instead of returning to whatever screen opened it.
        pref.set("brand_name","");
        pref.commit();
        Intent fixIntent = new Intent(Detail_Page.this, MainActivity.class);
        startActivity(fixIntent);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();

    }


    public void shareit(View v){

    }
    /**
     * Binds the page gallery to car_image_list and appends one grey bold "." per image to
     * mDotsLayout. For example, 3 images give 3 dots at indices 0 to 2, which the selection
     * listener then colours. It runs once per response, from parseJson_detail.
     */
    public void galleryAdapter() {


        galleryadapter =new GalleryImageAdapter(Detail_Page.this,car_image_list){
        };
        gallery.setAdapter(galleryadapter);

        mDotsCount =  gallery.getAdapter().getCount();
        mDotsText = new TextView[mDotsCount];
        for ( int i = 0; i < mDotsCount; i++)
        {

            mDotsText[i] = new TextView(this);
            mDotsText[i].setText(".");
            mDotsText[i].setTextSize(45);
            mDotsText[i].setTypeface(null, Typeface.BOLD);
            mDotsText[i].setTextColor(Color.GRAY);

            mDotsLayout.addView(mDotsText[i]);
        }
    }
    /**
     * Same as galleryAdapter, but for the dialog gallery, and it also selects the stored tapped
     * position. It depends on showImage having assigned glr and dialog_linear and on "position"
     * holding an integer string.
     */
    public void dialogGalleryAdapter(){
        galleryadapter =new GalleryImageAdapter(Detail_Page.this,car_image_list){
         };
         glr.setAdapter(galleryadapter);
         glr.setSelection(Integer.parseInt(pref.get("position")));

        dialog_count =  glr.getAdapter().getCount();
        mdt = new TextView[dialog_count];
        for ( int i = 0; i < dialog_count; i++)
        {

            mdt[i] = new TextView(this);
            mdt[i].setText(".");
            mdt[i].setTextSize(45);
            mdt[i].setTypeface(null, Typeface.BOLD);
            mdt[i].setTextColor(Color.GRAY);

            dialog_linear.addView(mdt[i]);
        }

    }
    /**
     * Binds the safety grid to the static safety list. parseJson_detail calls this after parsing,
     * together with comfort_adapter and accessories_adapter below.
     */
    public  void safety_adapter(){
        detail_safety_adapter =new Detail_safety_adapter(Detail_Page.this,safety){
        };
        ll_grid.setAdapter(detail_safety_adapter);

    }
    public void comfort_adapter(){
        detail_comfort_adapter =new Detail_comport_adapter(Detail_Page.this,comfort){
        };
        ll_comfort.setAdapter(detail_comfort_adapter);

    }


    /**
     * Shows the same image list in the dialog pager and opens it at the stored tapped position, so
     * the pager and the dialog gallery start on the same image.
     */
    public  void  ViewPagerAdapter(){
        customPagerAdapter = new CustomPagerAdapter(Detail_Page.this,car_image_list){
        };
        v_pager.setAdapter(customPagerAdapter);
        v_pager.setCurrentItem(Integer.parseInt(pref.get("position")));
    }
    public  void  accessories_adapter(){
        detail_accessories_adapter =new Detail_accessories_adapter(Detail_Page.this,accessories){
        };
        ll_accessories.setAdapter(detail_accessories_adapter);

     }

    /**
     * Inflates one accessories row per entry and sets the name text. Only the four names checked
     * below get an icon, by exact case-sensitive match, and any other name keeps the layout's
     * default background.
     */
    public  void  accessories_adapter_() {
        ll_accessories.removeAllViews();

        int len = accessories.size();

        for (int i = 0; i < len; i++) {
            View mLinearView = null;
            LayoutInflater mInflater =(LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

            mLinearView = mInflater.inflate(R.layout.accessories, null);
            ImageView iv_add = mLinearView.findViewById(R.id.iv_image);
            TextView tv_name = mLinearView.findViewById(R.id.tv_name);
            tv_name.setText(accessories.get(i).get("accessories_name"));
            if(accessories.get(i).get("accessories_name").equals("Alloy Wheels")){
                iv_add.setBackgroundResource(R.drawable.alloy);
            }
            else if(accessories.get(i).get("accessories_name").equals("Tubless Tyres")){
                iv_add.setBackgroundResource(R.drawable.tubeless);
            }
            else if(accessories.get(i).get("accessories_name").equals("Leather Seats")){
                iv_add.setBackgroundResource(R.drawable.seat);
            }
            else if(accessories.get(i).get("accessories_name").equals("Music System")){
                iv_add.setBackgroundResource(R.drawable.music);
            }


            ll_accessories.addView(mLinearView);
        }
    }



    private void Hit_Get_Detail_Api(String id) {

          // The endpoint is built by Utils from the GetCarDetails string resource.
          url = Utils.getCompleteApiUrl(this, R.string.GetCarDetails);

        Log.d("Hit_Get_Detail_Api", url);
        // Copied into a final local so the anonymous response listener can capture it.
        final String responseId = id;

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Volley delivers both callbacks on the main thread, so they can update views directly.
        // Success goes to parseJson_detail. An error only shows a toast and dismisses the loader,
        // so no adapters are bound.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                url,
                createJson_detail(responseId),
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        parseJson_detail(response, responseId);

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(Detail_Page.this, "Internet is Slow", Toast.LENGTH_SHORT).show();
                        loader.dismiss();

                    }
                }

        );


        queue.add(jsObjRequest);

    }
    //create Json Request
    public JSONObject createJson_detail(String id) {

        // Builds a body shaped as {"result":{"car_info_id":id}}. If a put fails, the exception is
        // printed and the object built so far is returned.
        JSONObject json = new JSONObject();
          JSONObject json_data = new JSONObject();

        try {
            json_data.put("car_info_id", id);
            json.put("result", json_data);

            Log.v("car_detail_request",json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    //Parse Response Coming From Server
    private void parseJson_detail(JSONObject response, String id) {

        Log.v("response", response.toString());

        try {

            // A reply without the "ralmeNex" wrapper changes nothing on screen. The loader is
            // still cancelled and the adapters are still bound further down.
            if (response.has("ralmeNex")) {

                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");

                // getString throws JSONException when a key is missing, which jumps to the catch
                // at the end. There the error message is shown, and the loader is still cancelled
                // and the adapters still bound.
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");

                if (ralmeNexResponse.getString("res_code").equals("1")) //check for successfull reponse
                {

                    if(ralmeNexResponse.has("accessories")) {

                    }


                    if(ralmeNexResponse.has("data")) {

                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        // Accessories and images come only from the first data entry. An empty
                        // data array makes getJSONObject(0) throw, and that case ends in the error
                        // toast.
                        JSONObject jo  = data.getJSONObject(0);
                        JSONArray accessories_json = jo.getJSONArray("accessories");
                        JSONArray image =jo.getJSONArray("car_images");
                        // Every entry writes to the same views, so with several entries the last
                        // one's values are the ones left on screen.
                        for (int i = 0; i < data.length(); i++)
                        {

                            JSONObject  obj    = data.getJSONObject(i);
                            tv_year.setText(obj.getString("car_year"));
                            tv_km.setText(obj.getString("car_travelled"));
                            tv_price.setText(obj.getString("net_offered_price"));

                            // The dealer id is stored in Preferences under "dealerId", overwritten
                            // for each entry.
                            pref.set("dealerId",obj.getString("dealerId"));
                            pref.commit();
                            // Fuel names map to short letters, such as "CNG + Petrol" to "C+P". A
                            // name outside these five leaves the view's previous text.
                            if(obj.getString("fuel_name").equals("Diesel")){
                                tv_diesel_petrol.setText("D");
                            }
                            else if (obj.getString("fuel_name").equals("Petrol")){
                                tv_diesel_petrol.setText("P");
                            }
                            else if (obj.getString("fuel_name").equals("CNG")){
                                tv_diesel_petrol.setText("C");
                            }
                            else if (obj.getString("fuel_name").equals("CNG + Petrol")){
                                tv_diesel_petrol.setText("C+P");
                            }
                            else if (obj.getString("fuel_name").equals("Hybride")){
                                tv_diesel_petrol.setText("H");
                            }
                            // Any owner_no other than "1" shows "2" and the two-owner icon. For
                            // example, "3" is displayed as "2".
                            if(obj.getString("owner_no").equals("1")){
                                tv_owner_status.setText("1");
                            }
                            else {
                                tv_owner_status.setText("2");
                                iv_owner.setBackgroundResource(R.drawable.tow_owner);
                            }
                            if(obj.getString("insurance").equals("1")){
                                tv_insurance.setText("Yes");
                            }
                            else {
                                tv_insurance.setText("No");
                            }
                            // Codes "1" and "2" give AT and MT, and every other value, including
                            // an empty one, gives AMT.
                            if(obj.getString("car_transmission").equals("1")) {
                                tv_transmission.setText("AT");
                            }
                            else if(obj.getString("car_transmission").equals("2")) {
                                tv_transmission.setText("MT");
                            }
                            else{
                                tv_transmission.setText("AMT");
                            }
                            tv_location.setText(obj.getString("area"));
                            tv_owner_name.setText(obj.getString("owner_name"));
                            tv_occupation.setText(obj.getString("proffession"));
                             // Codes outside "1" to "3" leave the reason text unchanged.
                             if(obj.getString("reason_for_selling").equals("1")){
                                 tv_reason.setText("Upgrading to new car");
                             }
                             else if(obj.getString("reason_for_selling").equals("2")){
                                 tv_reason.setText("Moving from city");
                             }
                             else if(obj.getString("reason_for_selling").equals("3")){
                                 tv_reason.setText("Other");
                             }
                            tv_make.setText(obj.getString("brand_name"));
                            tv_model.setText(obj.getString("model_name"));
                            tv_variant.setText(obj.getString("variant_name"));
                            tv_Insurance_type.setText(obj.getString("insurance_type"));
                            tv_Insurance_date.setText(obj.getString("insurance_end_date"));
                            tv_description.setText(obj.getString("description"));

                            // White and near-white get the squar drawable as their background
                            // instead of a flat fill. The comparison ignores case, so "ffffff"
                            // also matches.
                            if(obj.getString("car_colour").equalsIgnoreCase("FFFFFF")) {
                                iv_color.setBackgroundResource(R.drawable.squar);
                            }
                            else   if(obj.getString("car_colour").equalsIgnoreCase("F2F2F2")){
                                iv_color.setBackgroundResource(R.drawable.squar);
                            }
                            else
                            {
                                // car_colour is a hex value without the '#'. For example, "1A2B3C"
                                // becomes "#1A2B3C", which Color.parseColor accepts. A value that
                                // is not 6 or 8 hex digits makes parseColor throw
                                // IllegalArgumentException, which is caught here.
                                try {
                                iv_color.setBackgroundColor(Color.parseColor("#"+obj.getString("car_colour")));
                                } catch (IllegalArgumentException e) {
                                    // The swatch keeps the colour it has.
                                }
                            }

                            // The location of the last parsed entry is the one used for the map
                            // marker; an entry without a numeric one leaves no marker.
                            try {
                            Double latitude= Double.parseDouble(obj.getString("latitude"));
                            Double longitude = Double.parseDouble(obj.getString("longitude"));
                            Location = new LatLng(latitude, longitude);
                            } catch (NumberFormatException e) {
                                Location = null;
                            }

                        }
                        // Each image becomes a map with the single key "car_image". The adapters
                        // read this list after parsing ends.
                        for (int i = 0; i < image.length(); i++)
                        {

                            JSONObject  obj    = image.getJSONObject(i);
                            HashMap<String,String> map   = new HashMap<>();
                            map.put("car_image",obj.getString("car_image"));


                            car_image_list.add(map);
                        }
                        // feature_master_id "1" goes to safety, "2" to comfort and "3" to
                        // accessories, and any other id is dropped. For example,
                        // {"feature_master_id":"2","accessories_name":"X"} adds one map to
                        // comfort. Three maps are made per entry, but at most one is used.
                        for (int i = 0; i < accessories_json.length(); i++)
                        {

                            HashMap<String ,String>map1  = new HashMap<>();
                            HashMap<String ,String>map2  = new HashMap<>();
                            HashMap<String ,String>map3  = new HashMap<>();
                             JSONObject  obj    = accessories_json.getJSONObject(i);
                            if (obj.getString("feature_master_id").equals("1")) {

                                map1.put("feature_master_id",obj.getString("feature_master_id"));
                                map1.put("accessories_name",obj.getString("accessories_name"));
                                safety.add(map1);

                            }
                            if (obj.getString("feature_master_id").equals("2")) {

                                map2.put("feature_master_id",obj.getString("feature_master_id"));
                                map2.put("accessories_name",obj.getString("accessories_name"));
                                comfort.add(map2);
                            }else if (obj.getString("feature_master_id").equals("3")) {

                                map3.put("feature_master_id",obj.getString("feature_master_id"));
                                map3.put("accessories_name",obj.getString("accessories_name"));
                                accessories.add(map3);
                            }
                        }



                    }
                    // The marker is titled with the displayed area text. The camera jumps to the
                    // point at once and then animates to zoom level 15 over 2000 ms.
                    if (Location != null) {
                    mMap.addMarker(new MarkerOptions().position(Location).title(tv_location.getText().toString()));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Location, 100));

                    mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                    }

                }
                else{
                    // A res_code other than "1" shows the server's res_msg and fills nothing.
                    Toast.makeText(Detail_Page.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show();
                }


            }


        } catch (JSONException e) {

            e.printStackTrace();
            Toast.makeText(Detail_Page.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();

        }
        // Reached after success, a non-success code or a parse error. Because the adapters are
        // always bound here, a response that failed partway shows whatever the lists already hold.
        loader.cancel();

        galleryAdapter();
         safety_adapter();
        comfort_adapter();
        accessories_adapter();


    }


     /**
      * Opens a full-screen dialog for the tapped image. The fields v_pager, glr and dialog_linear
      * are reassigned on every call and used by the adapter helpers, so the helpers must run after
      * those lookups. The local tv_heading hides the page's heading field.
      */
     private  void showImage(){

         final Dialog dialog = new Dialog(Detail_Page.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(R.layout.gallery_pop_up);

         RelativeLayout back,share;

         TextView  tv_heading;
         v_pager= dialog.findViewById(R.id.vp);
         glr =dialog.findViewById(R.id.gl);
         back= dialog.findViewById(R.id.ba);
         share= dialog.findViewById(R.id.share);
         tv_heading=dialog.findViewById(R.id.tv_heading);
         tv_heading.setText(pref.get("brand_name"));
         back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dialog.dismiss();

             }
         });
         share.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 loader.show();

                 // Captures only the dialog's window, synchronously on the UI thread. On success
                 // sendMail dismisses the loader.
                 View v1 = dialog.getWindow().getDecorView().getRootView();
                 v1.setDrawingCacheEnabled(true);
                 Bitmap myBitmap = Bitmap.createBitmap(v1.getDrawingCache());
                 v1.setDrawingCacheEnabled(false);
                 saveBitmap(myBitmap);

             }
         });

         // This must be assigned before dialogGalleryAdapter(), because that adds its dots to
         // this layout.
         dialog_linear = dialog.findViewById(R.id.im);

         dialogGalleryAdapter();
         ViewPagerAdapter();
         dialog.show();
         dialog.setCanceledOnTouchOutside(true);
         dialog.setCancelable(true);


         glr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Same dot colouring as the page gallery, applied to the dialog's mdt dots.
                 for (int i = 0; i < dialog_count; i++) {
                     mdt[i].setTextColor(getResources().getColor(R.color.purple));
                 }
                 mdt[position].setTextColor(getResources().getColor(R.color.white));

             }

             @Override
             public void onNothingSelected(AdapterView<?> parent) {

             }
         });
         // A tap in the dialog gallery only logs the position.
         glr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 gallery.getSelectedItemPosition();

                 Log.v("gallery_item",String.valueOf(position));

             }
         });

    }
/**
 * The file name is the current local time as yyyyMMdd_HHmmss, so two captures in the same second
 * share a name and the later one overwrites the file. try-with-resources closes the stream even
 * when compress or flush throws.
 */
public void saveBitmap(Bitmap bitmap) {
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());

    String filePath = Environment.getExternalStorageDirectory().toString()+"/"+timeStamp+".jpg";
    File imagePath = new File(filePath);
    try (FileOutputStream fos = new FileOutputStream(imagePath)) {
        // PNG is lossless, so the quality value of 100 is ignored by the compressor.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        // The share chooser opens only after the file has been written and closed. If writing
        // fails, the error is logged, a message says so and no chooser appears.
        sendMail(filePath);
    } catch (IOException e) {
        Log.e("GREC", e.getMessage(), e);
        Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
    }

}

    public void sendMail(String path) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "youremail@website.com" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Truiton Test Mail");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ralmenex.in" );
        emailIntent.setType("image/png");
        Uri myUri = Uri.parse("file://" + path);
        emailIntent.putExtra(Intent.EXTRA_STREAM,myUri);
        loader.dismiss();
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }


 /**
  * Same steps as saveBitmap, but a failure is only logged, with no message to the user, and the
  * file is handed to sMail.
  */
 public void saveBip(Bitmap btp) {
     String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());

     String filePath = Environment.getExternalStorageDirectory().toString()+"/"+timeStamp+".jpg";
     File imagePath = new File(filePath);
     FileOutputStream fos;
     try {
         fos = new FileOutputStream(imagePath);
         btp.compress(Bitmap.CompressFormat.PNG, 100, fos);
         fos.flush();
         fos.close();
         sMail(filePath);
     } catch (FileNotFoundException e) {
         Log.e("GREC", e.getMessage(), e);
     } catch (IOException e) {
         Log.e("GREC", e.getMessage(), e);
     }


}

    /**
     * Builds the same send intent as sendMail for the given path, dismisses the loader and opens
     * the chooser.
     */
    public void sMail(String pth) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"youremail@website.com"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Truiton Test Mail");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ralmenex.in");
        emailIntent.setType("image/png");
        Uri myUri = Uri.parse("file://" + pth);
        emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
        loader.dismiss();
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

}
