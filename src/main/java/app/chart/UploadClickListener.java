/*
 * Click handler that uploads the current score unless the points text is empty. It shows a
 * non-cancelable progress dialog with a message in the session's language. It then sends a
 * TopScoreUploadRequest on a new Volley queue, whose response and error listeners both get the
 * dialog.
 */
package app.chart;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import kotlin.jvm.internal.Ref;

import studio.telvotor.teskoran.R;
import studio.telvotor.teskoran.Uploadtopskor;

public final class UploadClickListener implements View.OnClickListener {

    public final Uploadtopskor activity;

    public UploadClickListener(Uploadtopskor activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // An empty points text skips the upload and shows a long toast instead.
        if (!"".equals(activity.getPointsText())) {

            Dialog dialog = new Dialog(activity);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress);

            TextView progressText = dialog.findViewById(R.id.tvtext);
            // The message sits in a Ref.ObjectRef, so both listeners share one holder with the
            // dialog text.
            Ref.ObjectRef<String> pesan = new Ref.ObjectRef<>();
            pesan.element = "Mohon tunggu beberapa saat!";
            if ("english".equals(activity.getSession().getLanguage())) {
                pesan.element = "Please wait! This may take a moment.";
            }

            progressText.setText(pesan.element);
            dialog.show();

            UploadResponseListener listener = new UploadResponseListener(dialog, activity, pesan);
            UploadErrorListener errorListener = new UploadErrorListener(dialog, pesan, activity);

            TopScoreUploadRequest request =
                new TopScoreUploadRequest(
                    "https://topscore.example/?&a=ptsohmu_lbE_lhovtuI6s82Ww",
                    activity, listener, errorListener);
            // A new request queue is made on every click, with HurlStack rewriting request URLs
            // through TopScoreUploadRequest::serverUrl.
            Volley.newRequestQueue(activity, new HurlStack(TopScoreUploadRequest::serverUrl)).add(request);

        } else {
            // "no Data" is shown in that text whatever the session language.
            Toast.makeText(activity, "no Data", Toast.LENGTH_LONG).show();
        }
    }
}
