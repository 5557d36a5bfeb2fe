// Stand-in for the com.samsoft SDK (not to be had): logging that can be switched off.
package com.samsoft.core.common;

import android.util.Log;

public class MyLog {

    private static boolean sPrintLog = true;

    public static void setPrintLog(boolean printLog) {
        sPrintLog = printLog;
    }

    public static void i(String tag, String msg) {
        if (sPrintLog) {
            Log.i(tag, msg);
        }
    }
}
