package app.chart;

import android.content.Intent;
import android.view.View;

import studio.telvotor.teskoran.MainActivity;
import studio.telvotor.teskoran.Perkembangan;

/**
 * Opens the Perkembangan (progress) screen from the main screen's label, like the drawer item.
 */
public final class ProgressClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, Perkembangan.class));
    }

    public ProgressClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
