package app.chart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import studio.telvotor.teskoran.Kraepelin;
import studio.telvotor.teskoran.MainActivity;

/**
 * Opens the Kraepelin test with the session's time setting and a per-point time derived from it.
 */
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
        Context c = this.context;
        MainActivity this$0 = this.activity;
        Dialog screenDialog = this.screenDialog;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(screenDialog, "$screenDialog");

        Intent intent = new Intent(c, Kraepelin.class);
        String set = (this$0.getAppPrefs()).getRbTime();
        double tmpKat2 = 1.0;
        try {
            tmpKat2 = Double.parseDouble(StringsKt.replace(StringsKt.trim((CharSequence) set).toString(), ",", ".", true));
        } catch (Exception e) {
            (this$0.getAppPrefs()).setRbTime("1");
            tmpKat2 = 1.0;
        }

        // Tests longer than 11.5 get 30 per point, shorter ones 15
        int timePerPoint = tmpKat2 > 11.5 ? 30 : 15;
        // The total goes out as a string, e.g. 12.0 gives "12.0" with 30 per point, while the
        // per-point value goes out as an int.
        intent.putExtra("totalwaktu", String.valueOf(tmpKat2));
        intent.putExtra("timeperpoint", timePerPoint);
        screenDialog.dismiss();
        this$0.startActivity(intent);
    }
}
