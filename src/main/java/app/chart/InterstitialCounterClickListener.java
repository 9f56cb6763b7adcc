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
        String currentDate = activity.getDayFormat().format(new Date());
        activity.setAdClickCount(activity.getAdClickCount() + 1);
        activity.getAppPrefs().setAdClickCount(activity.getAdClickCount());
        // Clicks are counted per day; the count restarts when the date changes
        if (currentDate.equals(activity.getLastAdDate())) {
            // The trigger is strictly greater than maxPerDay. With maxPerDay 2, the third same-day
            // click makes the call.
            if (activity.getAdClickCount() > activity.getAdClickLimit()) {
                activity.getAdView();
                activity.getAdView().destroy();
                return;
            }
            return;
        }
        // The click that starts a new day resets the count to 1, itself.
        activity.setAdClickCount(1);
        activity.setLastAdDate(currentDate);
        activity.getAppPrefs().setAdClickCount(activity.getAdClickCount());
        activity.getAppPrefs().setAdDate(activity.getLastAdDate());
    }

    public InterstitialCounterClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
