/*
 * Click handler for the one-minute time choice. It stores "1" as the test time, unchecks the five
 * other time buttons, and hides the custom time input and its label.
 */
package app.chart;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import studio.telvotor.teskoran.MainActivity;

public final class OneMinuteClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final RadioButton duaButton;
    public final RadioButton tigaButton;
    public final RadioButton empatButton;
    public final RadioButton limaButton;
    public final RadioButton customButton;
    public final EditText inputText;
    public final TextView labelTextView;

    public OneMinuteClickListener(MainActivity activity, RadioButton duaButton, RadioButton tigaButton, RadioButton empatButton, RadioButton limaButton, RadioButton customButton, EditText inputText, TextView labelTextView) {
        this.activity = activity;
        this.duaButton = duaButton;
        this.tigaButton = tigaButton;
        this.empatButton = empatButton;
        this.limaButton = limaButton;
        this.customButton = customButton;
        this.inputText = inputText;
        this.labelTextView = labelTextView;
    }

    @Override
    public final void onClick(View view) {
        // "1" is the same value the Kraepelin launch falls back to, and it is read there as 1.0
        // minutes.
        activity.getAppPrefs().setRbTime("1");
        // This handler never checks a button; it only clears the other five.
        duaButton.setChecked(false);
        tigaButton.setChecked(false);
        empatButton.setChecked(false);
        limaButton.setChecked(false);
        customButton.setChecked(false);
        // INVISIBLE keeps the input's space in the layout, while GONE removes the label's space.
        inputText.setVisibility(View.INVISIBLE);
        labelTextView.setVisibility(View.GONE);
   }
}
