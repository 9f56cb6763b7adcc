/*
 * Runs MainActivity, Chart and Uploadtopskor against a local ScoreServer, whose base URL goes into
 * the "teskoran.server" property before the activity starts. Before each test the stored app id is
 * set to "A" and the language to Indonesian, so texts are Indonesian and uploads made with k=A are
 * this install's own. upload posts straight to the server as another install would, and the
 * activity then fetches the list itself; replies reach the main looper from other threads, so
 * await idles until a condition holds. Other tests feed ServerCheckListener, ScoreJsonCallback or
 * UploadResponseListener a reply directly, with no server running. After each test the server is
 * stopped and the property cleared.
 */
package studio.telvotor.teskoran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.chart.AppPrefs;
import app.chart.ScoreJsonCallback;
import app.chart.ServerCheckListener;
import app.chart.UploadResponseListener;
import app.chart.server.ScoreServer;
import kotlin.jvm.internal.Ref;

@RunWith(RobolectricTestRunner.class)
public class OnlineScoresTest {

    /**
     * Null whenever no server runs; tests that stop it early also set it to null, so stop does not
     * stop it a second time.
     */
    private ScoreServer server;

    @Before
    public void ownApp() {
        AppPrefs prefs = prefs();
        prefs.setLanguage("indonesia");
        // The app id "A" written here is the one the upload helper sends with k, so A's rows
        // become the highlighted own rows.
        prefs.sharedPref.edit().putString(prefs.idapp, "A").apply();
    }

    @After
    public void stop() {
        // Clearing the property as well keeps a stopped server's address from leaking into the
        // next test.
        if (server != null) server.stop();
        System.clearProperty("teskoran.server");
    }

    private void serve(int rankingSize) throws Exception {
        server = new ScoreServer(rankingSize);
        // Port 0 lets the system choose a free port, so the property is set only after start, when
        // baseUrl holds the real port; rankingSize is the number of entries the ranking keeps, and
        // serve(1) below makes a lower second score fall outside it.
        server.start(0);
        System.setProperty("teskoran.server", server.baseUrl());
    }

    /** The property points at a free loopback port where nothing answers. */
    private void down() throws Exception {
        // Starting then stopping a real server gives a port that was free a moment ago, rather
        // than a fixed port that might be in use.
        serve(100);
        server.stop();
        server = null;
    }

    private static AppPrefs prefs() {
        return new AppPrefs(RuntimeEnvironment.getApplication());
    }

    /** Volley answers on the main looper from its own threads: idle it until done holds (bounded). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; the loop never fails by itself, so a
        // condition that never holds surfaces in the assertions that follow.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted after the final check, such as an adapter update
        // queued with the reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An upload made earlier by some app, straight to the server: 15 s per segment. */
    private void upload(String appId, String name, String points, String date) throws Exception {
        // The body is form data: w gives 15 s segments, gs's zeros come back as the row's wrong
        // counts, gb the points, n the name, wkapp the date and k the uploading app's id.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "?&a=key").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("ap=1&w=15&gs=0,0,0,0&n=" + URLEncoder.encode(name, "UTF-8") + "&gb=" + points
                    + "&wkapp=" + URLEncoder.encode(date, "UTF-8") + "&k=" + appId).getBytes(StandardCharsets.UTF_8));
        }
        // Requiring 200 stops the test at a failed upload, instead of letting it show up later as
        // a shorter list.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until loading has ended and, if the server check turned online on, until the list
        // has shown; with the server down only the first part must hold.
        await(() -> !main.isLoadingTop() && (!main.getOnlineSync() || main.getTopScoreList().getVisibility() == View.VISIBLE));
        return main;
    }

    private static void assertOnlyGuide(MainActivity main, boolean onlyGuide) {
        // The guide and the five online views are exclusive: the guide shows exactly when all five
        // are gone.
        assertEquals(onlyGuide ? View.VISIBLE : View.GONE, main.getGuideText().getVisibility());
        int online = onlyGuide ? View.GONE : View.VISIBLE;
        for (View v : new View[]{main.getUploadLink(), main.getTopScoreHeader(), main.getOnlineTopScoreTitle(), main.getOnlineTopScoreNote(), main.getTopScoreList()}) {
            assertEquals(online, v.getVisibility());
        }
    }

    private static CheckBox onlineOption(MainActivity main) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.cboltop);
    }

    private static String cell(ListAdapter adapter, int row, int id) {
        // A null convertView makes the adapter inflate a fresh row each time, so reused rows
        // cannot carry an old colour or text.
        return ((TextView) adapter.getView(row, null, null).findViewById(id)).getText().toString();
    }

    private static int background(ListAdapter adapter, int row) {
        return ((ColorDrawable) adapter.getView(row, null, null).getBackground()).getColor();
    }

    @Test
    public void listFillsWithOwnRowsHighlightedAndTheOptionTurnsItOffAndOn() throws Exception {
        serve(100);
        upload("B", "Budi", "20,20,20,20", "2024-01-01 10:00:00");
        upload("B", "Budi", "15,15,15,15", "2024-01-02 10:00:00");
        upload("A", "Ani", "10,12,11,9", "2024-01-03 10:00:00");
        // Totals are 80, 60, 42 and 20, sorted high to low, so row 2 is Ani's 10+12+11+9=42, and
        // four segments of 15 s make "1 menit".
        upload("A", "Ani", "5,5,5,5", "2024-01-04 10:00:00");
        MainActivity main = startMain();

        assertOnlyGuide(main, false);
        ListAdapter adapter = main.getTopScoreList().getAdapter();
        assertEquals(4, adapter.getCount());
        assertEquals("3", cell(adapter, 2, R.id.tv_no));
        assertEquals("Ani", cell(adapter, 2, R.id.tv_nama));
        assertEquals("42", cell(adapter, 2, R.id.tv_skor));
        assertEquals("1 menit", cell(adapter, 2, R.id.tv_waktu));
        // Only rows uploaded under this install's id "A", rows 2 and 3, get the yellow tint; row 1
        // from "B" stays transparent.
        assertEquals(Color.TRANSPARENT, background(adapter, 1));
        assertEquals(Color.parseColor("#55fff176"), background(adapter, 2));
        assertEquals(Color.parseColor("#55fff176"), background(adapter, 3));
        // The list is scrolled to the first own row, position 2, not to the top.
        assertEquals(2, main.getTopScoreList().getSelectedItemPosition());

        CheckBox option = onlineOption(main);
        // The option shows because the server check succeeded; unchecking hides the list at once
        // and stores false, while checking again starts a new fetch, hence the wait.
        assertEquals(View.VISIBLE, option.getVisibility());
        option.performClick();
        assertOnlyGuide(main, true);
        assertFalse(prefs().isShowTopScore());
        option.performClick();
        await(() -> main.getTopScoreList().getVisibility() == View.VISIBLE);
        assertOnlyGuide(main, false);
    }

    @Test
    public void serverDownShowsOnlyTheGuideAndNoOnlineOption() throws Exception {
        down();
        MainActivity main = startMain();
        // With nothing listening, the check fails, online sync stays off and the online option is
        // hidden.
        assertFalse(main.getOnlineSync());
        assertOnlyGuide(main, true);
        assertEquals(View.GONE, onlineOption(main).getVisibility());
    }

    @Test
    public void aServerCheckAnswerIsASuccessOnly() throws Exception {
        down();
        // The server is down, so the activity's own check cannot switch online sync on by itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] calls = new int[2];
        new ServerCheckListener(main, new MainActivity.FetchCallback() {
            @Override public void onSuccess() { calls[0]++; }
            @Override public void onError() { calls[1]++; }
        }).onResponse("0");
        assertFalse(main.getOnlineSync());
        // Both counts go into one string so that a failure message shows them together.
        assertEquals("1 success, 0 errors", calls[0] + " success, " + calls[1] + " errors");
    }

    @Test
    public void listStaysWhenTheServerGoesDownAfterItLoaded() throws Exception {
        serve(100);
        upload("B", "Budi", "20,20,20,20", "2024-01-01 10:00:00");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        await(() -> main.getTopScoreList().getVisibility() == View.VISIBLE);
        server.stop();
        server = null;
        controller.pause().resume(); // fetches the list again; the refused connection answers at once
        // The sleep gives the refused request's error time to be posted, and the idle runs it; the
        // list loaded before keeps its single row.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyGuide(main, false);
        assertEquals(1, main.getTopScoreList().getAdapter().getCount());
    }

    @Test
    public void rowOpensChartWithThatEntry() throws Exception {
        serve(100);
        upload("B", "Budi", "20,18,20,19", "2024-01-01 10:00:00");
        MainActivity main = startMain();
        ListAdapter adapter = main.getTopScoreList().getAdapter();
        // Clicking row 0 with its own view runs the list's item listener as a tap would.
        main.getTopScoreList().performItemClick(adapter.getView(0, null, main.getTopScoreList()), 0, adapter.getItemId(0));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Chart.class.getName(), intent.getComponent().getClassName());
        // The extras come from the clicked row: the gb points, the gs wrong counts and w as
        // seconds per segment.
        assertEquals("20,18,20,19", intent.getStringExtra("gPoint"));
        assertEquals("0,0,0,0", intent.getStringExtra("gPointsalah"));
        assertEquals(15, intent.getIntExtra("timeperpoint", 0));
        Chart chart = Robolectric.buildActivity(Chart.class, intent).setup().get();
        // The chart screen names the player and the upload date from the same intent.
        assertEquals("Nama : Budi (2024-01-01 10:00:00)", ((TextView) chart.findViewById(R.id.tvnama)).getText().toString());
    }

    /** The upload screen reached from the main screen's "Unggah TopSkor" label. */
    private static Uploadtopskor openUpload(Intent intent) {
        return Robolectric.buildActivity(Uploadtopskor.class, intent).setup().get();
    }

    /**
     * The upload link opens the screen only when a top score is stored, so saveGame must come
     * before this call.
     */
    private static Intent uploadIntent() throws InterruptedException {
        MainActivity main = startMain();
        main.getUploadLink().performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Uploadtopskor.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static TextView send(Uploadtopskor up) throws InterruptedException {
        // Saving shows a wait dialog, and the result is written both to the info line and as a
        // toast; the helper checks that both agree.
        up.findViewById(R.id.bt_save).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("Mohon tunggu beberapa saat!", ((TextView) wait.findViewById(R.id.tvtext)).getText().toString());
        await(() -> !wait.isShowing());
        TextView info = up.findViewById(R.id.tv_uploadinfo);
        assertEquals(info.getText().toString(), ShadowToast.getTextOfLatestToast());
        return info;
    }

    /**
     * Rewriting the stored app id makes the same prefs act as another install, and the saved score
     * and game are what the upload screen sends.
     */
    private static void saveGame(String appId, int score, String points) {
        AppPrefs prefs = prefs();
        prefs.sharedPref.edit().putString(prefs.idapp, appId).apply();
        prefs.saveTopScore(score, "Ani", "1", score);
        prefs.saveGameResult(score, 0, "1", 15, points, "0,0,0,0");
    }

    @Test
    public void uploadFromTwoAppsGivesStoredAlreadyAndBelowTheRanking() throws Exception {
        // A ranking of one: A's 42 takes the only place, A's second send is reported as already
        // uploaded, and B's lower 20 is below the ranking.
        serve(1);
        saveGame("A", 42, "10,12,11,9");
        Intent intent = uploadIntent();
        Uploadtopskor up = openUpload(intent);
        assertEquals("42", ((TextView) up.findViewById(R.id.yourscore)).getText().toString());
        assertEquals("Waktu : 1 Menit", ((TextView) up.findViewById(R.id.yourwaktu)).getText().toString());
        assertEquals("Ani", up.getNameInput().getText().toString());

        TextView info = send(up);
        assertEquals("Top skor berhasil diunggah", info.getText().toString());
        // White marks success, amber a repeat and red a refusal, as the colours checked below
        // show.
        assertEquals(Color.WHITE, info.getCurrentTextColor());
        // After a success the name field is disabled, and adClicked is set only on that success
        // path.
        assertFalse(up.getNameInput().isEnabled());
        assertTrue(up.adClicked);
        assertEquals("Top skor sudah diunggah!", send(up).getText().toString());
        assertEquals(Color.parseColor("#ffc107"), info.getCurrentTextColor());
        up.onBackPressed();
        assertTrue(up.isFinishing());

        saveGame("B", 20, "5,5,5,5");
        // The intent recorded earlier is reused; the new screen reads B's game from prefs, not
        // from the intent.
        Uploadtopskor other = openUpload(intent);
        info = send(other);
        assertEquals("Skor masih di bawah peringkat!", info.getText().toString());
        assertEquals(Color.parseColor("#ff8a80"), info.getCurrentTextColor());
        assertFalse(other.adClicked);
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }

    @Test
    public void unreachableServerSaysNoConnection() throws Exception {
        serve(100);
        saveGame("A", 42, "10,12,11,9");
        Uploadtopskor up = openUpload(uploadIntent());
        // The server is stopped only after the screen has opened, so only the send fails, with the
        // no-connection message in red.
        server.stop();
        server = null;
        TextView info = send(up);
        assertEquals("tidak ada koneksi ke server!", info.getText().toString());
        assertEquals(Color.parseColor("#ff8a80"), info.getCurrentTextColor());
    }

    @Test
    public void noPointsSaysNoData() throws Exception {
        serve(100);
        // An empty points string stops the upload before any request: only a "no Data" toast, no
        // wait dialog, and cancel closes the screen.
        saveGame("A", 42, "");
        Uploadtopskor up = openUpload(uploadIntent());
        up.findViewById(R.id.bt_save).performClick();
        assertEquals("no Data", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        up.findViewById(R.id.bt_cancel).performClick();
        assertTrue(up.isFinishing());
    }

    @Test
    public void noTopScoreOnlyToasts() throws Exception {
        serve(100);
        // No game is saved, so clicking the link only toasts and starts no activity.
        MainActivity main = startMain();
        main.getUploadLink().performClick();
        assertEquals("Belum ada Top skor", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void otherReplyCodesAndAnUnreadableReplyFail() throws Exception {
        saveGame("A", 42, "10,12,11,9");
        Uploadtopskor up = openUpload(new Intent());
        TextView info = up.findViewById(R.id.tv_uploadinfo);
        // No server runs; the listener gets a shown dialog and a reply string, so the check covers
        // only how a reply is handled.
        Dialog wait = new Dialog(up);
        wait.show();
        // A success value of "0" counts as a failure: the failure text is shown, the dialog
        // dismissed and adClicked left unset.
        new UploadResponseListener(wait, up, new Ref.ObjectRef<>()).onResponse("{\"success\":\"0\"}");
        assertEquals("Unggah gagal!", info.getText().toString());
        assertFalse(wait.isShowing());
        assertFalse(up.adClicked);

        // The info text is cleared first so that the second assertion proves the unreadable reply
        // wrote its own failure text.
        info.setText("");
        new UploadResponseListener(wait, up, new Ref.ObjectRef<>()).onResponse("<html>");
        assertEquals("Unggah gagal!", info.getText().toString());
    }

    @Test
    public void jsonMapsKeysAndScrollsToTheFirstOwnRow() throws Exception {
        // The server is down, so no fetch by the activity replaces the list built from this JSON.
        down();
        prefs().setLanguage("english");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row fills n, k and d; rows with k "1" are the highlighted ones, w "2.5" becomes
        // "2.5 minute" in English, and j "30" becomes the seconds per segment.
        String row = "{\"n\":\"%s\",\"t\":\"9\",\"w\":\"2.5\",\"b\":\"9\",\"s\":\"1\",\"j\":\"30\",\"k\":\"%s\",\"d\":\"%s\"}";
        new ScoreJsonCallback(main).onResponse(new JSONObject("{\"data\":[" + String.format(row, "Ani", "1", "d0") + ","
                + String.format(row, "Budi", "0", "d1") + "," + String.format(row, "Ani", "1", "d2") + "]}"));
        ListAdapter adapter = main.getTopScoreList().getAdapter();
        assertEquals("2.5 minute", cell(adapter, 0, R.id.tv_waktu));
        assertEquals(Color.parseColor("#55fff176"), background(adapter, 0));
        assertEquals(Color.TRANSPARENT, background(adapter, 1));
        assertEquals(0, main.getTopScoreList().getSelectedItemPosition());
        // A null view is enough, since the intent is built from the row at position 2, whose d is
        // "d2".
        main.getTopScoreList().performItemClick(null, 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("d2", intent.getStringExtra("gtgl"));
        assertEquals(30, intent.getIntExtra("timeperpoint", 0));
    }

    @Test
    public void replyWithoutAnEntryKeyLeavesTheGuide() throws Exception {
        down();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A row that lacks most of the keys, or a reply without a data array, leaves the guide
        // showing and the online views hidden.
        new ScoreJsonCallback(main).onResponse(new JSONObject("{\"data\":[{\"n\":\"Ani\",\"t\":\"9\"}]}"));
        assertOnlyGuide(main, true);
        new ScoreJsonCallback(main).onResponse(new JSONObject("{}"));
        assertOnlyGuide(main, true);
    }
}
