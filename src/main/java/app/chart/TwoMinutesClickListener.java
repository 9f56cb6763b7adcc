package app.chart;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import studio.telvotor.teskoran.MainActivity;

/**
 * Resets the time selection: stores "2" as the session value, unchecks all five radio buttons and
 * hides the custom input and its label.
 */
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
        MainActivity mainActivity = activity;
        RadioButton rbsatu = rbSatu;
        RadioButton rbtiga = rbTiga;
        RadioButton rbempat = rbEmpat;
        RadioButton rblima = rbLima;
        RadioButton rbcustom = rbCustom;
        EditText input2 = input;
        TextView lbetcs = label;
        // The session value is written before any view changes.
        mainActivity.getAppPrefs().setRbTime("2");
        rbsatu.setChecked(false);
        rbtiga.setChecked(false);
        rbempat.setChecked(false);
        rblima.setChecked(false);
        rbcustom.setChecked(false);
        // INVISIBLE keeps the input's layout space. The label below uses GONE and frees its space.
        input2.setVisibility(4);
        lbetcs.setVisibility(8);
    }

    /**
     * The order of the button arguments sets which field each lands in: rbButton0 becomes rbSatu,
     * and so on through rbButton4, which becomes rbCustom.
     */
    public TwoMinutesClickListener(MainActivity activity2, RadioButton rbButton0, RadioButton rbButton1, RadioButton rbButton2, RadioButton rbButton3, RadioButton rbButton4, EditText editTextView, TextView textView) {
        this.activity = activity2;
        this.rbSatu = rbButton0;
        this.rbTiga = rbButton1;
        this.rbEmpat = rbButton2;
        this.rbLima = rbButton3;
        this.rbCustom = rbButton4;
        this.input = editTextView;
        this.label = textView;
    }
}
