/*
 * Supplies list rows for comfort features: each map in the list becomes a row from the accessories
 * layout, with its "accessories_name" value as the label. For four exact names, a matching icon
 * replaces the plain background. Rows handed back for reuse are filled again, not rebuilt.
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

public class Detail_comport_adapter extends BaseAdapter {
    Context context;
    /**
     * Stored as given, not copied, so getCount and getView read it live. Each map needs an
     * "accessories_name" value or the equals calls throw.
     */
    ArrayList<HashMap<String, String>> alist;

    public Detail_comport_adapter(Context cnt, ArrayList<HashMap<String, String>> comfort) {
        context = cnt;
        alist = comfort;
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
        // branches below does not keep its old icon.
        View vi = convertView;
        // The inflater is looked up on every call, though it is only needed when there is no row
        // to reuse.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.accessories, null);
        }
        ImageView iv_add = vi.findViewById(R.id.iv_image);
        iv_add.setBackgroundResource(R.drawable.rounded_button);
        TextView tv_name = vi.findViewById(R.id.tv_name);
        tv_name.setText(alist.get(position).get("accessories_name"));
        // For example, "Keyless Start" picks the keyless icon, while "keyless start" matches
        // nothing and leaves rounded_button.
        if (alist.get(position).get("accessories_name").equals("Power Steering")) {
            iv_add.setBackgroundResource(R.drawable.steering);
        } else if (alist.get(position).get("accessories_name").equals("Air Conditioner")) {
            iv_add.setBackgroundResource(R.drawable.air_cond);
        } else if (alist.get(position).get("accessories_name").equals("Keyless Start")) {
            iv_add.setBackgroundResource(R.drawable.keyless);
        } else if (alist.get(position).get("accessories_name").equals("Audio Controls")) {
            iv_add.setBackgroundResource(R.drawable.audio_cont);
        }
        return vi;
    }
}
