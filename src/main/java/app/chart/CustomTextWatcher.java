/*
 * Keeps the stored time in step with the custom field while it is typed in. After each edit the
 * whole new text is written through the activity's AppPrefs, and the custom radio button becomes
 * the one checked time choice in place of the five fixed ones. All the views and the activity come
 * in once through the constructor.
 */
package app.chart;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioButton;

import studio.telvotor.teskoran.MainActivity;

/**
 * Stores a typed custom time and keeps the custom radio button the only checked time choice.
 */
public final class CustomTextWatcher implements TextWatcher {

    public final RadioButton rbsatu;
    public final RadioButton rbdua;
    public final RadioButton rbtiga;
    public final RadioButton rbempat;
    public final RadioButton rblima;
    public final RadioButton rbcustom;
    public final MainActivity activity;

    /**
     * Both earlier callbacks stay empty; the work waits for afterTextChanged, where s already
     * holds the finished text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored as typed; LaunchKraepelinClickListener parses it and falls back to "1".
        activity.getAppPrefs().setRbTime(s.toString());
        rbsatu.setChecked(false);
        rbdua.setChecked(false);
        rbtiga.setChecked(false);
        rbempat.setChecked(false);
        rblima.setChecked(false);
        rbcustom.setChecked(true);
    }

    public CustomTextWatcher(RadioButton rbsatu, RadioButton rbdua, RadioButton rbtiga, RadioButton rbempat, RadioButton rblima, RadioButton rbcustom, MainActivity activity) {
        this.rbsatu = rbsatu;
        this.rbdua = rbdua;
        this.rbtiga = rbtiga;
        this.rbempat = rbempat;
        this.rblima = rblima;
        this.rbcustom = rbcustom;
        this.activity = activity;
    }
}
