package app.chart;

import android.view.View;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.teskoran.Finish;

/**
 * Click handler that keeps a per-day click count for Finish and calls adView.a() once the day's
 * count passes maxCount.
 */
public final class FinishCounterClickListener implements View.OnClickListener {

    public final Finish finish;

    public FinishCounterClickListener(Finish finish) {
        this.finish = finish;
    }

    @Override
    public final void onClick(View view) {
        Finish this$0 = this.finish;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String currentDate = this$0.dateFormat.format(new Date());
        int i = this$0.count + 1;
        this$0.count = i;
        (this$0.getSession()).setAdClickCount(i);
        // The raised count is stored before the date check. On a new date both count and date are
        // reset and stored, so that click ends at 1.
        if (Intrinsics.areEqual(this$0.current_date, currentDate)) {
            if (this$0.count > this$0.max_count) {
                com.google.android.gms.ads.BaseAdView adView = this$0.mAdView;
                if (adView != null) {
                    Intrinsics.checkNotNull(adView);
                    adView.destroy();
                }
            }
        } else {
            this$0.count = 1;
            Intrinsics.checkNotNullExpressionValue(currentDate, "currentDate");
            this$0.current_date = currentDate;
            (this$0.getSession()).setAdClickCount(this$0.count);
            (this$0.getSession()).setAdDate(this$0.current_date);
        }
    }
}
