/*
 * Starts each chart activity with the extras or stored game it reads, then checks its action-bar
 * title, the eight result lines and how many points its chart draws. The language is stored in
 * AppPrefs before start, since the screens pick their texts when they are created. Grafik takes
 * plain keys with the time in milliseconds; Grafik_detil takes "db_" keys with the time in minutes
 * and the points as one comma-separated string; Grafik_highest reads the last saved game from
 * AppPrefs. The later tests call Grafik_highest's static scoring tables directly at 30 s and 15 s
 * segments, checking their edge values and the null a negative input gives.
 */
package studio.telvotor.teskoran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.chart.AppPrefs;

/** The four old chart screens, each started by its own Intent, and Grafik_highest's scoring. */
@RunWith(RobolectricTestRunner.class)
public class OldChartsTest {

    /**
     * Storing the language before the activity starts is what decides the English or Indonesian
     * texts asserted below.
     */
    private static AppPrefs prefs(String language) {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.setLanguage(language);
        return prefs;
    }

    private static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null extras bundle starts the screen with a bare intent, as Grafik_highest needs
        // nothing passed to it.
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs work posted during creation, so the texts and the chart exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The eight result lines of layout result / grafik_highest. */
    private static String texts(Activity a) {
        int[] ids = {R.id.vtotalscore, R.id.vtotalsalah, R.id.vtotalwaktu, R.id.vwaktuperlajur,
                R.id.vkecepetankerja, R.id.vketelitiankerja, R.id.vkeajegankerja, R.id.vketahanankerja};
        StringBuilder out = new StringBuilder();
        // Each line ends in a newline, so one string comparison checks all eight lines and their
        // order at once.
        for (int id : ids) out.append(((TextView) a.findViewById(id)).getText()).append('\n');
        return out.toString();
    }

    /** Lays the chart in the "chart" container out, draws it and returns the points drawn. */
    private static int drawnPoints(Activity a) {
        LinearLayout container = a.findViewById(R.id.chart);
        // Exactly one child is expected, so a chart added twice to the container fails here.
        assertEquals(1, container.getChildCount());
        View chart = container.getChildAt(0);
        assertTrue(chart instanceof GraphicalView);
        // Nothing is attached to a window, so the chart is measured and laid out by hand at 480 by
        // 320 before it can draw into a bitmap of the same size.
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 320);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The shadow canvas records each drawCircle, so the count equals the point markers drawn,
        // one per value for these charts.
        return shadowOf(canvas).getCirclePaintHistoryCount();
    }

    private static String title(AppCompatActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void grafikShowsTheGameOfItsExtrasAndClosesOnBack() {
        AppPrefs prefs = prefs("english");
        Bundle b = new Bundle();
        b.putInt("totalscore", 100);
        b.putInt("totalsalah", 3);
        // 120000 ms is shown as "2.0 Minutes"; 100 correct over 4 segments is 25 per segment,
        // which speedScore(25, 30) below scores 62.5.
        b.putInt("totalwaktu", 120000);
        b.putInt("jumlahpoint", 4);
        b.putInt("timeperpoint", 30);
        b.putIntegerArrayList("grafikpoint", new ArrayList<>(Arrays.asList(24, 26, 25, 27)));
        Grafik a = start(Grafik.class, b);

        assertEquals("Chart", title(a));
        // Accuracy 90 matches accuracyScore(3, 30), and stability 95 matches a spread of 27 minus
        // 24, which is 3, in the 30 s stability table.
        assertEquals("Correct : 100\nIncorrect : 3\nTimes : 2.0 Minutes\nTime per segment : 30 Second\n"
                + "Speed : 62.5 (Moderate)\nAccuracy : 90.0 (Very high)\nStability : 95.0 (Very high)\n"
                + "Endurance : 78.75 (High)\n", texts(a));
        assertEquals(4, drawnPoints(a));
        // each opening counts towards the next interstitial; past 5 it is shown once loaded
        assertEquals(1, prefs.getInterstitialCounter());
        prefs.setInterstitialCounter(6);
        start(Grafik.class, b);
        assertEquals(0, prefs.getInterstitialCounter());

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void grafikAndGrafikDetilScoreThirtySecondGamesAtTheTablesEnds() {
        prefs("english");
        Bundle b = new Bundle();
        b.putInt("totalscore", 180);
        b.putInt("totalsalah", 34);
        b.putInt("totalwaktu", 120000);
        b.putInt("jumlahpoint", 4);
        b.putInt("timeperpoint", 30);
        b.putIntegerArrayList("grafikpoint", new ArrayList<>(Arrays.asList(27, 62, 46, 45)));
        // 180 over 4 segments is 45, which hits the 99 ceiling; 62 minus 27 is a spread of 35,
        // giving 25; 34 and 35 wrong both fall in the 45 accuracy band, so both screens must show
        // the same three lines.
        String scores = "Speed : 99.0 (Very high)\nAccuracy : 45.0 (Low)\nStability : 25.0 (Very low)\n";
        assertTrue(texts(start(Grafik.class, b)).contains(scores));
        Bundle d = new Bundle();
        d.putInt("db_totalscore", 180);
        d.putInt("db_totalsalah", 35);
        // Grafik_detil takes the total time as a double in minutes and the points as one string,
        // unlike Grafik's milliseconds and integer list.
        d.putDouble("db_totalwaktu", 2.0);
        d.putInt("db_jumlahpoint", 4);
        d.putInt("db_timeperpoint", 30);
        d.putString("db_grafikpoint", "27, 62, 46, 45");
        assertTrue(texts(start(Grafik_detil.class, d)).contains(scores));
    }

    @Test
    public void grafikDetilShowsTheDbRowInIndonesianAndClosesOnHome() {
        prefs("indonesia");
        Bundle b = new Bundle();
        b.putInt("db_totalscore", 200);
        b.putInt("db_totalsalah", 7);
        b.putDouble("db_totalwaktu", 5.0);
        b.putInt("db_jumlahpoint", 10);
        b.putInt("db_timeperpoint", 15);
        // The date string becomes part of the action-bar title, giving "Grafik 2024-05-01 10:00".
        b.putString("db_tanggal", "2024-05-01 10:00");
        b.putString("db_grafikpoint", "18, 20, 22, 19, 21, 20, 23, 19, 20, 18");
        Grafik_detil a = start(Grafik_detil.class, b);

        assertEquals("Grafik 2024-05-01 10:00", title(a));
        // 200 correct over 10 segments is 20 per segment, the 99 ceiling at 15 s; 7 wrong at 15 s
        // matches the 65 accuracy entry.
        assertEquals("Total Benar : 200\nTotal Salah : 7\nTotal waktu : 5.0 Menit\nWaktu per segmen : 15 Detik\n"
                + "Kecepatan Kerja (PANKER) : 99.0 (Tinggi Sekali)\nKetelitian Kerja (TINKER) : 65.0 (Sedang)\n"
                + "Keajegan Kerja (JANKER) : 80.0 (Tinggi)\nKetahanan Kerja (HANKER) : 89.5 (Tinggi Sekali)\n", texts(a));
        assertEquals(10, drawnPoints(a));

        // The toolbar's up arrow finishes the screen just as back does on the other charts.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void grafikHighestShowsTheLastSavedGame() {
        AppPrefs prefs = prefs("english");
        // as Finish saves a new top score: 10 segments of 15 s, the time in minutes as text
        prefs.saveTopScore(150, "Budi", "2.5", 15f);
        prefs.saveGameResult(150, 9, "2.5", 15, "14, 16, 15, 13, 17, 15, 16, 14, 15, 15",
                "1, 0, 2, 1, 0, 1, 1, 2, 0, 1");
        Grafik_highest a = start(Grafik_highest.class, null);

        assertEquals("Chart", title(a));
        // 150 over 10 segments is 15, and at 15 s each correct answer per segment is worth 5,
        // giving 75.
        assertEquals("Correct : 150\nIncorrect : 9\nTimes : 2.5 Minutes\nTime per segment : 15 Second\n"
                + "Speed : 75.0 (Relatively high)\nAccuracy : 60.0 (Moderate)\nStability : 85.0 (High)\n"
                + "Endurance : 80.0 (High)\n", texts(a));
        assertEquals(10, drawnPoints(a));

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void grafikPerkembanganDrawsSpeedAndAccuracy() {
        prefs("english");
        Bundle b = new Bundle();
        b.putInt("jumlahpoint", 3);
        b.putIntegerArrayList("grafikpoint", new ArrayList<>(Arrays.asList(20, 24, 27)));
        b.putIntegerArrayList("grafikpoint_akurasi", new ArrayList<>(Arrays.asList(18, 22, 26)));
        Grafik_perkembangan a = start(Grafik_perkembangan.class, b);

        // Grafik_perkembangan draws one line of speed points and one of accuracy points, so three
        // values each give six circles.
        assertEquals("Chart Progress", title(a));
        assertEquals(6, drawnPoints(a));

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void stabilityTableByIntervalAndTheNullOfANegativeSpread() {
        // The pairs are read index by index, so each spread must line up with its score; the pairs
        // sit on both sides of each step of the 30 s table.
        int[] spread30 = {0, 2, 3, 4, 8, 9, 18, 19, 20, 23, 24, 33, 34, 35, 36, 37, 38, 39, 40, 90};
        double[] score30 = {99, 99, 95, 95, 85, 80, 60, 55, 50, 50, 45, 25, 25, 25, 20, 20, 15, 15, 10, 10};
        for (int i = 0; i < spread30.length; i++)
            assertEquals("30 s, spread " + spread30[i], score30[i], Grafik_highest.stabilityScore(spread30[i], 30), 0);
        // The 15 s table steps at smaller spreads: 10 scores 55 here, while at 30 s a spread of 18
        // is still 60.
        int[] spread = {0, 1, 2, 10, 11, 12, 13, 19, 20, 90};
        double[] score = {99, 99, 95, 55, 50, 50, 45, 15, 10, 10};
        for (int i = 0; i < spread.length; i++)
            assertEquals("15 s, spread " + spread[i], score[i], Grafik_highest.stabilityScore(spread[i], 15), 0);
        // A negative spread yields null rather than a score, for either interval.
        assertNull(Grafik_highest.stabilityScore(-1, 30));
        assertNull(Grafik_highest.stabilityScore(-1, 15));
    }

    @Test
    public void accuracyTableByInterval() {
        // Each pair sits on or beside a step of the 30 s accuracy table, so moving any threshold
        // fails one of them.
        int[] wrong30 = {0, 1, 2, 3, 12, 13, 16, 17, 19, 20, 23, 24, 29, 30, 33, 34, 35, 36, 39, 40, 100};
        double[] score30 = {99, 95, 95, 90, 70, 65, 65, 60, 60, 55, 55, 50, 50, 45, 45, 45, 45, 40, 40, 35, 35};
        for (int i = 0; i < wrong30.length; i++)
            assertEquals("30 s, wrong " + wrong30[i], score30[i], Grafik_highest.accuracyScore(wrong30[i], 30), 0);
        int[] wrong = {0, 1, 6, 7, 8, 12, 13, 15, 16, 17, 18, 19, 20, 100};
        double[] score = {99, 95, 70, 65, 65, 55, 50, 50, 45, 45, 40, 40, 35, 35};
        for (int i = 0; i < wrong.length; i++)
            assertEquals("15 s, wrong " + wrong[i], score[i], Grafik_highest.accuracyScore(wrong[i], 15), 0);
        // A negative count of wrong answers yields null, like the stability table.
        assertNull(Grafik_highest.accuracyScore(-1, 30));
    }

    @Test
    public void speedTableByIntervalAndItsCeiling() {
        // At 30 s each correct answer per segment is worth 2.5 up to 39, and from 45 upwards the
        // score is held at 99.
        assertEquals(0.0, Grafik_highest.speedScore(0, 30), 0);
        assertEquals(62.5, Grafik_highest.speedScore(25, 30), 0);
        assertEquals(97.5, Grafik_highest.speedScore(39, 30), 0);
        assertEquals(99.0, Grafik_highest.speedScore(45, 30), 0);
        assertEquals(99.0, Grafik_highest.speedScore(50, 30), 0);
        assertEquals(99.0, Grafik_highest.speedScore(51, 30), 0);
        // At 15 s each answer per segment is worth 5, and 20 or more gives 99.
        assertEquals(0.0, Grafik_highest.speedScore(0, 15), 0);
        assertEquals(5.0, Grafik_highest.speedScore(1, 15), 0);
        assertEquals(95.0, Grafik_highest.speedScore(19, 15), 0);
        assertEquals(99.0, Grafik_highest.speedScore(20, 15), 0);
        assertEquals(99.0, Grafik_highest.speedScore(21, 15), 0);
    }

    @Test
    public void enduranceBandsAtTheirEdges() {
        // Each edge and the next quarter point are paired, so a band boundary that moves by even
        // 0.25 changes a label here.
        double[] edge = {0, 35, 35.5, 49.75, 50, 55, 55.25, 65, 65.25, 75, 75.25, 85, 85.25};
        String[] band = {"Very low", "Very low", "Low", "Low", "Relatively low", "Relatively low", "Moderate",
                "Moderate", "Relatively high", "Relatively high", "High", "High", "Very high"};
        for (int i = 0; i < edge.length; i++)
            assertEquals(edge[i] + " (" + band[i] + ")", Grafik_highest.formatScore(edge[i], "english"));
        // Indonesian uses its own band names, such as "Rendah" for 42.5.
        assertEquals("42.5 (Rendah)", Grafik_highest.formatScore(42.5, "indonesia"));
        // any other language setting shows the bare number, as the selfie screens ask for
        assertEquals("70.0", Grafik_highest.formatScore(70.0, ""));
    }
}
