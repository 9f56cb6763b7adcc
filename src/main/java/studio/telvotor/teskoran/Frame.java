/*
 * Shows eight frame images and, when one is tapped, opens Selfik with that frame's name and
 * drawable id. It also hosts a banner ad whose clicks are counted per day in AppPrefs. onCreate
 * loads the stored count and day. onResume rebuilds and reloads the ad, and resets the count when
 * the day has changed. The ad's click listener raises the count and destroys the ad once it passes
 * adThreshold. onCreate must run first, since setupAdView looks up the ad in the layout onCreate
 * sets and onResume compares against the day onCreate reads.
 */
package studio.telvotor.teskoran;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.chart.AppPrefs;
import app.chart.SettingsBaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Frame extends SettingsBaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate; the resume and click paths write through it and assume it already
     * exists.
     */
    AppPrefs prefs;
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAdView();
        String today = dateFormat.format(new Date());
        // On the same day the freshly loaded ad is kept only while the count is at most the
        // threshold. For example, a stored count of 6 with a threshold of 5 destroys it, so the
        // banner stays gone until the date string changes.
        if (lastDate.equals(today)){
            if (adView == null) return;
            if (dailyCount>adThreshold) adView.destroy();
            else adView.resume();
        } else {
            //reset count
            dailyCount = 0;
            // A new day writes count 0 and today's stamp back, so later clicks and resumes compare
            // against today.
            lastDate = today;
            prefs.setAdClickCount(dailyCount);
            prefs.setAdDate(lastDate);
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public ActionBar actionBar;
    private AdView adView;
    int dailyCount = 0;
    /**
     * The ad is removed only when dailyCount exceeds this value, so with 5 the sixth click of a
     * day removes it.
     */
    int adThreshold = 5;
    /**
     * Day of the last counted activity, read from prefs in onCreate and compared as a string with
     * today's formatted date.
     */
    String lastDate = "";

    /**
     * Year, month and day digits only, so any two moments on the same calendar day format to equal
     * strings; that equality is the only day test used.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    @Override
    public void onBackPressed() {
        if (adView != null) {
            adView.destroy();
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // The target activity receives "frame" as the name string and "image" as the drawable
        // resource id.
        Intent toSelfik = new Intent(this,Selfik.class);
        int drawableId;
        switch (v.getId()){
            case R.id.iv_canvas1 :
                toSelfik.putExtra("frame","canvas1");
                drawableId = R.drawable.canvas1;
                break;
            case R.id.iv_canvas2 :
                toSelfik.putExtra("frame","canvas2");
                drawableId = R.drawable.canvas2;
                break;
            case R.id.iv_canvas3 :
                toSelfik.putExtra("frame","canvas3");
                drawableId = R.drawable.canvas3;
                break;
            case R.id.iv_canvas4 :
                toSelfik.putExtra("frame","canvas4");
                drawableId = R.drawable.canvas4;
                break;
            case R.id.iv_canvas5 :
                toSelfik.putExtra("frame","canvas5");
                drawableId = R.drawable.canvas5;
                break;
            case R.id.iv_canvas6 :
                toSelfik.putExtra("frame","canvas6");
                drawableId = R.drawable.canvas6;
                break;
            case R.id.iv_canvas7 :
                toSelfik.putExtra("frame","canvas7");
                drawableId = R.drawable.canvas7;
                break;
            case R.id.iv_canvas8 :
                toSelfik.putExtra("frame","canvas8");
                drawableId = R.drawable.canvas8;
                break;
            // Views other than the eight frames start nothing; every listed case assigns
            // drawableId before it is used.
            default: return;
        }
        toSelfik.putExtra("image",drawableId);
        startActivity(toSelfik);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar=getSupportActionBar();
        prefs = new AppPrefs(getApplicationContext());
        dailyCount = prefs.getAdClickCount();
        lastDate = prefs.getAdDate();
        setContentView(R.layout.frame);
        // Any language value other than "english" gets the pilih_frame_indo title.
        if(prefs.getLanguage().equals("english"))
            actionBar.setTitle(getResources().getString(R.string.pilih_frame_eng));
        else
            actionBar.setTitle(getResources().getString(R.string.pilih_frame_indo));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // These ids must exist in the layout set above; a missing one gives null and the listener
        // call below throws.
        ImageView f1 = (ImageView)findViewById(R.id.iv_canvas1);
        ImageView f2 = (ImageView)findViewById(R.id.iv_canvas2);
        ImageView f3 = (ImageView)findViewById(R.id.iv_canvas3);
        ImageView f4 = (ImageView)findViewById(R.id.iv_canvas4);
        ImageView f5 = (ImageView)findViewById(R.id.iv_canvas5);
        ImageView f6 = (ImageView)findViewById(R.id.iv_canvas6);
        ImageView f7 = (ImageView)findViewById(R.id.iv_canvas7);
        ImageView f8 = (ImageView)findViewById(R.id.iv_canvas8);

        f1.setOnClickListener(this);
        f2.setOnClickListener(this);
        f3.setOnClickListener(this);
        f4.setOnClickListener(this);
        f5.setOnClickListener(this);
        f6.setOnClickListener(this);
        f7.setOnClickListener(this);
        f8.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow destroys the ad before finishing, matching the back-button path.
            case android.R.id.home:
                if (adView != null) {
                    adView.destroy();
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupAdView() {
        adView = (AdView) findViewById(R.id.adView);
        // The height is read in pixels once here and captured by the listener, so the bottom
        // margin matches the banner when an ad arrives.
        final int adSize = adView.getAdSize().getHeightInPixels(this);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Set an AdListener.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
                // On failure the banner is hidden and the margin is zeroed, so content is not left
                // offset by an empty slot.
                setLayoutBottomMargin(0);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                setLayoutBottomMargin(adSize);
            }
        });

        // Counts clicks on the ad per day and removes the ad once the daily limit is passed
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String today = dateFormat.format(new Date());
                // The count is raised and saved before the day check, so every click is stored
                // even when the day turns out to be new.
                dailyCount++;

                prefs.setAdClickCount(dailyCount);
                if (lastDate.equals(today)){
                     if (dailyCount>adThreshold && adView != null) adView.destroy();
                } else {
                    //reset count
                    dailyCount = 1;
                    // A click on a new day counts as that day's first, so the count becomes 1, not
                    // 0. For example, a count of 6 from the previous day becomes 7 and is then
                    // rewritten as 1 with today's stamp.
                    lastDate = today;
                    prefs.setAdClickCount(dailyCount);
                    prefs.setAdDate(lastDate);
                }
            }
        });
    }
}
