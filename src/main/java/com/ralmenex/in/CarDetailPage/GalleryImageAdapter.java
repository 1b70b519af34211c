/*
 * Shows one image per map in the list, downloading the URL under "car_image" with Picasso into
 * each row's ImageView while the row's progress bar spins. The bar is hidden from the success
 * callback. The class is abstract, so only a subclass can be created.
 */
package com.ralmenex.in.CarDetailPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.ImageLoader;
import com.ralmenex.in.Common.AppController;
import com.ralmenex.in.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class GalleryImageAdapter extends BaseAdapter {

    Context mContext;
    public View.OnClickListener imageListner;
    /**
     * Stored as given; each map should hold a "car_image" URL for its row.
     */
    ArrayList<HashMap<String, String>> detail;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    Integer[] imageIDs = {
            R.drawable.car_1,
            R.drawable.car_2,
            R.drawable.car_3,
    };

    public GalleryImageAdapter(Context c, ArrayList<HashMap<String, String>> list) {
        mContext = c;
        this.detail = list;

        imageListner = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
    }

    public int getCount() {
        return detail.size();
    }

    @Override
    public Object getItem(int position) {
        return detail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When the list passes a recycled row, Picasso's into() on the same ImageView replaces any
        // request still pending for that view, so an earlier slow image does not land in the
        // reused row.
        View vi = convertView;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.gallery_image_adapter, null);
        }
        // Final so the anonymous callback below can reach this same bar.
        final ProgressBar p = vi.findViewById(R.id.p);
        ImageView image = vi.findViewById(R.id.imageView);
        // Hide the progress bar once the image has loaded
        Picasso.with(mContext)
                .load(detail.get(position).get("car_image"))
                .into(image, new ImageLoadedCallback(p) {
                    // Only success hides the bar; onError keeps the empty body from
                    // ImageLoadedCallback, so after a failed load the bar stays visible.
                    @Override
                    public void onSuccess() {
                        if (p != null) {
                            p.setVisibility(View.GONE);
                        }
                    }
                });
        return vi;
    }

    /**
     * Picasso callback base whose two handlers do nothing by default; getView extends it inline
     * and overrides only onSuccess.
     */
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
}
