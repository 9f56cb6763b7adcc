package app.chart;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.teskoran.MainActivity;

/**
 * Saves the layout format, "horizontal" or "vertical", to the session when the group's checked
 * button changes.
 */
public final class OrientationListener implements RadioGroup.OnCheckedChangeListener {

    public final MainActivity activity;
    public final RadioButton horizontalButton;
    public final RadioButton verticalButton;

    /**
     * The horizontal button comes before the activity in this parameter list.
     */
    public OrientationListener(RadioButton horizontalButton, MainActivity activity, RadioButton verticalButton) {
        this.activity = activity;
        this.horizontalButton = horizontalButton;
        this.verticalButton = verticalButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int check) {
        MainActivity this$0 = this.activity;
        RadioButton rbindonesia = this.horizontalButton;
        RadioButton rbenglish = this.verticalButton;
        Intrinsics.checkNotNullParameter(rbindonesia, "$rbhorizontal");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(rbenglish, "$rbvertical");
        // Horizontal wins if both buttons read as checked. If neither is checked, the format stays
        // as it was.
        if (rbindonesia.isChecked()) {
            AppPrefs session = this$0.getAppPrefs();
            session.setFormat("horizontal");
            return;
        }
        if (rbenglish.isChecked()) {
            AppPrefs session = this$0.getAppPrefs();
            session.setFormat("vertical");
        }
    }
}
