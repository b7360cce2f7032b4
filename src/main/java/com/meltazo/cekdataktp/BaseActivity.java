/*
 * Base activity for the app's screens. Each screen is made full-screen, untitled and portrait, and
 * registers itself as the static current instance when it starts. A single static dialog field is
 * shared by all subclasses: onCreateDialog dismisses whatever it holds before building a progress,
 * alert or about dialog, and showMessage or showAbout then display it. Back navigation finishes
 * the current screen, or ends the process when the current screen is MainActivity.
 */
package com.meltazo.cekdataktp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meltazo.cekdataktp.agent.Agent;
import com.meltazo.cekdataktp.data.ManagerData;

public class BaseActivity extends Activity {
    /**
     * Set in onStart, so it points at whichever subclass started most recently; being private,
     * nothing outside this class reassigns it.
     */
    private static BaseActivity instance = null;
    /**
     * Static, so one dialog slot is shared by every activity; onCreateDialog dismisses the
     * previous dialog before building the next one.
     */
    static Dialog dialog = null;
    /**
     * Ids passed to showDialog and onCreateDialog; ERROR_DIALOG matches no case there, so passing
     * it only dismisses the current dialog.
     */
    protected final int PROGRESS_DIALOG = 0;
    protected final int ALERT_DIALOG = 1;
    protected final int ERROR_DIALOG = 2;
    protected final int ABOUT_DIALOG = 3;
    Typeface bebasBold, bebasRegular;
    /**
     * Text for the next ALERT_DIALOG; showDialog sets it before onCreateDialog reads it.
     */
    private String dialogMessage;

    /**
     * Click handler that subclasses can attach to back buttons in their layouts; it routes to
     * onBackPressed.
     */
    public View.OnClickListener backaction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content view is set, which holds because
        // subclasses such as MainActivity call setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recorded on every start rather than on create, so returning to an activity makes it
        // current again.
        instance = this;
    }

    public static BaseActivity instance() {
        return instance;
    }

    /**
     * Stores the message first because onCreateDialog reads dialogMessage for ALERT_DIALOG; alert
     * and about dialogs come back unshown, while the progress dialog is already shown by
     * ProgressDialog.show.
     */
    public Dialog showDialog(int _DialogType, String _Message) {
        dialogMessage = _Message;
        return onCreateDialog(_DialogType);
    }

    public boolean dialogIsShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Dismissing first keeps at most one dialog alive; the NullPointerException thrown when no
        // dialog exists is swallowed by the empty catch.
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ex) {
        }
        switch (id) {
            case PROGRESS_DIALOG:
                // Indeterminate and cancelable, and displayed immediately, unlike the other cases.
                dialog = ProgressDialog.show(this, null, "Please wait...", true, true);
                break;
            case ALERT_DIALOG:
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_layout);
                dialog.setCancelable(true);
                // findViewById on the dialog only finds these views because setContentView ran
                // just above.
                TextView txtWarning = dialog.findViewById(R.id.txtWarning);
                txtWarning.setText(dialogMessage);

                Button btnclose = dialog.findViewById(R.id.btnWarningClose);
                btnclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses whatever the static field holds at click time, which is this
                        // dialog unless another one has replaced it.
                        dialog.dismiss();
                    }
                });

                break;
            case ABOUT_DIALOG:
                // The fonts are loaded here too, so the about dialog gets a typeface even in an
                // activity that never loaded them.
                bebasBold = Typeface.createFromAsset(getAssets(), "BebasNeueBold.otf");
                bebasRegular = Typeface.createFromAsset(getAssets(), "BebasNeueRegular.otf");
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.about_activity);
                dialog.setCancelable(true);

                TextView txtVersion = dialog.findViewById(R.id.txtAboutVersion);
                txtVersion.setText(MyUtil.instance().getVersionName(BaseActivity.this));
                txtVersion.setTypeface(bebasBold);
                
                TextView txtTitle = dialog.findViewById(R.id.txtAboutTitle);
                txtTitle.setTypeface(bebasBold);
                
                Button btnrate = dialog.findViewById(R.id.btnRating);
                Button btnclose2 = dialog.findViewById(R.id.btnClose);
                btnclose2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                btnrate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tries the store app scheme first; if no activity handles it,
                        // startActivity throws ActivityNotFoundException and the web page for the
                        // same package is opened instead.
                        Uri uri = Uri.parse("market://details?id=" + v.getContext().getPackageName());
                        Intent ii = new Intent(Intent.ACTION_VIEW, uri);
                        // Opens the store as a separate document task that is left out of this
                        // app's history.
                        ii.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(ii);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + v.getContext().getPackageName())));
                        }

                    }
                });
                break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Without a current instance the default back handling applies.
        if (BaseActivity.instance() != null) {
            // A back press on the main screen ends the app: the agent connection and the data
            // manager are closed before the process exits.
            if (BaseActivity.instance() instanceof MainActivity) {
                Agent.disconnect();
                ManagerData.instance().close();
                System.runFinalizersOnExit(true);
                System.exit(0);
                Process.killProcess(Process.myPid());
            }
            // An activity embedded in a parent also finishes that parent, so a single back press
            // leaves both.
            if (BaseActivity.instance().getParent() != null) {
                BaseActivity.instance().getParent().finish();
            }
            // Both calls are needed because the current instance may be a different activity from
            // the one receiving the back press.
            BaseActivity.instance().finish();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void showMessage(String msg) {
        // showDialog only builds the alert; show() puts it on screen.
        showDialog(ALERT_DIALOG, msg);
        dialog.show();
    }

    /**
     * The View parameter lets this be bound as an onClick handler, and it dismisses any open
     * dialog before building the about dialog.
     */
    public void showAbout(View view) {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ex) {
        }
        onCreateDialog(ABOUT_DIALOG);
        dialog.show();
    }

    /**
     * Finishes the current activity, then starts MainActivity with CLEAR_TOP, which removes
     * activities stacked above an existing MainActivity in the task.
     */
    public void showMain(View view) {
        BaseActivity.instance().finish();
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
