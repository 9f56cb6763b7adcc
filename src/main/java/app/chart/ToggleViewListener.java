/*
 * Saves the showoltopskor checkbox state, then either asks the activity to fetch online scores
 * when checked or, when unchecked, shows the guide text and hides every online top score view.
 */
package app.chart;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import studio.telvotor.teskoran.MainActivity;

public final class ToggleViewListener implements View.OnClickListener {
    public final MainActivity activity;
    public final CheckBox checkBox;

    @Override
    public final void onClick(View view) {
        AppPrefs appPref = activity.getAppPrefs();
        boolean isChecked = checkBox.isChecked();
        SharedPreferences.Editor editor = appPref.sharedPref.edit();
        editor.putBoolean(appPref.showoltopskor, isChecked);
        editor.apply();
        if (checkBox.isChecked()) {
            // Return so the hiding steps below apply only to the unchecked state.
            activity.fetchOnlineScores();
            return;
        }
        // The same six visibility changes appear in ViewResetCallback for a failed request.
        activity.getGuideText().setVisibility(View.VISIBLE);
        activity.getUploadLink().setVisibility(View.GONE);
        activity.getOnlineTopScoreTitle().setVisibility(View.GONE);
        activity.getOnlineTopScoreNote().setVisibility(View.GONE);
        activity.getTopScoreHeader().setVisibility(View.GONE);
        activity.getTopScoreList().setVisibility(View.GONE);
    }

    public ToggleViewListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }
}
