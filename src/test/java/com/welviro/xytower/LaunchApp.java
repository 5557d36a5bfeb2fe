/*
 * Gives the tests a real launch and a way to wait for its network round trip, and prints a
 * launch's visible screen. launch resolves the manifest's launcher activity, drives it through
 * Robolectric's setup (create, start, resume) and then calls answer, so the activity it returns
 * has handled the config request begun in onCreate. The other test classes reuse launch and
 * answer.
 */
package com.welviro.xytower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric: mvn test -Dtest=LaunchApp [-Dconfig.url=...] [-Dlaunches=N].
 * Each launch starts the launcher activity in the same app, waits for the config request's answer,
 * calls initAD as the game does once loaded, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        // launches is 1 when unset or not a number; -Dlaunches=3 gives three activities in one
        // app, so stored settings and the cached config carry from one launch to the next.
        for (int i = 1; i <= Integer.getInteger("launches", 1); i++) {
            Activity act = launch();
            XYAdManagerAndroid.initAD();
            answer();
            System.out.println("--- launch " + i + ": the screen shows ---");
            print(act.findViewById(android.R.id.content), "");
            // Null when no dialog was ever made; the isShowing check skips a latest dialog that is
            // already closed.
            AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
            if (dlg != null && dlg.isShowing()) {
                System.out.println("dialog: " + shadowOf(dlg).getMessage() + " ["
                        + dlg.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                        + dlg.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            }
        }
    }

    /** Starts the activity that the manifest names for the launcher; waits for its request. */
    static XYTower launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast throws ClassCastException if the manifest's launcher is not XYTower.
        XYTower act = (XYTower) Robolectric.buildActivity(cls, intent).setup().get();
        answer();
        return act;
    }

    /** Lets the background requests finish, then the main looper take their answers. */
    static void answer() {
        // Background loopers go first so the answers they post land on the main queue before it
        // idles; a request started while the main looper handles those answers stays pending until
        // the next call.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        // A GONE or INVISIBLE view is skipped with all its children, so only what is on screen
        // prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // Views without an id (View.NO_ID is -1) print only their class name.
        if (view.getId() > 0) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            // Each level adds two spaces: the content view's children print two spaces in, theirs
            // four.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
