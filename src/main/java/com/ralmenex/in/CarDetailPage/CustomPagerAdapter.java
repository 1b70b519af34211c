/*
 * Builds the ViewPager pages for a list of rows. Each page is inflated from the gallery layout,
 * its image is fetched by Picasso from the row's car_image value, and its spinner is hidden once
 * the fetch succeeds. The pager calls instantiateItem to build a page and destroyItem to drop it.
 * The page view itself is the key object handed back to the pager, which is why isViewFromObject
 * compares by identity.
 */
package com.ralmenex.in.CarDetailPage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralmenex.in.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of the full-screen gallery: one page per row, showing the row's "car_image" URL loaded
 * with Picasso, with a progress bar until it has loaded.
 */
public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    ArrayList<HashMap<String, String>> detail;

    public CustomPagerAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        mContext = context;
        detail = list;
    }

    @Override
    public int getCount() {
        return detail.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.gallery_image_adapter, container, false);
        final ProgressBar p = page.findViewById(R.id.p);
        ImageView image = page.findViewById(R.id.imageView);
        Picasso.with(mContext)
                .load(detail.get(position).get("car_image"))
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        p.setVisibility(View.GONE);
                    }

                    // A failed load leaves the progress bar as it was.
                    @Override
                    public void onError() {
                    }
                });
        // The page has to be added to the container here, because the pager only keeps the
        // returned object; destroyItem later removes this same view.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
