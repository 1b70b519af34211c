/*
 * Binds a list of string maps, one per car listing, to rows of the main_listing_adapter layout,
 * and leaves the click handling to subclasses. getView reuses or inflates a row, applies a
 * typeface, and turns the owner and transmission codes into labels. It copies the other fields as
 * text and loads the front image through Volley's ImageLoader, with a progress bar that shows
 * until the image loads or fails. The two click listeners are created once and shared by all rows.
 * The clickable area carries the row's id and brand name as view tags, which the image listener
 * reads at click time and passes to onImageClick.
 */
package com.ralmenex.in.Main;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ralmenex.in.Common.AppController;
import com.ralmenex.in.Common.FeedImageView;
import com.ralmenex.in.R;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashMap;

abstract public class Main_Listing_Adapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so changes made by the caller appear in rows bound afterwards.
     */
    ArrayList<HashMap<String, String>> alist;

    /**
     * Taken from AppController; getView fetches it again if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public View.OnClickListener favouriteListener;
    public View.OnClickListener imageListner;

    public Main_Listing_Adapter(Context context, ArrayList<HashMap<String, String>> newlist) {
        this.context = context;
        this.alist = newlist;


        // Reading the tags at click time lets one listener serve every row. String.valueOf turns a
        // missing tag into the text "null".
        imageListner = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onImageClick(v, String.valueOf(v.getTag(R.string.id)), String.valueOf(v.getTag(R.string.brand_name)));
            }
        };

        favouriteListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // No row data is passed, so a subclass must find the row from the view itself.
                onFavouriteClick(v);
            }
        };
    }

    @Override
    public int getCount() {
        return alist.size();
    }

    @Override
    public Object getItem(int position) {
        return alist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, for example 3 for the fourth listing.
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);


        // A recycled row keeps its views and the values set on them last time. Only a new row is
        // inflated, with no parent attached.
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.main_listing_adapter, null);
        }

        // The font is loaded from assets again on every getView call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/RobotoRegular.ttf");


        LinearLayout rr_3 = vi.findViewById(R.id.ll);
        ImageView iv_favorite = vi.findViewById(R.id.fav);

        TextView tv_model = vi.findViewById(R.id.model);
        TextView tv_variant = vi.findViewById(R.id.variant);
        TextView tv1 = vi.findViewById(R.id.textView1);
        TextView tv2 = vi.findViewById(R.id.textView2);
        TextView tv3 = vi.findViewById(R.id.textView3);
        TextView tv4 = vi.findViewById(R.id.textView4);
        TextView tv5 = vi.findViewById(R.id.textView5);
        TextView tv6 = vi.findViewById(R.id.textView6);
        TextView tv7 = vi.findViewById(R.id.textView7);
        TextView tv8 = vi.findViewById(R.id.textView);


        FeedImageView iv1 = vi.findViewById(R.id.imageView1);
        ImageView iv_owner = vi.findViewById(R.id.imageView5);
        tv_model.setTypeface(typeface);
        tv_variant.setTypeface(typeface);
        tv1.setTypeface(typeface);
        tv2.setTypeface(typeface);
        tv3.setTypeface(typeface);
        tv4.setTypeface(typeface);
        tv5.setTypeface(typeface);
        tv6.setTypeface(typeface);
        tv7.setTypeface(typeface);
        tv8.setTypeface(typeface);

        iv_owner.setBackgroundResource(R.drawable.one_owner);
        // owner_no must be present, since equals is called on it. "1", "2" and "2+" map to 1st,
        // 2nd and 2nd+ Owner; any other value leaves the label the view already had.
        if (alist.get(position).get("owner_no").equals("1")) {

            tv4.setText("1st Owner");

        } else if (alist.get(position).get("owner_no").equals("2")) {

            tv4.setText("2nd Owner");
            // Only the "2" case changes the owner icon; every other row has the one-owner icon
            // set above, also when the row is recycled.
            iv_owner.setBackgroundResource(R.drawable.tow_owner);
        } else if (alist.get(position).get("owner_no").equals("2+")) {

            tv4.setText("2nd+ Owner");
        }


        // car_transmission must be present. "1" gives AT, "2" gives MT, and every other value, for
        // example "3", gives AMT.
        if (alist.get(position).get("car_transmission").equals("1")) {

            tv6.setText("AT");

        } else if (alist.get(position).get("car_transmission").equals("2")) {

            tv6.setText("MT");

        } else {
            tv6.setText("AMT");
        }

        tv_model.setText(alist.get(position).get("model_name"));
        tv_variant.setText(alist.get(position).get("variant_name"));
        tv1.setText(alist.get(position).get("brand_name"));
        tv2.setText(alist.get(position).get("car_year"));
        tv3.setText(alist.get(position).get("address"));
        tv5.setText(alist.get(position).get("fuel_name"));
        tv7.setText(alist.get(position).get("net_offered_price"));
        tv8.setText(alist.get(position).get("car_travelled"));
        final ProgressBar progressBar = vi.findViewById(R.id.progressBar);
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        // Made visible before the request starts, so a recycled row's bar shows again while its
        // new image loads.
        progressBar.setVisibility(View.VISIBLE);
        iv1.setImageUrl(alist.get(position).get("front_view_image").toString(), imageLoader);

        // The progress bar shows while the row's image loads, and is hidden once it has loaded or
        // failed.
        iv1.setResponseObserver(new FeedImageView.ResponseObserver() {
            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }
        });


        // Tags are keyed by string resource ids; these two keys are the ones imageListner reads.
        rr_3.setTag(R.string.id, alist.get(position).get("id"));
        rr_3.setTag(R.string.brand_name, alist.get(position).get("brand_name"));
        rr_3.setOnClickListener(imageListner);

        // The favourite icon carries no tags, so onFavouriteClick receives only the view.
        iv_favorite.setOnClickListener(favouriteListener);


        return vi;
    }

    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        public ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {

        }
    }

    /**
     * Gets the tapped listing's id and brand name as strings taken from the row's tags.
     */
    abstract protected void onImageClick(View view, String id, String brandName);

    abstract protected void onFavouriteClick(View view);

}
