/*
 * On click, gathers the saved point string, wrong-point string and time-per-point value from the
 * main activity's preferences and starts the Chart activity with them as intent extras.
 */
package app.chart;

import android.content.Intent;
import android.view.View;

import studio.telvotor.teskoran.Chart;
import studio.telvotor.teskoran.MainActivity;

public final class ChartOpenListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        String genPoint = activity.getAppPrefs().getGPoint();
        AppPrefs appPref = activity.getAppPrefs();
        String wrongPoints = appPref.sharedPref.getString(appPref.h_gpointsalah, "");
        // Guard so the extra sent is always a string, empty when nothing usable is saved.
        if (wrongPoints == null) {
            wrongPoints = "";
        }
        AppPrefs appPref2 = activity.getAppPrefs();
        // Defaults to 0 when no time per point has been saved.
        int timePerPoint = appPref2.sharedPref.getInt(appPref2.h_timeperpoint, 0);
        Intent intent = new Intent(activity, Chart.class);
        intent.putExtra("gPoint", genPoint);
        intent.putExtra("gPointsalah", wrongPoints);
        intent.putExtra("timeperpoint", timePerPoint);
        activity.startActivity(intent);
    }

    public ChartOpenListener(MainActivity activity) {
        this.activity = activity;
    }
}
