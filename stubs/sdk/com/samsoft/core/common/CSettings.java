// Stand-in for the com.samsoft SDK (not to be had): CMainApp.mStats and mSetting, a key-value
// store over one SharedPreferences file each.
package com.samsoft.core.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CSettings {

    private final SharedPreferences mPrefs;

    public CSettings(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getValueInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public String getValueStr(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public boolean getValueBool(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void setValueInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void setValueStr(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void setValueBool(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
