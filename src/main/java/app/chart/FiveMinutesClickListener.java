/*
 * Writes the five-minute choice to the app preferences first and then resets the time views. Every
 * view it touches is passed to the constructor, so the caller decides which buttons count as the
 * others.
 */
package app.chart;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import studio.telvotor.teskoran.MainActivity;

/**
 * Sets the time to "5", unchecks the other time radio buttons and hides the custom input.
 */
public final class FiveMinutesClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final RadioButton rbsatu;
    public final RadioButton rbdua;
    public final RadioButton rbempat;
    public final RadioButton rblima;
    public final RadioButton rbcustom;
    public final EditText etcustom;
    public final TextView lbetcs;

    @Override
    public final void onClick(View view) {
        // Kept as text like every time choice; START works from whatever string was written last,
        // whichever listener wrote it.
        activity.getAppPrefs().setRbTime("5");
        rbsatu.setChecked(false);
        rbdua.setChecked(false);
        rbempat.setChecked(false);
        rblima.setChecked(false);
        rbcustom.setChecked(false);
        etcustom.setVisibility(View.INVISIBLE);
        lbetcs.setVisibility(View.GONE);
    }

    /**
     * Fields are filled from the arguments by position, so two buttons swapped at the call site
     * would be cleared in place of the intended ones without any error.
     */
    public FiveMinutesClickListener(MainActivity activity, RadioButton rbsatu, RadioButton rbdua, RadioButton rbempat, RadioButton rblima, RadioButton rbcustom, EditText etcustom, TextView lbetcs) {
        this.activity = activity;
        this.rbsatu = rbsatu;
        this.rbdua = rbdua;
        this.rbempat = rbempat;
        this.rblima = rblima;
        this.rbcustom = rbcustom;
        this.etcustom = etcustom;
        this.lbetcs = lbetcs;
    }
}
