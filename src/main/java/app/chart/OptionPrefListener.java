package app.chart;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import studio.telvotor.teskoran.MainActivity;

/**
 * Saves the main-score checkbox state under showMainScoreKey.
 */
public final class OptionPrefListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = activity;
        CheckBox mainScoreChecker = checkBox;
        AppPrefs appPref = mainActivity.getAppPrefs();
        // Reads the state after the click toggled it, so the stored value matches what the user
        // sees.
        boolean isChecked = mainScoreChecker.isChecked();
        SharedPreferences.Editor editor = appPref.sharedPref.edit();
        editor.putBoolean(appPref.showskormain, isChecked);
        editor.apply();
    }

    public OptionPrefListener(MainActivity activity2, CheckBox checkBox2) {
        this.activity = activity2;
        this.checkBox = checkBox2;
    }
}
