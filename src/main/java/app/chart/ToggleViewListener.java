package app.chart;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import studio.telvotor.teskoran.MainActivity;

/**
 * Saves the top-score setting, then either fetches online scores or falls back to the guide-only
 * layout.
 */
public final class ToggleViewListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = activity;
        CheckBox topScoreChecker = checkBox;
        AppPrefs appPref = mainActivity.getAppPrefs();
        boolean isChecked = topScoreChecker.isChecked();
        // Saved before either branch runs, so the setting is persisted even if fetching fails.
        SharedPreferences.Editor editor = appPref.sharedPref.edit();
        editor.putBoolean(appPref.showoltopskor, isChecked);
        editor.apply();
        if (topScoreChecker.isChecked()) {
            // Returns early, so the views below are only hidden when the box is unchecked.
            mainActivity.fetchOnlineScores();
            return;
        }
        mainActivity.getLt6().setVisibility(0);
        mainActivity.getLt12().setVisibility(8);
        mainActivity.getLt14().setVisibility(8);
        mainActivity.getLt15().setVisibility(8);
        mainActivity.getLt13().setVisibility(8);
        mainActivity.getTopScoreList().setVisibility(8);
    }

    public ToggleViewListener(MainActivity activity2, CheckBox checkBox2) {
        this.activity = activity2;
        this.checkBox = checkBox2;
    }
}
