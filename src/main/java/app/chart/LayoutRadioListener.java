/*
 * Saves which keyboard layout radio button is chosen as layout 1 or 2 under the tipekblayout key.
 * getLayout() in AppPrefs reads that key back and defaults to 1.
 */
package app.chart;

import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import studio.telvotor.teskoran.MainActivity;

public final class LayoutRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final RadioButton rbkblayout1;
    public final MainActivity activity;
    public final RadioButton rbkblayout2;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The buttons are checked by their own state rather than by checkedId. If neither is
        // checked, nothing is written and the stored layout stays as it was.
        if (rbkblayout1.isChecked()) {
            AppPrefs appPrefs = activity.getAppPrefs();
            SharedPreferences.Editor edit = appPrefs.sharedPref.edit();
            edit.putInt(appPrefs.tipekblayout, 1);
            edit.apply();
        } else if (rbkblayout2.isChecked()) {
            AppPrefs appPrefs = activity.getAppPrefs();
            SharedPreferences.Editor edit = appPrefs.sharedPref.edit();
            edit.putInt(appPrefs.tipekblayout, 2);
            edit.apply();
        }
    }

    public LayoutRadioListener(RadioButton rbkblayout1, MainActivity activity, RadioButton rbkblayout2) {
        this.rbkblayout1 = rbkblayout1;
        this.activity = activity;
        this.rbkblayout2 = rbkblayout2;
    }
}
