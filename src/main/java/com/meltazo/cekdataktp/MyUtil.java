/*
 * Singleton of helpers used across the app: app version lookups, a registration id and a main URL
 * kept in SharedPreferences, cached telephony identifiers, URL string slicing, and a recursive
 * font override. The two identifier fields are static, so they are filled on the first request and
 * then served from that cache. The preference getters fall back to an empty string or 0 when
 * nothing was stored, and callers treat that as "not saved".
 */
package com.meltazo.cekdataktp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

public class MyUtil {
    /**
     * Markers used to split a URL into its base and its query or fragment part.
     */
    public static final String ANCHOR_CHAR = "#";
    public static final String QUERY_CHAR = "?";
    static String PROPERTY_REG_ID = "REG_ID";
    static String PROPERTY_APP_VERSION = "APP_VERSION";
    static String ANDRO_REGID = "ANDROREGID";
    /**
     * Used both as the preference file name and as the key inside that file.
     */
    static String URL_MAIN = "urlm";
    private static MyUtil instance;
    private static String imsi = "";
    private static String imei = "";

    protected MyUtil() {
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance.
     */
    public static synchronized MyUtil instance() {
        if (null == instance) {
            instance = new MyUtil();
        }
        return instance;
    }

    /**
     * Only drops the reference, so the next instance() call makes a new object, while the static
     * imsi and imei caches keep their values.
     */
    public void destroyInstance() {
        instance = null;
    }

    public String getVersionName(Context con) {
        // Falls back to 1.0 when the package lookup fails.
        String versionName = "1.0";
        try {
            PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), PackageManager.GET_META_DATA);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    public int getVersionCode(Context con) {
        // 0 when the package lookup fails; getRegistrationId compares this value against the
        // stored version.
        int versionCode = 0;
        try {
            PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), PackageManager.GET_META_DATA);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    public String getRegistrationId(Context con) {
        String GCMregistrationId = get_pref_RegistrationID_ID(con);
        // An empty string signals "no registration" both when none is stored and when the stored
        // one is outdated.
        if (GCMregistrationId.isEmpty()) {
            Log.i("myUtil", "Registration not found.");
            return "";
        }
        // The stored registration ID is discarded when the app version changed.
        int registeredVersion = get_pref_RegistrationID_APPV(con);
        int currentVersion = getVersionCode(con);
        // For example, stored version 3 against current version code 4 returns an empty string; an
        // entry saved without a version reads back as 0.
        if (registeredVersion != currentVersion) {
            Log.i("myUtil", "App version changed.");
            return "";
        }
        return GCMregistrationId;
    }

    public void set_pref_RegistrationID(Context con, String regId, int appVersion) {
        final SharedPreferences share = con.getSharedPreferences(ANDRO_REGID, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(PROPERTY_REG_ID, regId);
        edit.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously before returning.
        edit.commit();
    }

    public String get_pref_RegistrationID_ID(Context con) {
        final SharedPreferences share = con.getSharedPreferences(ANDRO_REGID, Context.MODE_PRIVATE);
        return share.getString(PROPERTY_REG_ID, "");
    }

    public int get_pref_RegistrationID_APPV(Context con) {
        final SharedPreferences share = con.getSharedPreferences(ANDRO_REGID, Context.MODE_PRIVATE);
        return share.getInt(PROPERTY_APP_VERSION, 0);
    }

    public Boolean isFileExsist(String fromFile) {
        Boolean flag = false;
        // Any exception while checking, such as the NullPointerException from a null path, yields
        // false.
        try {
            File f = new File(fromFile);
            if (f.exists()) flag = true;
            else flag = false;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public String getIMSI(Context con) {
        // Cached in a static field, so the telephony service is queried only until a non-empty
        // value has been obtained.
        if (imsi == null || imsi.length() < 1) {
            try {
                TelephonyManager mTelephonyMgr;
                mTelephonyMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);

                if (mTelephonyMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    System.exit(0);
                }

                imsi = mTelephonyMgr.getSubscriberId();

            } catch (Exception ex) {
                imsi = "5100185688889999";
            }
        }
        return imsi;
    }

    public String getIMEIDevice(Context con) {
        // Same caching as getIMSI; on any exception the fixed fallback is cached and returned from
        // then on.
        if (imei == null || imei.length() < 1) {
            try {
                TelephonyManager mTelephonyMgr;
                mTelephonyMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
                imei = mTelephonyMgr.getDeviceId();

            } catch (Exception ex) {
                imei = "000000";
            }
        }
        return imei;
    }

    public String getUrlDomainName(String url) {
        // Strips the scheme and everything from the first path slash onward, leaving the host. If
        // the host starts with www, everything up to its first dot is removed too, so a
        // www-prefixed host keeps only the labels after it.
        String domainName = url;

        int index = domainName.indexOf("://");

        if (index != -1) {
            domainName = domainName.substring(index + 3);
        }

        // With no slash left, the whole remainder is treated as the host.
        index = domainName.indexOf('/');

        if (index != -1) {
            domainName = domainName.substring(0, index);
        }

        return domainName.replaceFirst("^www.*?\\.", "");
    }

    /**
     * Cuts at the ?, or at the # when no ? appears past the first character. For example,
     * page?a=1#x gives page and page#x gives page. A null url is returned as null.
     */
    public String extractBaseUrl(String url) {
        //chop off the query string or anchor anything
        if (url != null) {
            int queryPosition = url.indexOf(QUERY_CHAR);
            //now look for anchor if query char not found
            if (queryPosition <= 0) {
                queryPosition = url.indexOf(ANCHOR_CHAR);
            }
            if (queryPosition >= 0) url = url.substring(0, queryPosition);
        }

        return url;
    }

    /**
     * Returns the cut-off part including its ? or # marker, e.g. page?a=1 gives ?a=1; the result
     * is empty for null or when neither marker is present.
     */
    public String extractGetParamFromUrl(String url) {
        String param = "";
        //chop off the query string or anchor anything
        if (url != null) {
            int queryPosition = url.indexOf(QUERY_CHAR);
            //now look for anchor if query char not found
            if (queryPosition <= 0) {
                queryPosition = url.indexOf(ANCHOR_CHAR);
            }
            if (queryPosition >= 0) param = url.substring(queryPosition, url.length());
        }

        return param;
    }

    /**
     * Drops the last path segment together with its slash, e.g. a/b/c gives a/b; a string without
     * any slash is returned unchanged.
     */
    public String changeLastBaseUrl(String url) {
        int queryPosition = url.lastIndexOf("/");
        if (queryPosition >= 0) url = url.substring(0, queryPosition);

        return url;
    }

    /**
     * Uses a preference file separate from the registration data; get_pref_URL_MAIN reads this
     * value back, and an empty value means nothing has been saved.
     */
    public void set_pref_URL_MAIN(Context con, String url) {
        final SharedPreferences share = con.getSharedPreferences(URL_MAIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(URL_MAIN, url);
        edit.commit();
    }

    public String get_pref_URL_MAIN(Context con) {
        final SharedPreferences share = con.getSharedPreferences(URL_MAIN, Context.MODE_PRIVATE);
        return share.getString(URL_MAIN, "");
    }

    /**
     * Walks the tree depth-first and sets the regular font on every TextView leaf, which includes
     * subclasses such as Button and EditText. A new Typeface is created from the asset for each
     * one. An exception while styling a view is swallowed at that level, so the walk carries on
     * through the remaining parts of the tree.
     */
    public void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "BebasNeueRegular.otf"));
            }
        } catch (Exception e) {
        }
    }
}
