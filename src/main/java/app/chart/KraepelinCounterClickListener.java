package app.chart;

import android.view.View;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.teskoran.Kraepelin;

/**
 * Click handler that keeps a per-day click count for Kraepelin and calls getAdView().a() once the
 * count passes maxDailyAds.
 */
public final class KraepelinCounterClickListener implements View.OnClickListener {

    public final Kraepelin kraepelin;

    public KraepelinCounterClickListener(Kraepelin kraepelin) {
        this.kraepelin = kraepelin;
    }

    @Override
    public final void onClick(View view) {
        Kraepelin this$0 = this.kraepelin;
        Intrinsics.checkNotNullParameter(this$0, "this$0"); // Ensure this$0 is not null
        String currentDate = this$0.dateFormat.format(new Date());
        int i = this$0.dailyAdCount + 1;
        this$0.dailyAdCount = i;

        (this$0.getSession()).setAdClickCount(i);
        // The raised count is stored before this check. On a new date the count restarts at 1, this
        // click, and the new date is stored.
        if (Intrinsics.areEqual(this$0.savedDate, currentDate)) {
            if (this$0.dailyAdCount > this$0.maxDailyAds) {
                this$0.getAdView();
                this$0.getAdView().destroy();
            }
        } else {
            this$0.dailyAdCount = 1;
            Intrinsics.checkNotNullExpressionValue(currentDate, "currentDate");
            this$0.savedDate = currentDate;
            (this$0.getSession()).setAdClickCount(this$0.dailyAdCount);
            (this$0.getSession()).setAdDate(this$0.savedDate);
        }
    }
}
