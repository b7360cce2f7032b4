/*
 * Lazily builds one analytics Tracker per TrackerName and caches it in mTrackers, so repeated
 * getTracker calls for the same name return the same instance.
 */
package com.meltazo.cekdataktp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so concurrent first calls cannot build two trackers for one name.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            // APP_TRACKER is configured from PROPERTY_ID; any other name would be read from the
            // app_tracker XML resource.
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            }  else {
                t = analytics.newTracker(R.xml.app_tracker);
            }

            mTrackers.put(trackerId, t);
            t.enableAdvertisingIdCollection(true);
        }
        return mTrackers.get(trackerId);
    }
}
