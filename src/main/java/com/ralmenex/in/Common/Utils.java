package com.ralmenex.in.Common;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.ralmenex.in.DataBase.DB;
import com.ralmenex.in.R;

public class Utils {

    /**
     * True only while there is an active network that is connected.
     */
    public static boolean isNetworkConnectedMainThred(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no network at all.
        return info != null && info.isConnected();
    }

    /**
     * The server's base URL (the base_url setting) followed by the endpoint name in apiResId.
     */
    public static String getCompleteApiUrl(Context context, int apiResId) {
        // The two strings are joined as they are, so any separator must already be in one of them.
        return context.getString(R.string.base_url) + context.getString(apiResId);
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The idColumn value of the row of table whose nameColumn equals name, or "" when there is
     * none.
     */
    public static String getSpinnerItemId(String table, String idColumn, String nameColumn, String name, Context context) {
        // Stays "" when no row matches. When several rows match, the first one wins.
        String id = "";
        DB db = new DB(context);
        // Only name is bound as an argument. Table and column names go into the SQL text as given.
        Cursor cur = db.findCursor("SELECT " + idColumn + " FROM " + table + " WHERE " + nameColumn + " = ?",
                new String[]{name});
        if (cur.moveToFirst()) {
            id = cur.getString(0);
        }
        // Each call opens its own DB and closes both the cursor and the helper before returning.
        cur.close();
        db.close();
        return id;
    }
}
