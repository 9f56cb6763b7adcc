/*
 * Shows a results screen for a finished timed test. onCreate reads the stored correct and wrong
 * totals, the total time, the seconds per segment and a comma-separated list of per-segment points
 * from AppPrefs, turns them into scores, and fills the text views and a line chart. The static
 * table methods map raw counts to scores capped at 99.0, with one table for 30-second segments and
 * another for every other segment length; endurance is the mean of the speed and stability scores.
 * The instance label methods read the language from preferences, so they need onCreate to have run
 * first. A banner ad is requested on each resume, paused on pause and destroyed when the activity
 * is left, and a per-day click count kept in fields and mirrored to AppPrefs destroys it once the
 * count passes clickLimit.
 */
package studio.telvotor.teskoran;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.achartengine.renderer.XYSeriesRenderer;

import app.chart.AppPrefs;
import app.chart.SettingsBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Grafik_highest extends SettingsBaseActivity {
    /**
     * Created in onCreate; the label methods, drawChart and the ad click handler all read or write
     * through it, so none of them may run before onCreate.
     */
    AppPrefs preferences;

    TextView correctView, incorrectView, totalTimeView, segmentTimeView, speedView, accuracyView, stabilityView, enduranceView;
    LinearLayout chartContainer;
    private View chartView;
    /**
     * Highest and lowest per-segment points. maxScore is also the top of the chart's Y axis, and
     * maxScore - minScore is the spread passed to stabilityScore.
     */
    int maxScore;
    int minScore;
    /**
     * segmentCount starts as the number of comma-separated entries in the stored points;
     * secondsPerSegment picks which scoring table each score method uses (30 or any other value).
     */
    int correctCount, incorrectCount, segmentCount, secondsPerSegment;
    /**
     * Milliseconds, derived from the stored minutes in onCreate and turned back into minutes for
     * display.
     */
    double totalTime;
    /**
     * One entry per stored segment, with empty entries read as 0; drawChart plots it in this
     * order.
     */
    ArrayList<Integer> segmentScores;
    androidx.appcompat.app.ActionBar actionBar;
    private AdView adView;
    // The ad is destroyed once it was clicked more than clickLimit times on the same day
    int clickCount = 0;
    int clickLimit = 5;
    /**
     * The yyyyMMdd day the current click count belongs to, restored from AppPrefs in onCreate;
     * comparing it with today's formatted date is how a new day is detected.
     */
    String lastClickDate = "";
    /**
     * Formats the device's current local date, so two moments fall on the same day exactly when
     * their strings are equal.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Converts density-independent pixels to pixels for the current screen; at a density of 2.0,
     * 13 dp becomes 26 px.
     */
    float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * spread is the gap between the best and worst segment. With 30-second segments each score
     * step covers about two points of spread, otherwise one: spread 7 gives 85.0 at 30 seconds and
     * 70.0 otherwise. Spread 40 or more (20 or more otherwise) gives the floor 10.0, and a
     * negative spread matches no branch and returns null.
     */
    public static Double stabilityScore(int spread, int secondsPerSegment) {
        Double score;
        if (secondsPerSegment == 30) {
            if (spread==0 || spread >= 1 && spread <= 2) score = 99.0;
            else if (spread >= 3 && spread <= 4) score = 95.0;
            else if (spread >= 5 && spread <= 6) score = 90.0;
            else if (spread >= 7 && spread <= 8) score = 85.0;
            else if (spread >= 9 && spread <= 10) score = 80.0;
            else if (spread >= 11 && spread <= 12) score = 75.0;
            else if (spread >= 13 && spread <= 14) score = 70.0;
            else if (spread >= 15 && spread <= 16) score = 65.0;
            else if (spread >= 17 && spread <= 18) score = 60.0;
            else if (spread >= 18 && spread <= 19) score = 55.0;
            else if (spread >= 20 && spread <= 21) score = 50.0;
            else if (spread >= 22 && spread <= 23) score = 50.0;
            else if (spread >= 24 && spread <= 25) score = 45.0;
            else if (spread >= 26 && spread <= 27) score = 40.0;
            else if (spread >= 28 && spread <= 29) score = 35.0;
            else if (spread >= 30 && spread <= 31) score = 30.0;
            else if (spread >= 32 && spread <= 35) score = 25.0;
            else if (spread >= 36 && spread <= 37) score = 20.0;
            else if (spread >= 38 && spread <= 39) score = 15.0;
            else if (spread >= 40) score = 10.0;
            else score = null;

        } else {
            if (spread==0 || spread == 1) score = 99.0;
            else if (spread == 2) score = 95.0;
            else if (spread == 3) score = 90.0;
            else if (spread == 4) score = 85.0;
            else if (spread == 5) score = 80.0;
            else if (spread == 6) score = 75.0;
            else if (spread == 7) score = 70.0;
            else if (spread == 8) score = 65.0;
            else if (spread == 9) score = 60.0;
            else if (spread == 10) score = 55.0;
            else if (spread == 11 || spread == 12) score = 50.0;
            else if (spread == 13) score = 45.0;
            else if (spread == 14) score = 40.0;
            else if (spread == 15) score = 35.0;
            else if (spread == 16) score = 30.0;
            else if (spread == 17) score = 25.0;
            else if (spread == 18) score = 20.0;
            else if (spread == 19) score = 15.0;
            else if (spread >= 20) score = 10.0;
            else score = null;

        }
        return score;
    }

    /**
     * The score is unboxed in the comparisons, so a null score throws NullPointerException. Bands
     * run upward from 0; for example 63.75 is above 55 and at most 65, so it becomes Moderate, and
     * a negative score keeps both labels empty.
     */
    public static String formatScore(Double score, String lang) {
        String scoreStr = "";
        String scoreEn = "";
        if (score >= 0 && score <= 35) {
            scoreStr = "Rendah Sekali";
            scoreEn = "Very low";
        } else if (score > 35 && score < 50) {
            scoreStr = "Rendah";
            scoreEn = "Low";
        } else if (score >= 50 && score <= 55) {
            scoreStr = "Agak Rendah";
            scoreEn = "Relatively low";
        } else if (score > 55 && score <= 65) {
            scoreStr = "Sedang";
            scoreEn = "Moderate";
        } else if (score > 65 && score <= 75) {
            scoreStr = "Cukup Tinggi";
            scoreEn = "Relatively high";
        } else if (score > 75 && score <= 85) {
            scoreStr = "Tinggi";
            scoreEn = "High";
        } else if (score > 85) {
            scoreStr = "Tinggi Sekali";
            scoreEn = "Very high";
        }

        String result;
        // The lang values match those the label methods compare with; any other value returns only
        // the number, and a null lang throws NullPointerException in the string switch.
        switch (lang) {
            case "indonesia":
                result = score + " (" + scoreStr + ")";
                break;
            case "english":
                result = score + " (" + scoreEn + ")";
                break;
            default:
                result = "" + score;
        }

        return result;
    }

    /**
     * Maps correct answers per segment to a score. A value above the table's top (20, or 39 at 30
     * seconds) returns 99.0 early. Otherwise the value is looked up in the map, and a key not in
     * the map returns null from get.
     */
    public static Double speedScore(int correctPerSegment, int secondsPerSegment) {
       Double score=0.0;
        Map<Integer, Double> scoreMap = new HashMap<>();
        // The non-30 table rises 5 points per correct answer and the 30-second table 2.5. For
        // example, 25 correct per segment gives 62.5 at 30 seconds, while at any other length 25
        // is above 20 and returns 99.0.
        if (secondsPerSegment != 30) {
            if (correctPerSegment > 20){
                score = 99.0;
                return score;
            }
            scoreMap.put(0, 0.0);
            scoreMap.put(1, 5.0);
            scoreMap.put(2, 10.0);
            scoreMap.put(3, 15.0);
            scoreMap.put(4, 20.0);
            scoreMap.put(5, 25.0);
            scoreMap.put(6, 30.0);
            scoreMap.put(7, 35.0);
            scoreMap.put(8, 40.0);
            scoreMap.put(9, 45.0);
            scoreMap.put(10, 50.0);
            scoreMap.put(11, 55.0);
            scoreMap.put(12, 60.0);
            scoreMap.put(13, 65.0);
            scoreMap.put(14, 70.0);
            scoreMap.put(15, 75.0);
            scoreMap.put(16, 80.0);
            scoreMap.put(17, 85.0);
            scoreMap.put(18, 90.0);
            scoreMap.put(19, 95.0);
            scoreMap.put(20, 99.0);

            // A negative count is not a key, so get returns null and the caller receives null.
            score = scoreMap.get(correctPerSegment);

        } else {
            if (correctPerSegment >= 40){
                score = 99.0;
                return score;
            }
            scoreMap.put(0, 0.0);
            scoreMap.put(1, 2.5);
            scoreMap.put(2, 5.0);
            scoreMap.put(3, 7.5);
            scoreMap.put(4, 10.0);
            scoreMap.put(5, 12.5);
            scoreMap.put(6, 15.0);
            scoreMap.put(7, 17.5);
            scoreMap.put(8, 20.0);
            scoreMap.put(9, 22.5);
            scoreMap.put(10, 25.0);
            scoreMap.put(11, 27.5);
            scoreMap.put(12, 30.0);
            scoreMap.put(13, 32.5);
            scoreMap.put(14, 35.0);
            scoreMap.put(15, 37.5);
            scoreMap.put(16, 40.0);
            scoreMap.put(17, 42.5);
            scoreMap.put(18, 45.0);
            scoreMap.put(19, 47.5);
            scoreMap.put(20, 50.0);
            scoreMap.put(21, 52.5);
            scoreMap.put(22, 55.0);
            scoreMap.put(23, 57.5);
            scoreMap.put(24, 60.0);
            scoreMap.put(25, 62.5);
            scoreMap.put(26, 65.0);
            scoreMap.put(27, 67.5);
            scoreMap.put(28, 70.0);
            scoreMap.put(29, 72.5);
            scoreMap.put(30, 75.0);
            scoreMap.put(31, 77.5);
            scoreMap.put(32, 80.0);
            scoreMap.put(33, 82.5);
            scoreMap.put(34, 85.0);
            scoreMap.put(35, 87.5);
            scoreMap.put(36, 90.0);
            scoreMap.put(37, 92.5);
            scoreMap.put(38, 95.0);
            scoreMap.put(39, 97.5);
            scoreMap.put(50, 99.0);

            score = scoreMap.get(correctPerSegment);
        }
        return score;
    }
    /**
     * wrong is the whole test's incorrect total, not a per-segment count. For example, 7 wrong
     * gives 80.0 at 30 seconds and 65.0 otherwise; the floor is 35.0 at 40 or more (20 or more
     * otherwise), and a negative count returns null.
     */
    public static Double accuracyScore(int wrong, int secondsPerSegment) {
        Double score;
        if (secondsPerSegment == 30) {
            if (wrong == 0) score = 99.0;
            else if (wrong >= 1 && wrong <= 2) score = 95.0;
            else if (wrong >= 3 && wrong <= 4) score = 90.0;
            else if (wrong >= 5 && wrong <= 6) score = 85.0;
            else if (wrong >= 7 && wrong <= 8) score = 80.0;
            else if (wrong >= 9 && wrong <= 10) score = 75.0;
            else if (wrong >= 11 && wrong <= 12) score = 70.0;
            else if (wrong >= 13 && wrong <= 14) score = 65.0;
            else if (wrong >= 15 && wrong <= 16) score = 65.0;
            else if (wrong >= 17 && wrong <= 18) score = 60.0;
            else if (wrong >= 18 && wrong <= 19) score = 60.0;
            else if (wrong >= 20 && wrong <= 21) score = 55.0;
            else if (wrong >= 22 && wrong <= 23) score = 55.0;
            else if (wrong >= 24 && wrong <= 25) score = 50.0;
            else if (wrong >= 26 && wrong <= 27) score = 50.0;
            else if (wrong >= 28 && wrong <= 29) score = 50.0;
            else if (wrong >= 30 && wrong <= 31) score = 45.0;
            else if (wrong >= 32 && wrong <= 35) score = 45.0;
            else if (wrong >= 36 && wrong <= 37) score = 40.0;
            else if (wrong >= 38 && wrong <= 39) score = 40.0;
            else if (wrong >= 40) score = 35.0;
            else score = null;

        } else {
            if (wrong == 0) score = 99.0;
            else if (wrong == 1) score = 95.0;
            else if (wrong == 2) score = 90.0;
            else if (wrong == 3) score = 85.0;
            else if (wrong == 4) score = 80.0;
            else if (wrong == 5) score = 75.0;
            else if (wrong == 6) score = 70.0;
            else if (wrong == 7 || wrong == 8) score = 65.0;
            else if (wrong == 9 || wrong == 10) score = 60.0;
            else if (wrong == 11 || wrong == 12) score = 55.0;
            else if (wrong == 13 || wrong == 14 || wrong == 15) score = 50.0;
            else if (wrong == 16 || wrong == 17) score = 45.0;
            else if (wrong == 18 || wrong == 19) score = 40.0;
            else if (wrong >= 20) score = 35.0;
            else score = null;
        }
        return score;
    }

    /**
     * Builds a one-series line chart from segmentScores and replaces whatever chartContainer
     * holds, so calling it again does not stack charts. It needs preferences, segmentScores,
     * segmentCount and maxScore, which onCreate sets before calling it.
     */
    private void drawChart() {
        String title;
        if (preferences.getLanguage().equals("english")) {
            title = "Score per segment";
        } else {
            title = "Skor per segmen";
        }
        org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries(title);


        // Add points to the series
        for (int i = 0; i < segmentCount; i++) {
            // X is the 0-based segment index. The loop reads the first segmentCount entries, so
            // the list must hold at least that many.
            series.add(i, segmentScores.get(i));
        }


        // Create the dataset and add the series
        org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
        dataset.addSeries(series);


        // Create the line style for the plotted line
        XYSeriesRenderer currentLineStyle = new XYSeriesRenderer();
        currentLineStyle.setColor(Color.parseColor("#FFD740")); // Line color
        currentLineStyle.setFillPoints(true);
        currentLineStyle.setLineWidth(2.0f);
        currentLineStyle.setDisplayChartValues(true);
        currentLineStyle.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE); // Set the point style
        currentLineStyle.setStroke(org.achartengine.renderer.BasicStroke.SOLID);


        org.achartengine.renderer.XYMultipleSeriesRenderer multipleRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
        // Zero automatic X labels leaves only the text labels added below, one per segment.
        multipleRenderer.setXLabels(0);
        multipleRenderer.setChartTitle("");
        multipleRenderer.setXTitle("Time");
        multipleRenderer.setYTitle("Point");
        multipleRenderer.setChartTitleTextSize(dpToPx(13));
        multipleRenderer.setAxisTitleTextSize(dpToPx(13));
        multipleRenderer.setLabelsTextSize(dpToPx(14));
        multipleRenderer.setZoomButtonsVisible(false);
        multipleRenderer.setPanEnabled(false, false);
        multipleRenderer.setClickEnabled(false);
        multipleRenderer.setZoomEnabled(false, false);
        multipleRenderer.setShowGridY(true);
        multipleRenderer.setShowGridX(true);
        multipleRenderer.setFitLegend(true);
        multipleRenderer.setShowGrid(true);
        multipleRenderer.setZoomEnabled(false);
        multipleRenderer.setExternalZoomEnabled(false);
        multipleRenderer.setAntialiasing(true);
        multipleRenderer.setInScroll(false);
        multipleRenderer.setLegendHeight(30);
        multipleRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multipleRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multipleRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        multipleRenderer.setYLabels(10);
        // Y runs from 0 up to the best segment's points, so the highest point sits on the top edge
        // of the plot.
        multipleRenderer.setYAxisMax(maxScore);
        multipleRenderer.setYAxisMin(0.0);
        // Half a step is left before the first point at 0 and a full step after the last one at
        // segmentCount - 1; with 10 segments the axis spans -0.5 to 10.
        multipleRenderer.setXAxisMin(-0.5);
        multipleRenderer.setXAxisMax(segmentCount);
        multipleRenderer.setBackgroundColor(Color.TRANSPARENT);
        multipleRenderer.setMarginsColor(androidx.core.content.ContextCompat.getColor(getBaseContext(), R.color.transparent_background)); // Background color
        multipleRenderer.setApplyBackgroundColor(true);
        multipleRenderer.setScale(2.0f);
        multipleRenderer.setAxesColor(Color.WHITE);
        multipleRenderer.setXLabelsColor(Color.WHITE);
        multipleRenderer.setYLabelsColor(0, Color.WHITE);
        multipleRenderer.setPointSize(dpToPx(3));
        multipleRenderer.setMargins(new int[] {30, 30, (int) dpToPx(20), 30});


        // Label every point on the X axis with its 1-based index
        for (int i = 0; i < segmentCount; i++) {
            multipleRenderer.addXTextLabel(i, String.valueOf(i + 1));
        }

        // Add the current line style renderer
        multipleRenderer.addSeriesRenderer(currentLineStyle);
        multipleRenderer.setLegendTextSize(dpToPx(13));


        // Add the chart to the activity
        chartContainer.removeAllViews();
        chartView = org.achartengine.ChartFactory.getLineChartView(this, dataset, multipleRenderer);
        chartContainer.addView(chartView);
    }

    /**
     * Called from every onResume, so each resume looks up the same view, requests a new ad and
     * replaces both listeners instead of adding more.
     */
    private void setupAds() {


        // Initialize the AdView
        adView = (AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                // Hidden on failure so no empty slot stays on screen; onAdLoaded makes it visible
                // again when a later request succeeds.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

            }

        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared with lastClickDate below to decide whether this click continues today's
                // count or starts a new day.
                String currentDate = dateFormat.format(new Date());
                // The count is incremented and saved before the date check. On the first click of
                // a new day it is then reset to 1, so that click is counted.
                clickCount++;
                preferences.setAdClickCount(clickCount);

                if (lastClickDate.equals(currentDate)) {

                    // The check is strict, so after a day's reset the ad is destroyed on the
                    // sixth click, when the count reaches 6.
                    if (clickCount > clickLimit) {
                        // Destroy the adView once it was clicked more than the daily limit
                        if (adView != null) {
                            adView.destroy(); // Menghancurkan AdView
                        }

                    }
                } else {
                    // If it's a new day, restart the click count at this click
                    clickCount = 1;
                    // The new day and its count of 1 are saved together, so onCreate on a later
                    // launch restores a matching pair.
                    lastClickDate = currentDate;
                    preferences.setAdClickCount(clickCount);
                    preferences.setAdDate(lastClickDate);
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        setContentView(R.layout.grafik_highest);
        chartContainer = (LinearLayout) findViewById(R.id.chart);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Must exist before the label methods and drawChart below run, since each of them reads
        // the language from it.
        preferences = new AppPrefs(getApplicationContext());
        // Restore the ad click count and the date it belongs to
        clickCount = preferences.getAdClickCount();
        lastClickDate = preferences.getAdDate();
        String title;
        if (preferences.getLanguage().equals("english")) {
            title = "Chart";
        } else {
            title = "Grafik";
        }
        actionBar.setTitle(title);


        // A missing key reads as 0, so with nothing saved the screen shows zero counts.
        correctCount = preferences.sharedPref.getInt(preferences.h_totalscore, 0);
        incorrectCount = preferences.sharedPref.getInt(preferences.h_totalsalah, 0);
        // The game's time is stored as minutes in text, for example "1.5"; it is kept here in milliseconds.
        totalTime = Double.parseDouble(preferences.sharedPref.getString(preferences.h_totalwaktu, "0")) * 60000;
        // Counted on the raw string, while segmentScores below is built from a copy with its
        // spaces removed.
        segmentCount = preferences.getGPoint().split(",").length;
        secondsPerSegment = preferences.sharedPref.getInt(preferences.h_timeperpoint, 0);


        // Spaces are stripped so entries such as "12, 15" parse. An empty entry, as between two
        // adjacent commas, becomes 0, so "12,,15" yields [12, 0, 15]; any other non-numeric text
        // throws NumberFormatException.
        String gPoint = preferences.getGPoint().replace(" ", "");
        String[] gPointParts = gPoint.split(",");
        segmentScores = new ArrayList<>(gPointParts.length);
        for (int i = 0; i < gPointParts.length; i++) {

            if (!gPointParts[i].equals("")) {
                // Convert the string to a number and add it to the ArrayList
                segmentScores.add(i, Integer.parseInt(gPointParts[i]));
            } else {
                // Add zero to the ArrayList
                segmentScores.add(i, 0);
            }
        }

        // The segment count is the number of stored points (at least 1), so this fallback is not
        // reached.
        if (segmentCount < 1) {
            segmentCount = segmentScores.size() - 1;
        }

        // Both calls throw NoSuchElementException on an empty list. For [12, 0, 15] they give 15
        // and 0, a spread of 15, which scores 65.0 at 30 seconds and 35.0 otherwise.
        maxScore = Collections.max(segmentScores);
        minScore = Collections.min(segmentScores);

        // Integer division gives the per-segment rate and drops the remainder, so 95 correct over
        // 4 segments is 23. A segmentCount of 0 would throw ArithmeticException.
        Double scorepanker = speedScore(correctCount / segmentCount, secondsPerSegment);
        Double scoretinker = accuracyScore(incorrectCount, secondsPerSegment);


        Double scorejanker = stabilityScore(maxScore - minScore, secondsPerSegment);


        // Endurance averages speed and stability only; accuracy is displayed but not used here. A
        // null in either score throws NullPointerException on unboxing. For example, speed 62.5
        // and stability 65.0 give 63.75.
        Double scorehanker = (scorepanker + scorejanker) / 2;


        String scorehankerf = formatScore(scorehanker, preferences.getLanguage());

        correctView = (TextView) findViewById(R.id.vtotalscore);
        incorrectView = (TextView) findViewById(R.id.vtotalsalah);
        totalTimeView = (TextView) findViewById(R.id.vtotalwaktu);
        segmentTimeView = (TextView) findViewById(R.id.vwaktuperlajur);
        speedView = (TextView) findViewById(R.id.vkecepetankerja);
        accuracyView = (TextView) findViewById(R.id.vketelitiankerja);
        stabilityView = (TextView) findViewById(R.id.vkeajegankerja);
        enduranceView = (TextView) findViewById(R.id.vketahanankerja);

        // Back to minutes for display: a stored "1.5" shows as 1.5, and "2" shows as 2.0 because a
        // Double is concatenated.
        Double totalMinutes = totalTime / 60000.0;

        if (preferences.getLanguage().equals("english")) {

            correctView.setText("Correct : " + correctCount);
            incorrectView.setText("Incorrect : " + incorrectCount);
            totalTimeView.setText("Times : " + totalMinutes + " Minutes");
            segmentTimeView.setText("Time per segment : " + secondsPerSegment + " Second");
            speedView.setText("Speed : " + scorepanker + " (" + speedLabel(scorepanker) + ")");
            accuracyView.setText("Accuracy : " + scoretinker + " (" + accuracyLabel(scoretinker) + ")");
            stabilityView.setText("Stability : " + scorejanker + " (" + stabilityLabel(scorejanker) + ")");
            enduranceView.setText("Endurance : " + scorehankerf);


        } else {

            correctView.setText("Total Benar : " + correctCount);
            incorrectView.setText("Total Salah : " + incorrectCount);
            totalTimeView.setText("Total waktu : " + totalMinutes + " Menit");
            segmentTimeView.setText("Waktu per segmen : " + secondsPerSegment + " Detik");
            speedView.setText("Kecepatan Kerja (PANKER) : " + scorepanker + " (" + speedLabel(scorepanker) + ")");
            accuracyView.setText("Ketelitian Kerja (TINKER) : " + scoretinker + " (" + accuracyLabel(scoretinker) + ")");
            stabilityView.setText("Keajegan Kerja (JANKER) : " + scorejanker + " (" + stabilityLabel(scorejanker) + ")");
            enduranceView.setText("Ketahanan Kerja (HANKER) : " + scorehankerf);
        }



        // Runs last because it needs maxScore and segmentScores, which are set above.
        drawChart();

    }

    /**
     * Closed bands five apart, as stabilityScore gives only multiples of 5; the lowest starts at
     * 10, which is stabilityScore's floor.
     */
    public String stabilityLabel(Double score) {
        String scoreStr = "";
        String scoreEn = "";
        // The score is unboxed, so null throws NullPointerException; a score between bands, such
        // as 37, gets the empty label.
        if (score >= 10 && score <= 35) {
            scoreStr = "Rendah Sekali";
            scoreEn = "Very low";
        } else if (score >= 40 && score <= 45) {
            scoreStr = "Rendah";
            scoreEn = "Low";
        } else if (score >= 50 && score <= 55) {
            scoreStr = "Agak Rendah";
            scoreEn = "Relatively low";
        } else if (score >= 60 && score <= 65) {
            scoreStr = "Sedang";
            scoreEn = "Moderate";
        } else if (score >= 70 && score <= 75) {
            scoreStr = "Cukup Tinggi";
            scoreEn = "Relatively high";
        } else if (score >= 80 && score <= 85) {
            scoreStr = "Tinggi";
            scoreEn = "High";
        } else if (score >= 90 && score <= 99) {
            scoreStr = "Tinggi Sekali";
            scoreEn = "Very high";
        }

        if (preferences.getLanguage().equals("english")) {
            return scoreEn;
        } else {
            return scoreStr;
        }
    }

    /**
     * The bands meet, so a half-step score such as 37.5 falls in the band above 35 (Low), as in
     * Chart.
     */
    public String speedLabel(Double score) {
        String scoreStr = "";
        String scoreEn = "";
        // From 50 up, each band includes its lower bound and excludes its upper one, so 60.0 is
        // Moderate and 59.9 is Relatively low; anything above 99 gets the empty label.
        if (score >= 0 && score <= 35) {
            scoreStr = "Rendah Sekali";
            scoreEn = "Very low";
        } else if (score > 35 && score < 50) {
            scoreStr = "Rendah";
            scoreEn = "Low";
        } else if (score >= 50 && score < 60) {
            scoreStr = "Agak Rendah";
            scoreEn = "Relatively low";
        } else if (score >= 60 && score < 70) {
            scoreStr = "Sedang";
            scoreEn = "Moderate";
        } else if (score >= 70 && score < 80) {
            scoreStr = "Cukup Tinggi";
            scoreEn = "Relatively high";
        } else if (score >= 80 && score < 90) {
            scoreStr = "Tinggi";
            scoreEn = "High";
        } else if (score >= 90 && score <= 99) {
            scoreStr = "Tinggi Sekali";
            scoreEn = "Very high";
        }
        if (preferences.getLanguage().equals("english")) {
            return scoreEn;
        } else {
            return scoreStr;
        }
    }

    public String accuracyLabel(Double score) {
        String scoreStr = "";
        String scoreEn = "";
        // Only exactly 35, accuracyScore's floor, is Very low. Any other value below 40, or one
        // between bands such as 47.5, returns the empty label, and a null score throws
        // NullPointerException on unboxing.
        if (score == 35) {
            scoreStr = "Rendah Sekali";
            scoreEn = "Very low";
        } else if (score >= 40 && score <= 45) {
            scoreStr = "Rendah";
            scoreEn = "Low";
        } else if (score >= 50 && score <= 55) {
            scoreStr = "Agak Rendah";
            scoreEn = "Relatively low";
        } else if (score >= 60 && score <= 65) {
            scoreStr = "Sedang";
            scoreEn = "Moderate";
        } else if (score >= 70 && score <= 75) {
            scoreStr = "Cukup Tinggi";
            scoreEn = "Relatively high";
        } else if (score >= 80 && score <= 85) {
            scoreStr = "Tinggi";
            scoreEn = "High";
        } else if (score >= 90 && score <= 99) {
            scoreStr = "Tinggi Sekali";
            scoreEn = "Very high";
        }
        if (preferences.getLanguage().equals("english")) {
            return scoreEn;
        } else {
            return scoreStr;
        }
    }


    /**
     * The ad is destroyed before the default back handling runs, and finish after super ends the
     * activity even if the default action did not.
     */
    @Override
    public void onBackPressed() {
        // Destroy the adView
        if (adView != null) {
            adView.destroy(); // Menghancurkan AdView
        }
        // Call the superclass method to perform the default back action
        super.onBackPressed();


        finish();
    }

    @Override
    public void onDestroy() {
        // This runs however the activity ends, so the ad is released here even when neither back
        // nor the home button was used.
        if (adView != null) {
            adView.destroy(); // Menghancurkan AdView
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home button destroys the ad and finishes the activity itself, and returns true
            // so the superclass does not handle the event again.
            case android.R.id.home:// app icon in action bar clicked; goto parent activity.

                // Destroy the adView
                if (adView != null) {
                    adView.destroy(); // Menghancurkan AdView
                }

                this.finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Paired with onResume, which either resumes this ad or destroys it according to the day's
     * click count.
     */
    @Override
    public void onPause() {
        // Pause the AdView
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setupAds runs first so adView is found and a fresh request is made before the date check
        // decides whether to resume or destroy it.
        setupAds();
        String currentDate = dateFormat.format(new Date());


        // On the same day, a count already past clickLimit (for example 6 restored from AppPrefs)
        // destroys the newly requested ad at once, so the daily limit holds across restarts.
        if (lastClickDate.equals(currentDate)) {
            if (adView == null) {
                return;
            }
            // Tampilkan adView dan lanjutkan pemuatan iklan
            if (clickCount > clickLimit) {
                adView.destroy();
            } else {
                adView.resume();
            }
        } else {
            // Muat iklan seperti biasa (atau iklan baru jika sebelumnya dihapus)
            clickCount = 0;
            lastClickDate = currentDate;
            preferences.setAdClickCount(clickCount);
            preferences.setAdDate(lastClickDate);
            adView.resume();
        }
    }

}
