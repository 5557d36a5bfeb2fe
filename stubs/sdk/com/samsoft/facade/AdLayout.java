// Plain stand-in for the SDK's banner ad view: no ad network is rebuilt. It shows a placeholder
// box and keeps the ad nodes it is handed.
package com.samsoft.facade;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

public class AdLayout extends TextView {

    public static ArrayList<AD_NODE> sNodes = new ArrayList<AD_NODE>();

    public AdLayout(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(128, 0, 128));
        setTextColor(Color.WHITE);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public static void resetConfig(ArrayList<AD_NODE> nodes) {
        Log.i("AdLayout", "resetConfig: " + nodes.size() + " nodes");
        sNodes = nodes;
    }
}
