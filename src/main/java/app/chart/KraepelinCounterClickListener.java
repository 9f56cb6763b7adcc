package app.chart;

import android.view.View;

import java.util.Date;

import studio.telvotor.teskoran.Kraepelin;

/**
 * Click handler that keeps a per-day click count for Kraepelin and calls getAdView().destroy()
 * once the count passes maxDailyAds.
 */
public final class KraepelinCounterClickListener implements View.OnClickListener {

    public final Kraepelin kraepelin;

    public KraepelinCounterClickListener(Kraepelin kraepelin) {
        this.kraepelin = kraepelin;
    }

    @Override
    public final void onClick(View view) {
        String currentDate = this.kraepelin.dateFormat.format(new Date());
        int count = this.kraepelin.dailyAdCount + 1;
        this.kraepelin.dailyAdCount = count;

        this.kraepelin.getSession().setAdClickCount(count);
        // The raised count is stored before this check. On a new date the count restarts at 1, this
        // click, and the new date is stored.
        if (currentDate.equals(this.kraepelin.savedDate)) {
            if (this.kraepelin.dailyAdCount > this.kraepelin.maxDailyAds) {
                this.kraepelin.getAdView().destroy();
            }
        } else {
            this.kraepelin.dailyAdCount = 1;
            this.kraepelin.savedDate = currentDate;
            this.kraepelin.getSession().setAdClickCount(this.kraepelin.dailyAdCount);
            this.kraepelin.getSession().setAdDate(this.kraepelin.savedDate);
        }
    }
}
