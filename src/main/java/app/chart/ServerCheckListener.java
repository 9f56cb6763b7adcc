/*
 * Handles the server check reply. It records whether online sync is on, then always reports
 * success to the waiting callback.
 */
package app.chart;

import com.android.volley.Response;

import studio.telvotor.teskoran.MainActivity;

public final class ServerCheckListener implements Response.Listener<String> {

    public final MainActivity activity;
    public final MainActivity.FetchCallback callback;

    @Override
    public final void onResponse(String response) {
        // Only the exact body "1" turns sync on. "0", " 1" or an empty reply turn it off.
        activity.setOnlineSync("1".equals(response));
        callback.onSuccess();
    }

    public ServerCheckListener(MainActivity activity, MainActivity.FetchCallback fetchCallback) {
        this.activity = activity;
        this.callback = fetchCallback;
    }
}
