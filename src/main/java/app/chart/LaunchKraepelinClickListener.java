/*
 * Click handler that reads the stored test time and passes it, with a time per point, to the
 * Kraepelin activity. It then closes the given dialog and starts that activity.
 */
package app.chart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.text.StringsKt;
import studio.telvotor.teskoran.Kraepelin;
import studio.telvotor.teskoran.MainActivity;

public final class LaunchKraepelinClickListener implements View.OnClickListener {

    public final Context context;
    public final MainActivity activity;
    public final Dialog screenDialog;

    public LaunchKraepelinClickListener(Context context, MainActivity activity, Dialog screenDialog) {
        this.context = context;
        this.activity = activity;
        this.screenDialog = screenDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(context, Kraepelin.class);
        String storedTime = activity.getAppPrefs().getRbTime();
        double totalMinutes = 1.0;
        try {
            // Trim, then turn the comma into a dot: " 12,5" becomes 12.5, sent as "12.5" with 30
            // per point.
            totalMinutes = Double.parseDouble(StringsKt.replace(StringsKt.trim(storedTime).toString(), ",", ".", true));
        } catch (Exception e) {
            // Any exception while reading or parsing resets the stored time to "1" and uses 1.0,
            // sent as "1.0".
            activity.getAppPrefs().setRbTime("1");
            totalMinutes = 1.0;
        }

        // Tests longer than 11.5 get 30 per point, shorter ones 15
        int timePerPoint = totalMinutes > 11.5 ? 30 : 15;
        // An exact 11.5 gets 15, since the test is strictly greater.
        intent.putExtra("totalwaktu", String.valueOf(totalMinutes));
        intent.putExtra("timeperpoint", timePerPoint);
        screenDialog.dismiss();
        activity.startActivity(intent);
    }
}
