package app.chart;

import android.content.SharedPreferences;
import android.view.View;

import java.util.Date;

import studio.telvotor.teskoran.Uploadtopskor;

/**
 * Counts clicks per day and persists both the count and its date through AppPrefs.
 */
public final class AdCounterClickListener implements View.OnClickListener {

    public final Uploadtopskor activity;

    @Override
    public final void onClick(View view) {
        Uploadtopskor activity = this.activity;
        int defaultScore = Uploadtopskor.DEFAULT_SCORE;
        String currentDate = activity.df.format(new Date());
        // The count is incremented and saved before the date check. On a new day that saved value
        // is then overwritten with 1, this click.
        activity.jumlahKliksehari++;
        AppPrefs session = activity.getSession();
        int count = activity.jumlahKliksehari;
        SharedPreferences.Editor edit = session.sharedPref.edit();
        edit.putInt(session.adclick, count);
        edit.apply();
        // Clicks are counted per day; the count restarts when the date changes
        if (currentDate.equals(activity.lastDate)) {
            // The trigger is strictly greater than the maximum. With maxDaily 3, the fourth click
            // on the same day makes the view call.
            if (activity.jumlahKliksehari > activity.maxKliksehari) {
                activity.getAdView();
                com.google.android.gms.ads.BaseAdView adView = activity.getAdView();
                adView.destroy();
                return;
            }
            return;
        }
        // When the date changes, the count becomes 1, so the click that started the new day is
        // counted.
        activity.jumlahKliksehari = 1;
        activity.lastDate = currentDate;
        AppPrefs session2 = activity.getSession();
        int resetCount = activity.jumlahKliksehari;
        SharedPreferences.Editor edit2 = session2.sharedPref.edit();
        edit2.putInt(session2.adclick, resetCount);
        edit2.apply();
        AppPrefs session3 = activity.getSession();
        String date = activity.lastDate;
        SharedPreferences.Editor edit3 = session3.sharedPref.edit();
        edit3.putString(session3.tanggal, date);
        edit3.apply();
    }

    public AdCounterClickListener(Uploadtopskor activity) {
        this.activity = activity;
    }
}
