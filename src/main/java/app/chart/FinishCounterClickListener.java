package app.chart;

import android.view.View;

import java.util.Date;

import studio.telvotor.teskoran.Finish;

/**
 * Click handler that keeps a per-day click count for Finish and calls adView.destroy() once the
 * day's count passes max_count.
 */
public final class FinishCounterClickListener implements View.OnClickListener {

    public final Finish finish;

    public FinishCounterClickListener(Finish finish) {
        this.finish = finish;
    }

    @Override
    public final void onClick(View view) {
        String currentDate = this.finish.dateFormat.format(new Date());
        int count = this.finish.count + 1;
        this.finish.count = count;
        this.finish.getSession().setAdClickCount(count);
        // The raised count is stored before the date check. On a new date both count and date are
        // reset and stored, so that click ends at 1.
        if (currentDate.equals(this.finish.current_date)) {
            if (this.finish.count > this.finish.max_count) {
                if (this.finish.mAdView != null) {
                    this.finish.mAdView.destroy();
                }
            }
        } else {
            this.finish.count = 1;
            this.finish.current_date = currentDate;
            this.finish.getSession().setAdClickCount(this.finish.count);
            this.finish.getSession().setAdDate(this.finish.current_date);
        }
    }
}
