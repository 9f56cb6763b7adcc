/*
 * Shows the app's about page. onCreate builds an AppPrefs session, reads the saved ad-click count
 * and ad day into fields, and fills the header and body text in English or Indonesian according to
 * the stored language. Each onResume compares today's day key with the saved day. A new day resets
 * and stores the count. On the same day, a count above max_count destroys the banner. Otherwise
 * the banner is loaded and resumed. onPause, onDestroy, Back and the up arrow each pause or
 * destroy the same AdView held in mAdView.
 */
package studio.telvotor.teskoran;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;

import app.chart.AboutAdListener;
import app.chart.AdClickListener;
import app.chart.AppPrefs;
import app.chart.QuizActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Aktifitas untuk laman tentang aplikasi (About).
 */
public final class About extends QuizActivity {

    /** Properti */
    public ActionBar bar;
    public TextView tv_head;
    public TextView tv_about;
    public AppPrefs session;
    public AdView mAdView;
    /**
     * Ad clicks counted for the saved day. It is read from AppPrefs in onCreate and set back to 0
     * by onResume when the day changes.
     */
    public int count;
    /**
     * Compared with a strict greater-than, so a count of 5 still loads the banner and a count of 6
     * drops it.
     */
    public final int max_count = 5;
    /**
     * Day key of the stored count; onCreate replaces the empty starting value with the day read
     * from AppPrefs.
     */
    public String current_date = "";
    /**
     * Eight-digit year, month and day text with no time part, so two moments on the same calendar
     * day give equal keys.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /** Pembantu */
    public final ActionBar getBar() {
        return this.bar;
    }

    public final AdView getAdView() {
        return this.mAdView;
    }

    public final AppPrefs getSession() {
        return this.session;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBar() returns this field, and the setDisplay and setTitle calls below need the theme
        // to supply a support action bar here.
        this.bar = this.getSupportActionBar();
        this.setContentView(R.layout.about);
        Context context = this.getApplicationContext();
        this.session = new AppPrefs(context);
        this.count = this.getSession().getAdClickCount();
        this.current_date = this.getSession().getAdDate();
        this.getBar().setDisplayHomeAsUpEnabled(true);
        this.getBar().setDisplayShowHomeEnabled(true);
        this.tv_head = findViewById(R.id.tv_head);
        this.tv_about = findViewById(R.id.tv_about);
        this.mAdView = findViewById(R.id.adView);
        this.tv_head.setText("Tes Koran (v4.5)");
        // Only the exact stored value "english" picks English text; any other value, including
        // null, falls to the Indonesian branch, since equals on the literal never throws.
        if ("english".equals(this.getSession().getLanguage())) {
            this.getBar().setTitle("About");
            String pesan1 = "\n" +
                    "It is known as Kraepelin test or Pauli test which we can find in psychological test as one of mandatory test to take to get a job. This application is made as a simulator of the test. The results of simulator may vary because in the real test you will count numbers from the bottom to top while there's no such thing in this application. More or less, it will affect time or mental. \n";

            String pesan2 = "\n" +
                    "By this application,  we hope it can help you to develop your capacity in counting and concentrating.\n" +
                    "\n" +
                    "We realize that this application is still away from perfect. Thus we expect your suggestions, critics and ideas to develop this application so it can be useful for everybody.";

            String pesan3 = "\n" +
                    "\n" +
                    "Regards Contoso Apps Team.";
            // The three parts are joined in order, and each begins with its own line breaks so the
            // paragraphs stay apart.
            this.tv_about.setText(pesan1 + pesan2 + pesan3);

        } else {
            this.getBar().setTitle("Tentang");
            String pesan1 = "\n" +
                    "Merupakan nama populer dari tes Kraepelin atau tes Pauli di Indonesia yang biasanya dijumpai dalam tes Psikotes untuk masuk kerja sebagai salah satu tes yang harus diikuti, Aplikasi ini dibuat sebagai simulator atau latihan dalam melaksanakan tes tersebut, hasilnya mungkin akan berbeda dengan tes yang sebenarnya dikarenakan cara pengerjaannya yang berbeda satu diantaranya adalah pada tes yang sebenarnya Anda akan mengerjakan (menjumlahkan angka) dari bawah ke atas sedangkan di aplikasi ini tidak hal itu besar kecil akan berpengaruh dari segi waktu ataupun mental.";
            String pesan2 = "\n" +
                    "\n" +
                    "Dengan aplikasi ini kami berharap dapat membantu bagi pengguna sebagai alat untuk berlatih mengembangkan diri khususnya dalam kecepatan berhitung dan konsentrasi.\n" +
                    "\n" +
                    "Kami sadar sebagai manusia yang penuh kealpaan aplikasi ini masih jauh dari sempurna untuk itu kami berharap saran atau kritik atau juga ide-ide yang membangun sebagai motifasi kami untuk terus mengembangkan aplikasi ini agar dapat dan terus bermanfaat bagi orang banyak.";
            String pesan3 = "\n" +
                    "\n" +
                    "Salam Tim Contoso Apps.";
            this.tv_about.setText(pesan1 + pesan2 + pesan3);

        }
    }

    /**
     * Every resume builds a new ad request and attaches listeners. It then applies the per-day
     * click limit before loading and resuming the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        this.getAdView().setAdListener(new AboutAdListener(this));
        this.getAdView().setOnClickListener(new AdClickListener(this));
        // The key is formatted again on every resume, so resuming the page after the calendar day
        // has changed takes the reset branch.
        String currentDay = this.dateFormat.format(new Date());
        if (currentDay.equals(this.current_date)) {
            // Same day: drop the banner once the daily click limit is exceeded
            if (this.count > this.max_count) {
                // Returning right after destroy skips loadAd and resume, so no ad is shown on this
                // visit.
                this.getAdView().destroy();
                return;
            }
        } else {
            //save Current date & Reset Count
            this.count = 0;
            this.current_date = currentDay;
            // Both values are written back to AppPrefs, which Finish also reads in its onCreate,
            // so later pages start from the reset.
            this.getSession().setAdClickCount(this.count);
            this.getSession().setAdDate(this.current_date);
        }
        // This is reached on a new day or while count is at most max_count; resume restarts the
        // banner that onPause paused.
        this.getAdView().loadAd(adRequest);
        this.getAdView().resume();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause so it stops while the activity leaves the
        // foreground.
        this.getAdView().pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        this.getAdView().destroy();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        this.getAdView().destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home. It destroys the banner
        // and closes the page, returning true so the event is not passed on.
        if (item.getItemId() == android.R.id.home) {
            this.getAdView().destroy();
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
