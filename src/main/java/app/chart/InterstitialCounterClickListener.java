package app.chart;

import android.view.View;

import java.util.Date;

import studio.telvotor.teskoran.MainActivity;

/**
 * Same per-day click counting as AdCounterClickListener, saved through the AppPrefs setters.
 */
public final class InterstitialCounterClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        int zero = MainActivity.zeroValue;
        String currentDate = activity.dateFormat.format(new Date());
        activity.dailyCount++;
        activity.getAppPrefs().setAdClickCount(activity.dailyCount);
        // Clicks are counted per day; the count restarts when the date changes
        if (currentDate.equals(activity.lastDate)) {
            // The trigger is strictly greater than maxPerDay. With maxPerDay 2, the third same-day
            // click makes the call.
            if (activity.dailyCount > activity.maxPerDay) {
                activity.getAdView();
                activity.getAdView().a();
                return;
            }
            return;
        }
        // The click that starts a new day resets the count to 0 rather than 1.
        activity.dailyCount = 0;
        activity.lastDate = currentDate;
        activity.getAppPrefs().setAdClickCount(activity.dailyCount);
        activity.getAppPrefs().setAdDate(activity.lastDate);
    }

    public InterstitialCounterClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
