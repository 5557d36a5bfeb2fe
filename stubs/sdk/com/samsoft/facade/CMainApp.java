// Stand-in for the com.samsoft SDK (not to be had): the Application that sets up storage and HTTP,
// and tells the app's version, package, SIM operator and config address. Analytics only logs.
package com.samsoft.facade;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsoft.core.common.CHttpService;
import com.samsoft.core.common.CSettings;
import com.samsoft.core.idl.IHttpService;

public class CMainApp extends Application {

    private static final String TAG = "CMainApp";

    public static CSettings mStats;
    public static CSettings mSetting;
    public static IHttpService mHttpService;

    private static Application sApp;
    private static Object sCurActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        mStats = new CSettings(this, "stats");
        mSetting = new CSettings(this, "setting");
        mHttpService = new CHttpService();
    }

    public static int getVersionCode() {
        try {
            return sApp.getPackageManager().getPackageInfo(sApp.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackageId() {
        return sApp.getPackageName();
    }

    /** The SIM operator's MCC and MNC, "" without a SIM. */
    public static String getIMSIPrefix() {
        TelephonyManager tm = (TelephonyManager) sApp.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** The server is set by the system property config.url; unset, the request fails. */
    public static String getRemoteConfigUrl(int id) {
        return System.getProperty("config.url", "") + "/" + id;
    }

    public static void setCurActivity(Object activity) {
        sCurActivity = activity;
    }

    public static Object getCurActivity() {
        return sCurActivity;
    }

    public static void trackPageView(String page) {
        Log.i(TAG, "trackPageView " + page);
    }
}
