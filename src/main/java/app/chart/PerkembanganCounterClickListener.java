/*
 * Click handler that keeps Perkembangan's per-day click count, stores it in settings, and destroys
 * the ad view once the count passes the daily maximum.
 */
package app.chart;

import android.view.View;

import studio.telvotor.teskoran.Perkembangan;

public class PerkembanganCounterClickListener implements View.OnClickListener {

    public final Perkembangan perkembangan;

    public PerkembanganCounterClickListener(Perkembangan perkembangan) {
        this.perkembangan = perkembangan;
    }

    @Override
    public void onClick(View view) {
        String currentDate = perkembangan.df.format(new java.util.Date());
        int count = ++perkembangan.jumlahKliksehari;
        perkembangan.settings.setAdClickCount(count);

        if (perkembangan.lastDate.equals(currentDate)) {
            // With maxKliksehari 3, the fourth click on the same date gives 4 > 3 and destroys the
            // ad view; later clicks that day call destroy again.
            if (perkembangan.jumlahKliksehari > perkembangan.maxKliksehari && perkembangan.mAdView != null) {
                perkembangan.mAdView.destroy();
            }
        } else {
            perkembangan.jumlahKliksehari = 1;
            perkembangan.lastDate = currentDate;
            perkembangan.settings.setAdClickCount(perkembangan.jumlahKliksehari);
            perkembangan.settings.setAdDate(perkembangan.lastDate);
        }
    }
}
