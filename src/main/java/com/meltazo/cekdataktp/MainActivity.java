/*
 * Main screen, where the user types a number into txtKTP and sees the record that comes back.
 * onCreate loads fonts, fills ManagerData with app info, and takes the request host from a saved
 * preference or asks Request to fetch one. It also sets up banner and interstitial ads and
 * analytics, and wires the Enter key to start a lookup. Request replies through the HttpListener
 * methods, each of which dismisses the shared progress dialog. They then save a new host URL, fill
 * and reveal the result fields, or show an alert.
 */
package com.meltazo.cekdataktp;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.meltazo.cekdataktp.agent.HttpListener;
import com.meltazo.cekdataktp.agent.Request;
import com.meltazo.cekdataktp.data.Handler;
import com.meltazo.cekdataktp.data.ManagerData;

public class MainActivity extends BaseActivity implements HttpListener {
    InterstitialAd mInterstitialAd;
    private Tracker mTracker = null;
    /**
     * Text read from txtKTP on the last Enter press; it is validated before being sent.
     */
    String strNoKTP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        bebasBold = Typeface.createFromAsset(getAssets(), "BebasNeueBold.otf");
        bebasRegular = Typeface.createFromAsset(getAssets(), "BebasNeueRegular.otf");
        started();
        // A saved host skips the network lookup. onHttpResponse stores that host after a
        // GET_CHECK_URL reply, and an empty string means none was saved yet. In that case
        // getURLLink asks the server, and the answer arrives through onHttpResponse.
        String save_url = MyUtil.instance().get_pref_URL_MAIN(this);
        if (save_url.length() > 0) {
            Request.instance().setHOST(save_url);
        } else
            Request.instance().getURLLink(this);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Loads the first interstitial now; the listener set below loads the next one after each
        // is closed, so one is usually ready when a record arrives.
        requestNewInterstitial();

        // The result panel stays hidden until a lookup returns data.
        final LinearLayout Ldata = findViewById(R.id.LayoutData);
        Ldata.setVisibility(View.GONE);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // getTracker returns the same cached tracker on every call, so screen and event hits share
        // it.
        mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("CekDataKTPMainActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        final EditText etxtNum = findViewById(R.id.txtKTP);
        etxtNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a lookup, so the matching key-up does not fire
                // it twice; other keys return false and are handled normally by the EditText.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Ldata.setVisibility(View.GONE);
                    // The previous record is cleared so that onHttpResponse can treat a non-null
                    // dataKTP as coming from this lookup.
                    ManagerData.instance().dataKTP = null;

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("KTP")
                            .setAction("NIKRequest")
                            .build());

                    strNoKTP = etxtNum.getText().toString();
                    // Accepts 16 or more characters that are all digits. For example, a 16-digit
                    // string passes, while 15 digits or a string containing a space shows the
                    // alert and sends no request.
                    if (strNoKTP.length() >= 16 && TextUtils.isDigitsOnly(strNoKTP)) {
                        // The progress dialog goes into the shared dialog field and is handed to
                        // Request; each HttpListener callback below dismisses it.
                        onCreateDialog(PROGRESS_DIALOG);
                        Request.instance().getRequestKTP(dialog, MainActivity.this, strNoKTP);
                    } else
                        showMessage("NIK KTP tidak benar, Mohon untuk cek kembali.");
                    // Returning true consumes the Enter key press.
                    return true;
                }
                return false;
            }
        });

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        ImageView btnInfo = findViewById(R.id.ibtnAbout);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbout(v);
            }
        });

        // The font override waits for the first layout pass so the whole view tree exists; the
        // listener removes itself so the walk runs only once.
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                MyUtil.instance().overrideFonts(getApplicationContext(), content);
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started();
    }

    /**
     * This runs in onCreate, before the host lookup, and on every start, so ManagerData holds the
     * app name, version and device id before any request is sent.
     */
    void started() {
        ManagerData.instance().AppName = getString(R.string.app_name);
        ManagerData.instance().AppVersionName = MyUtil.instance().getVersionName(this);
        ManagerData.instance().IMEID = MyUtil.instance().getIMEIDevice(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int onHttpResponse(int code, Handler _handler) {
        // Every callback first closes the shared progress dialog; the empty catch covers the case
        // where none exists.
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ex) {
        }
        if (code == Request.GET_CHECK_URL) {
            // An empty newURL leaves the saved host unchanged.
            if (!ManagerData.instance().newURL.equals("")) {
                MyUtil.instance().set_pref_URL_MAIN(this, ManagerData.instance().newURL);
            }
        } else if (code == Request.GET_REQUEST_KTP) {
            // dataKTP was nulled when the lookup started, so a non-null value means this reply
            // carried a record.
            if (ManagerData.instance().dataKTP != null) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("KTP")
                        .setAction("DataFound")
                        .build());

                TextView txtNIK = findViewById(R.id.txtNIK);
                txtNIK.setText(ManagerData.instance().dataKTP.getNIK());

                TextView txtNama = findViewById(R.id.txtNama);
                txtNama.setText(ManagerData.instance().dataKTP.getNama());

                TextView txtGender = findViewById(R.id.txtGender);
                txtGender.setText(ManagerData.instance().dataKTP.getJenis_kelamin());

                TextView txtKelurahan = findViewById(R.id.txtKelurahan);
                txtKelurahan.setText(ManagerData.instance().dataKTP.getKelurahan());

                TextView txtKecamatan = findViewById(R.id.txtKecamatan);
                txtKecamatan.setText(ManagerData.instance().dataKTP.getKecamatan());

                TextView txtKabupaten = findViewById(R.id.txtKabupaten);
                txtKabupaten.setText(ManagerData.instance().dataKTP.getKabupaten());

                TextView txtProvinsi = findViewById(R.id.txtProvinsi);
                txtProvinsi.setText(ManagerData.instance().dataKTP.getProvinsi());

                LinearLayout Ldata = findViewById(R.id.LayoutData);
                Ldata.setVisibility(View.VISIBLE);
                // The interstitial appears only after a successful lookup, and only if one has
                // finished loading.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            } else if (ManagerData.instance().Message.length() > 0) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("KTP")
                        .setAction("DataNOTFound")
                        .build());

                showMessage(ManagerData.instance().Message);
            }
        } else if (code == 404) {
            showMessage("Connection Error..");
        }
        return 0;
    }

    @Override
    public void onHttpImage(Bitmap bitmap, Object object) {
        // No image is displayed here; the callback only closes the progress dialog.
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ex) {
        }
    }

    /**
     * A failed request always ends with a generic connection message, whatever reqCode is.
     */
    @Override
    public void onError(int reqCode, Handler handler) {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ex) {
        }
        // The alert replaces the dialog that was just dismissed, through the same shared field.
        showMessage("Connection Error..");
    }

    @Override
    public int onHttpAuthorized(int reqCode) {
        // Like onHttpImage, this only closes the progress dialog and returns 0.
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ex) {
        }
        return 0;
    }
}
