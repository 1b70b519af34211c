/*
 * Shows a paged list of car listings fetched with Volley, from either a filtered list endpoint or
 * a sort endpoint, and lets the user sort, open the filter screen, open a car's detail page or
 * leave. Filter and sort values live in static fields, so they outlive one instance of the
 * activity, and both request builders read them when posting. When a response carries an offset it
 * becomes the new page_index, and the check field records which endpoint produced it, so scrolling
 * to the end asks that same endpoint for more. Rows are appended to alist; the first reply from
 * each endpoint builds the adapter and later replies only notify it. Persistent flags in
 * Preferences (refresh_check, check_sort, exit_check) decide which endpoint refresh and back use.
 */
package com.ralmenex.in.Main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.ralmenex.in.R;
import com.ralmenex.in.Registration.SignUp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity{
    /**
     * Rows shown by the list, one map per car keyed by field name. It is passed to the adapter's
     * constructor, and later pages are shown by appending here and calling notifyDataSetChanged.
     */
    ArrayList<HashMap<String, String>> alist;
    /**
     * Created by myadapter() on the first reply of an endpoint; later replies only call
     * notifyDataSetChanged on it.
     */
    Main_Listing_Adapter myadapter;
    ListView lv;
    /**
     * Code and message from the last reply of any of the three endpoints; a code of "1" marks
     * success.
     */
    String res_msg, res_code;
    String url;
    Typeface typeface;
    String check_scroll = "";
    RelativeLayout iv3;
    /**
     * Full-screen translucent loader shown during requests; the response handlers close it with
     * cancel() and the error listeners with dismiss().
     */
    CustomLoader loader;
    /**
     * Holds the lastItem count already handled in onScroll. The same end of the list therefore
     * triggers at most one page load until the row count changes, or the list is emptied for a new
     * query, which sets it back to 0.
     */
    int preLast;
    /**
     * Names the endpoint that paging continues on: empty means the filtered list endpoint, "1" the
     * sort endpoint. callNewPage reads it, and each parser sets it when its reply carries an
     * offset.
     */
    String check = "";
    TextView car_no;
    /**
     * Paging cursor sent as page_index in both request bodies. Empty asks for the first page;
     * otherwise it holds the last offset the server returned. Being static, it survives a new
     * instance of the activity.
     */
    static String page_index = "";
    ImageView iv_circle;
    /**
     * Filter values posted by createJsonObejct1. They are static, so they keep their values across
     * instances of the activity until clear() empties them.
     */
    static String location = "", cost_min = "", cost_max = "", year = "", milege_min = "", milege_max = "", fuel_master = "", owner_no = "", car_transmission = "";
    /**
     * Sort flags posted by create_sort_List; each sort option in showDialog sets exactly one of
     * them to "1" and the other four to empty.
     */
    static String recenty_added = "", price_high_low = "", price_low_high = "", kilometer = "", car_year = "";
    /**
     * Zero until the filtered list or sort endpoint, respectively, has answered once; that first
     * answer builds the adapter and later ones reuse it. Refresh zeroes the one it reloads, and
     * onBackPressed zeroes both.
     */
    int list_check = 0, list_check_2 = 0;
    /**
     * Persistent string flags read and written here, such as check_sort, check_filter, check_id,
     * refresh_check, exit_check, login_status, car_id and the kilometre range; changes are saved
     * by commit().
     */
    Preferences pref;
    ImageView iv4;
    /**
     * Back-press counter for the double-press exit: 0 shows the hint, 1 exits. Hit_get_sort_List
     * and a two-second background timer set it back to 0.
     */
    int exit_check = 0;
    /**
     * Brand, model, variant and body-type ids for the filtered list request; clear() empties them
     * with the other filters.
     */
    static String brand = "", model = "", variant = "", body = "";
    SwipeRefreshLayout swipeContainer;
    RelativeLayout rr_circle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pull-to-refresh reloads page one of whichever endpoint refresh_check names, keeping the
        // current filter or sort values.
        swipeContainer = findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeContainer.setRefreshing(true);
                if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {
                    // Dropping the rows and preLast lets the end-of-list check fire again for the
                    // fresh list.
                    alist.clear();
                    preLast = 0;
                    // The filters stay; only page_index is emptied, so the reload starts at the
                    // first page.
                    page_index = "";
                    car_no.setText("Loading");
                    // refresh_check is "1" once a sort has been chosen, and onCreate and
                    // onBackPressed reset it. Zeroing the matching list flag makes the reply build
                    // a new adapter.
                    if (pref.get("refresh_check").equals("1")) {
                        list_check_2 = 0;
                        Hit_get_sort_List();
                    } else {
                        list_check = 0;
                        Hit_GetCarList_Api();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        typeface = Typeface.createFromAsset(getAssets(), "font/RobotoRegular.ttf");
        pref = new Preferences(MainActivity.this);
        loader = new CustomLoader(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // A fresh instance starts on the filtered list endpoint, so refresh goes there until a
        // sort is picked.
        pref.set("refresh_check", "");
        pref.commit();

        lv = findViewById(R.id.listView);
        // A fresh instance always requests the first page, even though page_index is static and
        // may still hold an old offset. Emptying check also starts paging on the filtered list
        // endpoint.
        page_index = "";
        check="";
        iv_circle = findViewById(R.id.circle);
        iv3 = findViewById(R.id.imageView3);
        rr_circle = findViewById(R.id.rr_circle);
        iv4 = findViewById(R.id.imageView4);
        car_no = findViewById(R.id.tv1);
        car_no.setTypeface(typeface);

        alist = new ArrayList<>();
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e("hashList", "onScrollChanged");
                // The circle image is hidden on any scroll state change and shown again only once
                // scrolling goes idle.
                iv_circle.setVisibility(View.GONE);
                if (scrollState == SCROLL_STATE_IDLE) {
                    Log.i("hashList", "scrolling stopped...");

                    iv_circle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 12 and visibleItemCount 8, lastItem is 20. If
                // totalItemCount is also 20 the end is reached, preLast becomes 20 and, with
                // page_index "20", the next page is requested. Later callbacks at 20 are ignored
                // until new rows raise the total.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        Log.e("Last", "Last xxxxxxxxxxxxxxxxxxxxxxxx");
                        preLast = lastItem;
                        // The empty test must come first, because parseInt throws on an empty
                        // string. page_index must be a decimal integer string here, and an offset
                        // below 10 fetches no further page.
                        if (!page_index.equals("") && Integer.parseInt(page_index) >= 10) {
                            callNewPage();
                        }

                    }
                }
            }
        });

        // Opens the filters: clears the sort and filter flags, hands the current location to
        // Filter, then fetches the kilometre range; parse_kkms_json opens Filter once it arrives.
        rr_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pref.set("check_sort", "");
                pref.set("check_filter", "");
                pref.commit();
                pref.set("check_id", "");
                pref.commit();
                Filter.location_id = location;
                page_index = "";
                if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {

                    loader.show();
                    loader.setCancelable(false);
                    Hit_get_kilometer();
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // When check_id is "1", the stored filters are emptied and check_filter is reset before
        // the first load.
        if (pref.get("check_id").equals("1")) {
            Log.v("clear", "clear");
            clear();
            pref.commit();
            pref.set("check_filter", "");
            pref.commit();

        }


        // Initial load asks for page one of the filtered list endpoint. The loader blocks input
        // until parseJson1 or the error listener closes it.
        if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {
            loader.show();
            loader.setCancelable(false);
            alist.clear();
            pref.commit();
            Hit_GetCarList_Api();

        } else {
            car_no.setText("");
            Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Sort dialog. Each of its five options sets one sort flag, empties the filters and the list,
     * records the choice in check_sort and refresh_check, and loads page one from the sort
     * endpoint.
     */
    public void showDialog() {
        final Dialog dial = new Dialog(this);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setContentView(R.layout.pop_up);
        dial.setTitle("Gender");
        dial.show();
        TextView tv_recent = dial.findViewById(R.id.text1);
        TextView high_to_low = dial.findViewById(R.id.text2);
        TextView low_to_high = dial.findViewById(R.id.text3);
        TextView tv_milege = dial.findViewById(R.id.text4);
        TextView tv_year_wise = dial.findViewById(R.id.text5);
        // check_sort holds the last chosen option, 1 to 5, and that option is drawn in purple with
        // the rest in black. With any other value the layout's own colours stay.
        if (pref.get("check_sort").equals("1")) {
            tv_recent.setTextColor(getResources().getColor(R.color.purple));
            tv_milege.setTextColor(getResources().getColor(R.color.black));
            low_to_high.setTextColor(getResources().getColor(R.color.black));
            high_to_low.setTextColor(getResources().getColor(R.color.black));
            tv_year_wise.setTextColor(getResources().getColor(R.color.black));

        } else if (pref.get("check_sort").equals("2")) {
            high_to_low.setTextColor(getResources().getColor(R.color.purple));
            tv_milege.setTextColor(getResources().getColor(R.color.black));
            tv_recent.setTextColor(getResources().getColor(R.color.black));
            low_to_high.setTextColor(getResources().getColor(R.color.black));
            tv_year_wise.setTextColor(getResources().getColor(R.color.black));

        } else if (pref.get("check_sort").equals("3")) {
            low_to_high.setTextColor(getResources().getColor(R.color.purple));
            tv_milege.setTextColor(getResources().getColor(R.color.black));
            tv_recent.setTextColor(getResources().getColor(R.color.black));
            high_to_low.setTextColor(getResources().getColor(R.color.black));
            tv_year_wise.setTextColor(getResources().getColor(R.color.black));
        } else if (pref.get("check_sort").equals("4")) {
            tv_milege.setTextColor(getResources().getColor(R.color.purple));
            tv_recent.setTextColor(getResources().getColor(R.color.black));
            low_to_high.setTextColor(getResources().getColor(R.color.black));
            high_to_low.setTextColor(getResources().getColor(R.color.black));
            tv_year_wise.setTextColor(getResources().getColor(R.color.black));
        } else if (pref.get("check_sort").equals("5")) {
            tv_year_wise.setTextColor(getResources().getColor(R.color.purple));
            tv_recent.setTextColor(getResources().getColor(R.color.black));
            low_to_high.setTextColor(getResources().getColor(R.color.black));
            high_to_low.setTextColor(getResources().getColor(R.color.black));
            tv_milege.setTextColor(getResources().getColor(R.color.black));
        }
        tv_recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {
                    loader.show();
                    loader.setCancelable(false);

                    dial.dismiss();
                    recenty_added = "1";
                    price_high_low = "";
                    page_index = "";
                    // check "1" sends later pages to the sort endpoint.
                    check = "1";
                    price_low_high = "";
                    kilometer = "";
                    car_year = "";
                    // clear() empties the filter fields and page_index; create_sort_List posts
                    // none of the filters.
                    clear();
                    clear();
                    // refresh_check "1" sends pull-to-refresh to the sort endpoint from now on.
                    pref.set("refresh_check", "1");
                    pref.set("check_filter", "");
                    pref.set("check_sort", "1");
                    pref.commit();
                    clear();
                    alist.clear();
                    // Resetting preLast along with the list lets the end-of-list check fire again
                    // for the new sort's pages.
                    preLast = 0;
                    car_no.setText("Loading");
                    Hit_get_sort_List();
                } else {
                    dial.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Price high to low: same steps as the option above, with price_high_low as the one flag
        // set.
        high_to_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {
                    loader.show();
                    loader.setCancelable(false);
                    clear();
                    pref.commit();
                    pref.set("refresh_check", "1");
                    pref.set("check_sort", "2");
                    clear();
                    pref.set("check_filter", "");
                    pref.commit();
                    dial.dismiss();

                    recenty_added = "";
                    page_index = "";
                    check = "1";
                    alist.clear();
                    preLast = 0;
                    price_high_low = "1";
                    price_low_high = "";
                    kilometer = "";
                    car_year = "";
                    car_no.setText("Loading");
                    Hit_get_sort_List();
                } else {
                    dial.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Price low to high: same steps, with price_low_high as the one flag set.
        low_to_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {
                    loader.show();
                    check = "1";
                    clear();
                    alist.clear();
                    preLast = 0;
                    loader.setCancelable(false);
                    dial.dismiss();
                    clear();
                    pref.set("refresh_check", "1");
                    pref.set("check_filter", "");
                    pref.set("check_sort", "3");
                    pref.commit();
                    recenty_added = "";
                    price_high_low = "";
                    price_low_high = "1";
                    kilometer = "";
                    car_year = "";
                    page_index = "";
                    car_no.setText("Loading");

                    Hit_get_sort_List();
                } else {
                    dial.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Kilometres: same steps, with kilometer as the one flag set.
        tv_milege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {
                    loader.show();
                    clear();
                    clear();
                    pref.set("refresh_check", "1");
                    pref.set("check_filter", "");
                    pref.set("check_sort", "4");
                    pref.commit();
                    loader.setCancelable(false);

                    alist.clear();
                    preLast = 0;
                    dial.dismiss();

                    recenty_added = "";

                    check = "1";
                    price_high_low = "";
                    page_index = "";
                    price_low_high = "";
                    kilometer = "1";
                    car_year = "";
                    car_no.setText("Loading");

                    Hit_get_sort_List();
                } else {
                    dial.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Year: same steps, with car_year as the one flag set.
        tv_year_wise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {
                    loader.show();
                    clear();
                    clear();
                    pref.set("refresh_check", "1");
                    pref.set("check_filter", "");
                    pref.set("check_sort", "5");
                    pref.commit();
                    loader.setCancelable(false);

                    alist.clear();
                    preLast = 0;
                    check = "1";
                    dial.dismiss();
                    recenty_added = "";
                    price_high_low = "";
                    page_index = "";
                    price_low_high = "";
                    kilometer = "";
                    car_year = "1";
                    car_no.setText("Loading");

                    Hit_get_sort_List();
                } else {
                    dial.dismiss();
                    Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds the list adapter over alist and wires its two callbacks. It is attached to the
     * ListView only when alist has rows.
     */
    public void myadapter() {

        myadapter = new Main_Listing_Adapter(MainActivity.this, alist) {

            @Override
            protected void onFavouriteClick(View v) {
                // A logged-in user (login_status "1") goes to DashBoard and anyone else to SignUp;
                // either way this activity finishes.
                if (pref.get("login_status").equals("1")) {
                    Intent i2 = new Intent(MainActivity.this, DashBoard.class);
                    startActivity(i2);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    finish();
                } else {
                    Intent i2 = new Intent(MainActivity.this, SignUp.class);
                    startActivity(i2);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    finish();
                }
            }

            @Override
            protected void onImageClick(View v, String id, String brand_name) {

                // Stores the chosen car's id and brand name for the detail screen and clears the
                // sort, filter and check_id flags. It then opens Detail_Page and finishes.
                loader.show();
                pref.set("check_sort", "");
                pref.set("check_filter", "");
                pref.set("car_id", id);
                pref.set("brand_name", brand_name);
                pref.set("check_id", "");
                pref.commit();
                loader.cancel();
                Intent i2 = new Intent(MainActivity.this, Detail_Page.class);
                startActivity(i2);
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                finish();
            }
        };
        if (alist.size() != 0) {
            lv.setAdapter(myadapter);
        }

    }


    /**
     * Fills alist with five fixed sample rows keyed text1 to text7, plus a drawable id stored as a
     * string under image. These keys are not the ones the parsers write.
     */
    public void addValues() {
        HashMap<String, String> map = new HashMap<>();
        map.put("text1", "Chevrolet Beat Vdi Titanium");
        map.put("text2", "2012, 30,000 Kms");
        map.put("text3", "Sakinaka");
        map.put("text4", "1st owner");
        map.put("text5", "Petrol");
        map.put("text6", "AT");
        map.put("text7", "50,000");
        map.put("image", Integer.toString(R.drawable.car_1));
        alist.add(map);
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("text1", "Ford Aspire Vdi Silver");
        map1.put("text2", "2010, 1 Lac Kms");
        map1.put("text3", "Navi Mumbai");
        map1.put("text4", "1st owner");
        map1.put("text5", "Petrol");
        map1.put("text6", "MT");
        map1.put("text7", "5 Lacs");
        map1.put("image", Integer.toString(R.drawable.car_2));
        alist.add(map1);
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("text1", "Chevrolet Beat Vdi Titanium");
        map2.put("text2", "2012, 30,000 Kms");
        map2.put("text3", "Sakinaka");
        map2.put("text4", "1st owner");
        map2.put("text5", "Petrol");
        map2.put("text6", "AT");
        map2.put("text7", "50,000");
        map2.put("image", Integer.toString(R.drawable.car_3));
        alist.add(map2);
        HashMap<String, String> map3 = new HashMap<>();
        map3.put("text1", "Ford Aspire Vdi Silver");
        map3.put("text2", "2012, 30,000 Kms");
        map3.put("text3", "Sakinaka");
        map3.put("text4", "1st owner");
        map3.put("text5", "Petrol");
        map3.put("text6", "AT");
        map3.put("text7", "50,000");
        map3.put("image", Integer.toString(R.drawable.car_1));
        alist.add(map3);
        HashMap<String, String> map4 = new HashMap<>();
        map4.put("text1", "Chevrolet Beat Vdi Titanium");
        map4.put("text2", "2012, 30,000 Kms");
        map4.put("text3", "Sakinaka");
        map4.put("text4", "1st owner");
        map4.put("text5", "Petrol");
        map4.put("text6", "AT");
        map4.put("text7", "50,000");
        map4.put("image", Integer.toString(R.drawable.car_3));
        alist.add(map4);
    }


    /**
     * Posts the filter body to the filtered list endpoint, and parseJson1 handles the reply. A
     * network error clears the status text and closes the loader and the refresh spinner, leaving
     * the rows as they are.
     */
    private void Hit_GetCarList_Api() {
        url = Utils.getCompleteApiUrl(this, R.string.GetCarList);
        Log.d("Hit_GetCarList_Api", url);
        // The app's one RequestQueue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The body is built here, so it carries the filter values and page_index as they stand at
        // this call.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, createJsonObejct1(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJson1(response);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        car_no.setText("");
                        Toast.makeText(getApplicationContext(), "Internet is slow: ", Toast.LENGTH_LONG).show();
                        loader.dismiss();
                        swipeContainer.setRefreshing(false);
                    }
                });


        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);

    }

    /**
     * Builds {"result": {...}} with every filter field and page_index as strings, sent even when
     * empty. A JSONException is only logged, and the object built so far is returned.
     */
    public JSONObject createJsonObejct1() {
        JSONObject json, json_data;
        json = new JSONObject();
        json_data = new JSONObject();

        try {


            json_data.put("location", location);
            json_data.put("brand_master_id", brand);
            json_data.put("model_master_id", model);
            json_data.put("variant_master_id", variant);
            json_data.put("cost_min", cost_min);
            json_data.put("cost_max", cost_max);
            json_data.put("car_type_master_id", body);
            json_data.put("year", year);
            json_data.put("milege_min", milege_min);
            json_data.put("milege_max", milege_max);
            json_data.put("fuel_master", fuel_master);
            json_data.put("owner_no", owner_no);
            json_data.put("car_transmission", car_transmission);
            json_data.put("page_index", page_index);
            json.put("result", json_data);
            Log.v("get_car_request", json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Appends one page from the filtered list endpoint. Only a res_code of "1" adds rows. Whatever
     * happens, even a JSONException partway through, the rows already added stay, the adapter is
     * built or refreshed, and the loader, spinner and status text are cleared.
     */
    private void parseJson1(JSONObject response) {
        Log.v("response", response.toString());
        try {
            // All fields are read from this wrapper object. A reply without it adds no rows but
            // still reaches the adapter update below.
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");
                // A present offset becomes the next page_index, and check is emptied so later
                // pages come from this endpoint. Without an offset, page_index keeps its old
                // value.
                if (ralmeNexResponse.has("offset")) {
                    page_index = ralmeNexResponse.getString("offset");
                    check = "";
                }
                if (ralmeNexResponse.getString("res_code").equals("1")) {

                    if (ralmeNexResponse.has("data")) {
                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Each row is copied field by field, and the server's area is stored
                            // under address. A missing key throws, which ends the loop but keeps
                            // the earlier rows of this page.
                            map.put("id", obj.getString("id"));
                            map.put("brand_name", obj.getString("brand_name"));
                            map.put("model_name", obj.getString("model_name"));
                            map.put("variant_name", obj.getString("variant_name"));
                            map.put("owner_name", obj.getString("owner_name"));
                            map.put("car_year", obj.getString("car_year"));
                            map.put("car_transmission", obj.getString("car_transmission"));
                            map.put("address", obj.getString("area"));
                            map.put("net_offered_price", obj.getString("net_offered_price"));
                            map.put("car_travelled", obj.getString("car_travelled"));
                            map.put("front_view_image", obj.getString("front_view_image"));
                            map.put("owner_no", obj.getString("owner_no"));
                            map.put("fuel_name", obj.getString("fuel_name"));

                            alist.add(map);

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // The first reply builds the adapter; later ones only notify it of the rows added above.
        if (list_check == 0) {
            myadapter();
            list_check++;
        } else {
            myadapter.notifyDataSetChanged();
        }

        loader.cancel();
        swipeContainer.setRefreshing(false);
        car_no.setText("");
    }


    /**
     * Posts the sort flags to the sort endpoint, and parse_sort_List handles the reply. It resets
     * the back counter and sets the persistent exit_check flag, so a later back press reloads the
     * unsorted list instead of leaving.
     */
    private void Hit_get_sort_List() {
        exit_check = 0;
        pref.set("exit_check", "1");
        pref.commit();
        url = Utils.getCompleteApiUrl(this, R.string.SortCar);
        Log.d("Hit_get_sort_List", url);
        // The app's one RequestQueue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, create_sort_List(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parse_sort_List(response);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        car_no.setText("");
                        Toast.makeText(getApplicationContext(), "Internet is slow: ", Toast.LENGTH_LONG).show();
                        loader.dismiss();
                        swipeContainer.setRefreshing(false);
                    }
                });


        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);
    }

    /**
     * Builds {"result": {...}} with the five sort flags and page_index; no filter values are sent.
     */
    public JSONObject create_sort_List() {
        JSONObject json, json_data;
        json = new JSONObject();
        json_data = new JSONObject();

        try {
            json_data.put("recenty_added", recenty_added);
            json_data.put("price_high_low", price_high_low);
            json_data.put("price_low_high", price_low_high);
            json_data.put("kilometer", kilometer);
            json_data.put("car_year", car_year);
            json_data.put("page_index", page_index);

            json.put("result", json_data);
            Log.v("get_car_request", json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Parses the sort endpoint's reply the same way as parseJson1, except that an offset sets
     * check to "1" so paging stays on the sort endpoint, and list_check_2 decides whether to build
     * the adapter.
     */
    private void parse_sort_List(JSONObject response) {
        Log.v("response", response.toString());
        try {
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");
                if (ralmeNexResponse.has("offset")) {
                    page_index = ralmeNexResponse.getString("offset");
                    check = "1";
                }
                if (ralmeNexResponse.getString("res_code").equals("1")) {

                    if (ralmeNexResponse.has("data")) {
                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", obj.getString("id"));
                            map.put("brand_name", obj.getString("brand_name"));
                            map.put("model_name", obj.getString("model_name"));
                            map.put("variant_name", obj.getString("variant_name"));
                            map.put("owner_name", obj.getString("owner_name"));
                            map.put("car_year", obj.getString("car_year"));
                            map.put("car_transmission", obj.getString("car_transmission"));
                            map.put("address", obj.getString("area"));
                            map.put("net_offered_price", obj.getString("net_offered_price"));
                            map.put("car_travelled", obj.getString("car_travelled"));
                            map.put("front_view_image", obj.getString("front_view_image"));
                            map.put("owner_no", obj.getString("owner_no"));
                            map.put("fuel_name", obj.getString("fuel_name"));

                            alist.add(map);

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (list_check_2 == 0) {
            myadapter();
            list_check_2++;
        } else {
            myadapter.notifyDataSetChanged();
        }

        loader.cancel();
        swipeContainer.setRefreshing(false);
        car_no.setText("");
    }

    /**
     * Empties every filter field and page_index, and resets Filter's two cost positions to "0".
     * The sort flags are left as they are. Being static, it can be called without an instance.
     */
    public static void clear() {
        Filter.cost_type_postion = "0";
        Filter.cost_position = "0";
        brand = "";
        model = "";
        variant = "";
        location = "";
        cost_min = "";
        cost_max = "";
        year = "";
        milege_min = "";
        milege_max = "";
        fuel_master = "";
        owner_no = "";
        car_transmission = "";
        page_index = "";
        body = "";
    }

    /**
     * Sends a GET for the kilometre range with no body, since create_km_json returns null. A
     * successful reply always leads on to the Filter screen; an error only closes the loader and
     * shows a message.
     */
    private void Hit_get_kilometer() {
        url = Utils.getCompleteApiUrl(this, R.string.GetKmsRange);
        Log.d("Hit_get_kilometer", url);
        // The app's one RequestQueue.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, create_km_json(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("reponse", "" + response);
                        parse_kkms_json(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loader.dismiss();
                        Toast.makeText(getApplicationContext(), "Internet is slow: ", Toast.LENGTH_LONG).show();
                    }
                });


        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);
    }

    public JSONObject create_km_json() {
        return null;
    }

    /**
     * Stores minKms and maxKms from each data element, so with several elements the last one wins.
     * Whatever the result code, and even after a JSONException, Filter is then opened and this
     * activity finishes.
     */
    private void parse_kkms_json(JSONObject response) {
        Log.v("response", response.toString());
        try {
            if (response.has("ralmeNex")) {
                JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
                res_code = ralmeNexResponse.getString("res_code");
                res_msg = ralmeNexResponse.getString("res_msg");
                if (res_code.equals("1")) {
                    if (ralmeNexResponse.has("data")) {
                        JSONArray data = ralmeNexResponse.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            pref.set("min_kilometer", obj.getString("minKms"));
                            pref.set("max_kilometer", obj.getString("maxKms"));
                            pref.commit();
                        }
                    }
                } else {
                    // A failing code only shows the server's message; the code below still moves
                    // on to Filter.
                    Toast.makeText(this, res_msg, Toast.LENGTH_LONG).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        Log.v("Success_2", "success");
        loader.cancel();
        Intent i1 = new Intent(MainActivity.this, Filter.class);
        startActivity(i1);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();

    }


    /**
     * Fetches the next page from the endpoint named by check, sending the server's last offset as
     * page_index. Its loader cannot be dismissed by touch or back.
     */
    protected void callNewPage() {

        if (check.equals("")) {
            Log.v("Scroll_check", "Scroll_check");
            if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {

                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);

                Hit_GetCarList_Api();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Access", Toast.LENGTH_LONG).show();

            }
        } else {
            if (Utils.isNetworkConnectedMainThred(MainActivity.this)) {

                Log.v("Scroll_check", "Api hit ");
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                Hit_get_sort_List();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Access", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onBackPressed() {


        // After a sort, back does not exit. It drops the sort and filters and reloads the default
        // list from page one, which refresh and the next pages then keep to. Both list flags are
        // reset so a new adapter is built.
        if (pref.get("exit_check").equals("1")) {
            alist.clear();
            preLast = 0;
            pref.set("exit_check", "");
            pref.set("refresh_check", "");
            pref.set("check_sort", "");
            pref.commit();
            check = "";
            clear();
            list_check_2 = 0;
            list_check = 0;
            car_no.setText("Loading");
            loader.show();
            loader.setCancelable(false);

            loader.setCanceledOnTouchOutside(false);
            Hit_GetCarList_Api();

        } else {
            // Double press to exit: the first press sets exit_check to 1 and shows a hint. A
            // second press while it is still 1 finishes this activity and the activities below it
            // with the same affinity.
            if (exit_check == 0) {
                Toast toast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT);
                toast.show();
                exit_check = 1;
            } else {
                finish();
                finishAffinity();
            }

            // Each press outside the sort case starts a thread that sets exit_check back to 0
            // after two seconds, so the second press must come within that window.
            Thread background = new Thread() {
                @Override
                public void run() {
                    try {
                        // Thread will sleep for 2 seconds
                        sleep(2 * 1000);
                        exit_check = 0;
                    } catch (Exception e) {
                    }
                }
            };

            // start thread
            background.start();
        }

    }

    /**
     * Confirmation dialog: OK finishes this activity and those below it with the same affinity,
     * and cancel only dismisses the dialog.
     */
    private void ExitAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_alert);
        Button iv_cancel = dialog.findViewById(R.id.btn_cancel);
        Button iv_ok = dialog.findViewById(R.id.btn_ok);
        dialog.show();

        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                finishAffinity();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
