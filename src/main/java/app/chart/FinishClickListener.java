/*
 * Closes the upload screen when the attached view is clicked.
 */
package app.chart;

import android.view.View;

import studio.telvotor.teskoran.Uploadtopskor;

public final class FinishClickListener implements View.OnClickListener {

    public final Uploadtopskor activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public FinishClickListener(Uploadtopskor activity) {
        this.activity = activity;
    }
}
