package app.chart;

import android.app.Dialog;
import android.view.View;

import studio.telvotor.teskoran.MainActivity;

/**
 * Switches the language to "english" from the language dialog.
 */
public final class EnglishLanguageListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // Saved before perbahasaan is called, so the new value is already in the session when
        // that call reads it.
        activity.getAppPrefs().setLanguage("english");
        dialog.cancel();
        activity.perbahasaan();
    }

    public EnglishLanguageListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
