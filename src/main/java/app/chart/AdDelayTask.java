package app.chart;

import java.util.Timer;
import java.util.TimerTask;

import studio.telvotor.teskoran.Chart;

/**
 * Scheduled one second after an interstitial loads. It then runs on the Timer's thread, not the UI
 * thread. Its one run ends the timer, so the timer's thread does not stay behind.
 */
public final class AdDelayTask extends TimerTask {
    public final Chart chart;
    public final Timer timer;

    @Override
    public void run() {
        // Showing the interstitial has to happen on the UI thread.
        this.chart.runOnUiThread(new ShowInterstitialRunnable(this.chart));
        this.timer.cancel();
    }

    public AdDelayTask(Chart chart, Timer timer) {
        this.chart = chart;
        this.timer = timer;
    }
}
