/*
 * Volley error handler for an online fetch: it first turns off the activity's online sync flag and
 * then notifies the caller's FetchCallback, so the flag is already false when onError runs.
 */
package app.chart;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import studio.telvotor.teskoran.MainActivity;

public final class ResetCallback implements Response.ErrorListener {
    public final MainActivity activity;
    public final MainActivity.FetchCallback callBack;

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.setOnlineSync(false);
        callBack.onError();
    }

    public ResetCallback(MainActivity activity, MainActivity.FetchCallback callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }
}
