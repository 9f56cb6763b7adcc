package app.chart;

import android.content.Intent;
import android.view.View;

import studio.telvotor.teskoran.Frame;
import studio.telvotor.teskoran.MainActivity;

/**
 * Opens the Frame screen, where a frame is chosen for the selfie.
 */
public final class SelfieClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, Frame.class));
    }

    public SelfieClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
