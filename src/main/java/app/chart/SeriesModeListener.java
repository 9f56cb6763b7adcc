/*
 * Radio group listener that stores "series" or "random" as the test type, judged from the two
 * buttons' checked states rather than the id passed in.
 */
package app.chart;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import studio.telvotor.teskoran.MainActivity;

public final class SeriesModeListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;
    public final RadioButton seriesButton;
    public final RadioButton randomButton;

    public SeriesModeListener(RadioButton seriesButton, MainActivity activity, RadioButton randomButton) {
        this.activity = activity;
        this.seriesButton = seriesButton;
        this.randomButton = randomButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int check) {
        // Series wins if both are checked; if neither is, the stored type is unchanged.
        if (seriesButton.isChecked()) {
            activity.getAppPrefs().setType("series");
            return;
        }
        if (randomButton.isChecked()) {
            activity.getAppPrefs().setType("random");
        }
    }
}
