package com.meltazo.cekdataktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;

/** Start: MainActivity opens as Android starts it, with BaseActivity's window set-up. */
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
}
