package app.chart;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import studio.telvotor.teskoran.MainActivity;

/**
 * Resets the score area to the guide-only layout, but only when no question texts are loaded.
 */
public final class ViewResetCallback implements Response.ErrorListener {
    public final MainActivity activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        MainActivity mainActivity = activity;
        // When scoreNames is already set, the views are left alone.
        if (mainActivity.scoreNames == null) {
            // Same layout as ToggleViewListener's unchecked branch: the guide is visible and every
            // online-score view is GONE.
            mainActivity.getLt6().setVisibility(0);
            mainActivity.getLt12().setVisibility(8);
            mainActivity.getLt14().setVisibility(8);
            mainActivity.getLt15().setVisibility(8);
            mainActivity.getLt13().setVisibility(8);
            mainActivity.getTopScoreList().setVisibility(8);
        }
    }

    public ViewResetCallback(MainActivity activity2) {
        this.activity = activity2;
    }
}
