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
        String currentDate = activity.dateFormat.format(new Date());
        // The count is incremented and saved before the date check. On a new day that saved value
        // is then overwritten with 1, this click.
        activity.jumlahKliksehari++;
        AppPrefs session = activity.getSession();
        SharedPreferences.Editor editor = session.sharedPref.edit();
        editor.putInt(session.adclick, activity.jumlahKliksehari);
        editor.apply();
        // Clicks are counted per day; the count restarts when the date changes
        if (currentDate.equals(activity.lastDate)) {
            // The trigger is strictly greater than the maximum. With maxKliksehari 5, the sixth
            // click on the same day destroys the banner.
            if (activity.jumlahKliksehari > activity.maxKliksehari) {
                activity.getAdView().destroy();
                return;
            }
            return;
        }
        // When the date changes, the count becomes 1, so the click that started the new day is
        // counted.
        activity.jumlahKliksehari = 1;
        activity.lastDate = currentDate;
        SharedPreferences.Editor countEditor = session.sharedPref.edit();
        countEditor.putInt(session.adclick, activity.jumlahKliksehari);
        countEditor.apply();
        SharedPreferences.Editor dateEditor = session.sharedPref.edit();
        dateEditor.putString(session.tanggal, activity.lastDate);
        dateEditor.apply();
    }

    public AdCounterClickListener(Uploadtopskor activity) {
        this.activity = activity;
    }
}
