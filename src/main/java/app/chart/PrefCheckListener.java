/*
 * Stores the checkbox's state under the vibrate preference key whenever the checkbox is clicked.
 */
package app.chart;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import studio.telvotor.teskoran.MainActivity;

public final class PrefCheckListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // Both branches give the same object, so the checked state does not change which
        // preferences are written.
        AppPrefs session = checkBox.isChecked() ? activity.getAppPrefs() : activity.getAppPrefs();
        SharedPreferences.Editor editor = session.sharedPref.edit();
        editor.putBoolean(session.vibrate, checkBox.isChecked());
        editor.apply();
    }

    public PrefCheckListener(CheckBox checkBox, MainActivity activity) {
        this.checkBox = checkBox;
        this.activity = activity;
    }
}
