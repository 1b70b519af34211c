/*
 * Binds safety features to list rows: for each map it shows the "accessories_name" text in the
 * accessories layout. Where that text equals one of five known names, a feature icon replaces the
 * plain background. Position serves as both item index and row id.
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

public class Detail_safety_adapter extends BaseAdapter {
    Context context;
    /**
     * Read on every getCount and getView call; each map must carry "accessories_name", since a
     * null value makes the equals checks throw.
     */
    ArrayList<HashMap<String, String>> alist;

    public Detail_safety_adapter(Context cnt, ArrayList<HashMap<String, String>> safety) {
        context = cnt;
        alist = safety;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is set back to the layout's plain icon, so a name matching none of the
        // branches below does not keep its previous icon.
        View vi = convertView;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // A new row is built only when the list offers none to recycle; passing no parent
            // means the layout root's layout params are not applied.
            vi = mInflater.inflate(R.layout.accessories, null);
        }
        ImageView iv_add = vi.findViewById(R.id.iv_image);
        iv_add.setBackgroundResource(R.drawable.rounded_button);
        TextView tv_name = vi.findViewById(R.id.tv_name);
        tv_name.setText(alist.get(position).get("accessories_name"));
        if (alist.get(position).get("accessories_name").equals("ABS")) {
            iv_add.setBackgroundResource(R.drawable.abs);
        } else if (alist.get(position).get("accessories_name").equals("Airbags")) {
            iv_add.setBackgroundResource(R.drawable.airbags);
        } else if (alist.get(position).get("accessories_name").equals("Central Locking")) {
            iv_add.setBackgroundResource(R.drawable.locking);
        } else if (alist.get(position).get("accessories_name").equals("Child Safety lock")) {
            iv_add.setBackgroundResource(R.drawable.child_lock);
        } else if (alist.get(position).get("accessories_name").equals("Rear Parking Sensor")) {
            iv_add.setBackgroundResource(R.drawable.child_lock);
        }
        return vi;
    }
}
