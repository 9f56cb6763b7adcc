/*
 * Shows the saved game history from the myreview table as a list under a fixed header, labelled in
 * English or Indonesian according to the stored language setting. loadHistory reads every row in
 * _id order into parallel arrays and lists, which back the list adapter and both click actions.
 * The chart button passes all averages, per-minute scores and dates at once, while tapping a row
 * passes only that row's point strings and time per point. Clearing history deletes every row and
 * calls loadHistory again to rebuild the arrays and adapter. A bottom banner ad is loaded or
 * removed on each resume, according to a per-day click count kept in the app preferences.
 */
package studio.telvotor.teskoran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;

import app.chart.SettingsBaseActivity;
import app.chart.AdBottomMarginListener;
import app.chart.PerkembanganCounterClickListener;
import app.chart.AppPrefs;
import app.chart.ProgressAdapter;
import app.chart.ReviewDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class Perkembangan extends SettingsBaseActivity {

    public ListView listView;
    public ProgressAdapter myAdapter;
    /**
     * Filled by loadHistory with one entry per history row, in _id order. averagePoints holds each
     * row's rata value cut to an int, and accuracies holds each row's correct answers per minute.
     * Both are joined into strings for the chart screen, and averagePoints also serves as the "is
     * there any history" test for both buttons.
     */
    public ArrayList<Integer> averagePoints, accuracies;
    public View header;
    public AdView mAdView;

    /**
     * Formats the current time as year, month and day digits with no separators, so two times on
     * the same calendar day give equal strings; onResume compares this with the stored date.
     */
    public SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    /**
     * The last day and click count are read from the app preferences in onCreate, and onResume
     * zeroes the count and writes both back when the day has changed.
     */
    public String lastDate = "";
    public int jumlahKliksehari = 0;
    public int maxKliksehari = 5;


    /**
     * One writable database handle stays open for the activity's life and is closed in onDestroy,
     * while each cursor is closed inside loadHistory once its rows are copied.
     */
    public Cursor cursor;
    public SQLiteDatabase db;
    /**
     * Both fields hold the same support action bar: actionBar is used for the up button and
     * titleBar for the localized title.
     */
    public androidx.appcompat.app.ActionBar titleBar, actionBar;

    public static final int DEFAULT_INDEX = 0;

    public TextView tvKeter, tvKetBintang, tvShowGrafik, tvDelete;

    public TextView tvNo;
    public TextView tvWaktu;
    public TextView tvBenar;
    public TextView tvSalah;
    public TextView tvRata;
    public TextView tvAkurasi;
    public String hint ="";

    /**
     * Per-row arrays rebuilt by each loadHistory call; index i in every array belongs to the i-th
     * loaded row, so the row click and chart button read matching entries. gPoints and
     * gPointsSalah keep the raw gpoint and gpointsalah strings, which are passed to the chart
     * unparsed.
     */
    public String[] gPoints, gPointsSalah, dates;
    public int[] correctCounts, wrongCounts, timePerPoint;

    @Override
    public void onBackPressed() {

        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onBackPressed();

        this.finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        titleBar = getSupportActionBar();
        // Settings must exist first, because the stored click count and date, the language checks
        // and both click listeners all read it.
        settings = new AppPrefs(getApplicationContext());

        jumlahKliksehari = settings.getAdClickCount();
        lastDate = settings.getAdDate();

        setContentView(R.layout.perkembangan);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        new ReviewDbHelper(this);
        // This one handle is used both by loadHistory and by the delete action in the dialog
        // below.
        db = new ReviewDbHelper(this).getWritableDatabase();

        tvKeter = findViewById(R.id.tv_keter);
        tvKetBintang = findViewById(R.id.tv_ketbintang);
        tvShowGrafik = findViewById(R.id.tv_show_grafik);
        tvDelete = findViewById(R.id.tv_delete);

        listView = findViewById(R.id.lv);

        tvShowGrafik.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty averagePoints means no rows were loaded, so the chart opens only when
                // there is at least one game. Stripping the brackets from toString sends, for
                // example, [3, 5] as "3, 5"; dates goes through Arrays.toString to get the same
                // form.
                if (averagePoints.size() > 0) {
                    Intent intent = new Intent(Perkembangan.this, ChartPerkembangan.class);
                    intent.putExtra("gPoint", averagePoints.toString().replace("[", "").replace("]", ""));
                    intent.putExtra("gPointsalah", accuracies.toString().replace("[", "").replace("]", ""));
                    intent.putExtra("gtanggal", Arrays.toString(dates).replace("[", "").replace("]", ""));
                    startActivity(intent);

                } else {
                    if (settings.getLanguage().equals("english")) {
                        Toast.makeText(Perkembangan.this, "No history", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Perkembangan.this, "Tidak ada history", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the same emptiness check as the chart button, so the confirmation is only
                // offered when there is history to remove.
                if (averagePoints.size() > 0) {
                    String confirmationMessage;
                    if (settings.getLanguage().equals("english")) {
                        confirmationMessage = "Do you really want to clear history?";
                    } else {
                        confirmationMessage = "Hapus history permainan?";
                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(Perkembangan.this)
                            .setTitle("Confirm")
                            .setMessage(confirmationMessage)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    try {
                                        // Removes every row, then reloads so that the arrays, the
                                        // adapter and both emptiness checks see zero rows. A
                                        // failure in the delete is only printed and leaves the old
                                        // list on screen.
                                        db.execSQL("DELETE FROM myreview");
                                        loadHistory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                } else {
                    if (settings.getLanguage().equals("english")) {
                        Toast.makeText(Perkembangan.this, "No history", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Perkembangan.this, "Tidak ada history", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent and then added as a non-selectable header, so taps on it never
        // reach the row click handler. It is added before loadHistory sets the adapter, which
        // older Android versions require.
        header = inflater.inflate(R.layout.header_perkembangan, null);

        tvNo = header.findViewById(R.id.tv_no);
        tvWaktu = header.findViewById(R.id.tv_waktu);
        tvBenar = header.findViewById(R.id.tv_benar);
        tvSalah = header.findViewById(R.id.tv_salah);
        tvRata = header.findViewById(R.id.tv_rata);
        tvAkurasi = header.findViewById(R.id.tv_akurasi);

        listView.addHeaderView(header, null, false);

        // Any language value other than "english" gets the Indonesian labels; the hint text set
        // here is shown below only when history exists.
        if (settings.getLanguage().equals("english")) {
            titleBar.setTitle("User Progress");
            tvKeter.setText("The following is the Progress of the 100 last games");
            tvKetBintang.setText("**)in 1 minute, *)in percent (%)");
            tvNo.setText("Nm");
            tvWaktu.setText("Minutes");
            tvBenar.setText("Correct");
            tvSalah.setText("Incorrect");
            tvRata.setText("Avrg**");
            tvAkurasi.setText("Accur*");
            tvShowGrafik.setText("Show Chart");
            tvDelete.setText("Delete History");
            hint = "Click the row of table for detail";
        } else {
            titleBar.setTitle("Perkembangan Pengguna");
            tvKeter.setText("Berikut adalah perkembangan pengguna dari 100 permainan terahir");
            tvKetBintang.setText("**)dalam 1 menit, *)dalam persen (%)");
            tvNo.setText("No");
            tvWaktu.setText("Menit");
            tvBenar.setText("Benar");
            tvSalah.setText("Salah");
            tvRata.setText("Rata2**");
            tvAkurasi.setText("Akurasi*");
            tvShowGrafik.setText("Lihat Grafik");
            tvDelete.setText("Hapus History");
            hint = "Klik baris tabel untuk detil";
        }

        // Must run before the check below, which reads correctCounts as allocated by loadHistory;
        // the hint toast appears only when at least one row was read.
        loadHistory();

        if (correctCounts.length > 0) {
            Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
        }

    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The banner is looked up again on each resume, and its listeners are attached before the
        // day check decides whether to load it.
        mAdView = findViewById(R.id.adView);

        int adHeight = mAdView.getAdSize().getHeightInPixels(this);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.setAdListener(new AdBottomMarginListener(this, adHeight));
        mAdView.setOnClickListener(new PerkembanganCounterClickListener(this));//Counter!

        // Today's key in the same format as the stored date, so equality means the same calendar
        // day in the device's default time zone.
        String tanggalHariIni = df.format(new Date());

        // Same day: hide the banner once the count exceeds the cap, otherwise load and show it.
        // New day: zero the count, persist count and date, then load and show it.
        if (lastDate.equals(tanggalHariIni)) {
            if (mAdView != null) {
                // The comparison is strictly greater, so with maxKliksehari at 5 a count of 5
                // still loads the banner and a count of 6 destroys it.
                if (jumlahKliksehari > maxKliksehari) {
                    mAdView.destroy();
                } else {
                    mAdView.loadAd(adRequest);
                    mAdView.resume();
                }
            }
        } else {
            // Only this branch writes the count and date back to the preferences, and it loads the
            // banner without looking at the cap.
            jumlahKliksehari = 0;
            lastDate = tanggalHariIni;
            settings.setAdClickCount(jumlahKliksehari);
            settings.setAdDate(lastDate);
            mAdView.loadAd(adRequest);
            mAdView.resume();
        }

    }

    /**
     * Rebuilds every per-row array and list from scratch, sized to the cursor's row count, then
     * installs a new adapter and row click listener. With zero rows all arrays are empty and the
     * list shows only the header. Any exception, such as a non-numeric benar, salah, rata, waktu
     * or timeperpoint value, is printed and ends the load, leaving the fields partly filled and
     * the previous adapter in place.
     */
    public void loadHistory() {

        try {
            cursor = db.rawQuery("SELECT * FROM myreview WHERE 1 ORDER BY _id asc", null);

            String[] waktu = new String[cursor.getCount()];
            String[] benar = new String[cursor.getCount()];
            String[] salah = new String[cursor.getCount()];
            String[] rata = new String[cursor.getCount()];
            String[] akurasi = new String[cursor.getCount()];
            gPoints = new String[cursor.getCount()];
            gPointsSalah = new String[cursor.getCount()];

            averagePoints = new ArrayList<Integer>(cursor.getCount());
            accuracies = new ArrayList<Integer>(cursor.getCount());

            correctCounts = new int[cursor.getCount()];
            wrongCounts = new int[cursor.getCount()];
            timePerPoint = new int[cursor.getCount()];
            dates = new String[cursor.getCount()];

            int index = 0;
            while (cursor.moveToNext()) {
                waktu[index] = cursor.getString(cursor.getColumnIndex("waktu")).replace("'", "'");
                benar[index] = cursor.getString(cursor.getColumnIndex("benar")).replace("'", "'");
                salah[index] = cursor.getString(cursor.getColumnIndex("salah")).replace("'", "'").trim();
                rata[index] = cursor.getString(cursor.getColumnIndex("rata")).replace("'", "'").trim();
                akurasi[index] = cursor.getString(cursor.getColumnIndex("akurasi")).replace("'", "'").trim();
                gPoints[index] = cursor.getString(cursor.getColumnIndex("gpoint")).replace("'", "'").trim();
                gPointsSalah[index] = cursor.getString(cursor.getColumnIndex("gpointsalah")).replace("'", "'").trim();

                int right = Integer.parseInt(benar[index]);
                double time = Double.valueOf(waktu[index]);
                // right / time is a floating-point division, but Math.round returns a long and
                // dividing it by 100 is an integer division. For example, 30 correct in 4.0
                // minutes gives 7.5, then 750, then 7.
                double correctPerMinute = Math.round((right / time) * 100) / 100;

                // rata is parsed as a double and truncated toward zero, so "12.8" becomes 12.
                int avg = (int) Double.valueOf(rata[index]).doubleValue();
                averagePoints.add(index, avg);
                accuracies.add(index, (int) correctPerMinute);

                correctCounts[index] = Integer.parseInt(benar[index]);
                wrongCounts[index] = Integer.parseInt(salah[index]);
                // timeperpoint must hold an integer string; a value such as "2.5" makes parseInt
                // throw and ends the load.
                timePerPoint[index] = Integer.parseInt(cursor.getString(cursor.getColumnIndex("timeperpoint")));
                dates[index] = cursor.getString(cursor.getColumnIndex("tanggal"));
                index++;
            }
            // Closed before the adapter is built, because every value the adapter and click
            // handlers need has already been copied into arrays.
            cursor.close();

            // Only the five display arrays go to the adapter, and the chart data stays in the
            // activity fields.
            myAdapter = new ProgressAdapter(this, waktu, benar, salah, rata, akurasi);
            myAdapter.notifyDataSetChanged();

            listView.setAdapter(myAdapter);

            listView.setTextFilterEnabled(true);

            //---implemented setOnItemClickListener event on ListView---
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The row id is used directly as an index into this load's arrays, so it must
                    // match the row's position among the loaded rows. The chart receives that
                    // row's own point strings and seconds per point.
                    int index = (int) id;
                    Intent i = new Intent(Perkembangan.this, Chart.class);
                    i.putExtra("gPoint", gPoints[index]);
                    i.putExtra("gPointsalah", gPointsSalah[index]);
                    i.putExtra("timeperpoint", timePerPoint[index]);
                    startActivity(i);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The ad is destroyed before the base teardown, and the database is closed last, so
        // loadHistory cannot run after this point.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        db.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow destroys the banner and finishes the screen, the same as back.
        if (id == android.R.id.home) {

            if (mAdView != null) {
                mAdView.destroy();
            }
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pauses the banner while the screen is hidden; onResume resumes it only on the paths that
        // load an ad.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
}
