// Plain stand-in for the SDK's interstitial ads: no ad network is rebuilt. It logs and keeps each
// showAd call and the ad nodes it is handed.
package com.samsoft.facade;

import android.util.Log;

import java.util.ArrayList;

public class AdInterstitial {

    public static ArrayList<AD_NODE_EX> sNodes = new ArrayList<AD_NODE_EX>();

    private static AdInterstitial sInstance;

    /** One entry per showAd call: its argument, "" for none. */
    public final ArrayList<String> mShown = new ArrayList<String>();

    public static AdInterstitial sharedInstance() {
        if (sInstance == null) {
            sInstance = new AdInterstitial();
        }
        return sInstance;
    }

    public void showAd() {
        showAd("");
    }

    public void showAd(String place) {
        Log.i("AdInterstitial", "showAd(" + place + ")");
        mShown.add(place);
    }

    public static void resetConfig(ArrayList<AD_NODE_EX> nodes) {
        Log.i("AdInterstitial", "resetConfig: " + nodes.size() + " nodes");
        sNodes = nodes;
    }
}
