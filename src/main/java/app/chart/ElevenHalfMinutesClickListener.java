/*
 * Writes one fixed time choice to the app preferences, then puts the time views into the
 * fixed-choice state. Every reference it uses is passed in once at construction and never changes.
 */
package app.chart;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import studio.telvotor.teskoran.MainActivity;

/**
 * Sets the time to "11.5", unchecks the other time radio buttons and hides the custom input.
 */
public final class ElevenHalfMinutesClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final RadioButton rbsatu;
    public final RadioButton rbdua;
    public final RadioButton rbtiga;
    public final RadioButton rblima;
    public final RadioButton rbcustom;
    public final EditText etcustom;
    public final TextView lbetcs;

    @Override
    public final void onClick(View view) {
        // START passes this text through unchanged as the total time, with 15 s segments, as the
        // START test in TestRulesTest shows.
        activity.getAppPrefs().setRbTime("11.5");
        rbsatu.setChecked(false);
        rbdua.setChecked(false);
        rbtiga.setChecked(false);
        rblima.setChecked(false);
        rbcustom.setChecked(false);
        // The hidden field keeps its text, and a later click on the custom button stores that text
        // again as the time.
        etcustom.setVisibility(View.INVISIBLE);
        lbetcs.setVisibility(View.GONE);
    }

    public ElevenHalfMinutesClickListener(MainActivity activity, RadioButton rbsatu, RadioButton rbdua, RadioButton rbtiga, RadioButton rblima, RadioButton rbcustom, EditText etcustom, TextView lbetcs) {
        this.activity = activity;
        this.rbsatu = rbsatu;
        this.rbdua = rbdua;
        this.rbtiga = rbtiga;
        this.rblima = rblima;
        this.rbcustom = rbcustom;
        this.etcustom = etcustom;
        this.lbetcs = lbetcs;
    }
}
