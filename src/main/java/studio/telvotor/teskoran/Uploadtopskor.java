/*
 * Shows the score and playing time of the finished game, read from stored preferences, and lets
 * the player enter a name before an upload or cancel action, each handled by a listener object
 * given this activity. onCreate parses the stored point strings into lists, sums the points into
 * score, derives minutes from seconds per point, and sets English or Indonesian texts. A
 * full-screen interstitial is loaded in advance and held in a field until showInterstitial
 * displays it, with flags guarding against parallel or repeated loads. A bottom banner follows a
 * per-day click cap that is checked on every resume.
 */
package studio.telvotor.teskoran;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import kotlin.collections.CollectionsKt;

import app.chart.UploadClickListener;
import app.chart.AppPrefs;
import app.chart.FinishClickListener;
import app.chart.BannerAdListener;
import app.chart.AdCounterClickListener;
import app.chart.QuizActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Uploadtopskor extends QuizActivity {

    public androidx.appcompat.app.ActionBar bar;
    public AppPrefs session;
    public EditText nameInput;
    /**
     * Sum of all values in poin, shown in scoreView.
     */
    public int score;
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * interstitialLoading is true only while a load request is in flight. adClicked turns true
     * once an interstitial has been displayed, and from then on it blocks every further load.
     */
    public boolean interstitialLoading;
    public boolean adClicked;


    public TextView scoreView, titleView, timeView, uploadInfo;
    public AdView mAdView;
    public String pointsText;
    public String wrongPointsText;
    /**
     * Seconds per point from the preferences, which defaults to 0 when absent and then makes waktu
     * 0.
     */
    public int timePerPoint;
    public double waktu;

    /**
     * Parsed forms of pointsText and wrongPointsText; the size of poin is the point count used to
     * work out the time.
     */
    public List<Integer> poin;
    public List<Integer> poinsalah;

    public final String interstitialUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Day key compared with lastDate in onResume; the stored date is read and written through the
     * same AppPrefs methods as the progress screen.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public String lastDate = "";
    public int jumlahKliksehari = 0;
    public final int maxKliksehari = 5;

    /**
     * Returns at once while a load is pending, an ad is already held, or one has been shown.
     * Otherwise it starts a single load whose callbacks either store the ad or leave the field
     * null, and in both cases clear the pending flag so a later call can retry. Calls from
     * onCreate and onResume therefore never overlap.
     */
    public final void loadInterstitial() {
        if (interstitialLoading || interstitialAd != null || adClicked) {
            return;
        }

        interstitialLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, interstitialUnitId, adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed load keeps the field null, so the next loadInterstitial or
                // showInterstitial call tries again.
                interstitialAd = null;
                interstitialLoading = false;

            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                interstitialAd = ad;
                interstitialLoading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        getAdView().destroy();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bar = getSupportActionBar();

        setContentView(R.layout.uploadtopskor);

        session = new AppPrefs(getApplicationContext());

        getBar().setDisplayHomeAsUpEnabled(true);
        getBar().setDisplayShowHomeEnabled(true);

        jumlahKliksehari = getSession().getAdClickCount();
        lastDate = getSession().getAdDate();

        Button b_upload = this.findViewById(R.id.bt_save);
        Button b_batal = this.findViewById(R.id.bt_cancel);

        uploadInfo = findViewById(R.id.tv_uploadinfo);

        titleView = findViewById(R.id.title);

        scoreView = findViewById(R.id.yourscore);

        timeView = findViewById(R.id.yourwaktu);

        nameInput = findViewById(R.id.yourname);

        mAdView = findViewById(R.id.adView);

        pointsText = getSession().getGPoint();

        String storedWrongPoints = session.sharedPref.getString(session.h_gpointsalah, "");
        // getString can return null if null was stored, and this turns that into an empty string
        // before parsing.
        wrongPointsText = (storedWrongPoints != null) ? storedWrongPoints : "";

        timePerPoint = session.sharedPref.getInt(session.h_timeperpoint, 0);

        poin = parseIntList(getPointsText());

        poinsalah = parseIntList(wrongPointsText);

        // Adds up the parsed points, so points 3, 4 and 5 give a score of 12.
        score = CollectionsKt.sumOfInt(poin);

        CollectionsKt.sumOfInt(poinsalah);

        // minutes played: seconds per point times number of points
        // e.g. 3 seconds per point over 40 points: 120 / 60.0 = 2.0 minutes.
        waktu = (timePerPoint * poin.size()) / 60.0;

        scoreView.setText(String.valueOf(score));

        String userName = session.sharedPref.getString(session.nama, "");
        // Prefills the name field with the stored name, or leaves it empty if there is none.
        getNameInput().setText(userName == null ? "" : userName);

        String language = getSession().getLanguage();

        // Any language other than "english" gets the Indonesian texts, and the button labels below
        // use the same rule.
        if ("english".equals(language)) {

            getBar().setTitle("Upload Top score Online");
            getUploadInfo().setText("Upload Top Score Online");

            // replaceAll strips only a trailing ".0", so 2.0 minutes shows as "2" while 2.5 stays
            // "2.5".
            timeView.setText("Time : " + String.valueOf(waktu).replaceAll("\\.0$", "") + " Minutes");
        } else {
            getBar().setTitle("Unggah Top skor Online");
            getUploadInfo().setText("Unggah Top Skor Online");

            timeView.setText("Waktu : " + String.valueOf(waktu).replaceAll("\\.0$", "") + " Menit");

        }

        String cancelText;

        if ("english".equals(getSession().getLanguage())) {

            titleView.setText("Top Score..!!");
            b_upload.setText("Upload");
            cancelText = "Cancel";

        } else {
            titleView.setText("Top Skor");

            b_upload.setText("Unggah");
            cancelText = "Batal";
        }

        b_batal.setText(cancelText);

        b_upload.setOnClickListener(new UploadClickListener(this));

        b_batal.setOnClickListener(new FinishClickListener(this));

        // Starts the first interstitial load only after the screen and its listeners are set up.
        loadInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the interstitial on every return to the screen; the guard inside does nothing
        // while one is pending, held, or already shown.
        loadInterstitial();

        int adHeight = getAdView().getAdSize().getHeightInPixels(this);
        AdRequest adRequest = new AdRequest.Builder().build();


        getAdView().setAdListener(new BannerAdListener(this, adHeight));
        getAdView().setOnClickListener(new AdCounterClickListener(this));

        String currentDate = dateFormat.format(new Date());

        // Same rule as in Perkembangan: on the same day, hide the banner past the cap, else load
        // and show it. A new day zeroes the count and persists count and date before showing.
        if (lastDate.equals(currentDate)) {
            if (this.getAdView() != null) {
                // With maxKliksehari at 5, the banner is destroyed only from a count of 6 onward.
                if (jumlahKliksehari > maxKliksehari) {
                    if (this.getAdView() != null) {
                        getAdView().destroy();
                    }
                } else {
                    getAdView().loadAd(adRequest);
                    getAdView().resume();
                }
            }
        } else {
            // Only this branch writes the count and date back to the preferences.
            jumlahKliksehari = 0;

            lastDate = currentDate;
            getSession().setAdClickCount(jumlahKliksehari);
            getSession().setAdDate(lastDate);

            getAdView().loadAd(adRequest);
            getAdView().resume();
        }

    }

    public final androidx.appcompat.app.ActionBar getBar() {
        return this.bar;
    }

    public final AdView getAdView() {
        return this.mAdView;
    }

    public final AppPrefs getSession() {
        return this.session;
    }

    public final String getPointsText() {
        return this.pointsText;
    }

    public final TextView getUploadInfo() {
        return this.uploadInfo;
    }

    public final EditText getNameInput() {
        return this.nameInput;
    }

    /**
     * Status 0, 1 and 2 each set their own text colour, and 1 also disables the name field. Any
     * other value keeps the previous colour. The toast is centred.
     */
    public final void showMessage(String pesan, int status) {
        getUploadInfo().setText(pesan);
        getUploadInfo().setVisibility(View.VISIBLE);
        if (status != 0) {
            if (status == 1) {
                getUploadInfo().setTextColor(Color.parseColor("#ffffff"));
                getNameInput().setEnabled(false);
            } else if (status == 2) {
                getUploadInfo().setTextColor(Color.parseColor("#ffc107"));
            }
        } else {
            getUploadInfo().setTextColor(Color.parseColor("#ff8a80"));
        }

        Toast toast = Toast.makeText(this, pesan, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows the held interstitial if there is one, and otherwise starts a load so that a later
     * call can show it. The attached callback clears the field when the ad is dismissed. Once
     * onAdShowedFullScreenContent has set adClicked, the reload on dismissal returns without
     * loading, so this screen shows at most one interstitial.
     */
    public final void showInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        loadInterstitial();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // A failed show does not set adClicked, so a later showInterstitial call
                        // can load and try again.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        adClicked = true;
                    }
                });
            }

            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        } else {
            loadInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the banner before the base teardown.
        getAdView().destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The up arrow behaves like back: it destroys the banner, finishes the screen and consumes
        // the event.
        if (item.getItemId() == android.R.id.home) {
            getAdView().destroy();
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPause() {
        // Pauses the banner; onResume resumes it only on the paths that load it.
        getAdView().pause();
        super.onPause();
    }

}
