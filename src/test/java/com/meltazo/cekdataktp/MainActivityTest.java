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

    /** Points the app at a loopback port where nothing listens, so no request leaves the machine. */
    static void pointAtClosedPort() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        MyUtil.instance().set_pref_URL_MAIN(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + port);
    }

    @Test
    public void startsOnTheHomeScreen() throws Exception {
        pointAtClosedPort();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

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
