/*
 * Handles selecting the two minute option: it saves the value "2" through setRbTime, unchecks the
 * five other duration radio buttons by hand, and hides the custom input and its label.
 */
package app.chart;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import studio.telvotor.teskoran.MainActivity;

public final class TwoMinutesClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final RadioButton rbSatu;
    public final RadioButton rbTiga;
    public final RadioButton rbEmpat;
    public final RadioButton rbLima;
    public final RadioButton rbCustom;
    public final EditText input;
    public final TextView label;

    @Override
    public final void onClick(View view) {
        // Saved as a string, not a number.
        activity.getAppPrefs().setRbTime("2");
        // All five other buttons are cleared on every click, even if already unchecked.
        rbSatu.setChecked(false);
        rbTiga.setChecked(false);
        rbEmpat.setChecked(false);
        rbLima.setChecked(false);
        rbCustom.setChecked(false);
        // INVISIBLE keeps the input's space in the layout, while GONE on the label removes its
        // space.
        input.setVisibility(View.INVISIBLE);
        label.setVisibility(View.GONE);
    }

    /**
     * The order of the button arguments sets which field each lands in: the first becomes rbSatu,
     * and so on through the fifth, which becomes rbCustom.
     */
    public TwoMinutesClickListener(MainActivity activity, RadioButton rbSatu, RadioButton rbTiga, RadioButton rbEmpat, RadioButton rbLima, RadioButton rbCustom, EditText input, TextView label) {
        this.activity = activity;
        this.rbSatu = rbSatu;
        this.rbTiga = rbTiga;
        this.rbEmpat = rbEmpat;
        this.rbLima = rbLima;
        this.rbCustom = rbCustom;
        this.input = input;
        this.label = label;
    }
}
