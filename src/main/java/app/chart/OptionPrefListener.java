/*
 * Saves the checkbox's current state under the showskormain key as soon as it is clicked.
 */
package app.chart;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import studio.telvotor.teskoran.MainActivity;

public final class OptionPrefListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;

    @Override
    public final void onClick(View view) {
        AppPrefs appPref = activity.getAppPrefs();
        // Read at click time, after the click has already toggled the checkbox, so this is its new
        // state.
        boolean isChecked = checkBox.isChecked();
        SharedPreferences.Editor editor = appPref.sharedPref.edit();
        editor.putBoolean(appPref.showskormain, isChecked);
        // apply updates the in-memory value at once and writes to disk in the background without
        // reporting failure.
        editor.apply();
    }

    public OptionPrefListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
}
