/*
 * Checks what a launch does with the reply of a real HTTP server: the settings and ad nodes it
 * hands out, the reply it caches, and the update dialogs a cached config brings. setUp starts a
 * ConfigServer on a temp file and points config.url at it, so each test chooses the reply by
 * writing that file before calling launch. mStats and mSetting persist between the launches of one
 * test, which is how a second launch sees what the first one fetched.
 */
package com.welviro.xytower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welviro.xytower.LaunchApp.launch;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.samsoft.facade.AdInterstitial;
import com.samsoft.facade.AdLayout;
import com.samsoft.facade.AdPusher;
import com.samsoft.facade.CMainApp;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ConfigServer;

/** Launches that fetch the config from a ConfigServer on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Resolved against the working directory, so the tests must run from the project root.
     */
    private static final String SAMPLE = "stubs/server/config.json";

    private Path file;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        file = Files.createTempFile("config", ".json");
        server = ConfigServer.start(0, file);
        // The port is read back from the running server, so the request reaches it whichever port
        // it got.
        System.setProperty("config.url", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // Cleared so launches in other test classes run with no config server.
        System.clearProperty("config.url");
        Files.delete(file);
    }

    /** Serves the sample config with un_code set to unCode. */
    private void serve(int unCode) throws Exception {
        // Only the exact text "un_code": 1 with one space is replaced, e.g. serve(2) serves
        // "un_code": 2; if the sample's spacing differs nothing is replaced and 1 is served.
        Files.writeString(file, Files.readString(Paths.get(SAMPLE))
                .replace("\"un_code\": 1", "\"un_code\": " + unCode));
    }

    private static String cached() {
        return CMainApp.mStats.getValueStr("K_RESP_CONTENT_ADS", "");
    }

    private static AlertDialog shownDialog() {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // Fails when the latest dialog is closed, and throws NullPointerException when none was
        // made.
        assertTrue(dlg.isShowing());
        return dlg;
    }

    private static void click(AlertDialog dlg, int button) {
        dlg.getButton(button).performClick();
        // Work posted by the button's listener runs here, before the caller checks the result.
        LaunchApp.answer();
    }

    @Test
    public void launchFetchesSetsHandsOnAndCachesConfig() throws Exception {
        serve(1);
        launch();
        assertEquals("感谢支持，点击广告", CMainApp.mSetting.getValueStr(CONFIG_DATA.K_ADVIEW_TIPS, ""));
        assertEquals(60000, CMainApp.mSetting.getValueInt(CONFIG_DATA.K_ADVIEW_HIDE_TICK, 0));
        assertEquals("banner-2", AdLayout.sNodes.get(1).ad_id);
        assertEquals("p1", AdPusher.sNodes.get(0).ad_param1);
        assertEquals("interstitial", AdInterstitial.sNodes.get(0).ad_type);
        assertFalse(cached().isEmpty());

        // With the clear-ads flag set, a second launch is expected to hand out no ad nodes; the
        // lists are emptied first so the first launch's nodes cannot pass the check.
        CMainApp.mStats.setValueBool(CONFIG_DATA.K_SOCIAL_ITEM_CLEAR_ADS_EVER, true);
        AdLayout.sNodes = new ArrayList<>();
        AdPusher.sNodes = new ArrayList<>();
        AdInterstitial.sNodes = new ArrayList<>();
        launch();
        assertTrue(AdLayout.sNodes.isEmpty() && AdPusher.sNodes.isEmpty() && AdInterstitial.sNodes.isEmpty());
    }

    @Test
    public void replyNotHexOrWithNonObjectNodeCachesNothing() throws Exception {
        // adview_nodes holding a number instead of an object is one bad reply; the "/raw" answer
        // "zz", which is not hex, is the other.
        Files.writeString(file, "{\"adview_nodes\": [1]}");
        launch();
        server.createContext("/raw", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("zz".getBytes());
            exchange.close();
        });
        // HttpServer matches contexts by path prefix, so base/raw/<id> reaches this handler
        // instead of the config file.
        System.setProperty("config.url", System.getProperty("config.url") + "/raw");
        launch();
        assertEquals("", cached());
    }

    @Test
    public void cachedOptionalUpdateOpensLinkAfterDelayOrJustCloses() throws Exception {
        serve(1);
        launch();
        XYTower act = launch();
        AlertDialog dlg = shownDialog();
        assertEquals("Version 1.1 is out. Update now?", shadowOf(dlg).getMessage());
        click(dlg, AlertDialog.BUTTON_POSITIVE);
        // Nothing starts at the click itself; the market page opens only after main-looper time
        // passes, and 500 ms are enough.
        assertNull(shadowOf(act).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals("market://details?id=com.welviro.xytower", intent.getDataString());
        assertFalse(act.isFinishing());

        act = launch();
        dlg = shownDialog();
        click(dlg, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dlg.isShowing());
        // A full second with no started activity shows that cancel schedules no link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
    }

    @Test
    public void cachedForcedUpdateIsStoredAndQuitsEitherWay() throws Exception {
        serve(2);
        // sFreshPushes is static and not reset, so pushes are counted from this baseline.
        int pushes = AdPusher.sFreshPushes;
        launch();
        XYTower act = launch();
        assertEquals(11, CMainApp.mStats.getValueInt(CONFIG_DATA.K_FORCE_UN_VERSION, 0));
        AlertDialog dlg = shownDialog();
        assertFalse(shadowOf(dlg).isCancelable());
        click(dlg, AlertDialog.BUTTON_POSITIVE);
        assertFalse(act.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("market://details?id=com.welviro.xytower",
                shadowOf(act).getNextStartedActivity().getDataString());
        assertTrue(act.isFinishing());
        assertEquals(pushes + 1, AdPusher.sFreshPushes);

        // With push disabled the forced quit still happens but requests no push, so the count
        // stays at baseline plus one.
        CMainApp.mSetting.setValueBool(CONFIG_DATA.K_ENABLE_PUSH, false);
        act = launch();
        click(shownDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(act.isFinishing());
        assertEquals(pushes + 1, AdPusher.sFreshPushes);

        CMainApp.mSetting.setValueBool(CONFIG_DATA.K_ENABLE_PUSH, true);
        // Push enabled but the clear-ads flag set also yields no push.
        CMainApp.mStats.setValueBool(CONFIG_DATA.K_SOCIAL_ITEM_CLEAR_ADS_EVER, true);
        launch();
        click(shownDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(pushes + 1, AdPusher.sFreshPushes);
    }

    @Test
    public void storedForcedVersionBlocksLaunchBeforeTheRequest() throws Exception {
        serve(1);
        CMainApp.mStats.setValueInt(CONFIG_DATA.K_FORCE_UN_VERSION, 11);
        CMainApp.mStats.setValueStr(CONFIG_DATA.K_FORCE_UN_TIPS, "Update to go on");
        launch();
        assertEquals("Update to go on", shadowOf(shownDialog()).getMessage());
        // The stored block stops the launch before any request, so nothing is cached; once the
        // stored version equals getVersionCode the next launch fetches and caches.
        assertEquals("", cached());

        CMainApp.mStats.setValueInt(CONFIG_DATA.K_FORCE_UN_VERSION, CMainApp.getVersionCode());
        launch();
        assertFalse(cached().isEmpty());
    }
}
