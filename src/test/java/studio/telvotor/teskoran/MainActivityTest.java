/*
 * Drives MainActivity under Robolectric with the score-server property pointed at a port that
 * refuses connections, so every test here sees the offline main screen. start builds the activity
 * through a controller kept in a field, so a test can later pause, resume or destroy it, and then
 * idles the main looper so work posted during startup runs before any assertion. select opens the
 * drawer without animation, fires a menu item as a tap would, and settle steps the drawer's slide
 * to its end. Assertions read state through a fresh AppPrefs over the same application, so
 * whatever the activity stored is visible to them.
 */
package studio.telvotor.teskoran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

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

import app.chart.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by each call to start; a second start in one test replaces it, so lifecycle calls always
     * act on the latest activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void noScoreServer() {
        // A closed loopback port: the server check fails at once.
        System.setProperty("teskoran.server", "http://127.0.0.1:9/");
    }

    @After
    public void clear() {
        // Clearing the property keeps this address from reaching later test classes in the same
        // JVM, which set their own server or none.
        System.clearProperty("teskoran.server");
    }

    private static AppPrefs prefs() {
        // A new AppPrefs over the shared application on each call, so a read after an activity
        // write sees the stored value.
        return new AppPrefs(RuntimeEnvironment.getApplication());
    }

    private MainActivity start() {
        // setup() runs create, start and resume; the idle that follows runs what those steps
        // posted, such as showing the first-run dialog.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void select(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(itemId, 0);
        // Selecting an item starts the drawer's close slide; settle lets it finish so later
        // isDrawerOpen checks see the final state.
        settle(activity);
    }

    /** The drawer's slide moves on in computeScroll, which drawing calls; nothing draws here. */
    private static void settle(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Sixty steps of 20 ms give 1.2 s of looper time, and each step calls computeScroll to
        // move the slide, since no frame is ever drawn.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void firstRunAsksTheLanguageAndStoresAnAppIdOnce() {
        MainActivity activity = start();
        // On a first run nothing stores a language, so the language dialog is up, cannot be
        // cancelled and has no choice checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(((RadioButton) dialog.findViewById(R.id.english)).isChecked());
        String id = prefs().getAppId();
        // The id must be "id", exactly fourteen digits, an underscore, then one or more digits;
        // passing id as the message shows the bad value on failure.
        assertTrue(id, id.matches("id\\d{14}_\\d+"));

        // Picking English closes the dialog, stores "english" and relabels the screen and drawer
        // in place, without a restart.
        dialog.findViewById(R.id.english).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("english", prefs().getLanguage());
        assertEquals("Top Score", text(activity, R.id.lbtertinggi));
        assertEquals("Show Chart", text(activity, R.id.tv_grafik_hight));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(activity.getString(R.string.action_setting), nav.getMenu().findItem(R.id.nav_setting).getTitle().toString());
        assertFalse(nav.getMenu().findItem(R.id.nav_ranking).isVisible());

        // Full teardown plus ShadowDialog.reset drops the first dialog, so a null latest dialog
        // after the second start proves the question is not asked again, and the equal id proves
        // it is generated only once.
        controller.pause().stop().destroy();
        ShadowDialog.reset();
        start();
        assertEquals(id, prefs().getAppId());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void mainScreenShowsTheStoredTopScoreAndBackClosesTheDrawerFirst() {
        // A stored language skips the first-run dialog, so the main screen is reached directly.
        prefs().setLanguage("indonesia");
        prefs().saveTopScore(42, "Ana", "2.0", 21f);
        MainActivity activity = start();
        assertEquals("42", text(activity, R.id.hightscore));
        assertEquals("Ana", text(activity, R.id.namehights));
        // No game is stored yet: the chart link and the time hide.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_grafik_hight).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.waktuhight).getVisibility());

        // The stored time "2.0" is shown below as "Waktu : 2 Menit"; the pause and resume are what
        // make the already-open screen show the new game.
        prefs().saveGameResult(42, 3, "2.0", 15, "5, 6, 5, 6, 5, 6, 4, 5", "0, 1, 0, 0, 1, 0, 1, 0");
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_grafik_hight).getVisibility());
        assertEquals("Waktu : 2 Menit", text(activity, R.id.waktuhight));

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer toggle is added to the toolbar as an ImageButton child without an id shown
        // here, so every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back only closes the open drawer and leaves the activity running; the second
        // back, with the drawer closed, finishes it.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndDialogsAndCloseTheDrawer() {
        prefs().setLanguage("indonesia");
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        select(activity, R.id.nav_language);
        Dialog language = ShadowDialog.getLatestDialog();
        // The language dialog opens with the stored language, here Indonesian, already checked.
        assertTrue(((RadioButton) language.findViewById(R.id.indonesia)).isChecked());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(activity, R.id.nav_setting);
        Dialog setting = ShadowDialog.getLatestDialog();
        CheckBox sound = setting.findViewById(R.id.checkbox_sound);
        assertEquals("Suara", sound.getText().toString());
        // The online option is offered only when the server check turned online on.
        assertEquals(View.GONE, setting.findViewById(R.id.cboltop).getVisibility());
        // Each click flips a checkbox whose stored value reads true by default, so reading false
        // with a default of true shows that each click wrote its new value at once.
        sound.performClick();
        setting.findViewById(R.id.checkbox_vibrate).performClick();
        setting.findViewById(R.id.checkbox_showskor).performClick();
        assertFalse(prefs().isSound());
        assertFalse(prefs().sharedPref.getBoolean(prefs().vibrate, true));
        assertFalse(prefs().sharedPref.getBoolean(prefs().showskormain, true));

        select(activity, R.id.nav_share);
        // Share goes through a chooser; the wrapped ACTION_SEND carries text ending in this
        // package's id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=studio.telvotor.teskoran"));

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // market intent fails and the toast appears; turning it off again lets later starts in
        // this test be recorded instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(activity, R.id.nav_support);
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        select(activity, R.id.nav_guide);
        Dialog guide = ShadowDialog.getLatestDialog();
        // The guide is an alert dialog whose message text starts with the Indonesian instructions.
        assertTrue(((TextView) guide.findViewById(android.R.id.message)).getText().toString().startsWith("Jumlahkan dua angka"));

        select(activity, R.id.nav_perkembangan);
        // getNextStartedActivity consumes each recorded intent, so each check here sees only the
        // start made by the item just selected.
        assertEquals(Perkembangan.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        select(activity, R.id.nav_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Building About from the recorded intent checks the screen it really opens, in the stored
        // language.
        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        assertEquals("Tentang", screen.getSupportActionBar().getTitle().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_about)).getText().toString().contains("Kraepelin"));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
