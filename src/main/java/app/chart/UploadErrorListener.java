/*
 * Handles a failed upload request. It closes the progress dialog, picks a no-connection message in
 * the stored language and shows it as a failure.
 */
package app.chart;

import android.app.Dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.jvm.internal.Ref;

import studio.telvotor.teskoran.Uploadtopskor;

public final class UploadErrorListener implements Response.ErrorListener {

    public final Dialog dialog;
    public final Ref.ObjectRef<String> messageHolder;
    public final Uploadtopskor activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        // The Indonesian text is set first and replaced only when the stored language is exactly
        // "english".
        messageHolder.element = "tidak ada koneksi ke server!";
        if ("english".equals(activity.getSession().getLanguage())) {
            messageHolder.element = "no connection to server!";
        }
        // Code 0 is the failure code, the same one UploadResponseListener uses for failed uploads.
        activity.showMessage(messageHolder.element, 0);
    }

    public UploadErrorListener(Dialog dialog, Ref.ObjectRef<String> messageHolder, Uploadtopskor activity) {
        this.dialog = dialog;
        this.messageHolder = messageHolder;
        this.activity = activity;
    }
}
