package app.chart;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import studio.telvotor.teskoran.R;
import studio.telvotor.teskoran.Uploadtopskor;

/**
 * Sends the top score when points text is present and shows a progress dialog in the meantime.
 */
public final class UploadClickListener implements View.OnClickListener {

    public final Uploadtopskor activity;

    public UploadClickListener(Uploadtopskor activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        Uploadtopskor this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // An empty points text skips the upload and shows a long toast instead, since 1 is
        // Toast.LENGTH_LONG.
        if (!Intrinsics.areEqual(this$0.getPointsText(), "")) {

            Dialog dialog = new Dialog(this$0);
            // Not cancelable, so the back key and outside touches cannot close the progress
            // dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress);

            TextView butonText = (TextView)dialog.findViewById(R.id.tvtext);
            // Both listeners receive pesan. Its message stays Indonesian unless the language is
            // exactly "english".
            Ref.ObjectRef<String> pesan = new Ref.ObjectRef<>();
            pesan.element = "Mohon tunggu beberapa saat!";
            if (Intrinsics.areEqual(this$0.getSession().getLanguage(), "english")) {
                pesan.element = "Please wait! This may take a moment.";
            }

            butonText.setText((CharSequence)pesan.element);
            dialog.show();

            UploadResponseListener listener = new UploadResponseListener(dialog, this$0, pesan);
            UploadErrorListener errorListener = new UploadErrorListener(dialog, pesan, this$0);

            TopScoreUploadRequest request =
                new TopScoreUploadRequest(
                    "https://topscore.example/?&a=ptsohmu_lbE_lhovtuI6s82Ww",
                    this$0, listener, errorListener);
            Volley.newRequestQueue(this$0, new HurlStack(TopScoreUploadRequest::serverUrl)).add(request);

        } else {
            Toast.makeText(this$0, "no Data", 1).show();
        }
    }
}
