package app.chart;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts banner clicks per day for About, Chart and ChartPerkembangan through AppPrefs, like the
 * screens' own counters: past the daily limit the clicked banner is dropped, and a new day resets
 * the count and date.
 */
public final class AdClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int maxDaily = 5;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public AdClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPrefs session = new AppPrefs(activity);
        String currentDate = dateFormat.format(new Date());
        int count = session.getAdClickCount() + 1;
        session.setAdClickCount(count);
        if (currentDate.equals(session.getAdDate())) {
            if (count > maxDaily) ((AdView) view).destroy();
        } else {
            session.setAdClickCount(1);
            session.setAdDate(currentDate);
        }
    }
}
