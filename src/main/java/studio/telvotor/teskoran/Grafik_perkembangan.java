/*
 * Shows a line chart of two integer series, points and accuracy, passed in through the launching
 * intent's extras, and hosts a banner ad capped by a daily click count. onCreate reads preferences
 * and the extras, computes the y-axis maximum and calls drawChart, which builds the AChartEngine
 * dataset and renderer and swaps the chart into its container. The click count and its date are
 * shared between the ad click listener and onResume and persisted through AppPrefs, so the cap
 * holds across restarts. The ad view is paused, resumed and destroyed along with the activity's
 * lifecycle and exit paths.
 */
package studio.telvotor.teskoran;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.achartengine.renderer.XYSeriesRenderer;

import app.chart.AppPrefs;
import app.chart.SettingsBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Grafik_perkembangan extends SettingsBaseActivity implements View.OnClickListener{
    /**
     * Set in onCreate; supplies the language choice and the stored ad click count and date.
     */
    AppPrefs preferences;


    LinearLayout chartContainer;
    private AdView adView;
    androidx.appcompat.app.ActionBar actionBar;
    int totalPoint, chartTitleSize, chartPointSize, chartLabelSize, chartLineWidth;

    /**
     * clickCount is the number of ad clicks on lastDate. Once it exceeds adThreshold on the same
     * day the ad view is destroyed, so the sixth click of a day is the one that removes it.
     */
    int clickCount=0,adThreshold =5;
    /**
     * Filled from intent extras in onCreate; entry i becomes x position i. accuracyList must hold
     * at least as many entries as pointList, because drawChart reads it at every pointList index.
     */
    private ArrayList<Integer> pointList;
    private ArrayList<Integer> accuracyList;
    /**
     * Taken from pointList only, not from accuracyList, and used as the y-axis maximum.
     */
    int maxPoint;

    /**
     * Day stamp in yyyyMMdd form, compared as a plain string with today's formatted date, so two
     * stamps mean the same day only if the strings match exactly.
     */
    String lastDate ="";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Converts density-independent pixels to screen pixels for the current display; for example,
     * 13 dp at density 2.0 gives 26 px. All text and point sizes in drawChart go through it, so
     * they scale with screen density.
     */
    float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Needs pointList, accuracyList, maxPoint and preferences to be set first, which is why it
     * runs at the end of onCreate.
     */
    private void drawChart(){

        org.achartengine.model.XYSeries grafikpoin,grafikaccuration;
        // Only the exact value "english" selects English legends; any other language value gets
        // the Indonesian text.
        if (preferences.getLanguage().equals("english")){
            grafikpoin = new org.achartengine.model.XYSeries("Speed (the questions answered in 1 minute)");
            grafikaccuration = new org.achartengine.model.XYSeries("Accuration (the correct answer in 1 minute)");
        }
        else {
            grafikpoin = new org.achartengine.model.XYSeries("Kecepatan (soal terjawab dalam 1 menit)");
            grafikaccuration = new org.achartengine.model.XYSeries("Akurasi (soal benar dalam 1 menit)");
        }

        // Both series use the same x value i, so each point and its accuracy line up vertically.
        for (int i=0; i<pointList.size(); i++){
            grafikpoin.add(i,pointList.get(i));
            grafikaccuration.add(i,accuracyList.get(i));

        }

        // Renderers are added later in this same order and paired with series by position, so the
        // green renderer draws speed and the amber one draws accuracy.
        org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
        dataset.addSeries(grafikpoin);
        dataset.addSeries(grafikaccuration);

        XYSeriesRenderer renderpoin,renderaccuration;


        renderpoin = new XYSeriesRenderer();
        renderpoin.setColor(Color.parseColor("#B9F6CA"));//color of line
        renderpoin.setFillPoints(true);
        renderpoin.setLineWidth(2.0f);//width of line
        renderpoin.setDisplayChartValues(true);//show label
        renderpoin.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);
        renderpoin.setStroke(org.achartengine.renderer.BasicStroke.SOLID);

        renderaccuration = new XYSeriesRenderer();
        renderaccuration.setColor(Color.parseColor("#FFD740"));//color of line
        renderaccuration.setFillPoints(true);
        renderaccuration.setLineWidth(2.0f);//width of line
        renderaccuration.setDisplayChartValues(true);//show label
        renderaccuration.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);
        renderaccuration.setStroke(org.achartengine.renderer.BasicStroke.SOLID);


        org.achartengine.renderer.XYMultipleSeriesRenderer multiRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();

        // With zero numeric labels, the x axis shows only the text labels added in the loop below.
        multiRenderer.setXLabels(0);                  //no numeric x labels
        multiRenderer.setChartTitle("");            //chart title text.
        multiRenderer.setXTitle("Time");             //judul x
        multiRenderer.setYTitle("Point");           //judul y
        multiRenderer.setChartTitleTextSize(dpToPx(13.0F));             //ukuran teks judul
        multiRenderer.setAxisTitleTextSize(dpToPx(13.0F));              //ukuran teks judul sumbu
        multiRenderer.setLabelsTextSize(dpToPx(14.0F));              //ukuran teks number

        multiRenderer.setZoomButtonsVisible(false);//zoom buttons grid
        multiRenderer.setPanEnabled(false , false);         //pan
        multiRenderer.setClickEnabled(false);                 // click
        multiRenderer.setZoomEnabled(false, false);
        multiRenderer.setShowGridY(true);
        multiRenderer.setShowGridX(true);
        multiRenderer.setFitLegend(true);
        multiRenderer.setShowGrid(true);
        multiRenderer.setZoomEnabled(false);
        multiRenderer.setExternalZoomEnabled(false);


        multiRenderer.setAntialiasing(true);              //antialiasing
        multiRenderer.setInScroll(false);                  //in scroll

        multiRenderer.setLegendHeight(30);                  //tinggi legend

        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);          //number align x
        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);           //number align y
        multiRenderer.setTextTypeface("sans_serif", Typeface.NORMAL);   // style font
        multiRenderer.setYLabels(10);
        multiRenderer.setYAxisMax(maxPoint);
        // For example, with 4 entries the x range runs from -0.5 to 4, leaving half a unit before
        // the first point at 0 and room after the last point at 3.
        multiRenderer.setXAxisMin(-0.5);
        multiRenderer.setXAxisMax(pointList.size());
        multiRenderer.setBackgroundColor(Color.TRANSPARENT);                //bg transparan
        multiRenderer.setMarginsColor(androidx.core.content.ContextCompat.getColor(getBaseContext(),R.color.transparent_background));              //bg out side chart
        multiRenderer.setApplyBackgroundColor(true);               //apply bg color
        multiRenderer.setScale(2.0F);                  //scale
        multiRenderer.setPointSize(dpToPx(3.0F));//point size
        // Only the right margin is scaled for density; the other three are raw pixel values.
        multiRenderer.setMargins(new int[] {30, 30, (int) dpToPx(30.0F), 30});       //padding    top left right bottom

        // Labels are one-based, so x position 0 reads "1".
        for (int i=0; i<pointList.size(); i++)
            multiRenderer.addXTextLabel(i,String.valueOf(i+1));

        multiRenderer.addSeriesRenderer(renderpoin);
        multiRenderer.setLegendTextSize(dpToPx(13.0F));  //size legend text
        multiRenderer.setAxesColor(Color.WHITE);    //color axes
        multiRenderer.setXLabelsColor(Color.WHITE);        //color x number
        multiRenderer.setYLabelsColor(0,Color.WHITE);  //warna angka y

        // Added second to match the accuracy series' position in the dataset.
        multiRenderer.addSeriesRenderer(renderaccuration);


        // Clearing the old views first keeps repeated calls from stacking charts.
        chartContainer.removeAllViews();
        org.achartengine.GraphicalView mChart = org.achartengine.ChartFactory.getLineChartView(this, dataset, multiRenderer);
        chartContainer.addView(mChart);

    }


    /**
     * Loads a new ad request into the layout's ad view and attaches the listeners. It is called
     * from onResume, so every resume issues a fresh request and replaces both listeners.
     */
    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // GONE hides the failed banner without keeping its space; a later successful load
                // shows it again.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentDate = dateFormat.format(new Date());
                // The count is saved before the day check; on a new day it is then reset to 1, so
                // the first click of a day is counted.
                clickCount = clickCount + 1;
                preferences.setAdClickCount(clickCount);
                // Only on the same day can the cap be reached. For example, a stored count of 5
                // becomes 6, which exceeds adThreshold, and the ad view is destroyed.
                if (lastDate.equals(currentDate)) {
                    if (clickCount > adThreshold) {
                        if (adView != null) {
                            adView.destroy();
                        }
                    }
                } else {
                    // Example: a count of 7 from yesterday becomes 8 and is saved, then is
                    // replaced right away by 1 under today's date.
                    clickCount = 1;
                    lastDate = currentDate;
                    preferences.setAdClickCount(clickCount);
                    preferences.setAdDate(lastDate);
                }


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the day check so that adView is already assigned from the layout when it is
        // tested below.
        setupAds();

        // clickCount and lastDate were loaded from preferences in onCreate, which runs before
        // onResume, so the daily count carries over across restarts.
        String currentDate = dateFormat.format(new Date());
        // On the same day, a count over the threshold destroys the view instead of resuming it, so
        // the cap survives a restart.
        if (lastDate.equals(currentDate)) {
            if (adView != null) {
                if (clickCount > adThreshold) {
                    adView.destroy();
                } else {
                    adView.resume();
                }
            }
        } else {
            // A new day clears the stored count and stamps today's date before adView.resume()
            // runs.
            clickCount = 0;
            lastDate = currentDate;
            preferences.setAdClickCount(clickCount);
            preferences.setAdDate(lastDate);

            adView.resume();
        }

    }


    @Override
    public void onPause() {
        if (adView != null) {
            // Pauses the ad before the base class handles the pause, the reverse of the resume in
            // onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The switch has no cases, so clicks routed here have no effect.
        switch (id){

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item other than the home/up button goes to the base class.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (adView != null) {
            adView.destroy();
        }
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }



    @Override
    public void onBackPressed() {
        // The back and home paths both destroy the ad view before the activity finishes, and
        // onDestroy does the same for any other exit.
        if (adView != null) {
            adView.destroy();
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        setContentView(R.layout.grafik_perkembangan);
        chartContainer = (LinearLayout) findViewById(R.id.chart);
        preferences = new AppPrefs(getApplicationContext());
        // Loaded here so that onResume, which runs after onCreate, compares the stored date with
        // today.
        clickCount = preferences.getAdClickCount();
        lastDate = preferences.getAdDate();


        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // Uses the same "english" check as the chart legends, so the title and the legends switch
        // language together.
        if (preferences.getLanguage().equals("english"))
            actionBar.setTitle("Chart Progress");
        else
            actionBar.setTitle("Grafik Perkembangan");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);



        // The launching intent must provide extras under these three keys.
        Bundle data = getIntent().getExtras();
        totalPoint =  data.getInt("jumlahpoint");
        pointList = data.getIntegerArrayList("grafikpoint");
        accuracyList = data.getIntegerArrayList("grafikpoint_akurasi");


        // Collections.max throws NoSuchElementException on an empty list, so pointList needs at
        // least one entry before the chart can be drawn.
        maxPoint = Collections.max(pointList);
        int minpoint = Collections.min(pointList);
        chartTitleSize = 40;
        chartPointSize = 5;


        chartLabelSize = 50;
        chartLineWidth = 3;


        // Drawn once per creation, after every input it reads has been loaded.
        drawChart();
    }


}
