package app.chart;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import kotlin.text.StringsKt;

import studio.telvotor.teskoran.Uploadtopskor;

/**
 * Upload top score
 */
public final class TopScoreUploadRequest extends StringRequest {

    public final Uploadtopskor activity;

    /**
     * Get params
     * @return HashMap<String, String> params
     */
    @Override
    public Map<String, String> getParams() {
        // These are the form fields sent in the request body. The name is trimmed of surrounding
        // whitespace before sending.
        HashMap<String, String> params = new HashMap<>();
        params.put("ap", "1");
        params.put("n", StringsKt.trim(activity.getNameInput().getText().toString()).toString());

        params.put("w", String.valueOf(activity.timePerPoint));
        params.put("gb", activity.getPointsText());

        params.put("gs", activity.wrongPointsText);

        AppPrefs appPrefs = activity.getSession();
        // "wkapp" is the timestamp written by saveGameResult. It is empty if no game result has
        // been saved.
        String dateTime = appPrefs.sharedPref.getString(appPrefs.h_datetime, "");

        params.put("wkapp", dateTime != null ? dateTime : "");
        params.put("k", activity.getSession().getAppId());
        return params;
    }

    public TopScoreUploadRequest(String url, Uploadtopskor activity, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // POST is what makes the getParams map go out as the form body.
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * The given address with its scheme and host replaced by the system property teskoran.server
     * (a base URL such as http://127.0.0.1:8080/), or unchanged when the property is not set. The
     * request queues rewrite every address through it.
     */
    public static String serverUrl(String url) {
        String base = System.getProperty("teskoran.server");
        return base == null ? url : url.replaceFirst("^[a-z]+://[^/]*/?", Matcher.quoteReplacement(base));
    }
}
