package app.chart;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import studio.telvotor.teskoran.MainActivity;

/**
 * Turns online mode off before notifying the callback.
 */
public final class ResetCallback implements Response.ErrorListener {
    public final MainActivity activity;
    public final MainActivity.FetchCallback callBack;

    @Override
    public final void onErrorResponse(VolleyError error) {
        MainActivity mainActivity = activity;
        MainActivity.FetchCallback callBack = this.callBack;
        // Cleared before onError runs, so the callback already sees the flag as false.
        mainActivity.setOnlineSync(false);
        callBack.onError();
    }

    public ResetCallback(MainActivity activity2, MainActivity.FetchCallback callBack2) {
        this.activity = activity2;
        this.callBack = callBack2;
    }
}
