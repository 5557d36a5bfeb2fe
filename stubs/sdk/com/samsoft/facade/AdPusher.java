// Plain stand-in for the SDK's push ads: no ad network is rebuilt. It logs and keeps the ad nodes
// it is handed and counts the fresh pushes asked for.
package com.samsoft.facade;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class AdPusher {

    public static ArrayList<AD_NODE_EX> sNodes = new ArrayList<AD_NODE_EX>();

    public static int sFreshPushes;

    public static void resetConfig(ArrayList<AD_NODE_EX> nodes) {
        Log.i("AdPusher", "resetConfig: " + nodes.size() + " nodes");
        sNodes = nodes;
    }

    public static void requestFreshPush(Context context) {
        Log.i("AdPusher", "requestFreshPush");
        sFreshPushes++;
    }
}
