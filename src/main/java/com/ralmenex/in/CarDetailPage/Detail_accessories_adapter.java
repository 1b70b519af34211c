/*
 * Feeds a list view with one row per map in the given list, each row showing the map's
 * "accessories_name" text and an icon picked by exact match on that same text. The list is kept by
 * reference, and getView reuses any recycled row it is handed, so each call must set the icon
 * again.
 */
package com.ralmenex.in.CarDetailPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmenex.in.R;

import java.util.ArrayList;
import java.util.HashMap;

public class
Detail_accessories_adapter extends BaseAdapter {
    Context context;
    /**
     * Each map must hold an "accessories_name" entry; getView calls equals on that value, so a
     * missing key throws a NullPointerException.
     */
    ArrayList<HashMap<String, String>> accessories;

    public Detail_accessories_adapter(Context cnt, ArrayList<HashMap<String, String>> list) {
        context = cnt;
        accessories = list;
    }

    @Override
    public int getCount() {
        return accessories.size();
    }

    @Override
    public Object getItem(int position) {
        return accessories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row starts from the layout's plain icon, so a recycled row whose name matches none
        // of the branches below does not keep the icon it had before.
        View vi = convertView;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.accessories, null);
        }
        ImageView iv_add = vi.findViewById(R.id.iv_image);
        iv_add.setBackgroundResource(R.drawable.rounded_button);
        TextView tv_name = vi.findViewById(R.id.tv_name);
        tv_name.setText(accessories.get(position).get("accessories_name"));
        // Matching is exact and case-sensitive: "alloy wheels" matches no branch and keeps the
        // plain rounded_button background set above.
        if (accessories.get(position).get("accessories_name").equals("Alloy Wheels")) {
            iv_add.setBackgroundResource(R.drawable.alloy);
        } else if (accessories.get(position).get("accessories_name").equals("Tubless Tyres")) {
            iv_add.setBackgroundResource(R.drawable.tubeless);
        } else if (accessories.get(position).get("accessories_name").equals("Leather Seats")) {
            iv_add.setBackgroundResource(R.drawable.seat);
        } else if (accessories.get(position).get("accessories_name").equals("Music System")) {
            iv_add.setBackgroundResource(R.drawable.music);
        }
        return vi;
    }
}
