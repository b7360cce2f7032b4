package com.meltazo.cekdataktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

/** Start, the about and warning dialogs and navigation, on MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A loopback address where nothing listens, so that no request leaves the machine. */
    static String closedHost() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /** Saves the host preference, then starts MainActivity as Android does. */
    static MainActivity launch(String host) {
        MyUtil.instance().set_pref_URL_MAIN(RuntimeEnvironment.getApplication(), host);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsOnTheHomeScreen() throws Exception {
        MainActivity activity = launch(closedHost());

        assertNotNull(activity.findViewById(R.id.txtKTP));
        assertNotNull(activity.findViewById(R.id.adView));
        assertNotNull(activity.findViewById(R.id.ibtnAbout));
        assertEquals(View.GONE, activity.findViewById(R.id.LayoutData).getVisibility());
        assertFalse(activity.getWindow().hasFeature(Window.FEATURE_ACTION_BAR));
        assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .anyMatch(log -> log.msg.contains("screen=CekDataKTPMainActivity")));
    }

    @Test
    public void aboutShowsTheVersionAndCloses() throws Exception {
        MainActivity activity = launch(closedHost());
        activity.findViewById(R.id.ibtnAbout).performClick();
        Dialog about = BaseActivity.dialog;

        assertTrue(about.isShowing());
        assertEquals("1.3", ((TextView) about.findViewById(R.id.txtAboutVersion)).getText().toString());
        assertEquals("Cek Data KTP", ((TextView) about.findViewById(R.id.txtAboutTitle)).getText().toString());
        about.findViewById(R.id.btnClose).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() throws Exception {
        MainActivity activity = launch(closedHost());
        activity.findViewById(R.id.ibtnAbout).performClick();
        View rate = BaseActivity.dialog.findViewById(R.id.btnRating);

        rate.performClick();
        assertEquals("market://details?id=com.meltazo.cekdataktp",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Now only a browser is there: nothing handles market:.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.meltazo.cekdataktp"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate.performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theWarningDialogCloses() throws Exception {
        MainActivity activity = launch(closedHost());
        activity.showMessage("Connection Error..");
        Dialog warning = BaseActivity.dialog;
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.btnWarningClose).performClick();
        assertFalse(warning.isShowing());
    }

    @Test
    public void showMainGoesBackToTheMainScreen() throws Exception {
        MainActivity activity = launch(closedHost());
        activity.showMain(null);

        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
