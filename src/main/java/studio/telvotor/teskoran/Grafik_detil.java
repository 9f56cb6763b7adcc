/*
 * Shows the results of one test session. It reads totals and a comma-separated list of per-segment
 * scores from the launching intent, turns them into speed, accuracy, stability and endurance
 * scores, and labels each score in English or Indonesian according to the stored language
 * preference. Each score comes from a lookup table picked by the segment length. onCreate parses
 * the extras, computes and prints the scores, then draws a line chart of the segment scores.
 * onResume rebuilds the banner ad each time and, with the ad's click handler, keeps a per-day
 * click count in AppPrefs that destroys the ad once it passes clickLimit.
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

import org.achartengine.renderer.XYSeriesRenderer;

import app.chart.AppPrefs;
import app.chart.SettingsBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Grafik_detil extends SettingsBaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate. Every label method and the ad handlers read the language or click state
     * through it, so none of them may run before onCreate.
     */
    AppPrefs preferences;

    private AdView adView;
    private View chartView;

    /**
     * Largest and smallest parsed segment scores. maxScore caps the chart's Y axis, and their
     * difference feeds stabilityScore; for example, scores 24, 30, 27 give a difference of 6.
     */
    int maxScore;
    int minScore;
    /**
     * Loaded from preferences in onCreate, so the count carries over across restarts on the same
     * day; the ad is destroyed only when the count is strictly greater than clickLimit.
     */
    int clickCount = 0;
    int clickLimit = 5;

    String date;
    /**
     * Day string in dateFormat's pattern, replaced by the stored value in onCreate. It is compared
     * with today's string by plain equality.
     */
    String lastClickDate = "";

    double totalTime;
    /**
     * pointCount is the number of segments plotted and used as the divisor for the speed average.
     * timePerPoint is the segment length in seconds; exactly 30 selects the first table in every
     * score method, and any other value selects the second.
     */
    int totalScore, totalWrong, pointCount, timePerPoint;
    ArrayList<Integer> scores;
    TextView totalScoreView;
    TextView totalWrongView;
    TextView totalTimeView;
    TextView timePerSegmentView;
    TextView speedView;
    TextView accuracyView;
    TextView stabilityView;
    TextView enduranceView;
    LinearLayout chartContainer;

    ActionBar actionBar;

    /**
     * Produces one string per calendar day in the default time zone, so any two moments on the
     * same day compare equal in the click-limit checks.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Scales density-independent units by the screen density from the current resources; for
     * example, 13 dp on a screen with density 2.0 gives 26 px.
     */
    float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Builds a one-series line chart with AChartEngine and swaps it into chartContainer. It reads
     * scores, pointCount and maxScore, so it must run after onCreate has set them, and scores must
     * hold at least pointCount entries.
     */
    private void drawChart() {
        String chartName = (preferences.getLanguage().equals("english")) ? "Score per segment" : "Skor per segmen";
        org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries(chartName);
        // X is the zero-based segment index, and only the first pointCount entries of scores are
        // plotted.
        for (int i = 0; i < pointCount; i++) {
            series.add(i, scores.get(i));
        }

        // Set series ke dataset
        org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
        dataset.addSeries(series);

        // Color series
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        seriesRenderer.setColor(Color.parseColor("#FFD740"));
        seriesRenderer.setFillPoints(true);
        seriesRenderer.setLineWidth(2.0F);
        seriesRenderer.setDisplayChartValues(true);
        seriesRenderer.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);
        seriesRenderer.setStroke(org.achartengine.renderer.BasicStroke.SOLID);

        // set grafik
        org.achartengine.renderer.XYMultipleSeriesRenderer multipleSeriesRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();

        // Zero numeric X labels, so only the text labels added in the loop below appear under the
        // points.
        multipleSeriesRenderer.setXLabels(0);
        multipleSeriesRenderer.setChartTitle("");
        multipleSeriesRenderer.setXTitle("Time");
        multipleSeriesRenderer.setYTitle("Point");
        multipleSeriesRenderer.setChartTitleTextSize(dpToPx(13.0F));
        multipleSeriesRenderer.setAxisTitleTextSize(dpToPx(13.0F));
        multipleSeriesRenderer.setLabelsTextSize(dpToPx(14.0F));
        multipleSeriesRenderer.setZoomButtonsVisible(false);

        multipleSeriesRenderer.setPanEnabled(false, false);
        multipleSeriesRenderer.setClickEnabled(false);
        multipleSeriesRenderer.setZoomEnabled(false, false);

        multipleSeriesRenderer.setShowGridY(true);
        multipleSeriesRenderer.setShowGridX(true);
        multipleSeriesRenderer.setFitLegend(true);
        multipleSeriesRenderer.setShowGrid(true);
        multipleSeriesRenderer.setZoomEnabled(false);
        multipleSeriesRenderer.setExternalZoomEnabled(false);
        multipleSeriesRenderer.setAntialiasing(true);
        multipleSeriesRenderer.setInScroll(false);
        multipleSeriesRenderer.setLegendHeight(30);
        multipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multipleSeriesRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);
        multipleSeriesRenderer.setYLabels(10);

        // Y runs from 0 to the highest segment score. X starts at -0.5 and ends at pointCount so
        // the first point at 0 and the last at pointCount-1 both sit inside the plot instead of on
        // an edge.
        multipleSeriesRenderer.setYAxisMax(maxScore);
        multipleSeriesRenderer.setYAxisMin(0.0);
        multipleSeriesRenderer.setXAxisMin(-0.5);
        multipleSeriesRenderer.setXAxisMax(pointCount);

        multipleSeriesRenderer.setBackgroundColor(Color.TRANSPARENT);
        multipleSeriesRenderer.setMarginsColor(ContextCompat.getColor(getBaseContext(), R.color.transparent_background));
        multipleSeriesRenderer.setApplyBackgroundColor(true);
        multipleSeriesRenderer.setScale(2.0F);
        multipleSeriesRenderer.setAxesColor(Color.WHITE);

        multipleSeriesRenderer.setXLabelsColor(Color.WHITE);
        multipleSeriesRenderer.setYLabelsColor(0, Color.WHITE);

        multipleSeriesRenderer.setPointSize(dpToPx(3.0F));
        // AChartEngine reads margins as top, left, bottom, right; only the bottom margin is scaled
        // by density, leaving room for the axis title under the labels.
        multipleSeriesRenderer.setMargins(new int[]{30, 30, (int) dpToPx(20.0F), 30});

        // Labels are one-based: with three points, indices 0, 1, 2 are labelled 1, 2, 3.
        for (int i = 0; i < pointCount; i++) {
            int num = i + 1;
            multipleSeriesRenderer.addXTextLabel(i, String.valueOf(num));
        }


        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);

        multipleSeriesRenderer.setLegendTextSize(dpToPx(13.0F));

        // Clearing the container first makes a repeated call replace the chart instead of stacking
        // a second one.
        chartContainer.removeAllViews();
        chartView = org.achartengine.ChartFactory.getLineChartView(this, dataset, multipleSeriesRenderer);
        chartContainer.addView(chartView);
    }

    /**
     * Runs on every onResume. It looks up the banner, requests an ad, shows or hides the banner by
     * load result, and attaches the daily click counter.
     */
    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);
        adView.getAdSize().getHeight();

        // Buat ads request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Request ads untuk ditampilkan
        adView.loadAd(adRequest);

        // Update status ketika ads tampil atau gagal
        adView.setAdListener(new AdListener() {
            // Ketika ads gagal ditampilkan
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // GONE removes the banner from layout, so a failed load leaves no empty gap.
                adView.setVisibility(View.GONE);
            }

            // ketika ads tampil
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The count is raised and saved before the date check. So the first click on a new day
        // restarts the count at 1 and is stored with today's date. On the same day adView.destroy()
        // runs once the count exceeds clickLimit: with a limit of 5 that is the sixth click.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String todayDate = dateFormat.format(new Date());

                // set jumlah click iklan
                clickCount = clickCount + 1;
                // The raised count is saved before the date check; on a new day the else branch
                // overwrites it with 1.
                preferences.setAdClickCount(clickCount);

                if (lastClickDate.equals(todayDate)) {
                    if (clickCount > clickLimit) {
                        if (adView != null) {
                            adView.destroy();
                        }
                    }
                } else {
                    // Jika berbeda, maka ubah tanggal klik dan reset hitungan klik
                    clickCount = 1;
                    lastClickDate = todayDate;
                    preferences.setAdClickCount(clickCount);
                    preferences.setAdDate(lastClickDate);
                }
            }
        });
    }

    /**
     * Maps a stability score to a band label. The bands cover the values stabilityScore returns,
     * multiples of 5 from 10 to 95 plus 99; a value in no band yields an empty string. Any
     * language value other than "english" falls back to the Indonesian label.
     */
    public String stabilityLabel(Double score) {
        String stabilitas = "";
        String stability = "";

        if (score >= 10 && score <= 35) {
            stabilitas = "Rendah Sekali";
            stability = "Very low";
        } else if (score >= 40 && score <= 45) {
            stabilitas = "Rendah";
            stability = "Low";
        } else if (score >= 50 && score <= 55) {
            stabilitas = "Agak Rendah";
            stability = "Relatively low";
        } else if (score >= 60 && score <= 65) {
            stabilitas = "Sedang";
            stability = "Moderate";
        } else if (score >= 70 && score <= 75) {
            stabilitas = "Cukup Tinggi";
            stability = "Relatively high";
        } else if (score >= 80 && score <= 85) {
            stabilitas = "Tinggi";
            stability = "High";
        } else if (score >= 90 && score <= 99) {
            stabilitas = "Tinggi Sekali";
            stability = "Very high";
        }

        if (preferences.getLanguage().equals("english")) {
            return stability;
        }
        return stabilitas;
    }

    /**
     * Uses contiguous bands so the half-step scores from speedScore still land in one; for
     * example, 62.5 falls in 60 up to but not including 70, giving "Moderate". A negative score
     * matches no band and yields an empty string.
     */
    public String speedLabel(Double score) {
        String kecepatan = "";
        String speed = "";

        if (score >= 0 && score <= 35) {
            kecepatan = "Rendah Sekali";
            speed = "Very low";
        } else if (score > 35 && score < 50) {
            kecepatan = "Rendah";
            speed = "Low";
        } else if (score >= 50 && score < 60) {
            kecepatan = "Agak Rendah";
            speed = "Relatively low";
        } else if (score >= 60 && score < 70) {
            kecepatan = "Sedang";
            speed = "Moderate";
        } else if (score >= 70 && score < 80) {
            kecepatan = "Cukup Tinggi";
            speed = "Relatively high";
        } else if (score >= 80 && score < 90) {
            kecepatan = "Tinggi";
            speed = "High";
        } else if (score >= 90) {
            kecepatan = "Tinggi Sekali";
            speed = "Very high";
        }

        if (preferences.getLanguage().equals("english")) {
            return speed;
        }
        return kecepatan;
    }

    /**
     * Endurance is an average and may be fractional: (62.5 + 95.0) / 2 = 78.75 is over 75 and at
     * most 85, so English gives "78.75 (High)". Unlike the other label methods, this one returns
     * the number together with its label. For a language that is neither "indonesia" nor
     * "english", it returns the bare number.
     */
    public String formatEndurance(Double score) {
        String ketahanan = "";
        String endurance = "";

        if (score > 85) {
            ketahanan = "Tinggi Sekali";
            endurance = "Very high";
        } else if (score > 75 && score <= 85) {
            ketahanan = "Tinggi";
            endurance = "High";
        } else if (score > 65 && score <= 75) {
            ketahanan = "Cukup Tinggi";
            endurance = "Relatively high";
        } else if (score > 55 && score <= 65) {
            ketahanan = "Sedang";
            endurance = "Moderate";
        } else if (score >= 50 && score <= 55) {
            ketahanan = "Agak Rendah";
            endurance = "Relatively low";
        } else if (score > 35 && score < 50) {
            ketahanan = "Rendah";
            endurance = "Low";
        } else if (score >= 0 && score <= 35) {
            ketahanan = "Rendah Sekali";
            endurance = "Very low";
        }

        String language = preferences.getLanguage();
        switch (language) {
            case "indonesia" :
                return score + " (" + ketahanan + ")";
            case "english" :
                return score + " (" + endurance + ")";
            default:
                return "" + score;
        }
    }

    /**
     * Scores the spread between the best and worst segment, so a smaller difference scores higher.
     * With 30-second segments the score steps down roughly every two points, so a difference of 6
     * gives 90.0; with any other segment time it steps down every point, so 6 gives 75.0. Every
     * non-negative difference matches a branch, so null is returned only for a negative input,
     * which max minus min in onCreate cannot produce.
     */
    public Double stabilityScore(int difference) {
        if (timePerPoint == 30) {
            if (difference == 0 || (difference >= 1 && difference <= 2)) {
                return 99.0;
            } else if (difference >= 3 && difference <= 4) {
                return 95.0;
            } else if (difference >= 5 && difference <= 6) {
                return 90.0;
            } else if (difference >= 7 && difference <= 8) {
                return 85.0;
            } else if (difference >= 9 && difference <= 10) {
                return 80.0;
            } else if (difference >= 11 && difference <= 12) {
                return 75.0;
            } else if (difference >= 13 && difference <= 14) {
                return 70.0;
            } else if (difference >= 15 && difference <= 16) {
                return 65.0;
            } else if (difference >= 17 && difference <= 18) {
                return 60.0;
            } else if (difference >= 18 && difference <= 19) {
                return 55.0;
            } else if ((difference >= 20 && difference <= 21) || (difference >= 22 && difference <= 23)) {
                return 50.0;
            } else if (difference >= 24 && difference <= 25) {
                return 45.0;
            } else if (difference >= 26 && difference <= 27) {
                return 40.0;
            } else if (difference >= 28 && difference <= 29) {
                return 35.0;
            } else if (difference >= 30 && difference <= 31) {
                return 30.0;
            } else if (difference >= 32 && difference <= 35) {
                return 25.0;
            } else if (difference >= 36 && difference <= 37) {
                return 20.0;
            } else if (difference >= 38 && difference <= 39) {
                return 15.0;
            } else if (difference >= 40) {
                return 10.0;
            }
        } else {
            // Single-point steps down to a floor of 10.0 at 20 or more; 11 and 12 both give 50.0.
            if (difference == 0 || difference == 1) {
                return 99.0;
            } else if (difference == 2) {
                return 95.0;
            } else if (difference == 3) {
                return 90.0;
            } else if (difference == 4) {
                return 85.0;
            } else if (difference == 5) {
                return 80.0;
            } else if (difference == 6) {
                return 75.0;
            } else if (difference == 7) {
                return 70.0;
            } else if (difference == 8) {
                return 65.0;
            } else if (difference == 9) {
                return 60.0;
            } else if (difference == 10) {
                return 55.0;
            } else if (difference == 11 || difference == 12) {
                return 50.0;
            } else if (difference == 13) {
                return 45.0;
            } else if (difference == 14) {
                return 40.0;
            } else if (difference == 15) {
                return 35.0;
            } else if (difference == 16) {
                return 30.0;
            } else if (difference == 17) {
                return 25.0;
            } else if (difference == 18) {
                return 20.0;
            } else if (difference == 19) {
                return 15.0;
            } else if (difference >= 20) {
                return 10.0;
            }
        }

        return null;
    }

    /**
     * Bands match accuracyScore's outputs, multiples of 5 from 35 to 95 plus 99, and 35 is matched
     * by exact equality. Any language other than "english" gets the Indonesian label.
     */
    public String accuracyLabel(Double score) {
        String ketelitian = "";
        String accuracy = "";

        if (score == 35) {
            ketelitian = "Rendah Sekali";
            accuracy = "Very low";
        } else if (score >= 40 && score <= 45) {
            ketelitian = "Rendah";
            accuracy = "Low";
        } else if (score >= 50 && score <= 55) {
            ketelitian = "Agak Rendah";
            accuracy = "Relatively low";
        } else if (score >= 60 && score <= 65) {
            ketelitian = "Sedang";
            accuracy = "Moderate";
        } else if (score >= 70 && score <= 75) {
            ketelitian = "Cukup Tinggi";
            accuracy = "Relatively high";
        } else if (score >= 80 && score <= 85) {
            ketelitian = "Tinggi";
            accuracy = "High";
        } else if (score >= 90 && score <= 99) {
            ketelitian = "Tinggi Sekali";
            accuracy = "Very high";
        }

        if (preferences.getLanguage().equals("english")) {
            return accuracy;
        }
        return ketelitian;
    }

    /**
     * Maps the average correct per segment to a score. With 30-second segments anything from 40
     * up is 99, and smaller values are looked up, e.g. 25 gives 62.5. With any other segment time the
     * cut-off is 20 and each step is worth 5, e.g. 12 gives 60.0. HashMap.get returns null for a
     * value that has no key.
     */
    @SuppressLint("UseSparseArrays")
    public Double speedScore(int speed) {
        // Every branch below overwrites this initial value, either with 99.0 or with the map
        // lookup.
        Double result = 0.0;
        Map<Integer, Double> scoreMap = new HashMap<>();
        if (timePerPoint == 30) {
            if (speed >= 40) {
                result = 99.0;
            } else {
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
                result = scoreMap.get(speed);
            }
        } else {
            // The table below maps 20 to 99.0 as well, so every average from 20 up scores 99.0. A
            // negative average finds no key.
            if (speed > 20) {
                result = 99.0;
            } else {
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
                result = scoreMap.get(speed);
            }
        }

        return result;
    }

    /**
     * Scores the session's total wrong answers, not a per-segment figure. With 30-second segments,
     * 7 wrong gives 80.0 and 40 or more gives 35.0; with any other segment time, 7 gives 65.0 and
     * 20 or more gives 35.0. Every non-negative count matches a branch, so null comes back only
     * for a negative count.
     */
    public Double accuracyScore(int wrong) {
        if (timePerPoint == 30) {
            if (wrong == 0) {
                return 99.0;
            } else if (wrong >= 1 && wrong <= 2) {
                return 95.0;
            } else if (wrong >= 3 && wrong <= 4) {
                return 90.0;
            } else if (wrong >= 5 && wrong <= 6) {
                return 85.0;
            } else if (wrong >= 7 && wrong <= 8) {
                return 80.0;
            } else if (wrong >= 9 && wrong <= 10) {
                return 75.0;
            } else if (wrong >= 11 && wrong <= 12) {
                return 70.0;
            } else if ((wrong >= 13 && wrong <= 14) || (wrong >= 15 && wrong <= 16)) {
                return 65.0;
            } else if ((wrong >= 17 && wrong <= 18) || (wrong >= 18 && wrong <= 19)) {
                return 60.0;
            } else if ((wrong >= 20 && wrong <= 21) || (wrong >= 22 && wrong <= 23)) {
                return 55.0;
            } else if ((wrong >= 24 && wrong <= 25) || (wrong >= 26 && wrong <= 27) || (wrong >= 28 && wrong <= 29)) {
                return 50.0;
            } else if ((wrong >= 30 && wrong <= 31) || (wrong >= 32 && wrong <= 35)) {
                return 45.0;
            } else if ((wrong >= 36 && wrong <= 37) || (wrong >= 38 && wrong <= 39)) {
                return 40.0;
            } else if (wrong >= 40) {
                return 35.0;
            }
        } else {
            if (wrong == 0) {
                return 99.0;
            }  else if (wrong == 1) {
                return 95.0;
            } else if (wrong == 2) {
                return 90.0;
            } else if (wrong == 3) {
                return 85.0;
            } else if (wrong == 4) {
                return 80.0;
            } else if (wrong == 5) {
                return 75.0;
            } else if (wrong == 6) {
                return 70.0;
            } else if (wrong == 7 || wrong == 8) {
                return 65.0;
            } else if (wrong == 9 || wrong == 10) {
                return 60.0;
            } else if (wrong == 11 || wrong == 12) {
                return 55.0;
            } else if (wrong == 13 || wrong == 14 || wrong == 15) {
                return 50.0;
            } else if (wrong == 16 || wrong == 17) {
                return 45.0;
            } else if (wrong == 18 || wrong == 19) {
                return 40.0;
            } else if (wrong >= 20) {
                return 35.0;
            }
        }

        return null;
    }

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
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();

        setContentView(R.layout.result);
        chartContainer = (LinearLayout) findViewById(R.id.chart);
        preferences = new AppPrefs(getApplicationContext());
        // Restoring the stored count and date lets onResume and the click handler apply the daily
        // limit across restarts.
        clickCount = preferences.getAdClickCount();
        lastClickDate = preferences.getAdDate();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Every key below is read from the extras without a presence check, so the launching
        // intent has to supply them all.
        Bundle data = getIntent().getExtras();
        totalScore = data.getInt("db_totalscore");
        totalWrong = data.getInt("db_totalsalah");
        totalTime = data.getDouble("db_totalwaktu");
        pointCount = data.getInt("db_jumlahpoint");
        timePerPoint = data.getInt("db_timeperpoint");
        date = data.getString("db_tanggal");
        String scorePoint = data.getString("db_grafikpoint");

        if (preferences.getLanguage().equals("english")) {
            actionBar.setTitle("Chart " + date);
        } else {
            actionBar.setTitle("Grafik " + date);
        }

        // Spaces are stripped and the string is split on commas; "12, 15,,18" becomes 12, 15, 0,
        // 18 because an empty entry is stored as 0. String.split drops trailing empty strings, so
        // "12,15," yields only two entries. A non-numeric entry makes Integer.parseInt throw
        // NumberFormatException.
        String[] arrayString = scorePoint.replace(" ", "").split(",");
        scores = new ArrayList<>(arrayString.length);

        for (int i = 0; i < arrayString.length; i++) {
            if (!arrayString[i].equals("")) {
                scores.add(i, Integer.parseInt(arrayString[i]));
            } else {
                scores.add(i, 0);
            }
        }

        maxScore = Collections.max(scores);
        minScore = Collections.min(scores);

        // When the extras give no positive count, it is derived from the list as one less than its
        // size; for example, five parsed entries give pointCount 4, and the chart then plots the
        // first four.
        if (pointCount < 1) {
            pointCount = scores.size() - 1;
        }

        // Integer division truncates: 255 correct over 10 segments gives 25. With 30-second
        // segments speedScore turns that into 62.5.
        int speedAverage = totalScore / pointCount;
        Double speed = speedScore(speedAverage);
        Double accuracy = accuracyScore(totalWrong);
        // For example, a best segment of 30 and a worst of 24 give a difference of 6, which scores
        // 90.0 with 30-second segments.
        Double stability = stabilityScore(maxScore - minScore);
        // Endurance is the plain mean of speed and stability: (62.5 + 90.0) / 2 = 76.25, which
        // formatEndurance labels "High".
        Double endurance = (speed + stability) / 2;
        String enduranceScore = formatEndurance(endurance);

        totalScoreView = (TextView) findViewById(R.id.vtotalscore);
        totalWrongView = (TextView) findViewById(R.id.vtotalsalah);
        totalTimeView = (TextView) findViewById(R.id.vtotalwaktu);
        timePerSegmentView = (TextView) findViewById(R.id.vwaktuperlajur);
        speedView = (TextView) findViewById(R.id.vkecepetankerja);
        accuracyView = (TextView) findViewById(R.id.vketelitiankerja);
        stabilityView = (TextView) findViewById(R.id.vkeajegankerja);
        enduranceView = (TextView) findViewById(R.id.vketahanankerja);

        // Each Double prints with its decimal part, such as "62.5" or "99.0". The label in
        // brackets comes from the matching label method, which reads the language preference
        // again.
        if (preferences.getLanguage().equals("english")) {
            totalScoreView.setText("Correct : " + totalScore);
            totalWrongView.setText("Incorrect : " + totalWrong);
            totalTimeView.setText("Times : " +  totalTime + " Minutes");
            timePerSegmentView.setText("Time per segment : " + timePerPoint + " Second");
            speedView.setText("Speed : " + speed + " (" + speedLabel(speed) + ")");
            accuracyView.setText("Accuracy : " + accuracy + " (" + accuracyLabel(accuracy) + ")");
            stabilityView.setText("Stability : " + stability + " (" + stabilityLabel(stability) + ")");
            enduranceView.setText("Endurance : " + enduranceScore);
        } else {
            totalScoreView.setText("Total Benar : " + totalScore);
            totalWrongView.setText("Total Salah : " + totalWrong);
            totalTimeView.setText("Total waktu : " +  totalTime + " Menit");
            timePerSegmentView.setText("Waktu per segmen : " + timePerPoint + " Detik");
            speedView.setText("Kecepatan Kerja (PANKER) : " + speed + " (" + speedLabel(speed) + ")");
            accuracyView.setText("Ketelitian Kerja (TINKER) : " + accuracy + " (" + accuracyLabel(accuracy) + ")");
            stabilityView.setText("Keajegan Kerja (JANKER) : " + stability + " (" + stabilityLabel(stability) + ")");
            enduranceView.setText("Ketahanan Kerja (HANKER) : " + enduranceScore);
        }

        // The chart is drawn last, once scores, maxScore and pointCount are final.
        drawChart();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home :
                if (adView != null) {
                    adView.destroy();
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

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
        setupAds();
        String todayDate = dateFormat.format(new Date());
        // Same rule as the click handler: on the same day adView.destroy() runs when over the limit
        // and adView.resume() otherwise. A new date resets the count and stored date first.
        if (lastClickDate.equals(todayDate)) {
            // Returning here skips the limit check and leaves the banner as setupAds set it.
            if (adView == null) {
                return;
            }
            if (clickCount > clickLimit) {
                adView.destroy();
            } else {
                adView.resume();
            }
        } else {
            // Jika berbeda, maka ubah tanggal klik dan reset hitungan klik
            clickCount = 0;
            lastClickDate = todayDate;
            preferences.setAdClickCount(clickCount);
            preferences.setAdDate(lastClickDate);
            adView.resume();
        }
    }
}
