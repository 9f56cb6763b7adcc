/*
 * Selects the 22.5 time option. It stores "22.5" as the time choice, unchecks the other five radio
 * buttons and hides the custom time input with its label.
 */
package app.chart;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import studio.telvotor.teskoran.MainActivity;

public final class TwentyTwoHalfMinutesClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final RadioButton rbsatu;
    public final RadioButton rbdua;
    public final RadioButton rbtiga;
    public final RadioButton rbempat;
    public final RadioButton rbcustom;
    public final EditText etcustom;
    public final TextView lbetcs;

    @Override
    public final void onClick(View view) {
        // Stored as text under the same key that getRbTime() reads, where "1" is the default.
        activity.getAppPrefs().setRbTime("22.5");
        // The other buttons are unchecked one by one so that only this choice shows as selected.
        rbsatu.setChecked(false);
        rbdua.setChecked(false);
        rbtiga.setChecked(false);
        rbempat.setChecked(false);
        rbcustom.setChecked(false);
        // INVISIBLE keeps the input's space in the layout, while its label is set to GONE and
        // takes no space.
        etcustom.setVisibility(View.INVISIBLE);
        lbetcs.setVisibility(View.GONE);
    }

    public TwentyTwoHalfMinutesClickListener(MainActivity activity, RadioButton rbsatu, RadioButton rbdua, RadioButton rbtiga, RadioButton rbempat, RadioButton rbcustom, EditText etcustom, TextView lbetcs) {
        this.activity = activity;
        this.rbsatu = rbsatu;
        this.rbdua = rbdua;
        this.rbtiga = rbtiga;
        this.rbempat = rbempat;
        this.rbcustom = rbcustom;
        this.etcustom = etcustom;
        this.lbetcs = lbetcs;
    }
}
