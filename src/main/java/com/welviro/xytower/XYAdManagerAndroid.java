/*
 * Static entry points forward ad, quit, rate, share, download and URL requests to XYTower or
 * AdInterstitial. The methods that touch views post their work to the current activity's UI thread
 * and do nothing when no activity is set. hideAD, tryQuit, showRate, showDown and
 * showShare(String) instead call XYTower directly on the caller's thread. None of them report an
 * outcome to the caller.
 */
package com.welviro.xytower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.samsoft.facade.AdInterstitial;
import com.samsoft.facade.CMainApp;

public class XYAdManagerAndroid {

    /**
     * Hides the loading screen and creates the interstitial singleton on the UI thread, so later
     * showAD calls find it ready.
     */
    public static void initAD() {
        Activity act = (Activity)CMainApp.getCurActivity();

        if(act != null){
            act.runOnUiThread(new Runnable(){
                    public void run() {
                        XYTower.gotoHideLoading();
                        AdInterstitial.sharedInstance();
                    }
                });
        }

    }

    public static void showAD() {
        Activity act = (Activity)CMainApp.getCurActivity();

        if(act != null){
            act.runOnUiThread(new Runnable(){
                    public void run() {
                        XYTower.gotoShowAdview();
                    }
                });
        }

    }

    /**
     * type 0 takes the no-argument showAD path, 1 calls showAd("1"), and 2 calls showAd(). Any
     * other value is only printed.
     */
    public static void showAD(int type) {
        System.out.println(" --- showAD:  ----" + type);

        Activity act = (Activity)CMainApp.getCurActivity();

        if(type == 0){
            showAD();
        } else if(type == 1){

            if(act != null){
                act.runOnUiThread(new Runnable(){
                        public void run() {
                            AdInterstitial.sharedInstance().showAd("1");
                        }
                    });
            }
        } else if(type == 2){

            if(act != null){
                act.runOnUiThread(new Runnable(){
                        public void run() {
                            AdInterstitial.sharedInstance().showAd();
                        }
                    });
            }

        }

    }

    public static void hideAD() {
        System.out.println(" --- hideAd ----");

        XYTower.gotoClearAdview();
    }

    //Try Quit
    public static void tryQuit() {
        System.out.println(" --- tryQuit ----");

        XYTower.tryQuit();
    }

    /**
     * Needs a current activity, because the cast result is used directly. Returns an empty string
     * when there is no wifi manager or no connection info.
     */
    public static String getMacAddress() {
        System.out.println(" --- getMacAddress ----");

        String macAddress = "";
        WifiManager wifiMgr = (WifiManager) ((Activity)CMainApp.getCurActivity()).getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != info) {
            macAddress = info.getMacAddress();
        }

        return macAddress;
    }

    public static void showRate() {
        System.out.println(" --- showRate ----");

        XYTower.gotoShowRate();
    }

    /**
     * Only prints; it forwards nothing.
     */
    public static void showShare() {
        System.out.println(" --- showShare ----");
    }

    //down
    public static void showDown() {
        System.out.println(" --- showDown ----");

        XYTower.gotoShowDown();

    }

    //显示分享内容
    public static void showShare(final String fullPath) {
        // fullPath must be non-null, since toString is called on it for the log line.
        System.out.println(" --- showShare ----" + fullPath.toString());

        XYTower.gotoShowShare(fullPath);

    }

    //去豌豆荚
    public static void goWandoujia() {
        System.out.println(" --- goWandoujia ----");

        XYTower.gotoWandoujia();

    }

    //打开url
    public static void gotoUrl(final String url) {
        System.out.println(" --- gotoUrl ----" + url.toString());

        final Activity act = (Activity)CMainApp.getCurActivity();

        if(act != null){
            // startActivity runs on the UI thread. If no app handles the URI, Android throws
            // ActivityNotFoundException there.
            act.runOnUiThread(new Runnable(){
                    public void run() {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
                        act.startActivity(it); 
                    }
                });
        }
    }
    
}
