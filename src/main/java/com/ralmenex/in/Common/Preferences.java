package com.ralmenex.in.Common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. set() only stages a value; commit() stores it, and get()
 * reads what is stored, or "" when the key was never set.
 */
public class Preferences {

    private static final String FILE_NAME = "ralmenex_preferences";

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // One editor serves this object's whole life, so every value set since the last commit()
        // is stored together.
        editor = preferences.edit();
    }

    public String get(String key) {
        // Reads the stored file, so a set() not yet committed is not seen here.
        return preferences.getString(key, "");
    }

    public void set(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
