/*
 * Checks a launch with no config server, then each XYAdManagerAndroid call the game makes, through
 * the activity's views, logs and started intents. setUp gives every test a freshly launched
 * XYTower, which is then the current activity the static calls reach. Static state of the SDK
 * classes, such as the interstitial's record of shown ads, outlives a test and is cleared where a
 * check depends on it.
 */
package com.welviro.xytower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welviro.xytower.LaunchApp.launch;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsoft.facade.AdInterstitial;
import com.samsoft.facade.AdLayout;
import com.samsoft.facade.CMainApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The launch, then the static calls as the game's native code makes them. */
@RunWith(RobolectricTestRunner.class)
public class XYTowerTest {

    private XYTower act;

    @Before
    public void setUp() throws Exception {
        act = launch();
    }

    private int visibility(int id) {
        return act.findViewById(id).getVisibility();
    }

    private String logOf(String tag) {
        // All entries for the tag are joined by the list's toString, so contains finds a message
        // anywhere in it.
        return ShadowLog.getLogsForTag(tag).toString();
    }

    private Uri nextViewed() {
        // Each call takes the next started intent off the queue, so consecutive calls check
        // intents in the order they started; none left gives null and a NullPointerException on
        // getAction.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void launchShowsLoadingPageTracksPageAndGoesOnWithoutConfig() {
        assertTrue(act.findViewById(R.id.tv_loading).isShown());
        assertTrue(logOf("CMainApp").contains("trackPageView homepage_ver_10"));
        // With config.url unset the launch gets no config and the request is expected to fail with
        // -1 while the game still runs.
        assertTrue(logOf("DZCommon").contains("onHttpRequestFail, errorCode= -1"));
        assertFalse(act.isFinishing());
    }

    @Test
    public void retrieveFileFromAssetsReplacesTargetAndFailsForMissingAsset() throws Exception {
        File target = new File(act.getFilesDir(), "dir/copy.txt");
        target.getParentFile().mkdirs();
        // The old content is longer than the asset, so a copy that did not truncate would leave
        // old text behind the new.
        Files.writeString(target.toPath(), "old content that is longer");
        assertTrue(DZCommon.retrieveFileFromAssets(act, "sample.txt", target.getPath()));
        assertEquals("sample asset\n", Files.readString(target.toPath()));
        assertFalse(DZCommon.retrieveFileFromAssets(act, "missing.txt", target.getPath()));
    }

    @Test
    public void copyfileKeepsTargetUnlessRewriteAndSkipsMissingSource() throws Exception {
        File src = new File(act.getFilesDir(), "src.txt");
        // The new directory is not created here, so the first copy is expected to make it.
        File dst = new File(act.getFilesDir(), "new/dst.txt");
        Files.writeString(src.toPath(), "first");
        DZCommon.copyfile(src.getPath(), dst.getPath(), false);
        Files.writeString(src.toPath(), "second");
        // Without rewrite an existing target is kept: the source now reads "second" but dst still
        // reads "first".
        DZCommon.copyfile(src.getPath(), dst.getPath(), false);
        assertEquals("first", Files.readString(dst.toPath()));
        DZCommon.copyfile(src.getPath(), dst.getPath(), true);
        assertEquals("second", Files.readString(dst.toPath()));
        // A missing source must create no target.
        DZCommon.copyfile(src.getPath() + ".none", dst.getPath() + ".2", true);
        assertFalse(new File(dst.getPath() + ".2").exists());
    }

    @Test
    public void initAdHidesLoadingPage() {
        // The test runs on the main thread, where runOnUiThread runs its work at once, so no
        // answer call is needed.
        XYAdManagerAndroid.initAD();
        assertEquals(View.GONE, visibility(R.id.dz_loading_page));
    }

    @Test
    public void showAdShowsBannerWithTipsAndHideAdClearsIt() {
        // Tips are read at each show, so they are set first.
        CMainApp.mSetting.setValueStr(CONFIG_DATA.K_ADVIEW_TIPS, "Tap to support us");
        XYAdManagerAndroid.showAD();
        ViewGroup container = act.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof AdLayout);
        assertEquals("Tap to support us", ((TextView) act.findViewById(R.id.adview_tips)).getText());
        assertEquals(View.VISIBLE, visibility(R.id.adview_tips));

        XYAdManagerAndroid.hideAD();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, visibility(R.id.adview_tips));

        CMainApp.mSetting.setValueStr(CONFIG_DATA.K_ADVIEW_TIPS, "");
        // Type 0 shows the banner as the no-argument call does; with no tips text the tips line
        // stays hidden.
        XYAdManagerAndroid.showAD(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, visibility(R.id.adview_tips));
    }

    @Test
    public void showAdTypesOneAndTwoShowInterstitialOthersNothing() {
        // The interstitial is a shared instance that outlives tests, so its record is cleared
        // first.
        AdInterstitial.sharedInstance().mShown.clear();
        XYAdManagerAndroid.showAD(1);
        XYAdManagerAndroid.showAD(2);
        XYAdManagerAndroid.showAD(3);
        // Type 1 shows with place "1", type 2 with none (""), type 3 shows nothing, and no type
        // opens the banner.
        assertEquals(Arrays.asList("1", ""), AdInterstitial.sharedInstance().mShown);
        assertEquals(View.GONE, visibility(R.id.ad_container));
    }

    @Test
    public void tryQuitCancelStaysAndConfirmQuits() {
        XYAdManagerAndroid.tryQuit();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.exit_msg), shadowOf(dlg).getMessage());
        // Cancel only closes the dialog; only confirm finishes the activity.
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        LaunchApp.answer();
        assertFalse(dlg.isShowing());
        assertFalse(act.isFinishing());

        XYAdManagerAndroid.tryQuit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LaunchApp.answer();
        assertTrue(act.isFinishing());
    }

    @Test
    public void getMacAddressReadsWifiInfo() {
        WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
        // The MAC comes from Robolectric's shadow of the WiFi connection info.
        shadowOf(wifi.getConnectionInfo()).setMacAddress("12:34:56:78:9a:bc");
        assertEquals("12:34:56:78:9a:bc", XYAdManagerAndroid.getMacAddress());
    }

    @Test
    public void marketAndUrlCallsOpenTheirPages() {
        XYAdManagerAndroid.showRate();
        assertEquals("market://details?id=com.welviro.xytower", nextViewed().toString());
        XYAdManagerAndroid.showDown();
        assertEquals("market://search?q=pub:Welviro", nextViewed().toString());
        XYAdManagerAndroid.goWandoujia();
        assertEquals("http://www.wandoujia.com/apps/com.welviro.xytower", nextViewed().toString());
        // gotoUrl opens the given URL unchanged.
        XYAdManagerAndroid.gotoUrl("http://localhost/tower");
        assertEquals("http://localhost/tower", nextViewed().toString());
    }

    @Test
    public void showShareOpensChooserWithImageAndTexts() {
        XYAdManagerAndroid.showShare();
        // Without a path nothing is started.
        assertNull(shadowOf(act).getNextStartedActivity());

        XYAdManagerAndroid.showShare("/sdcard/shot.png");
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(act.getString(R.string.title_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Uri.fromFile needs no real file, so the path need not exist.
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(act.getString(R.string.msg_share), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
