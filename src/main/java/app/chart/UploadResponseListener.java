/*
 * Handles the server's reply to a top score upload. It closes the progress dialog and reads the
 * "success" code from the JSON body. It then shows a message in the stored language through the
 * shared holder, with code 1 for success, 2 for already uploaded and 0 for failures. The
 * interstitial is shown only after success or already uploaded.
 */
package app.chart;

import android.app.Dialog;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Ref;

import studio.telvotor.teskoran.Uploadtopskor;

public final class UploadResponseListener implements Response.Listener<String> {

    public final Dialog dialog;
    public final Uploadtopskor activity;
    public final Ref.ObjectRef<String> messageHolder;

    @Override
    public final void onResponse(String response) {
        // The dialog is closed before parsing, so it disappears even when the reply cannot be
        // read.
        dialog.dismiss();
        try {
            // Codes in "success": "1" uploaded, "2" already uploaded, "3" score below the ranking,
            // anything else a failure. A reply that is not JSON or has no "success" key is a
            // failure too.
            String successCode = new JSONObject(response).getString("success");
            // Codes are compared as strings, so a numeric JSON value 1 also matches through
            // getString.
            if (successCode.equals("1")) {
                activity.showMessage("english".equals(activity.getSession().getLanguage()) ? "Success! Top Score uploaded" : "Top skor berhasil diunggah", 1);
            } else {
                if (!successCode.equals("2")) {
                    if (successCode.equals("3")) {
                        messageHolder.element = "Skor masih di bawah peringkat!";
                        if ("english".equals(activity.getSession().getLanguage())) {
                            messageHolder.element = "The Score under the ranking";
                        }
                    } else {
                        messageHolder.element = "Unggah gagal!";
                        if ("english".equals(activity.getSession().getLanguage())) {
                            messageHolder.element = "Upload failed!";
                        }
                    }
                    // Returning here skips showInterstitial, so codes "3" and failures never show
                    // an ad.
                    activity.showMessage(messageHolder.element, 0);
                    return;
                }
                messageHolder.element = "Top skor sudah diunggah!";
                if ("english".equals(activity.getSession().getLanguage())) {
                    messageHolder.element = "Top Score already exist!";
                }
                // Code 2 marks an upload that already exists, which then continues to the
                // interstitial like a success.
                activity.showMessage(messageHolder.element, 2);
            }
            activity.showInterstitial();
        } catch (JSONException unused) {
            // A reply that is not valid JSON, or has no "success" key, shows the same failure text
            // as an unknown code.
            messageHolder.element = "english".equals(activity.getSession().getLanguage()) ? "Upload failed!" : "Unggah gagal!";
            activity.showMessage(messageHolder.element, 0);
        }
    }

    public UploadResponseListener(Dialog dialog, Uploadtopskor activity, Ref.ObjectRef<String> messageHolder) {
        this.dialog = dialog;
        this.activity = activity;
        this.messageHolder = messageHolder;
    }
}
