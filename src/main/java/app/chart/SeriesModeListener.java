package app.chart;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import g.m.b.g_2;
import studio.telvotor.teskoran.MainActivity;

/**
 * Saves the question order type, "series" or "random", to the session when the group's checked
 * button changes.
 */
public final class SeriesModeListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;
    public final RadioButton seriesButton;
    public final RadioButton randomButton;

    /**
     * The series button comes before the activity in this parameter list.
     */
    public SeriesModeListener(RadioButton seriesButton, MainActivity activity, RadioButton randomButton) {
        this.activity = activity;
        this.seriesButton = seriesButton;
        this.randomButton = randomButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int check) {
        MainActivity this$0 = this.activity;
        RadioButton rbindonesia = this.seriesButton;
        RadioButton rbenglish = this.randomButton;
        g_2.f(rbindonesia, "$rbseries");
        g_2.f(this$0, "this$0");
        g_2.f(rbenglish, "$rbrandom");
        // Series wins if both buttons read as checked. If neither is checked, the session is left
        // unchanged.
        if (rbindonesia.isChecked()) {
            AppPrefs session = this$0.getSession();
            session.setType("series");
            return;
        }
        if (rbenglish.isChecked()) {
            AppPrefs session = this$0.getSession();
            session.setType("random");
        }
    }
}
