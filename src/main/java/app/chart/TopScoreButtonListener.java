/*
 * Opens the top score upload screen only when a stored top score exists. Otherwise it shows a long
 * toast in the stored language.
 */
package app.chart;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import studio.telvotor.teskoran.MainActivity;
import studio.telvotor.teskoran.Uploadtopskor;

public final class TopScoreButtonListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // getScore() returns 0 when nothing was saved, so a missing or zero score both lead to the
        // toast.
        if (activity.getAppPrefs().getScore() > 0) {
            activity.startActivity(new Intent(activity, Uploadtopskor.class));
        } else {
            boolean english = "english".equals(activity.getAppPrefs().getLanguage());
            // The text follows the stored language, with Indonesian unless it is "english".
            Toast.makeText(activity.getApplicationContext(), english ? "No Top score" : "Belum ada Top skor", Toast.LENGTH_LONG).show();
        }
    }

    public TopScoreButtonListener(MainActivity activity) {
        this.activity = activity;
    }
}
