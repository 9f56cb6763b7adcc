package app.chart;

import java.util.TimerTask;

import studio.telvotor.teskoran.Chart;

/**
 * Scheduled one second after an interstitial loads. It then runs on the Timer's thread, not the UI
 * thread.
 */
public final class AdDelayTask extends TimerTask {
    public final Chart chart;

    @Override
    public void run() {
        Chart owner = this.chart;
        // Showing the interstitial has to happen on the UI thread.
        owner.runOnUiThread(new ShowInterstitialRunnable(owner));
    }

    public AdDelayTask(Chart chart) {
        this.chart = chart;
    }
}
