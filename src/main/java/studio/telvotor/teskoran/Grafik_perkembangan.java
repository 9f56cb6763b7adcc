package studio.telvotor.teskoran;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import d.a.h.e;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Grafik_perkembangan extends BaseActivity implements View.OnClickListener{


    LinearLayout chartContainer;
    private AdView adView;
    android.support.v7.app.a_2 actionBar;

    int answerCount=0,adThreshold =5;
    private ArrayList<Integer> pointList;
    private ArrayList<Integer> accuracyList;
    int maxPoint;

    String lastDate ="";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private void drawChart(){

        d.a.g.d_2 grafikpoin,grafikaccuration;
        // Only the exact value "english" selects English titles; any other language value falls
        // back to Indonesian.
        if (preferences.getLanguage().equals("english")){
            grafikpoin = new d.a.g.d_2("Speed (the questions answered in 1 minute)");
            grafikaccuration = new d.a.g.d_2("Accuration (the correct answer in 1 minute)");
        }
        else {
            grafikpoin = new d.a.g.d_2("Kecepatan (soal terjawab dalam 1 menit)");
            grafikaccuration = new d.a.g.d_2("Akurasi (soal benar dalam 1 menit)");
        }

        // X positions are 0-based session indexes, and both series share them so each point lines
        // up with its accuracy value.
        for (int i=0; i<pointList.size(); i++){
            grafikpoin.a(i,pointList.get(i));
            grafikaccuration.a(i,accuracyList.get(i));

        }

        d.a.g.c_2 dataset = new d.a.g.c_2();
        dataset.a(grafikpoin);
        dataset.a(grafikaccuration);

        e renderpoin,renderaccuration;


        renderpoin = new e();
        renderpoin.a(Color.parseColor("#B9F6CA"));//color of line
        renderpoin.b(true);
        renderpoin.a(2.0f);//width of line
        renderpoin.a(true);//show label
        renderpoin.a(d.a.f.d_2.CIRCLE);
        renderpoin.a(d.a.h.a_2.g);

        renderaccuration = new e();
        renderaccuration.a(Color.parseColor("#FFD740"));//color of line
        renderaccuration.b(true);
        renderaccuration.a(2.0f);//width of line
        renderaccuration.a(true);//show label
        renderaccuration.a(d.a.f.d_2.CIRCLE);
        renderaccuration.a(d.a.h.a_2.g);


        d.a.h.d_2 multiRenderer = new d.a.h.d_2();

        multiRenderer.w(0);                  //chart margin color
        multiRenderer.a("");            //chart title text.
        multiRenderer.b("Time");             //judul x
        multiRenderer.c("Point");           //judul y
        multiRenderer.a(dpToPx(13.0F));             //ukuran teks judul
        multiRenderer.e(dpToPx(13.0F));              //ukuran default angka
        multiRenderer.b(dpToPx(14.0F));              //ukuran teks number

        multiRenderer.j(false);//zoom buttons grid
        multiRenderer.a(false , false);         //zoom
        multiRenderer.c(false);                 // buttons
        multiRenderer.b(false, false);
        multiRenderer.i(true);
        multiRenderer.h(true);
        multiRenderer.e(true);
        multiRenderer.g(true);
        multiRenderer.k(false);
        multiRenderer.d(false);


        multiRenderer.a(true);              //Axes color transparan
        multiRenderer.f(false);                  //draw Y axes

        multiRenderer.d(30);                  //margin teks

        multiRenderer.a(Paint.Align.CENTER);          //number align title renderer
        multiRenderer.b(Paint.Align.LEFT);           //number align y
        multiRenderer.a("sans_serif", Typeface.NORMAL);   // style font
        multiRenderer.y(10);
        // The value passed here is maxPoint, taken from the speed series only.
        multiRenderer.c((double) maxPoint);
        multiRenderer.b(-0.5);
        multiRenderer.a((double) pointList.size());
        multiRenderer.c(0);                //batas bawah Y
        multiRenderer.v(android.support.v4.content.a_2.a(getBaseContext(),R.color.transparent_background));              //bg out side chart
        multiRenderer.b(true);               //show label axes
        multiRenderer.d(2.0F);                  //line width
        multiRenderer.f(dpToPx(3.0F));//width line axes
        multiRenderer.a(new int[] {30, 30, (int) dpToPx(30.0F), 30});       //padding    top left right bottom

        // Labels are 1-based: the point at x=0 is labelled "1", and three sessions give "1", "2",
        // "3".
        for (int i=0; i<pointList.size(); i++)
            multiRenderer.a(i,String.valueOf(i+1));

        multiRenderer.a(renderpoin);
        multiRenderer.c(dpToPx(13.0F));  //size number
        multiRenderer.b(Color.WHITE);    //color number
        multiRenderer.x(Color.WHITE);        //color axes
        multiRenderer.a(0,Color.WHITE);  //warna default

        multiRenderer.a(renderaccuration);


        // Clearing first keeps the container holding a single chart if drawChart runs again.
        chartContainer.removeAllViews();
        d.a.b_2 mChart = d.a.a_2.a(this, dataset, multiRenderer);
        chartContainer.addView(mChart);

    }


    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);

        com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2().a();
        adView.a(adRequest);

        adView.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void a(int errorCode) {
                super.a(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void d() {
                super.d();
                adView.setVisibility(View.VISIBLE);
            }
        });

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date key is yyyyMMdd in the default time zone, so equal strings mean the same
                // calendar day.
                String currentDate = dateFormat.format(new Date());
                // The count is saved before the day check; on a new day it is then reset to 0, so
                // the first click of a day is counted as 0, not 1.
                answerCount = answerCount + 1;
                preferences.setAdClickCount(answerCount);
                if (lastDate.equals(currentDate)) {
                    // With adThreshold 5, the sixth and later clicks on the same day reach this
                    // call.
                    if (answerCount > adThreshold) {
                        if (adView != null) {
                            adView.a();
                        }
                    }
                } else {
                    answerCount = 0;
                    lastDate = currentDate;
                    preferences.setAdClickCount(answerCount);
                    preferences.setAdClickDate(lastDate);
                }


            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAds();

        // answerCount and lastDate were loaded from preferences in onCreate, which runs before
        // onResume, so the daily count carries over across restarts.
        String currentDate = dateFormat.format(new Date());
        if (lastDate.equals(currentDate)) {
            if (adView != null) {
                if (answerCount > adThreshold) {
                    adView.a();
                } else {
                    adView.c();
                }
            }
        } else {
            // A new day clears the stored count and stamps today's date before adView.c() runs.
            answerCount = 0;
            lastDate = currentDate;
            preferences.setAdClickCount(answerCount);
            preferences.setAdClickDate(lastDate);

            adView.c();
        }

    }


    @Override
    public void onPause() {
        // adView is assigned only in setupAds, which runs from onResume, so this check covers any
        // case where that has not happened.
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (adView != null) {
            adView.a();
        }
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }



    @Override
    public void onBackPressed() {
        if (adView != null) {
            adView.a();
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = j();
        setContentView(R.layout.grafik_perkembangan);
        chartContainer = (LinearLayout) findViewById(R.id.chart);
        preferences = new AppPreferences(getApplicationContext());
        answerCount = preferences.getAdClickCount();
        lastDate = preferences.getAdClickDate();


        actionBar.e(true);
        actionBar.d(true);
        if (preferences.getLanguage().equals("english"))
            actionBar.a("Chart Progress");
        else
            actionBar.a("Grafik Perkembangan");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);



        Bundle data = getIntent().getExtras();
        // Requires extras holding both integer lists; accuracyList needs at least as many entries
        // as pointList, because drawChart reads it at every index of pointList.
        totalPoint =  data.getInt("jumlahpoint");
        pointList = data.getIntegerArrayList("grafikpoint");
        accuracyList = data.getIntegerArrayList("grafikpoint_akurasi");


        // Collections.max and min throw NoSuchElementException on an empty list, so grafikpoint
        // must hold at least one value.
        maxPoint = Collections.max(pointList);
        int minpoint = Collections.min(pointList);
        chartTitleSize = 40;
        chartPointSize = 5;


        chartLabelSize = 50;
        chartLineWidth = 3;


        drawChart();
    }


}
