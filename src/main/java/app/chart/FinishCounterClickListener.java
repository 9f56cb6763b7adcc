package app.chart;

import android.view.View;

import g.m.b.g_2;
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
        g_2.f(this$0, "this$0");
        String currentDate = f.a.a.a.a.j(this$0.dateFormat);
        int i = this$0.dailyCount + 1;
        this$0.dailyCount = i;
        (this$0.getSession()).setAdClickCount(i);
        // The raised count is stored before the date check. On a new date both count and date are
        // reset and stored, so that click ends at 0.
        if (g_2.a(this$0.lastDate, currentDate)) {
            if (this$0.dailyCount > this$0.maxCount) {
                f.c.b.a.a.i_2 adView = this$0.adView;
                if (adView != null) {
                    g_2.c(adView);
                    adView.a();
                }
            }
        } else {
            this$0.dailyCount = 0;
            g_2.e(currentDate, "currentDate");
            this$0.lastDate = currentDate;
            (this$0.getSession()).setAdClickCount(this$0.dailyCount);
            (this$0.getSession()).setAdDate(this$0.lastDate);
        }
    }
}
