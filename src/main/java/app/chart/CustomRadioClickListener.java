package app.chart;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import studio.telvotor.teskoran.MainActivity;

/**
 * Shows the custom time input and its label, stores the input's text as the time and unchecks the
 * five fixed time radio buttons.
 */
public final class CustomRadioClickListener implements View.OnClickListener {

    public final EditText etcustom;
    public final TextView lbetcs;
    public final MainActivity activity;
    public final RadioButton rbsatu;
    public final RadioButton rbdua;
    public final RadioButton rbtiga;
    public final RadioButton rbempat;
    public final RadioButton rblima;

    @Override
    public final void onClick(View view) {
        // The stored time follows the checked button, as with the fixed choices. An empty or
        // non-numeric text falls back to 1 minute at START.
        activity.getAppPrefs().setRbTime(etcustom.getText().toString());
        rbsatu.setChecked(false);
        rbdua.setChecked(false);
        rbtiga.setChecked(false);
        rbempat.setChecked(false);
        rblima.setChecked(false);
        etcustom.setVisibility(View.VISIBLE);
        lbetcs.setVisibility(View.VISIBLE);
    }

    public CustomRadioClickListener(EditText etcustom, TextView lbetcs, MainActivity activity, RadioButton rbsatu, RadioButton rbdua, RadioButton rbtiga, RadioButton rbempat, RadioButton rblima) {
        this.etcustom = etcustom;
        this.lbetcs = lbetcs;
        this.activity = activity;
        this.rbsatu = rbsatu;
        this.rbdua = rbdua;
        this.rbtiga = rbtiga;
        this.rbempat = rbempat;
        this.rblima = rblima;
    }
}
