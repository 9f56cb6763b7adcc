/*
 * Radio group listener that stores "horizontal" or "vertical" as the format, judged from the two
 * buttons rather than from the checked id it is given.
 */
package app.chart;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import studio.telvotor.teskoran.MainActivity;

public final class OrientationListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;
    public final RadioButton horizontalButton;
    public final RadioButton verticalButton;

    /**
     * Note the argument order: horizontal button, activity, vertical button.
     */
    public OrientationListener(RadioButton horizontalButton, MainActivity activity, RadioButton verticalButton) {
        this.activity = activity;
        this.horizontalButton = horizontalButton;
        this.verticalButton = verticalButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int check) {
        // Horizontal wins if both are checked; if neither is, nothing is stored.
        if (horizontalButton.isChecked()) {
            activity.getAppPrefs().setFormat("horizontal");
            return;
        }
        if (verticalButton.isChecked()) {
            activity.getAppPrefs().setFormat("vertical");
        }
    }
}
