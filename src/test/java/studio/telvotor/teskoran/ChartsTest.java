/*
 * Walks the chart screens the way a user reaches them: MainActivity's link to the stored game's
 * chart, a chart opened as at the end of a game, and the Perkembangan list built from rows that
 * setup writes straight into the review database. Each step follows the intent the previous screen
 * started and builds the target activity from it, so the extras travel as they do in the app. The
 * remaining tests build Chart directly from made-up series to pin down the PANKER, TINKER, JANKER
 * and HANKER scores, their bands and the time axis labels.
 */
package studio.telvotor.teskoran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.chart.AppPrefs;
import app.chart.ReviewDbHelper;

/** The chart screens and the progress history, run from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ChartsTest {

    @Before
    public void twoFinishedGames() {
        // The same loopback server property as in TestRulesTest, removed again in clear().
        System.setProperty("teskoran.server", "http://127.0.0.1:9/");
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.setLanguage("indonesia");
        // Game 1 (15 s a segment) was the top score, so it is the stored game; game 2 used 30 s.
        prefs.saveGameResult(48, 3, "2.0", 15, "5, 6, 7, 6, 5, 6, 7, 6", "0, 1, 0, 0, 1, 0, 0, 1");
        // The second row here is the one the list test expects at position 2 under the header, and
        // its tanggal value labels x = 2 on the progress chart.
        SQLiteDatabase db = new ReviewDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String sql = "insert OR REPLACE into myreview (waktu,benar,salah,rata,akurasi,timeperpoint,gpoint,gpointsalah, tanggal) values (?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{"2.0", "48", "3", "25.5", "94.12", "15", "5, 6, 7, 6, 5, 6, 7, 6", "0, 1, 0, 0, 1, 0, 0, 1", "2024-01-01 10:00"});
        db.execSQL(sql, new Object[]{"2.0", "42", "4", "23.0", "91.3", "30", "10, 12, 9, 11", "1, 0, 2, 1", "2024-01-02 11:00"});
    }

    @After
    public void clear() {
        System.clearProperty("teskoran.server");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent, checks that it targets the expected class, then builds
     * that activity from the same intent so its extras arrive as the app sent them.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the chart's lower right corner: the last x, and there the point of the lower line. */
    private static void tapLowerRight(LineChart chart) {
        // One pixel inside the right and bottom edges keeps the touch within the view, and the
        // down and up events 50 ms apart form a single tap.
        float x = chart.getWidth() - 1, y = chart.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Perkembangan openProgress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.perkembangan).performClick();
        return follow(main, Perkembangan.class);
    }

    @Test
    public void mainScreenChartLinkChartsTheStoredGame() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tv_grafik_hight).performClick();
        Chart chart = follow(main, Chart.class);

        assertEquals("Total Benar : 48", text(chart, R.id.vtotalscore));
        assertEquals("Total Salah : 3", text(chart, R.id.vtotalsalah));
        assertEquals("Total waktu : 2 Menit", text(chart, R.id.vtotalwaktu));
        assertEquals("Waktu per segmen : 15 Detik", text(chart, R.id.vwaktuperlajur));
        // 8 segments average 48 / 8 = 6 right answers, which the 15 s table rates 30.0; HANKER is
        // then (95.0 + 30.0) / 2 = 62.5.
        assertEquals("Kecepatan Kerja (PANKER) : 30.0 (Rendah Sekali)", text(chart, R.id.vkecepetankerja));
        assertEquals("Ketelitian Kerja (TINKER) : 85.0 (Tinggi)", text(chart, R.id.vketelitiankerja));
        assertEquals("Keajegan Kerja (JANKER) : 95.0 (Tinggi Sekali)", text(chart, R.id.vkeajegankerja));
        assertEquals("Ketahanan Kerja (HANKER) : 62.5 (Sedang)", text(chart, R.id.vketahanankerja));
        LineChart lineChart = chart.findViewById(R.id.lineChart);
        // One entry per segment plus the origin gives 8 + 1 = 9. Label i stands for i × 15 s, so 4
        // is 60 s, shown as 1m, and 5 is 75 s, shown as 1.25m.
        assertEquals(9, lineChart.getLineData().getDataSetByIndex(0).getEntryCount());
        XAxis x = lineChart.getXAxis();
        assertEquals("0s", x.getValueFormatter().getAxisLabel(0f, x));
        assertEquals("1m", x.getValueFormatter().getAxisLabel(4f, x));
        assertEquals("1.25m", x.getValueFormatter().getAxisLabel(5f, x));

        tapLowerRight(lineChart);
        View marker = (View) lineChart.getMarker();
        // The tap picks x = 8, which is 120 s, and that segment had 6 right answers and 1 wrong
        // one.
        assertEquals("Waktu : 2m\nBenar : 6", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Salah :  1", ((TextView) marker.findViewById(R.id.tvsalah)).getText().toString());

        chart.onBackPressed();
        assertTrue(chart.isFinishing());
    }

    @Test
    public void endOfGameChartShowsTheInterstitialOneSecondLater() throws Exception {
        Intent fromFinish = new Intent(RuntimeEnvironment.getApplication(), Chart.class)
                .putExtra("gPoint", "5, 6").putExtra("gPointsalah", "0, 1")
                .putExtra("timeperpoint", 15).putExtra("isendgame", true);
        Chart chart = Robolectric.buildActivity(Chart.class, fromFinish).setup().get();
        idle();
        // Right after setup the ad is held and not yet disabled.
        assertTrue(chart.interstitialAd != null && !chart.adDisabled);
        // Sleeps in real time between looper idles, at most 30 × 100 ms = 3 s, until adDisabled
        // turns true; once it has, the ad reference must also be cleared.
        for (int i = 0; i < 30 && !chart.adDisabled; i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(chart.adDisabled);
        assertNull(chart.interstitialAd);
    }

    @Test
    public void progressListOpensRowChartAndClearsHistory() {
        Perkembangan progress = openProgress();
        // Opening the list shows the hint toast, and the two inserted rows are the only items
        // besides the header views.
        assertEquals("Klik baris tabel untuk detil", ShadowToast.getTextOfLatestToast());
        ListView lv = progress.findViewById(R.id.lv);
        assertEquals(2, lv.getCount() - lv.getHeaderViewsCount());
        assertEquals("Benar", ((TextView) progress.header.findViewById(R.id.tv_benar)).getText().toString());

        // The second game's row (position 2 under the header) charts it with 30 s segments.
        lv.performItemClick(null, 2, lv.getItemIdAtPosition(2));
        Chart chart = follow(progress, Chart.class);
        assertEquals("Total Benar : 42", text(chart, R.id.vtotalscore));
        assertEquals("Waktu per segmen : 30 Detik", text(chart, R.id.vwaktuperlajur));
        // Game 2 averages 42 / 4 = 10.5 right answers a segment, which rates 25.0 on the 30 s
        // table.
        assertEquals("Kecepatan Kerja (PANKER) : 25.0 (Rendah Sekali)", text(chart, R.id.vkecepetankerja));
        assertEquals("Ketelitian Kerja (TINKER) : 90.0 (Tinggi Sekali)", text(chart, R.id.vketelitiankerja));
        assertEquals("Ketahanan Kerja (HANKER) : 60.0 (Sedang)", text(chart, R.id.vketahanankerja));

        progress.findViewById(R.id.tv_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The list is checked only after idling, so the work queued by the confirmed delete has
        // run.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, lv.getCount() - lv.getHeaderViewsCount());
        progress.findViewById(R.id.tv_show_grafik).performClick();
        // With no rows left, the chart button shows a toast and starts nothing.
        assertEquals("Tidak ada history", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(progress).getNextStartedActivity());
    }

    @Test
    public void progressChartDrawsAveragesAndCorrectPerMinuteByDate() {
        Perkembangan progress = openProgress();
        progress.findViewById(R.id.tv_show_grafik).performClick();
        ChartPerkembangan chart = follow(progress, ChartPerkembangan.class);

        LineChart lineChart = chart.findViewById(R.id.lineChart);
        XAxis x = lineChart.getXAxis();
        // x = 2 carries the second row's tanggal, and the tap at the right end selects that row.
        assertEquals("2024-01-02 11:00", x.getValueFormatter().getAxisLabel(2f, x));
        tapLowerRight(lineChart);
        View marker = (View) lineChart.getMarker();
        // Terjawab shows the row's rata, 23.0 as 23, and Benar is correct answers per minute: 42
        // over 2.0 minutes is 21.0.
        assertEquals("Waktu : 2024-01-02 11:00\nTerjawab : 23", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("Benar :  21.0", ((TextView) marker.findViewById(R.id.tvsalah)).getText().toString());

        // The home button in the action bar finishes the screen.
        shadowOf(chart).clickMenuItem(android.R.id.home);
        assertTrue(chart.isFinishing());
    }

    // ---- the score tables and bands the game chart rests on ----

    private static Chart chartOf(String points, String wrong, int secondsPerSegment) {
        // Builds Chart without Finish or the database, only from the per-segment right and wrong
        // series and the segment length.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chart.class)
                .putExtra("gPoint", points).putExtra("gPointsalah", wrong).putExtra("timeperpoint", secondsPerSegment);
        return Robolectric.buildActivity(Chart.class, intent).setup().get();
    }

    @Test
    public void pankerFollowsTheAverageAndTheIntervalTable() {
        // 30 s table: 2.5 a step; over 40 keeps 99.0; an empty series averages 0.
        assertEquals("Kecepatan Kerja (PANKER) : 17.5 (Rendah Sekali)", text(chartOf("7, 7", "0, 0", 30), R.id.vkecepetankerja));
        // 4 × 2.5 = 10.0, as the line above gives 7 × 2.5 = 17.5; the empty series yields 0.0, and
        // 41 lies past the table's 40.
        assertEquals("Kecepatan Kerja (PANKER) : 10.0 (Rendah Sekali)", text(chartOf("4, 4", "0, 0", 30), R.id.vkecepetankerja));
        assertEquals("Kecepatan Kerja (PANKER) : 0.0 (Rendah Sekali)", text(chartOf("", "", 30), R.id.vkecepetankerja));
        assertEquals("Kecepatan Kerja (PANKER) : 99.0 (Tinggi Sekali)", text(chartOf("41, 41", "0, 0", 30), R.id.vkecepetankerja));
        // Any other interval: 5 a step; 21 over 15 s is above the table.
        assertEquals("Kecepatan Kerja (PANKER) : 60.0 (Sedang)", text(chartOf("12, 13", "0, 0", 15), R.id.vkecepetankerja));
        // 12 and 13 in the line above average 12.5 and land on 60.0.
        assertEquals("Kecepatan Kerja (PANKER) : 99.0 (Tinggi Sekali)", text(chartOf("21, 21", "0, 0", 15), R.id.vkecepetankerja));
    }

    @Test
    public void tinkerFollowsTheWrongCount() {
        // With the same right answers, the same wrong series rates higher with 30 s segments: 10,
        // 10 gives 35.0 at 15 s but 55.0 at 30 s, and 8, 8 at 30 s matches 4, 4 at 15 s.
        assertEquals("Ketelitian Kerja (TINKER) : 99.0 (Tinggi Sekali)", text(chartOf("5, 5", "0, 0", 15), R.id.vketelitiankerja));
        assertEquals("Ketelitian Kerja (TINKER) : 65.0 (Sedang)", text(chartOf("5, 5", "4, 4", 15), R.id.vketelitiankerja));
        assertEquals("Ketelitian Kerja (TINKER) : 35.0 (Rendah Sekali)", text(chartOf("5, 5", "10, 10", 15), R.id.vketelitiankerja));
        assertEquals("Ketelitian Kerja (TINKER) : 65.0 (Sedang)", text(chartOf("5, 5", "8, 8", 30), R.id.vketelitiankerja));
        assertEquals("Ketelitian Kerja (TINKER) : 55.0 (Agak Rendah)", text(chartOf("5, 5", "10, 10", 30), R.id.vketelitiankerja));
    }

    @Test
    public void jankerFollowsTheSpreadAndHankerBandsTheMean() {
        Chart chart = chartOf("5, 5", "0, 0", 15);
        // getStabilityScore takes the spread and the segment length. The score falls as the spread
        // grows, and the 30 s table is gentler: a spread of 5 gives 80.0 at 15 s but 90.0 at 30 s.
        assertEquals(99.0, chart.getStabilityScore(1, 15), 0);
        assertEquals(80.0, chart.getStabilityScore(5, 15), 0);
        assertEquals(10.0, chart.getStabilityScore(25, 15), 0);
        assertEquals(90.0, chart.getStabilityScore(5, 30), 0);
        assertEquals(60.0, chart.getStabilityScore(17, 30), 0);
        assertEquals(10.0, chart.getStabilityScore(40, 30), 0);
        // HANKER = (JANKER + PANKER) / 2 with its own bands: 50..55 relatively low, 55..65 middle.
        // Spread 10 (55.0) with average 10 (50.0) or 12 (60.0) gives 52.5 or 57.5; 30 s, spread 40
        // (10.0) with average 20 (50.0) gives 30.0.
        assertEquals("Ketahanan Kerja (HANKER) : 52.5 (Agak Rendah)", text(chartOf("5, 15", "0, 0", 15), R.id.vketahanankerja));
        assertEquals("Ketahanan Kerja (HANKER) : 57.5 (Sedang)", text(chartOf("7, 17", "0, 0", 15), R.id.vketahanankerja));
        assertEquals("Ketahanan Kerja (HANKER) : 30.0 (Rendah Sekali)", text(chartOf("0, 40", "0, 0", 30), R.id.vketahanankerja));
        // The time labels: one per segment end plus the origin; past the last one is blank.
        XAxis x = ((LineChart) chart.findViewById(R.id.lineChart)).getXAxis();
        // Two segments of 15 s give labels for x = 0, 1 and 2, the last at 30 s; x = 3 lies past
        // them.
        assertEquals("30s", x.getValueFormatter().getAxisLabel(2f, x));
        assertEquals("", x.getValueFormatter().getAxisLabel(3f, x));
    }
}
