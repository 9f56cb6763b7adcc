/*
 * Saves the sound setting from the checkbox's state each time it is clicked, under the sound key
 * that isSound() reads.
 */
package app.chart;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import studio.telvotor.teskoran.MainActivity;

public final class SoundToggleListener implements View.OnClickListener {

    public final CheckBox soundCheckBox;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // The state is read after the click has toggled it, so the saved value matches what the
        // box now shows.
        if (soundCheckBox.isChecked()) {
            AppPrefs appPrefs = activity.getAppPrefs();
            SharedPreferences.Editor edit = appPrefs.sharedPref.edit();
            edit.putBoolean(appPrefs.sound, true);
            edit.apply();
            return;
        }
        AppPrefs appPrefs = activity.getAppPrefs();
        SharedPreferences.Editor edit = appPrefs.sharedPref.edit();
        edit.putBoolean(appPrefs.sound, false);
        edit.apply();
    }

    public SoundToggleListener(CheckBox checkBox, MainActivity activity) {
        this.soundCheckBox = checkBox;
        this.activity = activity;
    }
}
