package app.chart;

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
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ap", "1");
        hashMap.put("n", StringsKt.trim((CharSequence) activity.getNameInput().getText().toString()).toString());

        hashMap.put("w", String.valueOf(activity.timePerPoint));
        hashMap.put("gb", activity.getPointsText());

        String wrongPoints = activity.strgPointsalah;

        hashMap.put("gs", wrongPoints);

        AppPrefs appPrefs = activity.getSession();
        // "wkapp" is the timestamp written by saveGameResult. It is empty if no game result has
        // been saved.
        String string = appPrefs.sharedPref.getString(appPrefs.h_datetime, "");

        hashMap.put("wkapp", string != null ? string : "");
        hashMap.put("k", activity.getSession().getAppId());
        return hashMap;
    }

    public TopScoreUploadRequest(String url, Uploadtopskor uploadtopskor, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST, which is what makes the getParams map go out as the form
        // body.
        super(1, url, listener, errorListener);
        this.activity = uploadtopskor;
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
