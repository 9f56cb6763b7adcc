package app.chart;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import g.m.b.g_2;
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
        g_2.f(this$0, "this$0");

        // An empty points text skips the upload and shows a long toast instead, since 1 is
        // Toast.LENGTH_LONG.
        if (!g_2.a(this$0.getPointsText(), "")) {

            Dialog dialog = new Dialog(this$0);
            // Not cancelable, so the back key and outside touches cannot close the progress
            // dialog.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.progress);

            TextView butonText = (TextView)dialog.findViewById(R.id.tvtext);
            // Both listeners receive pesan. Its message stays Indonesian unless the language is
            // exactly "english".
            g.m.b.l<String> pesan = new g.m.b.l<>();
            pesan.f = "Mohon tunggu beberapa saat!";
            if (g_2.a(this$0.getSession().getLanguage(), "english")) {
                pesan.f = "Please wait! This may take a moment.";
            }

            butonText.setText((CharSequence)pesan.f);
            dialog.show();

            UploadResponseListener listener = new UploadResponseListener(dialog, this$0, pesan);
            UploadErrorListener errorListener = new UploadErrorListener(dialog, pesan, this$0);

            TopScoreUploadRequest request =
                new TopScoreUploadRequest(
                    "https://topscore.example/?&a=ptsohmu_lbE_lhovtuI6s82Ww",
                    this$0, listener, errorListener);
            e.q.a.y(this$0).a(request);

        } else {
            Toast.makeText(this$0, "no Data", 1).show();
        }
    }
}
