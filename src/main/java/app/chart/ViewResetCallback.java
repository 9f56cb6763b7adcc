/*
 * Volley error handler that, when no scoreNames have been loaded, shows the guide text and hides
 * the upload link and every online top score view.
 */
package app.chart;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import studio.telvotor.teskoran.MainActivity;

public final class ViewResetCallback implements Response.ErrorListener {
    public final MainActivity activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        // When scoreNames is already set, the views are left alone.
        if (activity.scoreNames == null) {
            // The error details are ignored; the same layout results whatever the failure.
            activity.getGuideText().setVisibility(View.VISIBLE);
            activity.getUploadLink().setVisibility(View.GONE);
            activity.getOnlineTopScoreTitle().setVisibility(View.GONE);
            activity.getOnlineTopScoreNote().setVisibility(View.GONE);
            activity.getTopScoreHeader().setVisibility(View.GONE);
            activity.getTopScoreList().setVisibility(View.GONE);
        }
    }

    public ViewResetCallback(MainActivity activity) {
        this.activity = activity;
    }
}
