/*
 * Shows the result of a timed test: it reads totals and per-segment scores from the launching
 * intent's extras, turns them into speed, accuracy, stability and endurance scores with word
 * labels, and draws the segment scores as a line chart. onCreate does the work in a fixed order:
 * open preferences, read the extras, compute the scores (the score methods read timePerPoint, so
 * it must be set first), fill the text views, build the chart, then prepare the interstitial ad.
 * Ad state lives in AppPrefs: an interstitial counter that rises on each visit and is reset when
 * an ad is closed, and a daily banner click count with its day key, restored in onCreate and
 * checked again in onResume. Every text is shown in English when the stored language is "english"
 * and in Indonesian otherwise.
 */
package studio.telvotor.teskoran;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.achartengine.renderer.XYSeriesRenderer;

import app.chart.AppPrefs;
import app.chart.SettingsBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Grafik extends SettingsBaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate before any other member reads it; the label methods, the ad listeners
     * and the banner click tracking all call it, so none of them may run earlier.
     */
    AppPrefs prefs;

    /**
     * Highest and lowest values in graphPoints; maxScore is the chart's Y-axis ceiling and the
     * difference between the two is the spread passed to getStabilityScore.
     */
    int maxScore, minScore;

    /**
     * Copied from the intent extras in onCreate. timePerPoint picks the scoring table in every
     * score method (30 versus any other value), and pointCount is both the number of plotted
     * segments and the divisor for the mean score.
     */
    int totalScore, totalWrong, totalTime, pointCount, timePerPoint;
    /**
     * Correct answers per segment, one chart point per entry in list order.
     */
    ArrayList<Integer> graphPoints;


    private View chartView;

    LinearLayout chartContainer;

    TextView totalScoreText, totalWrongText, totalTimeText, timePerSegmentText,
            speedText, accuracyText, stabilityText, enduranceText;

    private InterstitialAd interstitialAd;

    // daily banner click tracking
    int dailyClicks = 0;
    /**
     * Compared with dailyClicks using ">", so with a limit of 5 the sixth click of a day is the
     * first one past the limit.
     */
    int clickLimit = 5;
    /**
     * Day key in dateFormat's pattern, restored from prefs in onCreate; it is compared by string
     * equality with today's formatted date to detect a new day.
     */
    String lastClickDate = "";
    /**
     * The pattern has fixed-width year, month and day digits and no time, so any two moments on
     * the same local day format to equal strings.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    // banner ad
    private AdView bannerAd;


    /**
     * Only creates the ad and its listener; nothing is loaded until requestInterstitialAd runs.
     * Closing an ad sets the counter back to 0, so the visit count that gates the next ad starts
     * over.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
              @Override
            public void onAdClosed() {
                prefs.setInterstitialCounter(0);
            }

            // A failed load is left as is: the ad stays unloaded and no retry is made here, so
            // showInterstitialAd does nothing until a later request succeeds.
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }


            @Override
            public void onAdLoaded() {
                // Loading is asynchronous, so the ad offered in onCreate is shown once it is here.
                if (prefs.getInterstitialCounter() > 5) showInterstitialAd();
            }
        });
    }

    ActionBar actionBar;

    /**
     * Scales a dp value by the display density from the current resources; on a screen with
     * density 2.0, toPixels(13) returns 26.
     */
    float toPixels(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Builds a line chart from the first pointCount entries of graphPoints and puts it in
     * chartContainer in place of anything already there. It reads maxScore and pointCount, so both
     * must be set first, and pointCount must not exceed graphPoints.size() since every index up to
     * pointCount - 1 is read.
     */
    private void showChart() {


        String title;
        // The title is the series name, shown in the chart legend.
        if (prefs.getLanguage().equals("english")){
          title = "Score per segment";
        }else {
           title = "Skor per segmen";
        }


        org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries(title);

        // X is the zero-based segment index and Y that segment's correct count.
        for (int index = 0; index < pointCount; index++) {
            series.add(index, graphPoints.get(index));
        }

        org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
        dataset.addSeries(series);
        // Now we create the renderer
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setColor((Color.parseColor("#FFD740")));

        renderer.setFillPoints(true);
        renderer.setLineWidth(2f);

        // Each point's value is drawn beside it on the chart.
        renderer.setDisplayChartValues(true);

        renderer.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);
        renderer.setStroke(org.achartengine.renderer.BasicStroke.SOLID);
        org.achartengine.renderer.XYMultipleSeriesRenderer mRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();


        // Zero numeric X labels leaves only the text labels added further down, so the axis shows
        // segment numbers and not raw indexes.
        mRenderer.setXLabels(0);
        mRenderer.setChartTitle("");

        mRenderer.setXTitle("Time");
        mRenderer.setYTitle("Point");

        mRenderer.setChartTitleTextSize(toPixels(13));
        mRenderer.setAxisTitleTextSize(toPixels(13));
        mRenderer.setLabelsTextSize(toPixels(14));
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setPanEnabled(false, false);
        mRenderer.setClickEnabled(false);
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setShowGridY(true);
        mRenderer.setShowGridX(true);
        mRenderer.setFitLegend(true);
        mRenderer.setShowGrid(true);
        mRenderer.setZoomEnabled(false);
        mRenderer.setExternalZoomEnabled(false);
        mRenderer.setAntialiasing(true);
        mRenderer.setInScroll(false);
        mRenderer.setLegendHeight(30);

        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);
        mRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        mRenderer.setYLabels(10);
        // The Y axis runs from 0 to the highest segment score, so the best segment touches the top
        // edge of the plot.
        mRenderer.setYAxisMax(maxScore);
        mRenderer.setYAxisMin(0.0);
        // Starting at -0.5 keeps the first point at x = 0 off the left edge; ending at pointCount
        // leaves one unit of space after the last point at pointCount - 1.
        mRenderer.setXAxisMin(-0.5);
        mRenderer.setXAxisMax(pointCount);
        mRenderer.setBackgroundColor(Color.TRANSPARENT);

        mRenderer.setMarginsColor(ContextCompat.getColor(getBaseContext(), R.color.transparent_background));
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setScale(2f);
        mRenderer.setAxesColor(Color.WHITE);
        mRenderer.setXLabelsColor(Color.WHITE);
        mRenderer.setYLabelsColor(0, Color.WHITE);
        mRenderer.setPointSize(toPixels(3));

        // Margins are top, left, bottom, right in pixels; only the bottom one scales with density,
        // leaving room for the X labels and axis title.
        mRenderer.setMargins(new int[]{30, 30, (int) toPixels(20), 30});
        // Labels are shifted by one so the point at x = 0 reads "1"; ten segments are labelled 1
        // to 10.
        for (int index = 0; index < pointCount; index++) {
            mRenderer.addXTextLabel(index, String.valueOf(index + 1));
        }

        mRenderer.addSeriesRenderer(renderer);

        mRenderer.setLegendTextSize(toPixels(13));
        // Clearing first keeps repeated calls from stacking one chart on top of another.
        chartContainer.removeAllViews();

        // ChartFactory returns a ready view for this dataset and renderer; it has to be added to a
        // layout to be seen.
        chartView = org.achartengine.ChartFactory.getLineChartView(Grafik.this, dataset, mRenderer);

        // Adding the chart to the Linear Layout
        chartContainer.addView(chartView);

    }

    /**
     * A new request is sent only when none is pending and no ad is already held, so repeated calls
     * never queue duplicate loads. When a load completes, onAdLoaded decides whether to show it.
     */
    void requestInterstitialAd() {
        // request of interstitial ad unit.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        }
    }

    /**
     * Does nothing unless a load has finished; an ad that arrives later is shown from onAdLoaded
     * instead.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    /**
     * Looks up the banner in the layout, starts a load, and lets the listener hide the banner on
     * failure and show it on success. onResume calls this on every resume, so each return to the
     * screen sends a new request and installs new listeners.
     */
    private void setupBannerAd() {
        bannerAd = (AdView) findViewById(R.id.adView);
        bannerAd.getAdSize().getHeight();
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerAd.setVisibility(View.VISIBLE);
            }
        });

        bannerAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentDate = dateFormat.format(new Date());
                // The count is raised and saved before the date check. When the date has changed
                // it is reset to 1 and the new day is stored, so the first click of each day is
                // counted.
                dailyClicks++;
                // banner clicks are counted per day; past the limit the banner is released
                prefs.setAdClickCount(dailyClicks);
                // On the same day, the click that takes the count past clickLimit destroys the
                // banner: with a stored count of 5 and today's key, the next click raises it to 6
                // and destroys it.
                if (lastClickDate.equals(currentDate) ) {
                    if (dailyClicks > clickLimit && bannerAd != null) {
                        bannerAd.destroy();
                    }
                } else {
                    dailyClicks = 1;
                    lastClickDate = currentDate;
                    prefs.setAdClickCount(dailyClicks);
                    prefs.setAdDate(lastClickDate);
                }
            }
        });
    }
    /**
     * Turns an accuracy score into a word in the current language. Only the values inside the
     * listed branches match and any other value returns an empty string; every score
     * getAccuracyScore produces (35, 40, 45 and so on up to 99) falls in a branch. acc is unboxed
     * for comparison, so it must not be null.
     */
    public String getAccuracyLabel(Double acc) {
        String text = "";
        String textEn = "";
        if (acc == 35) {
            text = "Rendah Sekali";
            textEn = "Very low";
        } else if (acc >= 40 && acc <= 45) {
            text = "Rendah";
            textEn = "Low";
        } else if (acc >= 50 && acc <= 55) {
            text = "Agak Rendah";
            textEn = "Relatively low";
        } else if (acc >= 60 && acc <= 65) {
            text = "Sedang";
            textEn = "Moderate";
        } else if (acc >= 70 && acc <= 75) {
            text = "Cukup Tinggi";
            textEn = "Relatively high";
        } else if (acc >= 80 && acc <= 85) {
            text = "Tinggi";
            textEn = "High";
        } else if (acc >= 90 && acc <= 99) {
            text = "Tinggi Sekali";
            textEn = "Very high";
        }

        if (prefs.getLanguage().equals("english")){
            return textEn;
        }
        return text;
    }

    /**
     * The bands are half-open and run without gaps from 0 to 99, so any value in that range gets a
     * label: 62.5 falls in [60, 70) and reads "Sedang" or "Moderate". Values below 0 or above 99
     * return an empty string.
     */
    public String getSpeedLabel(Double speedScore) {
        String text = "";
        String textEn = "";
        if (speedScore >= 0 && speedScore <= 35) { //0 - 35
            text = "Rendah Sekali";
            textEn = "Very low";

        } else if (speedScore > 35 && speedScore < 50) { //35 - 50
            text = "Rendah";
            textEn = "Low";
        } else if (speedScore >= 50 && speedScore < 60) { //50 - 60
            text = "Agak Rendah";
            textEn = "Relatively low";
        } else if (speedScore >= 60 && speedScore < 70) { //60 - 70
            text = "Sedang";
            textEn = "Moderate";
        } else if (speedScore >= 70 && speedScore < 80) { //70 - 80
            text = "Cukup Tinggi";
            textEn = "Relatively high";
        } else if (speedScore >= 80 && speedScore < 90) { //80 - 90
            text = "Tinggi";
            textEn = "High";
        } else if (speedScore >= 90 && speedScore <= 99) { //90 - 99
            text = "Tinggi Sekali";
            textEn = "Very high";
        }

        if (prefs.getLanguage().equals("english")){
            return textEn;
        }
        return text;
    }

    /**
     * The bands are closed and have gaps (between 35 and 40, 45 and 50, and so on), but every
     * value getStabilityScore produces is a multiple of 5 from 10 to 99 and lands in one of them,
     * 10 to 35 all being "very low".
     */
    public String getStabilityLabel(Double stab) {
        String text = "";
        String textEn = "";
        if (stab >= 10 && stab <= 35) { //10 - 35
            text = "Rendah Sekali";
            textEn = "Very low";
        } else if (stab >= 40 && stab <= 45) { //40 - 45
            text = "Rendah";
            textEn = "Low";
        } else if (stab >= 50 && stab <= 55) { //50 - 55
            text = "Agak Rendah";
            textEn = "Relatively low";
        } else if (stab >= 60 && stab <= 65) { //60 - 65
            text = "Sedang";
            textEn = "Moderate";
        } else if (stab >= 70 && stab <= 75) { //70 - 75
            text = "Cukup Tinggi";
            textEn = "Relatively high";
        } else if (stab >= 80 && stab <= 85) { //80 - 85
            text = "Tinggi";
            textEn = "High";
        } else if (stab >= 90 && stab <= 99) { //90 - 99
            text = "Tinggi Sekali";
            textEn = "Very high";
        }

        if (prefs.getLanguage().equals("english")){

            return textEn;
        }

        return text;
    }

    /**
     * Unlike the other label methods it returns the number and the label together: speed 75.0 and
     * stability 80.0 average to 77.5, which is above 75 and at most 85, giving "77.5 (Tinggi)" in
     * Indonesian. Any stored language other than the two named cases gets the bare number.
     */
    public String formatEnduranceScore(Double score) {
        String text = "";
        String textEn = "";
        if (score >= 0 && score <= 35) {
            text = "Rendah Sekali";
            textEn = "Very low";
        } else if (score > 35 && score < 50) {
            text = "Rendah";
            textEn = "Low";
        } else if (score >= 50 && score <= 55) {
            text = "Agak Rendah";
            textEn = "Relatively low";
        } else if (score > 55 && score <= 65) {
            text = "Sedang";
            textEn = "Moderate";
        } else if (score > 65 && score <= 75) {
            text = "Cukup Tinggi";
            textEn = "Relatively high";
        } else if (score > 75 && score <= 85) {
            text = "Tinggi";
            textEn = "High";
        } else if (score > 85) {
            text = "Tinggi Sekali";
            textEn = "Very high";
        }

        String result;

        switch (prefs.getLanguage()) {
            case "indonesia":
                result = score + " (" + text + ")";
                break;
            case "english":
                result = score + " (" + textEn + ")";
                break;
            default:
                result = score + "";
                break;
        }
        return result;
    }

    /**
     * Maps the spread between the best and worst segment to a stability score, where a smaller
     * spread scores higher and the lowest score is 10.0. At 30 seconds per point the bands are
     * about two units wide; for any other timing each spread value is its own step. A spread of 7
     * gives 85.0 at 30 seconds and 70.0 otherwise. A negative spread matches no branch and returns
     * null; onCreate passes max minus min, which is never negative.
     */
    public Double getStabilityScore(int spread) {
        Double result = null;
        if ( timePerPoint == 30) {
            if (spread == 0 || (spread >= 1 && spread <= 2)) { //0-2
                result = 99.0;
            } else if (spread >= 3 && spread <= 4) { //3-4
                result = 95.0;
            } else if (spread >= 5 && spread <= 6) { //5-6
                result = 90.0;
            } else if (spread >= 7 && spread <= 8) { //7-8
                result = 85.0;
            } else if (spread >= 9 && spread <= 10) { //9-10
                result = 80.0;
            } else if (spread >= 11 && spread <= 12) { //11-12
                result = 75.0;
            } else if (spread >= 13 && spread <= 14) { //13-14
                result = 70.0;
            } else if (spread >= 15 && spread <= 16) { //15-16
                result = 65.0;
            } else if (spread >= 17 && spread <= 18) { //17-18
                result = 60.0;
            } else if (spread >= 18 && spread <= 19) { //18-19
                result = 55.0;
            } else if (spread >= 20 && spread <= 21 || spread >= 22 && spread <= 23) { //20-23
                result = 50.0;
            } else if (spread >= 24 && spread <= 25) { //24-25
                result = 45.0;
            } else if (spread >= 26 && spread <= 27) { //26-27
                result = 40.0;
            } else if (spread >= 28 && spread <= 29) { //28-29
                result = 35.0;
            } else if (spread >= 30 && spread <= 31) { //30-31
                result = 30.0;
            } else if (spread >= 32 && spread <= 35) { //32-35
                result = 25.0;
            } else if (spread >= 36 && spread <= 37) { //36-37
                result = 20.0;
            } else if (spread >= 38 && spread <= 39) { //38-39
                result = 15.0;
            } else if (spread >= 40) { //40
                result = 10.0;
            }
        } else {
            if (spread == 0 || spread == 1) {
                result = 99.0;
            } else if (spread == 2) {
                result = 95.0;
            } else if (spread == 3) {
                result = 90.0;
            } else if (spread == 4) {
                result = 85.0;
            } else if (spread == 5) {
                result = 80.0;
            } else if (spread == 6) {
                result = 75.0;
            } else if (spread == 7) {
                result = 70.0;
            } else if (spread == 8) {
                result = 65.0;
            } else if (spread == 9) {
                result = 60.0;
            } else if (spread == 10) {
                result = 55.0;
            } else if (spread == 11 || spread == 12) {
                result = 50.0;
            } else if (spread == 13) {
                result = 45.0;
            } else if (spread == 14) {
                result = 40.0;
            } else if (spread == 15) {
                result = 35.0;
            } else if (spread == 16) {
                result = 30.0;
            } else if (spread == 17) {
                result = 25.0;
            } else if (spread == 18) {
                result = 20.0;
            } else if (spread == 19) {
                result = 15.0;
            } else if (spread >= 20) {
                result = 10.0;
            }
        }
        return result;
    }

    /**
     * Maps the number of wrong answers to an accuracy score, where fewer mistakes score higher and
     * the lowest score is 35.0. With 25 wrong answers the result is 50.0 at 30 seconds per point,
     * and 35.0 for any other timing because 25 is at least 20. A negative count matches nothing
     * and returns null.
     */
    public Double getAccuracyScore(int wrong) {

        Double result = null;
        if (timePerPoint == 30) {
            if (wrong == 0) {
                result = 99.0;
            } else if (wrong >= 1 && wrong <= 2) {
                result = 95.0;
            } else if (wrong >= 3 && wrong <= 4) {
                result = 90.0;
            } else if (wrong >= 5 && wrong <= 6) {
                result = 85.0;
            } else if (wrong >= 7 && wrong <= 8) {
                result = 80.0;
            } else if (wrong >= 9 && wrong <= 10) {
                result = 75.0;
            } else if (wrong >= 11 && wrong <= 12) {
                result = 70.0;
            } else if (wrong >= 13 && wrong <= 14 || wrong >= 15 && wrong <= 16) {
                result = 65.0;
            } else if (wrong >= 17 && wrong <= 18 || wrong >= 18 && wrong <= 19) {
                result = 60.0;
            } else if (wrong >= 20 && wrong <= 21 || wrong >= 22 && wrong <= 23) {
                result = 55.0;
            } else if (wrong >= 24 && wrong <= 25 || wrong >= 26 && wrong <= 27 || wrong >= 28 && wrong <= 29) {
                result = 50.0;
            } else if (wrong >= 30 && wrong <= 31 || wrong >= 32 && wrong <= 35) {
                result = 45.0;
            } else if (wrong >= 36 && wrong <= 37 || wrong >= 38 && wrong <= 39) {
                result = 40.0;
            } else if (wrong >= 40) {
                result = 35.0;
            }
        } else {
            if (wrong == 0) {
                result = 99.0;
            } else if (wrong == 1) {
                result = 95.0;
            } else if (wrong == 2) {
                result = 90.0;
            } else if (wrong == 3) {
                result = 85.0;
            } else if (wrong == 4) {
                result = 80.0;
            } else if (wrong == 5) {
                result = 75.0;
            } else if (wrong == 6) {
                result = 70.0;
            } else if (wrong == 7 || wrong == 8) {
                result = 65.0;
            } else if (wrong == 9 || wrong == 10) {
                result = 60.0;
            } else if (wrong == 11 || wrong == 12) {
                result = 55.0;
            } else if (wrong == 13 || wrong == 14 || wrong == 15) {
                result = 50.0;
            } else if (wrong == 16 || wrong == 17) {
                result = 45.0;
            } else if (wrong == 18 || wrong == 19) {
                result = 40.0;
            } else if (wrong >= 20) {
                result = 35.0;
            }
        }

        return result;
    }

    /**
     * The map is rebuilt on every call. At 30 seconds per point it climbs 2.5 per correct answer,
     * and means of 40 and above score 99.0. Map.get returns null for any key that was never put.
     */
    @SuppressLint("UseSparseArrays")
    public Double getSpeedScore(int mean) {

        Double result = 0.0;
        Map<Integer, Double> speedValues = new HashMap<Integer, Double>();
        speedValues.put(0, 0.0);
        speedValues.put(1, 2.5);
        speedValues.put(2, 5.0);
        speedValues.put(3, 7.5);
        speedValues.put(4, 10.0);
        speedValues.put(5, 12.5);
        speedValues.put(6, 15.0);
        speedValues.put(7, 17.5);
        speedValues.put(8, 20.0);
        speedValues.put(9, 22.5);
        speedValues.put(10, 25.0);
        speedValues.put(11, 27.5);
        speedValues.put(12, 30.0);
        speedValues.put(13, 32.5);
        speedValues.put(14, 35.0);
        speedValues.put(15, 37.5);
        speedValues.put(16, 40.0);
        speedValues.put(17, 42.5);
        speedValues.put(18, 45.0);
        speedValues.put(19, 47.5);
        speedValues.put(20, 50.0);
        speedValues.put(21, 52.5);
        speedValues.put(22, 55.0);
        speedValues.put(23, 57.5);
        speedValues.put(24, 60.0);
        speedValues.put(25, 62.5);
        speedValues.put(26, 65.0);
        speedValues.put(27, 67.5);
        speedValues.put(28, 70.0);
        speedValues.put(29, 72.5);
        speedValues.put(30, 75.0);
        speedValues.put(31, 77.5);
        speedValues.put(32, 80.0);
        speedValues.put(33, 82.5);
        speedValues.put(34, 85.0);
        speedValues.put(35, 87.5);
        speedValues.put(36, 90.0);
        speedValues.put(37, 92.5);
        speedValues.put(38, 95.0);
        speedValues.put(39, 97.5);

        // At 30 seconds a mean from 0 to 39 is looked up in the table as mean times 2.5, so a mean
        // of 24 gives 60.0.
        if (timePerPoint == 30) {
            if (mean >= 40) {
                result = 99.0;
            } else {
                speedValues.put(50, 99.0);
                result = speedValues.get(mean);
            }
        } else {
            // For any other timing, keys 1 to 19 are overwritten with 5 points per unit and 20 is
            // set to 99, so a mean of 12 gives 60.0 and any mean above 20 returns 99.0 before the
            // lookup.
            speedValues.put(1, 5.0);
            speedValues.put(2, 10.0);
            speedValues.put(3, 15.0);
            speedValues.put(4, 20.0);
            speedValues.put(5, 25.0);
            speedValues.put(6, 30.0);
            speedValues.put(7, 35.0);
            speedValues.put(8, 40.0);
            speedValues.put(9, 45.0);
            speedValues.put(10, 50.0);
            speedValues.put(11, 55.0);
            speedValues.put(12, 60.0);
            speedValues.put(13, 65.0);
            speedValues.put(14, 70.0);
            speedValues.put(15, 75.0);
            speedValues.put(16, 80.0);
            speedValues.put(17, 85.0);
            speedValues.put(18, 90.0);
            speedValues.put(19, 95.0);
            if (mean > 20) {
                result = 99.0;
            } else {
                speedValues.put(20, 99.0);
                result = speedValues.get(mean);
            }
        }


        return result;
    }

    /**
     * The banner is released before the activity goes away.
     */
    @Override
    public void onBackPressed() {
        if (bannerAd !=null)
            bannerAd.destroy();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * The steps depend on their order: prefs before the click-state restore and the language
     * checks, the extras before any score is computed, the scores before the text views are
     * filled, and maxScore and pointCount before showChart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        setContentView(R.layout.result);

        chartContainer = (LinearLayout) findViewById(R.id.chart);

        prefs = new AppPrefs(getApplicationContext());
        // Restoring the stored click count and day lets the daily banner limit carry over from one
        // visit to the next.
        dailyClicks = prefs.getAdClickCount();
        lastClickDate = prefs.getAdDate();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


        if (prefs.getLanguage().equals("english")){

            actionBar.setTitle("Chart");
        }else {

            actionBar.setTitle("Grafik");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The launching intent must carry these extras, and "grafikpoint" must hold at least one
        // value, because Collections.max and Collections.min throw NoSuchElementException on an
        // empty collection.
        Bundle b = getIntent().getExtras();
        totalScore = b.getInt("totalscore");
        totalWrong = b.getInt("totalsalah");
        totalTime = b.getInt("totalwaktu");
        pointCount = b.getInt("jumlahpoint");
        timePerPoint = b.getInt("timeperpoint");

        graphPoints = b.getIntegerArrayList("grafikpoint");

        maxScore = Collections.max(graphPoints);
        minScore = Collections.min(graphPoints);

        // When the segment count is missing or zero it is taken from the list size minus one: 11
        // stored points give 10 segments.
        if (pointCount < 1) {
            pointCount = graphPoints.size() - 1;
        }
        // Integer division drops the remainder: 245 correct over 10 segments is a mean of 24, a
        // speed score of 60.0 at 30 seconds per point. pointCount must be non-zero here or the
        // division throws ArithmeticException.
        Double speedScore = getSpeedScore(totalScore / pointCount);
        Double accuracyScore = getAccuracyScore(totalWrong);
        Double stabilityScore = getStabilityScore(maxScore - minScore);
        // Endurance is the plain average of speed and stability: 60.0 and 85.0 give 72.5, labelled
        // "Cukup Tinggi" or "Relatively high". Both values are unboxed, so neither may be null.
        Double enduranceScore = ((speedScore + stabilityScore) / 2);
        String enduranceLabel = formatEnduranceScore(enduranceScore);

        totalScoreText = (TextView) findViewById(R.id.vtotalscore);
        totalWrongText = (TextView) findViewById(R.id.vtotalsalah);
        totalTimeText = (TextView) findViewById(R.id.vtotalwaktu);
        timePerSegmentText = (TextView) findViewById(R.id.vwaktuperlajur);
        speedText = (TextView) findViewById(R.id.vkecepetankerja);
        accuracyText = (TextView) findViewById(R.id.vketelitiankerja);
        stabilityText = (TextView) findViewById(R.id.vkeajegankerja);
        enduranceText = (TextView) findViewById(R.id.vketahanankerja);

        // totalTime is in milliseconds; 150000 becomes 2.5 minutes.
        Double totalMinutes = totalTime / 60000.0;

        if(prefs.getLanguage().equals("english")){

            totalScoreText.setText("Correct : " + totalScore);
            totalWrongText.setText("Incorrect : " + totalWrong);
            totalTimeText.setText("Times : " + totalMinutes + " Minutes");
            timePerSegmentText.setText("Time per segment : " + timePerPoint + " Second");
            speedText.setText("Speed : " + speedScore + " (" + getSpeedLabel(speedScore) + ")");
            accuracyText.setText("Accuracy : " + accuracyScore + " ("
                    + getAccuracyLabel(accuracyScore) + ")");

            stabilityText.setText("Stability : " + stabilityScore + " ("
                    + getStabilityLabel(stabilityScore) + ")");
            enduranceText.setText("Endurance : " + enduranceLabel);

        }else {

            totalScoreText.setText("Total Benar : " + totalScore);
            totalWrongText.setText("Total Salah : " + totalWrong);
            totalTimeText.setText("Total waktu : " + totalMinutes + " Menit");
            timePerSegmentText.setText("Waktu per segmen : " + timePerPoint + " Detik");
            speedText.setText("Kecepatan Kerja (PANKER) : " + speedScore + " ("
                    + getSpeedLabel(speedScore) + ")");
            accuracyText.setText("Ketelitian Kerja (TINKER) : " + accuracyScore + " ("
                    + getAccuracyLabel(accuracyScore) + ")");

            stabilityText.setText("Keajegan Kerja (JANKER) : " + stabilityScore + " ("
                    + getStabilityLabel(stabilityScore) + ")");
            enduranceText.setText("Ketahanan Kerja (HANKER) : " + enduranceLabel);

        }

        // display chart
        showChart();

        // The ad is created and its load started before the counter check. When the counter is
        // above 5 a show is tried now, and if the ad has not loaded yet onAdLoaded shows it on
        // arrival. Otherwise the counter goes up by one, so from 0 the seventh visit is the first
        // to show an ad, and every visit after that tries again until an ad is closed and the
        // counter resets.
        setupInterstitialAd();
        requestInterstitialAd();
        if(prefs.getInterstitialCounter() > 5)
            showInterstitialAd();
        else
            prefs.setInterstitialCounter(prefs.getInterstitialCounter()+1);


    }


    /**
     * Releases the banner before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }




    /**
     * The Up button releases the banner and closes the screen itself, without going through
     * onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (bannerAd != null)
                    bannerAd.destroy();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }




    /**
     * Pausing the banner while the activity is hidden stops its work until onResume runs.
     */
    @Override
    public void onPause() {
        if (bannerAd != null)
            bannerAd.pause();
        super.onPause();
    }


    /**
     * A new banner load is started on every resume, and then the daily limit is applied: on the
     * same day a count above clickLimit destroys the banner and anything else resumes it, while a
     * new day sets the count back to 0, saves the new day and resumes the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupBannerAd();
        String currentDate = dateFormat.format(new Date());
        if (lastClickDate.equals(currentDate)){
            if (bannerAd == null){

            }else if (dailyClicks > clickLimit) {
                bannerAd.destroy();
            }else
                bannerAd.resume();

        } else {
            // Unlike the click handler, which counts the click that starts a new day as 1, a new
            // day found here starts the count at 0 because no click has happened yet.
            dailyClicks = 0;
            lastClickDate = currentDate;
            prefs.setAdClickCount(dailyClicks);
            prefs.setAdDate(lastClickDate);
            bannerAd.resume();

        }





    }

}
