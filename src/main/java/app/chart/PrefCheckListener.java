package app.chart;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import studio.telvotor.teskoran.MainActivity;

/**
 * Saves the vibrate checkbox state each time it is clicked.
 */
public final class PrefCheckListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final MainActivity theActivity;

    @Override
    public final void onClick(View view) {
        CheckBox vibrateChecker = checkBox;
        MainActivity mainActivity = theActivity;
        AppPrefs session = vibrateChecker.isChecked() ? mainActivity.getAppPrefs() : mainActivity.getAppPrefs();
        SharedPreferences.Editor editor = session.sharedPref.edit();
        // Stores the state the box has after this click.
        editor.putBoolean(session.vibrate, vibrateChecker.isChecked());
        // apply() updates the in-memory prefs immediately and writes to disk in the background.
        editor.apply();
    }

    public PrefCheckListener(CheckBox checkBox, MainActivity theActivity2) {
        this.checkBox = checkBox;
        this.theActivity = theActivity2;
    }
}
