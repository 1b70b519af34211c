/*
 * Runs the car search filter screen, where spinners, toggle buttons and a kilometre range bar
 * write the chosen criteria into static fields of MainActivity, and the Find button then restarts
 * MainActivity with them. The body, make, location, model and variant lists are read from local
 * database tables. Choosing a make posts its spinner position to the models endpoint, and choosing
 * a model posts its id to the variants endpoint; each response replaces its table and refills the
 * list behind the matching spinner. On creation, getPreviousfilterDetail marks the last applied
 * choices again. When a model was saved, it sets the check_filter preference to "1" so that
 * parseJson3 and parseJson4 chain the two requests and reselect the saved positions instead of
 * clearing them. Year and fuel choices live in static strings with "0"/"1" flags, so they outlive
 * one instance until clear runs.
 */
package com.ralmenex.in.Main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ralmenex.in.Common.RangeSeekBar;
import com.ralmenex.in.Common.Utils;
import com.ralmenex.in.DataBase.DB;
import com.ralmenex.in.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filter extends Activity 
{
	/**
	 * Full-screen loader shown while model and variant requests run; every path through
	 * parseJson3, parseJson4 and their error listeners cancels it.
	 */
	CustomLoader loader;
	ArrayList<HashMap<String, String>>location_2;
	RelativeLayout image_refresh;
	String price;
	DB db;
	Typeface typeface;
	ImageView image_location_searc;
	LinearLayout linear_year;
	/**
	 * Counters used only inside append and reset to zero at the start of each call.
	 */
	int check=0;
	int check_year=0;
	/**
	 * Make spinner position as a string. createJsonObejct3 sends it as brand_id, so it must be set
	 * before Hit_GetModels_Api builds its request.
	 */
	String cartype;
	/**
	 * Built in code rather than inflated, and added to the rl10 container in onCreate.
	 */
	RangeSeekBar<Integer> rangeSeekBar;
	Spinner spinner_cost;
	Spinner spinner_cost_type;
	Spinner spinner_car_type;
	Spinner spinner_location;
	Spinner spinner_transmission;
	Spinner spinner_brand;
	Spinner spinner_model;
	Spinner spinner_variant;
	TextView tv_heading;
	TextView tv_find;
	TextView tv2016;
	TextView tv3;
	TextView tv4;
	TextView tv5;
	TextView tv6;
	TextView tv7;
	TextView tv8;
	TextView tv9;
	TextView tv10;
	TextView tv12;
	TextView tv14;
	TextView tv15;
	TextView tv16;
	TextView tv17;
	TextView tv18;
	TextView tv19;
	TextView tv20;
	TextView tv21;
	TextView tv_hybrid;
	RelativeLayout range;
	RangeSeekBar seekBar;
	RelativeLayout rr_back;
	RelativeLayout rr_find;
	/**
	 * Output of getLakh, getCrore and getThousand, read by setMinMaxRate right after the call.
	 * Both keep their previous value when the rate text matches no band.
	 */
	String min_price="";
	String max_price="";
	/**
	 * Toggle flags for the fuel and owner buttons: "0" means off and "1" means on. clear sets
	 * every one of them back to "0".
	 */
	String diesel_check="0",petrol_check="0",cng_check="0",hybrid_check="0",first_owner_click="0",second_owner_click="0";
	String s1,s2,s3,s4;
	/**
	 * Toggle flags for the year buttons, plus one fuel flag, with the same "0"/"1" meaning.
	 */
	String year16_click="0",year15_click="0",cng_Hybridk="0";
	String year14_click="0",year13_click="0",year10_click="0",year12_click="0",year11_click="0",year9_click="0",year8_click="0",year7_click="0",year6_click="0",year5_click="0";
	static String  location_id="", cost_min="", cost_max="", year="", milege_min="", milege_max="", fuel_master="", owner_no="", car_transmission="", page_index="",recenty_added="",price_high_low="",price_low_high="",kilometer="",car_year="";
	/**
	 * Each holds its year ("2005" to "2016") while the matching button is on, and "" otherwise.
	 * Because they are static, a choice survives into the next Filter instance until clear runs.
	 */
	static String  year5="",year6="",year7="",year8="",year9="",year11="",year12="",year10="",year13="",year14="",year15="",year16="";
	/**
	 * While tv6, tv7, tv8, tv9 and tv_hybrid are on, these hold "2", "1", "3", "4" and "5" in that
	 * order. append joins the non-empty ones into MainActivity.fuel_master.
	 */
	static String  fuel_1="",fuel_2="",fuel_3="",fuel_4="",fuel_5="";
	String modelType,locationID;
	ArrayList<String> Location_List = new ArrayList<String>();
	/**
	 * Index 0 is the "Body" placeholder, so each body type sits at one more than its row order,
	 * and that index is what MainActivity.body stores.
	 */
	ArrayList<String> Cars_list = new ArrayList<String>();
	ArrayList<String> Car_transmission = new ArrayList<String>();
	/**
	 * Filled in onCreate. Index 0 ("0") means no price limit. The band texts must match exactly
	 * the strings tested in getLakh, getCrore and getThousand.
	 */
	ArrayList<String> rate_list = new ArrayList<String>();
	ArrayList<String> rate_type = new ArrayList<String>();
	/**
	 * Index 0 is the "Make" placeholder. The position of a make is stored as MainActivity.brand
	 * and sent as brand_id.
	 */
	ArrayList<String> car_brand = new ArrayList<String>();
	ArrayList<String> car_model = new ArrayList<String>();
	ArrayList<String> car_variant = new ArrayList<String>();
	/**
	 * Holds check_filter (restore in progress when "1"), model_position, variant_position, the
	 * kilometre bounds and exit_check.
	 */
	Preferences pref;
	TextView min,max;
	/**
	 * Spinner indexes of the price band and its unit, saved on each selection. Being static, they
	 * let getPreviousfilterDetail reselect both in a new instance; clear sets them to "0".
	 */
	static String cost_position="0",cost_type_postion="0";
	/**
	 * Overwritten by each request and response, so they only reflect the most recent call.
	 */
	String res_code,res_msg,url;
	/**
	 * Wires every control and then restores state last. car_type and brand_type fill their lists
	 * before the adapters are built over them, and getPreviousfilterDetail runs only after all
	 * listeners are set, so the selections it makes reach those listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_two);
		pref = new Preferences(Filter.this);
		db = new DB(this);
		location_2 = new ArrayList<HashMap<String, String>>();
		loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// createFromAsset throws if the font asset is missing. The same typeface is set on every
		// label below.
		typeface = Typeface.createFromAsset(getAssets(), "font/RobotoRegular.ttf");
		spinner_cost=findViewById(R.id.et2);
	    spinner_cost_type=findViewById(R.id.et3);
	    spinner_car_type=findViewById(R.id.et5);
	    spinner_transmission=findViewById(R.id.et6);
	    spinner_brand=findViewById(R.id.et7);
	    spinner_model=findViewById(R.id.et8);
	    spinner_variant=findViewById(R.id.et9);
	    tv_heading=findViewById(R.id.tv1);
	    tv_hybrid=findViewById(R.id.tv);
	    tv_find=findViewById(R.id.tv_find);
	    tv2016=findViewById(R.id.tv2);
	    tv3=findViewById(R.id.tv3);
	    tv4=findViewById(R.id.tv4);
	    tv5=findViewById(R.id.tv5);
	    tv6=findViewById(R.id.tv6);
	    tv7=findViewById(R.id.tv7);
	    tv8=findViewById(R.id.tv8);
	    tv9=findViewById(R.id.tv9);
	    tv10=findViewById(R.id.tv10);
	    tv12=findViewById(R.id.tv12);
	    tv14=findViewById(R.id.tv14);
	    tv15=findViewById(R.id.tv15);
	    tv16=findViewById(R.id.tv16);
	    // tv17 to tv21 are bound to ids tv9y to tv5y, and their handlers pair them with the years
	    // 2009 down to 2005.
	    tv17=findViewById(R.id.tv9y);
	    tv18=findViewById(R.id.tv8y);
	    tv19=findViewById(R.id.tv7y);
	    tv20=findViewById(R.id.tv6y);
	    tv21=findViewById(R.id.tv5y);
	    tv_heading.setTypeface(typeface);
	    tv_find.setTypeface(typeface);
	    tv_hybrid.setTypeface(typeface);
	    tv2016.setTypeface(typeface);
	    tv3.setTypeface(typeface);
	    tv4.setTypeface(typeface);
	    tv5.setTypeface(typeface);
	    tv6.setTypeface(typeface);
	    tv7.setTypeface(typeface);
	    tv8.setTypeface(typeface);
	    tv9.setTypeface(typeface);
	    tv10.setTypeface(typeface);
	    tv12.setTypeface(typeface);
	    tv14.setTypeface(typeface);
	    tv15.setTypeface(typeface);
	    tv16.setTypeface(typeface);
	    tv17.setTypeface(typeface);
	    tv18.setTypeface(typeface);
	    tv19.setTypeface(typeface);
	    tv20.setTypeface(typeface);
	    tv21.setTypeface(typeface);
	    image_refresh=findViewById(R.id.imageView30);
	    linear_year=findViewById(R.id.linear1);
	    spinner_location=findViewById(R.id.location_spinner);
		rr_find=findViewById(R.id.ib);
		// Both methods rebuild their lists from the database with the placeholder at index 0, so
		// the body and make spinners have entries before their adapters are created.
		car_type();
		brand_type();
		// The model and variant lists start with only their placeholder. They are filled after a
		// make or a model is chosen.
		car_model.add("Model");
		// The order matters. Positions 0 to 3 match the codes "", "1", "2" and "3" set by the
		// transmission listener, and getPreviousfilterDetail selects position
		// parseInt(car_transmission).
		Car_transmission.add("Transmission");
		Car_transmission.add("AT");
		Car_transmission.add("MT");
		Car_transmission.add("AMT");
		 rate_list.add("0");
		 rate_list.add("25 Above");
		 rate_list.add("20-25");
		 rate_list.add("15-20");
	     rate_list.add("10-15");
	     rate_list.add("5-10");
	     rate_list.add("1-5");
		 // The unit order gives cost_type_postion 0 for Lakhs, 1 for Cr and 2 for K. setMinMaxRate
		 // tests these exact texts.
		 rate_type.add("Lakhs");
		 rate_type.add("Cr");
		 rate_type.add("K");
		 car_variant.add("Variant");
		// Find turns the price choice into absolute bounds, joins the toggles through append, and
		// opens MainActivity in place of this screen.
		rr_find.setOnClickListener(new OnClickListener() 
		{
 	       @Override
 	       public void onClick(View v) 
 	       {
 	      	Log.v("find_cost",  spinner_cost.getSelectedItem().toString());
 	      	 Log.v("find_type",  spinner_cost_type.getSelectedItem().toString());
 	      	// The "0" band clears both bounds. Any other band is converted with its unit; for
 	      	// example "10-15" with "Lakhs" gives cost_min "1000000" and cost_max "1500000".
 	      	if(spinner_cost.getSelectedItem().toString().equals("0"))
 	      	{
 	      	MainActivity.cost_max="";
      	    MainActivity.cost_min="";	
 	      	}
 	      else
	      	{
		     setMinMaxRate(spinner_cost.getSelectedItem().toString(), spinner_cost_type.getSelectedItem().toString());
 		    }
	      	pref.set("exit_check", "1");
		    pref.commit();
			// append rebuilds fuel_master and year from the current toggles. Without it, those
			// fields would keep the values they held before this screen.
			append();
     		Intent intent = new Intent(Filter.this,MainActivity.class);
     		startActivity(intent);
      	   overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
     		// finish ends this activity, so Back from MainActivity does not return to the old
     		// filter screen.
     		finish();
 	       }
 	     });
		// The refresh icon turns 180 degrees about its centre over 500 ms while refresh resets
		// every criterion.
		image_refresh.setOnClickListener(new OnClickListener() {
	       @Override
	       public void onClick(View v) 
	       {
	      	 RotateAnimation anim = new RotateAnimation(0f, 180f,
	                   Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
	                   0.5f);

	           // set animation duration
	           anim.setDuration(500);

	           // set interpolator
	           anim.setInterpolator(new LinearInterpolator());
	           image_refresh.startAnimation(anim);
	           refresh();
	       }
	     });
		// Fills Location_List from the location table before the location adapter is created over
		// it.
		getLocality();
		rangeSeekBar = new RangeSeekBar<Integer>(Filter.this);
		// Both preferences must hold integer strings; otherwise parseInt throws
		// NumberFormatException and onCreate fails.
		rangeSeekBar.setRangeValues(Integer.parseInt(pref.get("min_kilometer")),Integer.parseInt(pref.get("max_kilometer")));
		// The initial selection is 0 to 100000. getPreviousfilterDetail later replaces either end
		// when a saved mileage exists.
		rangeSeekBar.setSelectedMinValue(0);
		rangeSeekBar.setSelectedMaxValue(100000);
		rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() 
		{
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue)
        {
        	// These are written only when the bar is moved. An untouched bar leaves milege_min and
        	// milege_max as they were, which is "" after clear.
        	MainActivity.milege_min=minValue.toString();
        	MainActivity.milege_max=maxValue.toString();
        }
		});
		range=findViewById(R.id.rl10);
		range.addView(rangeSeekBar);
		spinner_location.setAdapter(new Location_adapter_spinner(getApplicationContext(), R.layout.spinner_rows, Location_List));
		spinner_location.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
                  	    {
                		 // Passes the location table, its id and name columns and the chosen name
                		 // to Utils.getSpinnerItemId, and stores the result as
                		 // MainActivity.location.
                		 MainActivity.location=Utils.getSpinnerItemId("location", DB.Table.location.id.toString(),
                				 DB.Table.location.location_name.toString(), parent.getItemAtPosition(position).toString(), getApplicationContext());
	                     } 
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
 
		}
     });
		spinner_cost.setAdapter(new Location_adapter_spinner(getApplicationContext(), R.layout.spinner_rows, rate_list));
        spinner_cost.setOnItemSelectedListener(new OnItemSelectedListener()
        {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
            // cost_position is saved on every change, so a later Filter instance can reselect the
            // same band.
            price=(String) parent.getItemAtPosition(position);
            cost_position=String.valueOf(position);
		    Log.v("item",  (String) parent.getItemAtPosition(position));
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
        });
        spinner_cost_type.setAdapter(new Location_adapter_spinner(getApplicationContext(), R.layout.spinner_rows, rate_type));
        spinner_cost_type.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
		Log.v("item",  (String) parent.getItemAtPosition(position));
		cost_type_postion=String.valueOf(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
        });
		spinner_car_type.setAdapter(new Location_adapter_spinner(getApplicationContext(), R.layout.spinner_rows, Cars_list));
		spinner_car_type.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
					// The "Body" placeholder clears the body filter. Any other entry stores its
					// position; for example, the second type after the placeholder gives "2".
					// getPreviousfilterDetail selects that index again.
					if(parent.getItemAtPosition(position).equals("Body"))
	                {
	                 MainActivity.body="";
	                }
	                else
	                {
	              	   String selectedItem = Cars_list.get(spinner_car_type.getSelectedItemPosition());
	              	   MainActivity.body=String.valueOf(position);
	                }
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
	 
		}
	    });
		spinner_brand.setAdapter(new Location_adapter_spinner(getApplicationContext(), R.layout.spinner_rows, car_brand));
		spinner_brand.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			Log.v("item",  (String) parent.getItemAtPosition(position));
		    // The "Make" placeholder clears the brand filter, and no models are requested.
		    if(parent.getItemAtPosition(position).equals("Make"))
		    {
		     MainActivity.brand="";
             }
		 else
		    {
			   // The position itself becomes the brand id; for example, the first make after the
			   // placeholder gives "1".
			   cartype=String.valueOf(position);
			   MainActivity.brand=cartype;
			   Log.v("Ebrand_position",cartype+String.valueOf(spinner_transmission.getSelectedItemPosition())+(String) parent.getItemAtPosition(position));
			   if(Utils.isNetworkConnectedMainThred(Filter.this))
				{
				loader.show();
				loader.setCancelable(false);
				// While a restore is in progress, maintain_M_model_variant has already sent the
				// model request, so the listener only shows the loader and skips a second request.
				if(!pref.get("check_filter").equals("1"))
				{
				Hit_GetModels_Api();
				}
				}
			   else
				{
				Toast.makeText(Filter.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
				}	
		   	// After any real make, the model and variant spinners go back to index 0, their
		   	// placeholders, even without a connection.
		   	remove();	
		  }
		    

		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
	 
		}
	});
spinner_model.setAdapter(new Location_adapter_spinner(getApplicationContext(), R.layout.spinner_rows, car_model));
spinner_model.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			String selectedItem1 = car_model.get(spinner_model.getSelectedItemPosition());
		    // Outside a restore, the placeholder clears the model filter and its saved position.
		    // During a restore, the reset made by remove is ignored, so the saved model survives
		    // until parseJson3 selects it again.
		    if(parent.getItemAtPosition(position).equals("Model"))
		    {
		    if(!pref.get("check_filter").equals("1"))
		    {
		    MainActivity.model = "";
		    pref.set("model_position", "0");
		    pref.commit();
		    }
		    }
		    else
		    {		    	
		    	// Passes the GetModels table, its id and name columns and the chosen name to
		    	// Utils.getSpinnerItemId. The result feeds both the filter and createJsonObejct4.
		    	modelType = Utils.getSpinnerItemId("GetModels", DB.Table.GetModels.id.toString(),
		    			DB.Table.GetModels.model_name.toString(),
		    			parent.getItemAtPosition(position).toString(), getApplicationContext());
		                    MainActivity.model=modelType;
		    	// During a restore, model_position is only logged, so the selections made along
		    	// the way do not overwrite the saved index.
		    	if(pref.get("check_filter").equals("1"))
		    	{
		    		Log.v("car_model_position_in_filter", pref.get("model_position"));
		    	}
		    	else
		    	{	
		    	Log.v("car_model_position", pref.get("model_position"));
		        pref.set("model_position", String.valueOf(position));
		    	pref.commit();
		    	}
		    	Log.v("EModel_type", String.valueOf(position));
		    	// Outside a restore, the variants for modelType are requested here. During a
		    	// restore, parseJson3 requests them, so this branch only shows the loader.
		    	if(Utils.isNetworkConnectedMainThred(Filter.this))
		    	{
			    loader.show();
				loader.setCancelable(false);
				if(!pref.get("check_filter").equals("1"))
				{
				Hit_GetCarVariantByModel_Api();
				}
		    	}
		    else
				{
				Toast.makeText(Filter.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
				}	
		    }
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{  
		}
	});
spinner_variant.setAdapter(new Location_adapter_spinner(getApplicationContext(), R.layout.spinner_rows, car_variant));
spinner_variant.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
		    // Same pattern as the model spinner: the placeholder clears the variant and its saved
		    // position, except while a restore is in progress.
		    if(parent.getItemAtPosition(position).equals("Variant"))
		    {
		    	if(!pref.get("check_filter").equals("1"))
		    	{
		    	pref.set("variant_position", "0");
		    	pref.commit();
		        MainActivity.variant = "";
		    	}
		    }
		    else
		    {
		    	MainActivity.variant= Utils.getSpinnerItemId("GetCarVariantByModel", DB.Table.GetCarVariantByModel.id.toString(),
		    			DB.Table.GetCarVariantByModel.variant_name.toString(), 
		    			parent.getItemAtPosition(position).toString(), getApplicationContext());
		    	// variant_position is kept only outside a restore. parseJson4 reads it to select
		    	// the variant again.
		    	if(!pref.get("check_filter").equals("1"))
		    	{
		    	Log.v("car_model_position", pref.get("model_position"));
		  		pref.set("variant_position", String.valueOf(position));
		    	pref.commit();
		    	}
		    	Log.v("Evariant", String.valueOf(position));
		    }
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	});
	spinner_transmission.setAdapter(new Location_adapter_spinner(getApplicationContext(), R.layout.spinner_rows, Car_transmission));
	spinner_transmission.setOnItemSelectedListener(new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
		String selectedItem1 = Car_transmission.get(spinner_transmission.getSelectedItemPosition());
	    // Maps the entry text to its code: the placeholder gives "", AT gives "1", MT gives "2"
	    // and AMT gives "3". Each code equals the entry's spinner index.
	    if(parent.getItemAtPosition(position).equals("Transmission"))
	    {
		MainActivity.car_transmission = "";
	   }
	   else if(parent.getItemAtPosition(position).equals("AT")) 
	   {
		  MainActivity.car_transmission="1";
	   }
	     else if(parent.getItemAtPosition(position).equals("MT")) 
	     {
	    	MainActivity.car_transmission="2";
	     }
	      else if(parent.getItemAtPosition(position).equals("AMT")) 
	      {
	      MainActivity.car_transmission="3";
	      }
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
	 
		}
	});
	// Each year button flips its flag. The first click stores the year and marks the button; the
	// next click clears the year and restores the plain style. For example, the first click on
	// tv2016 sets year16 to "2016" and year16_click to "1".
	tv2016.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year16_click.equals("0")) 
		 {
			year16="2016";
		    setValues(tv2016);
		    year16_click="1";
		 }
		 else	
		 {
		 year16="";
		 changeValues(tv2016);
		 year16_click="0";
		 }
		}	
	});
	tv3.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year15_click.equals("0")) 
		 {
			year15="2015";
		    setValues(tv3);
		    year15_click="1";
		 }
		 else
		 {
		 year15="";
	     changeValues(tv3);
		 year15_click="0";	 
		 }
		}	
	});
	tv4.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year14_click.equals("0")) 
		 {
			year14="2014";
		    setValues(tv4);
		    year14_click="1";
		 }
		 else
		 {
		 year14="";
	     changeValues(tv4);
		 year14_click="0";	 
		 }
		}	
	});
	tv5.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year13_click.equals("0")) 
		 {
			year13="2013";
		    setValues(tv5);
		    year13_click="1";
		 }
		 else
		 {
		 year13="";
	     changeValues(tv5);
		 year13_click="0";	 
		 }
		}	
	});
	// tv14, tv15 and tv16 carry 2010, 2012 and 2011. getPreviousfilterDetail uses the same pairing
	// when it restores them.
	tv14.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year10_click.equals("0")) 
		 {
			year10="2010";
		    setValues(tv14);
		    year10_click="1";
		   
		 }
		 else
		 {
		 year10="";
	     changeValues(tv14);
		 year10_click="0";	 
		 }
		}	
	});
	tv15.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year12_click.equals("0")) 
		 {
			year12="2012";
		    setValues(tv15);
		    year12_click="1";
		 }
		 else
		 {
		 year12="";
	     changeValues(tv15);
		 year12_click="0";	 
		 }
		}	
	});
	tv16.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year11_click.equals("0")) 
		 {
			year11="2011";
		    setValues(tv16);
		    year11_click="1";
		 }
		 else
		 {
		 year11="";
	     changeValues(tv16);
		 year11_click="0";	 
		 }
		}	
	});
	tv17.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year9_click.equals("0")) 
		 {
			year9="2009";
		    setValues(tv17);
		    year9_click="1";
		 }
		 else
		 {
		 year9="";
	     changeValues(tv17);
		 year9_click="0";	 
		 }
		}	
	});
	tv18.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year8_click.equals("0")) 
		 {
			year8="2008";
		    setValues(tv18);
		    year8_click="1";
		 }
		 else
		 {
		 year8="";
	     changeValues(tv18);
		 year8_click="0";	 
		 }
		}	
	});
	tv19.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year7_click.equals("0")) 
		 {
			year7="2007";
		    setValues(tv19);
		    year7_click="1";
		 }
		 else
		 {
		 year7="";
	     changeValues(tv19);
		 year7_click="0";	 
		 }
		}	
	});
	tv20.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year6_click.equals("0")) 
		 {
			year6="2006";
		    setValues(tv20);
		    year6_click="1";
		 }
		 else
		 {
		 year6="";
	     changeValues(tv20);
		 year6_click="0";	 
		 }
		}	
	});
	tv21.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
		 if(year5_click.equals("0")) 
		 {
			year5="2005";
		    setValues(tv21);
		    year5_click="1";
		 }
		 else
		 {
		 year5="";
	     changeValues(tv21);
		 year5_click="0";	 
		 }
		}	
	});
	// The fuel buttons follow the same toggle pattern with fixed codes: tv6 "2", tv7 "1", tv8 "3",
	// tv9 "4" and tv_hybrid "5".
	tv6.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) 
		{
		 if(diesel_check.equals("0"))
		 {
		 	fuel_1="2";
		    setValues_fuel(tv6);
		    diesel_check="1";
		   
		 }
		 else
		 {
		   fuel_1="";
	     changeValues_fuel(tv6);
		 diesel_check="0";	 
		 }
		}	
	});
	tv7.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) 
		{
		 if(petrol_check.equals("0")) 
		 {
			 fuel_2="1";
			setValues_fuel(tv7);
		    petrol_check="1";
		 }
		 else
		 {
		 	 fuel_2="";
	     changeValues_fuel(tv7);
		 petrol_check="0";	 
		 }
		}	
	});
	tv8.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		 if(cng_check.equals("0")) 
		 {
			 fuel_3="3";
			setValues_fuel(tv8);
		    cng_check="1";
		 }
		 else
		 {
		 fuel_3="";
	     changeValues_fuel(tv8);
		 cng_check="0";	 
		 }
		}	
	});
	tv9.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		 if(hybrid_check.equals("0")) 
		 {
			 fuel_4="4";
			setValues_fuel(tv9);
		    hybrid_check="1";	
		 }
		 else
		 {
		  fuel_4="";
	     changeValues_fuel(tv9);
		 hybrid_check="0";	 
		 }
		}	
	});
	tv_hybrid.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		 if(cng_Hybridk.equals("0")) 
		 {
			 fuel_5="5";
			 setValues_fuel(tv_hybrid);
			 Log.v("fuel_5",fuel_5);
			 cng_Hybridk="1";	 
		 }
		 else
		 {
		  fuel_5="";
	     changeValues_fuel(tv_hybrid);
	     Log.v("fuel_5",fuel_5);
		 cng_Hybridk="0";	 
		 }
		}	
	});
	// The owner value depends on both buttons. Turning tv10 on while tv12 is on gives "1,2", and
	// turning it off while tv12 is on gives "2". tv12 mirrors this with "2" and "1".
	tv10.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		 if(first_owner_click.equals("0")) 
		 {
			 if(second_owner_click.equals("1"))
			 {
			  MainActivity.owner_no="1,2";	 
			 }
			 else
			 {
			 MainActivity.owner_no="1";
			 }
			 tv10.setBackgroundResource(R.drawable.front_owner);
			 tv10.setTextColor(getResources().getColor(R.color.white));
			 first_owner_click="1";	 
		 }
		 else
		 {
		  if(second_owner_click.equals("1"))
			 {
			  MainActivity.owner_no="2";	 
			 }
			 else
			 {
			 MainActivity.owner_no="";
			 }
			 tv10.setBackgroundResource(R.drawable.rounded_button);
			 tv10.setTextColor(getResources().getColor(R.color.grey));
			 first_owner_click="0";	
		 }
		}	
	});
	tv12.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		 if(second_owner_click.equals("0")) 
		 {
			 if(first_owner_click.equals("1"))
			 {
			 MainActivity.owner_no="1,2";	 
			 }
			 else
			 {
			 	MainActivity.owner_no="2";
			 }
			 tv12.setBackgroundResource(R.drawable.back_owner);
			 tv12.setTextColor(getResources().getColor(R.color.white));
			 second_owner_click="1";	 
		 }
		 else
		 {
		  if(first_owner_click.equals("1"))
			 {
			 MainActivity.owner_no="1";	 
			 }
			 else
			 {
			 	MainActivity.owner_no="";
			 }
			 tv12.setBackgroundResource(R.drawable.rounded_button);
			 tv12.setTextColor(getResources().getColor(R.color.grey));
			 second_owner_click="0";	
		 }
		}	
	});
	rr_back=findViewById(R.id.rl2);
	rr_back.setOnClickListener(new OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
		// Routes through onBackPressed, so the header back button also discards every criterion.
		Filter.this.onBackPressed();	
		}
	});
	// Runs last so that all views, lists, adapters and the seek bar exist before the saved state
	// is applied to them.
	getPreviousfilterDetail();
	 
}
	/**
	 * Marks a year button as on with white text. The two end buttons, tv2016 and tv21, get the
	 * front and back drawables, and the inner ones get the purple colour. A view that matches none
	 * of them is left unchanged.
	 */
	public  void setValues(TextView selected)
	{
	   if(tv2016==selected)
	   {
		   tv2016.setBackgroundResource(R.drawable.front);
		   tv2016.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv3==selected)
	   {
		   tv3.setBackgroundResource(R.color.purple);
		   tv3.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv4==selected)
	   {
		   tv4.setBackgroundResource(R.color.purple);
		   tv4.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv5==selected)
	   {
		   tv5.setBackgroundResource(R.color.purple);
		   tv5.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv14==selected)
	   {
		   tv14.setBackgroundResource(R.color.purple);
		   tv14.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv15==selected)
	   {
		   tv15.setBackgroundResource(R.color.purple);
		   tv15.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv16==selected)
	   {
		   tv16.setBackgroundResource(R.color.purple);
		   tv16.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv17==selected)
	   {
		   tv17.setBackgroundResource(R.color.purple);
		   tv17.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv18==selected)
	   {
		   tv18.setBackgroundResource(R.color.purple);
		   tv18.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv19==selected)
	   {
		   tv19.setBackgroundResource(R.color.purple);
		   tv19.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv20==selected)
	   {
		   tv20.setBackgroundResource(R.color.purple);
		   tv20.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv21==selected)
	   {
		   tv21.setBackgroundResource(R.drawable.back);
		   tv21.setTextColor(getResources().getColor(R.color.white));
	   }
	}
	/**
	 * Returns any year button to the rounded_button background with grey text, the off style used
	 * by refresh as well.
	 */
	public  void changeValues(TextView Deselected)
	{
	 if(tv2016==Deselected)
	 {
		 tv2016.setBackgroundResource(R.drawable.rounded_button);	
	     tv2016.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv3==Deselected)
	 {
		 tv3.setBackgroundResource(R.drawable.rounded_button);	
	     tv3.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv4==Deselected)
	 {
		 tv4.setBackgroundResource(R.drawable.rounded_button);	
	     tv4.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv5==Deselected)
	 {
		 tv5.setBackgroundResource(R.drawable.rounded_button);	
	     tv5.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv14==Deselected)
	 {
		 tv14.setBackgroundResource(R.drawable.rounded_button);	
	     tv14.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv15==Deselected)
	 {
		 tv15.setBackgroundResource(R.drawable.rounded_button);	
	     tv15.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv16==Deselected)
	 {
		 tv16.setBackgroundResource(R.drawable.rounded_button);	
	     tv16.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv17==Deselected)
	 {
		 tv17.setBackgroundResource(R.drawable.rounded_button);	
	     tv17.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv18==Deselected)
	 {
		 tv18.setBackgroundResource(R.drawable.rounded_button);	
	     tv18.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv19==Deselected)
	 {
		 tv19.setBackgroundResource(R.drawable.rounded_button);	
	     tv19.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv20==Deselected)
	 {
		 tv20.setBackgroundResource(R.drawable.rounded_button);	
	     tv20.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	 else if(tv21==Deselected)
	 {
		 tv21.setBackgroundResource(R.drawable.rounded_button);	
	     tv21.setTextColor(getResources().getColor(R.color.grey)); 
	 }
	}
	/**
	 * Marks a fuel button as on in the same way as setValues: tv6 and tv_hybrid are the ends with
	 * their own drawables, and the others turn purple.
	 */
	public  void setValues_fuel(TextView selected)
	{
	   if(tv6==selected)
	   {
		   tv6.setBackgroundResource(R.drawable.front);
		   tv6.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv7==selected)
	   {
		   tv7.setBackgroundResource(R.color.purple);
		   tv7.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv8==selected)
	   {
		   tv8.setBackgroundResource(R.color.purple);
		   tv8.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv9==selected)
	   {
		   tv9.setBackgroundResource(R.color.purple);
		   tv9.setTextColor(getResources().getColor(R.color.white));
	   }
	   else if(tv_hybrid==selected)
	   {
		   tv_hybrid.setBackgroundResource(R.drawable.back);
		   tv_hybrid.setTextColor(getResources().getColor(R.color.white));
	   }
	}
	/**
	 * Returns a fuel button to the off style.
	 */
	public  void changeValues_fuel(TextView Deselected)
	{
	   if(tv6==Deselected)
	   {
		   tv6.setBackgroundResource(R.drawable.rounded_button);
		   tv6.setTextColor(getResources().getColor(R.color.grey));
	   }
	   else if(tv7==Deselected)
	   {
		   tv7.setBackgroundResource(R.drawable.rounded_button);
		   tv7.setTextColor(getResources().getColor(R.color.grey));
	   }
	   else if(tv8==Deselected)
	   {
		   tv8.setBackgroundResource(R.drawable.rounded_button);
		   tv8.setTextColor(getResources().getColor(R.color.grey));
	   }
	   else if(tv9==Deselected)
	   {
		   tv9.setBackgroundResource(R.drawable.rounded_button);
		   tv9.setTextColor(getResources().getColor(R.color.grey));
	   }
	   else if(tv_hybrid==Deselected)
	   {
		   tv_hybrid.setBackgroundResource(R.drawable.rounded_button);
		   tv_hybrid.setTextColor(getResources().getColor(R.color.grey));
	   }
	}
	/**
	 * Resets everything on screen. clear runs first to reset the statics and flags. The model and
	 * variant lists are cut back to their placeholders before the spinners go to index 0, so that
	 * index exists in every list.
	 */
	public void refresh()
	{
		clear();
		pref.set("check_filter", "");
		pref.commit();
		car_model.clear();
		car_variant.clear();
		car_model.add("Model");
		car_variant.add("Variant");
		 spinner_cost.setSelection(0);
		 spinner_cost_type.setSelection(0);
		spinner_car_type.setSelection(0);
		spinner_transmission.setSelection(0);
		spinner_variant.setSelection(0);
		spinner_model.setSelection(0);
		spinner_brand.setSelection(0);
        spinner_location.setSelection(0);
        tv2016.setBackgroundResource(R.drawable.rounded_button);	
        tv2016.setTextColor(getResources().getColor(R.color.grey)); 
        tv3.setBackgroundResource(R.drawable.rounded_button);	
        tv3.setTextColor(getResources().getColor(R.color.grey)); 
        tv4.setBackgroundResource(R.drawable.rounded_button);	
        tv4.setTextColor(getResources().getColor(R.color.grey)); 
        tv5.setBackgroundResource(R.drawable.rounded_button);	
        tv5.setTextColor(getResources().getColor(R.color.grey)); 
        tv14.setBackgroundResource(R.drawable.rounded_button);	
        tv14.setTextColor(getResources().getColor(R.color.grey)); 
        tv15.setBackgroundResource(R.drawable.rounded_button);	
        tv15.setTextColor(getResources().getColor(R.color.grey)); 
        tv16.setBackgroundResource(R.drawable.rounded_button);	
        tv16.setTextColor(getResources().getColor(R.color.grey)); 
        tv17.setBackgroundResource(R.drawable.rounded_button);	
        tv17.setTextColor(getResources().getColor(R.color.grey)); 
        tv18.setBackgroundResource(R.drawable.rounded_button);	
        tv18.setTextColor(getResources().getColor(R.color.grey)); 
        tv19.setBackgroundResource(R.drawable.rounded_button);	
        tv19.setTextColor(getResources().getColor(R.color.grey)); 
        tv20.setBackgroundResource(R.drawable.rounded_button);	
        tv20.setTextColor(getResources().getColor(R.color.grey)); 
        tv21.setBackgroundResource(R.drawable.rounded_button);	
        tv21.setTextColor(getResources().getColor(R.color.grey));
        tv6.setTextColor(getResources().getColor(R.color.grey));
        tv6.setBackgroundResource(R.drawable.rounded_button);
        tv7.setTextColor(getResources().getColor(R.color.grey));
        tv7.setBackgroundResource(R.drawable.rounded_button);
        tv8.setTextColor(getResources().getColor(R.color.grey));
        tv8.setBackgroundResource(R.drawable.rounded_button);
        tv9.setTextColor(getResources().getColor(R.color.grey));
        tv9.setBackgroundResource(R.drawable.rounded_button);
        tv10.setBackgroundResource(R.drawable.rounded_button);
        tv10.setTextColor(getResources().getColor(R.color.grey));
        tv12.setBackgroundResource(R.drawable.rounded_button);
        tv12.setTextColor(getResources().getColor(R.color.grey));
        tv_hybrid.setBackgroundResource(R.drawable.rounded_button);
        tv_hybrid.setTextColor(getResources().getColor(R.color.grey));
        // Spans the whole kilometre range from the preferences, which must again be integer
        // strings for parseInt.
        rangeSeekBar.setSelectedMaxValue(Integer.parseInt(pref.get("max_kilometer")));
		rangeSeekBar.setSelectedMinValue(Integer.parseInt(pref.get("min_kilometer")));
	}
	
	  /**
	   * Sends a GET to the locations endpoint and hands the JSON response to parseJson1.
	   */
	  private void Hit_GetLocations_Api()
	    {
	    url = Utils.getCompleteApiUrl(this, R.string.GetLocations);
		RequestQueue queue = AppController.getInstance().getRequestQueue();
		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,createJsonObejct1(),new Response.Listener<JSONObject>() 
		{
		      @Override
		      public void onResponse(JSONObject response)
		      {
			        Log.v("reponse", "" + response);
			  	     parseJson1(response);
		      }
		}, new Response.ErrorListener() 
		{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
				}
		});
		queue.add(jsObjRequest);
   }
	 /**
	  * Supplies the request body for the locations GET, which sends none.
	  */
	 public JSONObject createJsonObejct1()
	 {
	 	return null;
	 }
	  /**
	   * Expects a "ralmeNex" object holding res_code, res_msg and a "data" array. On code "1" with
	   * data, the location table is replaced row by row; any other code shows res_msg. The list
	   * reload and the loader cancel at the end run on every path.
	   */
	  private void parseJson1(JSONObject response)
	  {
		    Log.v("response", response.toString() );
		  try 
		  {
			 if (response.has("ralmeNex"))
		     {
			 JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
			 res_code = ralmeNexResponse.getString("res_code");
			 res_msg = ralmeNexResponse.getString("res_msg");
			 if(res_code.equals("1"))
			 {
			if(ralmeNexResponse.has("data"))
			{
			  // The table is emptied only when "data" is present, so cities missing from the new
			  // response disappear. A success reply without "data" keeps the old rows.
			  db.truncate("location");
			  JSONArray data = ralmeNexResponse.getJSONArray("data");
			  for(int i=0;i<data.length();i++)
			  {
				    JSONObject obj=data.getJSONObject(i);
				    HashMap<String, String> map=new HashMap<String, String>();
					map.put(DB.Table.location.id.toString(), obj.getString("id"));
				    map.put(DB.Table.location.location_name.toString(), obj.getString("city_name"));	
				    // autoInsertUpdate receives the row and an id = 'value' condition for that id.
				    db.autoInsertUpdate("location", map,DB.Table.location.id +" = '"+obj.get("id").toString()+"'", null);
			  }
		     }
			 }
			 else
			{
		 	 Toast.makeText(Filter.this, res_msg, Toast.LENGTH_LONG).show(); 
			}
		 } 
		  }
		  catch (JSONException e) 
		  {
			e.printStackTrace();
			Toast.makeText(Filter.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		  }
		    // Runs after success and after a JSONException alike, so the spinner list always
		    // reflects whatever the table now holds.
		    getLocality();
		    loader.cancel();
	 }
	  /**
	   * Rebuilds Location_List in place from the location_name column of the location table. The
	   * spinner adapter holds this same list object.
	   */
	  public void getLocality()
		{
			Location_List.clear();
			String item_query = " SELECT * FROM location";
			Cursor cur = db.findCursor(item_query, null);
	        if(cur!=null)
			{
			while (cur.moveToNext())
			{
			 for (int i = 0; i < cur.getCount(); i++)
			 {
				Location_List.add(cur.getString(cur.getColumnIndex(DB.Table.location.location_name.toString())));
				cur.moveToNext();
			 }
			}
			}
			cur.close();
			Log.v("Locality= ",Location_List.toString());
		}
	  /**
	   * Picks the converter for the unit text and copies its result into MainActivity. A unit
	   * other than Lakhs, Cr or K leaves cost_min and cost_max as they were.
	   */
	  public void setMinMaxRate(String rate,String type)
		{
			Log.v("in Set Min Max", rate + type);
			if(type.equals("Lakhs"))
			{
			getLakh(rate);
			MainActivity.cost_min=min_price;
			MainActivity.cost_max=max_price;
			}
			else if(type.equals("Cr"))
			{
			getCrore(rate);
			MainActivity.cost_min=min_price;
			MainActivity.cost_max=max_price;
			}
			else if(type.equals("K"))
			{
			getThousand(rate);
			MainActivity.cost_min=min_price;
			MainActivity.cost_max=max_price;
			}
		}
		/**
		 * Splits a band on "-" and appends five zeros to each end, multiplying by one hundred
		 * thousand; for example, "5-10" gives min "500000" and max "1000000". "25 Above" gives min
		 * "2500000" with the fixed max "25000000000".
		 */
		public void getLakh(String price)
		{
			Log.v("lack_price",price);
		if(price.equals("25 Above"))
		{
		max_price="25000000000";
		min_price="2500000";
		}
		else if(price.equals("20-25"))
		{
		String[] str=price.split("-");
		min_price=str[0];
		max_price=str[1];
		max_price=max_price+"00000";
		min_price=min_price+"00000";
		}
		else if(price.equals("15-20"))
		{
		String[] str=price.split("-");
	    min_price=str[0];
		max_price=str[1];
		max_price=max_price+"00000";
		min_price=min_price+"00000";
		}
		else if(price.equals("10-15"))
		{
		    String[] str=price.split("-");
			min_price=str[0];
			max_price=str[1];
			max_price=max_price+"00000";
			min_price=min_price+"00000";
		}
		else if(price.equals("5-10"))
		{
		    String[] str=price.split("-");
			min_price=str[0];
			max_price=str[1];
			max_price=max_price+"00000";
			min_price=min_price+"00000";
		}
		else if(price.equals("1-5"))
		{
		    String[] str=price.split("-");
			min_price=str[0];
			max_price=str[1];
			max_price=max_price+"00000";
			min_price=min_price+"00000";
		}
		}
		/**
		 * Appends seven zeros to each end, multiplying by ten million; for example, "1-5" gives
		 * min "10000000" and max "50000000". "25 Above" gives min "250000000" with the same fixed
		 * max.
		 */
		public void getCrore(String price)
		{
			Log.v("cr_price",price);
			if(price.equals("25 Above"))
			{
			max_price="25000000000";
			min_price="250000000";
			}
			else if(price.equals("20-25"))
			{
			String[] str=price.split("-");
			min_price=str[0];
			max_price=str[1];
			max_price=max_price+"0000000";
			min_price=min_price+"0000000";
			}
			else if(price.equals("15-20"))
			{
			String[] str=price.split("-");
		    min_price=str[0];
			max_price=str[1];
			max_price=max_price+"0000000";
			min_price=min_price+"0000000";
			}
			else if(price.equals("10-15"))
			{
			    String[] str=price.split("-");
				min_price=str[0];
				max_price=str[1];
				max_price=max_price+"0000000";
				min_price=min_price+"0000000";
			}
			else if(price.equals("5-10"))
			{
			    String[] str=price.split("-");
				min_price=str[0];
				max_price=str[1];
				max_price=max_price+"0000000";
				min_price=min_price+"0000000";
			}
			else if(price.equals("1-5"))
			{
			    String[] str=price.split("-");
				min_price=str[0];
				max_price=str[1];
				max_price=max_price+"0000000";
				min_price=min_price+"0000000";
			}
			}
	/**
	 * Appends three zeros to each end; for example, "15-20" gives min "15000" and max "20000". "25
	 * Above" gives min "25000" with the same fixed max.
	 */
	public void getThousand(String price)
		{
			Log.v("thousand_price",price);
			if(price.equals("25 Above"))
			{
			max_price="25000000000";
			min_price="25000";
			}
			else if(price.equals("20-25"))
			{
			String[] str=price.split("-");
			min_price=str[0];
			max_price=str[1];
			max_price=max_price+"000";
			min_price=min_price+"000";
			}
			else if(price.equals("15-20"))
			{
			String[] str=price.split("-");
		    min_price=str[0];
			max_price=str[1];
			max_price=max_price+"000";
			min_price=min_price+"000";
			}
			else if(price.equals("10-15"))
			{
			    String[] str=price.split("-");
				min_price=str[0];
				max_price=str[1];
				max_price=max_price+"000";
				min_price=min_price+"000";
			}
			else if(price.equals("5-10"))
			{
			    String[] str=price.split("-");
				min_price=str[0];
				max_price=str[1];
				max_price=max_price+"000";
				min_price=min_price+"000";
			}
			else if(price.equals("1-5"))
			{
			    String[] str=price.split("-");
				min_price=str[0];
				max_price=str[1];
				max_price=max_price+"000";
				min_price=min_price+"000";
			}
	    }
		/**
		 * Back discards the filter. After the default handling, MainActivity.clear and clear wipe
		 * every criterion, and MainActivity is started again with nothing applied. Find is the
		 * only path that keeps the choices.
		 */
		@Override
		public void onBackPressed() 
		{
			super.onBackPressed();
			MainActivity.clear();
			clear();
			Intent intent=new Intent(Filter.this,MainActivity.class);
			startActivity(intent);
  	        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
			finish();
		}
		  /**
		   * Sends a GET to the car type endpoint with no body. The response goes to parseJson, and
		   * an error dismisses the loader.
		   */
		  private void Hit_GetCarTypeMaster_Api()
		  {
		  url=Utils.getCompleteApiUrl(Filter.this, R.string.GetCarTypeMaster);
		  RequestQueue queue = AppController.getInstance().getRequestQueue();
		  final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,createJsonObejct(),new Response.Listener<JSONObject>() {
		  @Override
		  public void onResponse(JSONObject response) 
		  {
		  parseJson(response);
		  }
	    }, new Response.ErrorListener()
	    {
		  @Override
		  public void onErrorResponse(VolleyError error) {
		  	loader.dismiss();
		  }
	    });
		  queue.add(jsObjRequest);
	    }
		public JSONObject createJsonObejct()
		{
		return null;
		}
	    /**
	     * Same response shape as parseJson1. On success with data, the GetCarTypeMaster table is
	     * replaced by id and type_name, and car_type then reloads the body list.
	     */
	    private void parseJson(JSONObject response)
	    {
		    Log.v("response", response.toString() );
		    try 
		    {
	    	 if (response.has("ralmeNex"))
		  	{
		 	 JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
			 res_code = ralmeNexResponse.getString("res_code");
			 res_msg = ralmeNexResponse.getString("res_msg");
		 	 if (ralmeNexResponse.getString("res_code").equals("1")) 
			 {
			 if(ralmeNexResponse.has("data"))
		     {
			  db.truncate("GetCarTypeMaster");
			  JSONArray data = ralmeNexResponse.getJSONArray("data");
			  for(int i=0;i<data.length();i++)
			  {
			  JSONObject obj=data.getJSONObject(i);
			  HashMap<String, String> map=new HashMap<String, String>();
			  map.put(DB.Table.GetCarTypeMaster.id.toString(), obj.getString("id"));
			  map.put(DB.Table.GetCarTypeMaster.type_name.toString(), obj.getString("type_name"));	
			  db.autoInsertUpdate("GetCarTypeMaster", map,DB.Table.GetCarTypeMaster.id +" = '"+obj.get("id").toString()+"'", null);
			  }
		    }
			}
		 	else 
			 {
			 Toast.makeText(Filter.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show(); 
			 }
		   }
		  } 
		   catch (JSONException e) 
		   {
			e.printStackTrace();
			Toast.makeText(Filter.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		   }
		   car_type();
		   loader.cancel();
	     }
	     /**
	      * Rebuilds Cars_list in place, with "Body" first and then the type_name of each row in
	      * the table.
	      */
	     public void car_type()
	     {
	     Cars_list.clear();
		 Cars_list.add("Body");
		 String item_query = " SELECT * FROM GetCarTypeMaster";
		 Cursor cur = db.findCursor(item_query, null);
		 if(cur!=null)
		 {
		 while (cur.moveToNext())
		 {
		  for (int i = 0; i < cur.getCount(); i++)
		  {
		  	Cars_list.add(cur.getString(cur.getColumnIndex(DB.Table.GetCarTypeMaster.type_name.toString())));
			cur.moveToNext();
		  }
		 }
		 }
		 cur.close();
		 Log.v("Locality= ",Cars_list.toString());
		
	    }
	   /**
	    * Sends a GET to the brands endpoint with no body. The response goes to parseJson2, and an
	    * error dismisses the loader.
	    */
	   private void Hit_GetBrands_Api()
	  {
	  url=Utils.getCompleteApiUrl(Filter.this, R.string.GetBrands);
	  RequestQueue queue = AppController.getInstance().getRequestQueue();
	  final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,createJsonObejct2(),new Response.Listener<JSONObject>() 
	  {
	      @Override
	      public void onResponse(JSONObject response) 
	      {
		  parseJson2(response);
		  }
	     }, new Response.ErrorListener()
	     {
		  @Override
		  public void onErrorResponse(VolleyError error) {
		  	loader.dismiss();
		  }
	     });
	  queue.add(jsObjRequest);
	  }
	 public  JSONObject createJsonObejct2()
	 {
	   return null;
	 }
	  /**
	   * Replaces the GetBrands table by id and brand_name on a success reply with data, and then
	   * reloads the make list through brand_type.
	   */
	  private void parseJson2(JSONObject response)
	  {
	    Log.v("response", response.toString() );
	    try 
		{
		 if (response.has("ralmeNex"))
		 {
		 JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
		 res_code = ralmeNexResponse.getString("res_code");
		 res_msg = ralmeNexResponse.getString("res_msg");
		 if (ralmeNexResponse.getString("res_code").equals("1")) 
		 {
		  if(ralmeNexResponse.has("data"))
	      {
		   db.truncate("GetBrands");
		   JSONArray data = ralmeNexResponse.getJSONArray("data");
	   	   for(int i=0;i<data.length();i++)
		   {
		    JSONObject obj=data.getJSONObject(i);
		    HashMap<String, String> map=new HashMap<String, String>();
		    map.put(DB.Table.GetBrands.id.toString(), obj.getString("id"));
		    map.put(DB.Table.GetBrands.brand_name.toString(), obj.getString("brand_name"));	
		    db.autoInsertUpdate("GetBrands", map,DB.Table.GetBrands.id +" = '"+obj.get("id").toString()+"'", null);
		    }
		 }
		}
		else 
	    {
		 Toast.makeText(Filter.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show(); 
	    }
	  }
	   } 
	   catch (JSONException e) 
	   {
		 e.printStackTrace();
		 Toast.makeText(Filter.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
	   }
	   brand_type();
	   loader.cancel();
	  }
	  /**
	   * Rebuilds car_brand with "Make" at index 0, so each make's position is one more than its
	   * place in the table's row order, and that position is what gets stored and sent as the
	   * brand id.
	   */
	  public void brand_type()
	  {
	   car_brand.clear();
	   car_brand.add("Make");
	   String item_query = " SELECT * FROM GetBrands";
	   Cursor cur = db.findCursor(item_query, null);
	   if(cur!=null)
	   {
	   while (cur.moveToNext())
	   {
	   for (int i = 0; i < cur.getCount(); i++)
	   {
	   car_brand.add(cur.getString(cur.getColumnIndex(DB.Table.GetBrands.brand_name.toString())));
	   cur.moveToNext();
	   }
	  }
	  }
	  cur.close();
	  Log.v("Locality= ",car_brand.toString());
	 }
	 /**
	  * Posts to the models endpoint. createJsonObejct3 runs when the request is built, so cartype
	  * must already hold the make position.
	  */
	 private void Hit_GetModels_Api()
	{
	  url=Utils.getCompleteApiUrl(Filter.this, R.string.GetModels);
	 Log.d("Hit_GetModels_Api",url);
	  RequestQueue queue = AppController.getInstance().getRequestQueue();
	  final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url,createJsonObejct3(),new Response.Listener<JSONObject>() {
	  @Override
	  public void onResponse(JSONObject response) 
	  {
	  parseJson3(response);
	  }
	 }, new Response.ErrorListener()
	 {
	  // On a network error the loader is closed, a message shown and a restore ended, so that later
	  // choices load their own lists. The model list is left as it was.
	  @Override
	  public void onErrorResponse(VolleyError error) {
	  Toast.makeText(Filter.this, "Internet is slow", Toast.LENGTH_SHORT).show();
	  loader.cancel();
	  pref.set("check_filter", "");
	  pref.commit();
	 }
	});
	  queue.add(jsObjRequest);
	}
	  /**
	   * Builds the body {"result":{"brand_id":cartype}}; for example, the second make gives
	   * brand_id "2".
	   */
	  public JSONObject createJsonObejct3()
	  {
	    JSONObject json=new JSONObject();
	    JSONObject json_data=new JSONObject();
        try
	   {
		json_data.put("brand_id", cartype);
		json.put("result", json_data);
		Log.v("jsonpd",json.toString());
	   } 
	   catch (JSONException e) 
	   {
		e.printStackTrace();
	   }
		return json;
	 }
	  /**
	   * On a success reply with data, replaces the GetModels table by id and model_name, and then
	   * reloads the model list through model_type.
	   */
	  private void parseJson3(JSONObject response)
	  {
	   Log.v("response", response.toString() );
	  try 
	  {
	  if (response.has("ralmeNex"))
	  {
	  JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
	  res_code = ralmeNexResponse.getString("res_code");
	 res_msg = ralmeNexResponse.getString("res_msg");
			if (ralmeNexResponse.getString("res_code").equals("1")) 
			{
			 if(ralmeNexResponse.has("data"))
			 {
			   db.truncate("GetModels");
			    JSONArray data = ralmeNexResponse.getJSONArray("data");
			   for(int i=0;i<data.length();i++)
			   {
			    JSONObject obj=data.getJSONObject(i);
			    HashMap<String, String> map=new HashMap<String, String>();
			    map.put(DB.Table.GetModels.id.toString(), obj.getString("id"));
			    map.put(DB.Table.GetModels.model_name.toString(), obj.getString("model_name"));	
			    db.autoInsertUpdate("GetModels", map,DB.Table.GetModels.id +" = '"+obj.get("id").toString()+"'", null);
			   }
			}
			}
			else 
			{
			 Toast.makeText(Filter.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show(); 
			}
		   }
		
		} 
		catch (JSONException e) 
		{
		 e.printStackTrace();
			Toast.makeText(Filter.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		model_type();
		// While a restore is in progress, the saved model position is selected and the variants
		// are requested straight away. The loader is therefore left showing until parseJson4
		// cancels it. Without a connection the restore ends here.
		if(pref.get("check_filter").equals("1"))
		{
		Log.v("selection_m", pref.get("model_position"));
		// model_position must be an integer string saved by the model listener, because parseInt
		// throws on any other text.
		spinner_model.setSelection(Integer.parseInt(pref.get("model_position")));
		if(Utils.isNetworkConnectedMainThred(Filter.this))
    		{
    		// createJsonObejct4 reads modelType, so it is set from the saved MainActivity.model
    		// before the request is built.
    		modelType=MainActivity.model;
    		Hit_GetCarVariantByModel_Api();
    		}
            else
            {
    		Toast.makeText(Filter.this, "Internet not available", Toast.LENGTH_SHORT).show();
    		pref.set("check_filter", "");
    		pref.commit();
    		loader.cancel();
    		}
    	}
		else
		{
		loader.cancel();
		}
 	} 
    /**
     * Rebuilds car_model with "Model" first. Outside a restore, a new make also empties the
     * variant list and clears the model, the variant and the model preference; during a restore
     * these are kept so parseJson3 and parseJson4 can reselect them.
     */
    public void model_type()
	{
	car_model.clear();
	car_model.add("Model");
	if(!pref.get("check_filter").equals("1"))
	{
	car_variant.clear();
	car_variant.add("Variant");
	MainActivity.model="";
	MainActivity.variant="";
	pref.set("model", "0");
	pref.commit();
	}
	String item_query = " SELECT * FROM GetModels";
	Cursor cur = db.findCursor(item_query, null);
	if(cur!=null)
    {
    while (cur.moveToNext())
	{
	for (int i = 0; i < cur.getCount(); i++)
	{
	car_model.add(cur.getString(cur.getColumnIndex(DB.Table.GetModels.model_name.toString())));
	cur.moveToNext();
	}
	}
	}
	cur.close();
	Log.v("model name ",car_model.toString());
	}
	/**
	 * Posts the chosen model id to the variants endpoint. On a network error the loader closes and
	 * check_filter is cleared, which ends any restore.
	 */
	private void Hit_GetCarVariantByModel_Api()
	{
	 url=Utils.getCompleteApiUrl(Filter.this, R.string.GetCarVariantByModel);
	 Log.d("Hit_GetCarVariantByModel_Api",url);
	 RequestQueue queue = AppController.getInstance().getRequestQueue();
	 final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url,createJsonObejct4(),new Response.Listener<JSONObject>() {
	 @Override
	 public void onResponse(JSONObject response) {
	 parseJson4(response);
	 }
	}, new Response.ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError error) 
		{
		   Toast.makeText(Filter.this, "Internet is slow", Toast.LENGTH_SHORT).show();
		   loader.cancel();
		   pref.set("check_filter", "");
		   pref.commit();
		}
	});
	  queue.add(jsObjRequest);
	}
	/**
	 * Builds the body {"result":{"model_id":modelType}}.
	 */
	public  JSONObject createJsonObejct4()
	{
	JSONObject json=new JSONObject();
	JSONObject json_data=new JSONObject();
	 try 
	 {
	 	json_data.put("model_id", modelType);
		json.put("result", json_data);
		Log.v("jsonpd",json.toString());
	 } 
	 catch (JSONException e)
	 {
		e.printStackTrace();
     }
		return json;
     }
	/**
	 * On a success reply with data, replaces the GetCarVariantByModel table by id and
	 * variant_name, and then reloads the variant list.
	 */
	private  void parseJson4(JSONObject response)
	{
		Log.v("response", response.toString() );
		try 
		{
		if (response.has("ralmeNex"))
	    {
		  JSONObject ralmeNexResponse = response.getJSONObject("ralmeNex");
		  res_code = ralmeNexResponse.getString("res_code");
		  res_msg = ralmeNexResponse.getString("res_msg");
		  if (ralmeNexResponse.getString("res_code").equals("1")) 
		  {
		   if(ralmeNexResponse.has("data"))
		   {
		     db.truncate("GetCarVariantByModel");
		     JSONArray data = ralmeNexResponse.getJSONArray("data");
		     for(int i=0;i<data.length();i++)
		     {
		     JSONObject obj=data.getJSONObject(i);
		     HashMap<String, String> map=new HashMap<String, String>();
		    map.put(DB.Table.GetCarVariantByModel.id.toString(), obj.getString("id"));
			map.put(DB.Table.GetCarVariantByModel.variant_name.toString(), obj.getString("variant_name"));	
			db.autoInsertUpdate("GetCarVariantByModel", map,DB.Table.GetCarVariantByModel.id +" = '"+obj.get("id").toString()+"'", null);
		      }
		  }
		  }
		 else 
		{
		 Toast.makeText(Filter.this, ralmeNexResponse.getString("res_msg"), Toast.LENGTH_LONG).show(); 
		}
	 }
	   }
	   catch (JSONException e) 
	   {
		 e.printStackTrace();
		 Toast.makeText(Filter.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
	   }
	   variant_type();
	   if(pref.get("check_filter").equals("1"))
		{
		 // Clearing check_filter here ends the restore, so later choices again make their own
		 // requests. The saved variant is reselected only when MainActivity.variant is non-empty,
		 // and the loader is cancelled in every branch.
		 pref.set("check_filter", "");
			pref.commit();
		 if(MainActivity.variant.equals(""))
		 {
		 loader.cancel();
		 Log.v("blank_variant", pref.get("v_selection") );	
		 }
		 else
		 {	
		 loader.cancel();
		 // variant_position must be an integer string saved by the variant listener.
		 spinner_variant.setSelection(Integer.parseInt(pref.get("variant_position")));
		 }
		}
		else
		{
		loader.cancel();
		}
	 }
	 /**
	  * Rebuilds car_variant in place, with "Variant" first and then the variant_name of each row.
	  */
	 public void variant_type()
	 {
	 	car_variant.clear();
		car_variant.add("Variant");
		String item_query = " SELECT * FROM GetCarVariantByModel";
		Cursor cur = db.findCursor(item_query, null);
		if(cur!=null)
		{
		while (cur.moveToNext())
		{
		for (int i = 0; i < cur.getCount(); i++)
		{
		car_variant.add(cur.getString(cur.getColumnIndex(DB.Table. GetCarVariantByModel.variant_name.toString())));
		cur.moveToNext();
		}
		}
		}
		cur.close();
		Log.v("model name ",car_variant.toString());
	 }
	/**
	 * Index 0 is the placeholder in both spinners. Their listeners then clear the model and
	 * variant unless a restore is in progress.
	 */
	public void remove() 
	 {
	    spinner_variant.setSelection(0);
		spinner_model.setSelection(0);
	 }
	
	 /**
	  * Resets only state: the model and check_filter preferences, the static price positions, the
	  * MainActivity criteria, every toggle flag and every static year and fuel string. Views are
	  * restyled by refresh itself.
	  */
	 public void clear() 
	 {
		pref.set("model","");
		pref.set("check_filter", "");
		pref.commit();
		cost_position="0";
		cost_type_postion="0";
		// location is reset to "1", not to "".
		MainActivity.location="1";
		MainActivity.cost_min="";
		MainActivity.cost_max="";
		MainActivity.year="";
		MainActivity.milege_min="";
		MainActivity.milege_max="";
		MainActivity.fuel_master="";
		MainActivity.owner_no="";
		MainActivity.car_transmission="";
		MainActivity.brand="";
		MainActivity.model="";
		MainActivity.variant="";
		MainActivity.page_index="";
		second_owner_click="0";
		first_owner_click="0";
		diesel_check="0";
		cng_check="0";
		petrol_check="0";
		hybrid_check="0";
		cng_Hybridk="0";
		year5_click="0";
		year6_click="0";
		year7_click="0";
		year8_click="0";
		year9_click="0";
		year11_click="0";
		year12_click="0";
		year10_click="0";
		year13_click="0";
		year14_click="0";
		year15_click="0";
		year16_click="0";
		fuel_1="";
		fuel_2="";
		fuel_3="";
		fuel_4="";
		fuel_5="";
		year5="";
		year6="";
		year8="";
		year7="";
		year9="";
		year11="";
		year12="";
		year10="";
		year13="";
		year14="";
		year15="";
		year16="";
	 }
	 // Joins the selected fuel types and years into comma separated filter values
	 public void append() 
	   {
		// Both fields are emptied first, so pressing Find again rebuilds them from the current
		// toggles instead of adding to the old text. For example, tv6 and tv8 on gives fuel_master
		// "2,3", and no fuel on gives "".
		MainActivity.fuel_master="";
		MainActivity.year="";
		check=0;
		check_year=0;
		if (fuel_1.isEmpty()) 
		{
		Log.v("status","empty");
		}
		if (!fuel_1.isEmpty()) 
		{
		// check and check_year count the values joined so far. Once either is above zero, every
		// later value is appended to whatever the MainActivity field already holds.
		if(check==0)
		{
		MainActivity.fuel_master=fuel_1;
		check=check+1;
		}
		else
		{
		MainActivity.fuel_master=MainActivity.fuel_master+","+fuel_1;
		}
		} 
		if (!fuel_2.isEmpty()) 
		{
		if(check==0)
		{
		MainActivity.fuel_master=fuel_2;
		check=check+1;
		}
		else
		{
		MainActivity.fuel_master=MainActivity.fuel_master+","+fuel_2;
		}
		}
		if (!fuel_3.isEmpty())
		{
		if(check==0)
		{
		MainActivity.fuel_master=fuel_3;
		check=check+1;
		}
		else
		{
		MainActivity.fuel_master=MainActivity.fuel_master+","+fuel_3;
		}
		}
		if (!fuel_4.isEmpty()) 
		{
		if(check==0)
		{
		MainActivity.fuel_master=fuel_4;
		check=check+1;
		}
		else
		{
		MainActivity.fuel_master=MainActivity.fuel_master+","+fuel_4;
		}
		}
		if (!fuel_5.isEmpty()) 
		{
		Log.v("fuel_5",fuel_5);
		if(check==0)
		{
		MainActivity.fuel_master=fuel_5;
		check=check+1;
		}
		else
		{
		MainActivity.fuel_master=MainActivity.fuel_master+","+fuel_5;
		}
		}
		// Years are appended in field order, from year5 up to year16, and year11 and year12 come
		// before year10, so picking 2010 and 2012 yields "2012,2010".
		if (!year5.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year5;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year5;
		}
		}
		if (!year6.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year6;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year6;
		}
		}
		if (!year7.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year7;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year7;
		}
		}
		if (!year8.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year8;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year8;
		}
		}
		if (!year9.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year9;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year9;
		}
		}
		if (!year11.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year11;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year11;
		}
		}
		if (!year12.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year12;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year12;
		}
		}
		
		if (!year10.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year10;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year10;
		}
		}
		if (!year13.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year13;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year13;
		}
		}
		if (!year14.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year14;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year14;
		}
		}
		if (!year15.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year15;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year15;
		}
		}
		if (!year16.isEmpty()) 
		{
		if(check_year==0)
		{
		MainActivity.year=year16;
		check_year=check_year+1;
		}
		else
		{
		MainActivity.year=MainActivity.year+","+year16;
		}
		}
	 }
	 // Restores the selection state of the buttons and spinners from the last applied filter
	 public void getPreviousfilterDetail()
	 {
	 // Matching uses contains on the joined text; for example, year "2012,2010" turns on tv15 and
	 // tv14 and sets year12, year10 and their flags, so the next append rebuilds the same value.
	 if(MainActivity.year.contains("2016"))
	 {
	  setValues(tv2016);
	  year16_click="1";
	  year16="2016";
	 }
	 
	 if(MainActivity.year.contains("2015"))
	 {
	  setValues(tv3);
	  year15_click="1";
	  year15="2015";
	 }
	 if(MainActivity.year.contains("2014"))
	 {
	  setValues(tv4);
	  year14_click="1";
	  year14="2014";
	 }
	 if(MainActivity.year.contains("2013"))
	 {
	  setValues(tv5);
	  year13_click="1";
	  year13="2013";
	 }
	 if(MainActivity.year.contains("2012"))
	 {
	  setValues(tv15);
	  year12_click="1";
	  year12="2012";
	 }
	 if(MainActivity.year.contains("2011"))
	 {
	  setValues(tv16);
	  year11_click="1";
	  year11="2011";
	 }
	 if(MainActivity.year.contains("2010"))
	 {
	  setValues(tv14);
	  year10_click="1";
	  year10="2010";
	 }
	 if(MainActivity.year.contains("2009"))
	 {
	  setValues(tv17);
	  year9_click="1";
	  year9="2009";
	 }
	 if(MainActivity.year.contains("2008"))
	 {
	  setValues(tv18);
	  year8_click="1";
	  year8="2008";
	 }
	 if(MainActivity.year.contains("2007"))
	 {
	  setValues(tv19);
	  year7_click="1";
	  year7="2007";
	 }
	 if(MainActivity.year.contains("2006"))
	 {
	  setValues(tv20);
	  year6_click="1";
	  year6="2006";
	 }
	 if(MainActivity.year.contains("2005"))
	 {
	  setValues(tv21);
	  year5_click="1";
	  year5="2005";
	 }
	 // Fuel codes are single digits, so contains finds each one in joined text such as "2,3". Each
	 // match restores the button style, its flag and its fuel string together.
	 if(MainActivity.fuel_master.contains("2"))
	 {
		tv6.setTextColor(getResources().getColor(R.color.white));
	 	tv6.setBackgroundResource(R.drawable.front);
	    diesel_check="1";
	    fuel_1="2";
	 }
	
	 if(MainActivity.fuel_master.contains("1"))
	 {
		tv7.setBackgroundResource(R.color.purple);
		tv7.setTextColor(getResources().getColor(R.color.white)); 
	    petrol_check="1";
	    fuel_2="1";
	 }
	 if(MainActivity.fuel_master.contains("3"))
	 {
		tv8.setBackgroundResource(R.color.purple);
		tv8.setTextColor(getResources().getColor(R.color.white)); 
	    cng_check="1";
	    fuel_3="3";
	 }
	 if(MainActivity.fuel_master.contains("4"))
	 {
		tv9.setBackgroundResource(R.color.purple);
		tv9.setTextColor(getResources().getColor(R.color.white)); 
	    hybrid_check="1";
	    fuel_4="4";
	 }
	  if(MainActivity.fuel_master.contains("5"))
	  {
		 tv_hybrid.setBackgroundResource(R.drawable.back);
		 tv_hybrid.setTextColor(getResources().getColor(R.color.white)); 
	     cng_Hybridk="1";
	     fuel_5="5";
	  }
	  // owner_no "1,2" turns both owner buttons on; "1" or "2" alone turns on only its own button.
	  if(MainActivity.owner_no.contains("1"))
	  {
		 tv10.setBackgroundResource(R.drawable.front_owner);
		 tv10.setTextColor(getResources().getColor(R.color.white));
		 first_owner_click="1";
		 
	  }
	  if(MainActivity.owner_no.contains("2"))
	  {
		tv12.setBackgroundResource(R.drawable.back_owner);
		tv12.setTextColor(getResources().getColor(R.color.white));
		second_owner_click="1";
		
	  }
	  // The stored transmission code is also the spinner index, so it can be selected directly.
	  if(!MainActivity.car_transmission.equals(""))
	  {
	  spinner_transmission.setSelection(Integer.parseInt(MainActivity.car_transmission));
	  }
	  // Both indexes are "0" after clear, which selects the no-limit band and the Lakhs unit.
	  spinner_cost.setSelection(Integer.parseInt(cost_position));
	  spinner_cost_type.setSelection(Integer.parseInt(cost_type_postion));
	  // An empty value means the bar was not moved since the last clear, so that end keeps the
	  // bound set in onCreate.
	  if(!MainActivity.milege_min.equals(""))
	  {
	  rangeSeekBar.setSelectedMinValue(Integer.parseInt(MainActivity.milege_min));
	  }
	  if(!MainActivity.milege_max.equals(""))
	  {
		 rangeSeekBar.setSelectedMaxValue(Integer.parseInt(MainActivity.milege_max)); 
	  }
	  // body holds a spinner position, which parseInt turns back into an index in Cars_list.
	  if(!MainActivity.body.equals(""))
	  {
		  spinner_car_type.setSelection(Integer.parseInt(MainActivity.body));
	  }
	  
	  // Runs last because it may start network requests that reselect the model and variant
	  // asynchronously.
	  maintain_M_model_variant();
	 }
	 
	 /**
	  * Reselects the saved make. When a model is also saved and a connection exists, it shows an
	  * uncancelable loader, sets check_filter to "1" and requests the models, so parseJson3 and
	  * parseJson4 restore the model and variant positions. Offline, or with no saved model,
	  * nothing beyond the make is restored.
	  */
	 public void maintain_M_model_variant()
	{
		Log.v("model_position", pref.get("model_position"));
		Log.v("variant", MainActivity.variant);
		if (!MainActivity.brand.equals("")) 
		{
		spinner_brand.setSelection(Integer.parseInt(MainActivity.brand));
		if(MainActivity.model.equals(""))
		{
		Log.v("blank_model_1", "model");
		}
		else
	   {
		Log.v("m_selection", pref.get("model_position"));
		if (Utils.isNetworkConnectedMainThred(Filter.this)) 
		{
		// createJsonObejct3 reads cartype, so it is set from the saved brand before the request is
		// built.
		cartype=MainActivity.brand;
		loader.show();
		loader.setCancelable(false);
		loader.setCanceledOnTouchOutside(false);
		pref.set("check_filter", "1");
		pref.commit();
		Hit_GetModels_Api();
		} 
		else 
		{
		Toast.makeText(Filter.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
		}	
	}
	}
	}
	 
	/**
	 * Adapter used by every spinner on this screen. It keeps the exact list it was given, so
	 * refilling that list in place changes what the spinner shows.
	 */
	public class Location_adapter_spinner extends ArrayAdapter<String>
	{
		ArrayList<String> data;
		public Location_adapter_spinner(Context context, int textViewResourceId, ArrayList<String> arraySpinner_time) 
		{
			super(context, textViewResourceId, arraySpinner_time);
			data=arraySpinner_time;
		}
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) 
		{  
			return getCustomView(position, convertView, parent);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		   	return getCustomView(position, convertView, parent);
		}
		/**
		 * Both the closed view and the dropdown rows are drawn here. A new row is inflated from
		 * spinner_adapter on each call, and convertView is not used.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) 
		{
		   	LayoutInflater inflater=LayoutInflater.from(parent.getContext()); 
		   	View row;
		   	row = inflater.inflate(R.layout.spinner_adapter, parent, false);
		   	TextView label=row.findViewById(R.id.category_name);
		   	// Reloads the font for every row and assigns it to Filter's typeface field before
		   	// applying it to the label.
		   	typeface = Typeface.createFromAsset(getAssets(), "font/RobotoRegular.ttf");
		    label.setTypeface(typeface);
		    label.setText(data.get(position).toString());
		    // Placeholder texts, including "0" in the price list, keep the layout's default text
		    // colour. Every real entry is drawn in black.
		    if(data.get(position).toString().equals("0")||data.get(position).toString().equals("Body")||
		    	data.get(position).toString().equals("Make")||data.get(position).toString().equals("Model")||
		    	data.get(position).toString().equals("Variant")||data.get(position).toString().equals("Transmission")
		    	)
		    {	
		    }
		    else
		    {
		    label.setTextColor(getResources().getColor(R.color.black));	
		    }
		    return row;
       }
  }
}
