/*
 * Robolectric tests walk a user through a Kraepelin session. The main screen's time dialog writes
 * each choice to AppPrefs and then starts Kraepelin with those values as extras. In a one-minute
 * run the tests read the operands off the screen, tap the digit button whose label matches, and
 * advance the looper clock so columns and the end timer pass. They then check the review database
 * row, the Finish screen and the top score shown on the main screen. A system property points the
 * score server at a local address before each test, and it is cleared afterwards.
 */
package studio.telvotor.teskoran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.chart.AppPrefs;
import app.chart.ReviewDbHelper;

/** The test flow as a user takes it: time dialog, Kraepelin, Finish, back on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TestFlowTest {

    /**
     * Ids in digit order; a layout can change which id carries which label, so answer searches by
     * label text.
     */
    static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    @Before
    public void noScoreServer() {
        // Port 9 on the local machine stands in for the score server, so a run does not reach a
        // real server.
        System.setProperty("teskoran.server", "http://127.0.0.1:9/");
    }

    @After
    public void clear() {
        System.clearProperty("teskoran.server");
    }

    static AppPrefs prefs() {
        return new AppPrefs(RuntimeEnvironment.getApplication());
    }

    static void idle(long ms) {
        // idleFor moves the clock forward, so timers due within that span fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The two operands shown, in either question format. */
    static int[] operands(Activity test) {
        // Dropping "= ?" and splitting on a plus sign or a newline gives two parts for both the
        // horizontal and the vertical format, and trim removes the spaces.
        String[] parts = text(test, R.id.soal).replace("= ?", "").split("[+\\n]");
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }

    /** Presses the button labelled with the sum's last digit, or with the next digit when wrong. */
    static void answer(Activity test, boolean right) {
        int[] q = operands(test);
        // Takes the last digit of the sum, plus one when the answer should be wrong: 7 + 8 gives
        // "5", or "6" when wrong.
        String label = String.valueOf((q[0] + q[1] + (right ? 0 : 1)) % 10);
        for (int id : DIGITS) {
            Button button = test.findViewById(id);
            if (button.getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button labelled " + label);
    }

    static Dialog openTimeDialog(MainActivity main) {
        main.findViewById(R.id.mulai).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void timeDialogRestoresTheChoicesStoresNewOnesAndStarts() {
        prefs().setLanguage("indonesia");
        prefs().setRbTime("3.5");
        prefs().setType("random");
        prefs().setFormat("vertical");
        // The layout number is written straight to its pref key, and all of these values are
        // stored before the main screen opens so the dialog has something to restore.
        prefs().sharedPref.edit().putInt(prefs().tipekblayout, 2).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = openTimeDialog(main);
        EditText custom = dialog.findViewById(R.id.etcustom);
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbcustom)).isChecked());
        assertEquals(View.VISIBLE, custom.getVisibility());
        // 3.5 is none of the five preset values, so the custom button comes up checked and shows
        // the stored text.
        assertEquals("3.5", custom.getText().toString());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbrandom)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbvertical)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rblayout2)).isChecked());
        // The button label follows the stored language; this one is Indonesian, and the next test
        // sees the English one.
        assertEquals("MULAI", ((Button) dialog.findViewById(R.id.bstart)).getText().toString());

        int[] buttons = {R.id.rbsatu, R.id.rbdua, R.id.rbtiga, R.id.rbempat, R.id.rblima};
        // The value each preset button stores; the loop also checks that exactly one preset is
        // checked and the custom field is hidden.
        String[] values = {"1", "2", "5", "11.5", "22.5"};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(values[i], prefs().getRbTime());
            for (int other : buttons) {
                assertEquals(other == buttons[i], ((RadioButton) dialog.findViewById(other)).isChecked());
            }
            assertFalse(((RadioButton) dialog.findViewById(R.id.rbcustom)).isChecked());
            assertEquals(View.INVISIBLE, custom.getVisibility());
        }
        dialog.findViewById(R.id.rbcustom).performClick();
        assertEquals(View.VISIBLE, custom.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lbetcs).getVisibility());
        assertFalse(((RadioButton) dialog.findViewById(R.id.rblima)).isChecked());
        // Typing into the custom field stores the value at once.
        custom.setText("2.5");
        assertEquals("2.5", prefs().getRbTime());
        dialog.findViewById(R.id.rbseries).performClick();
        dialog.findViewById(R.id.rbhorizontal).performClick();
        dialog.findViewById(R.id.rblayout1).performClick();
        assertEquals("series", prefs().getType());
        assertEquals("horizontal", prefs().getFormat());
        assertEquals(1, prefs().getLayout());

        dialog.findViewById(R.id.bstart).performClick();
        assertFalse(dialog.isShowing());
        Intent test = shadowOf(main).getNextStartedActivity();
        assertEquals(Kraepelin.class.getName(), test.getComponent().getClassName());
        assertEquals("2.5", test.getStringExtra("totalwaktu"));
        // Each column of the run lasts 15 seconds.
        assertEquals(15, test.getIntExtra("timeperpoint", 0));
    }

    @Test
    public void oneMinuteTestFromTheMainScreenEndsAsANewTopScoreShownThere() {
        prefs().setLanguage("english");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        Dialog dialog = openTimeDialog(main);
        assertEquals("START", ((Button) dialog.findViewById(R.id.bstart)).getText().toString());
        dialog.findViewById(R.id.rbsatu).performClick();
        dialog.findViewById(R.id.rbseries).performClick();
        dialog.findViewById(R.id.rbhorizontal).performClick();
        dialog.findViewById(R.id.rblayout2).performClick();
        dialog.findViewById(R.id.bstart).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals("1.0", start.getStringExtra("totalwaktu"));
        // Main is paused and stopped, so that restart().resume() later acts as a return to it.
        mainController.pause().stop();

        Kraepelin test = Robolectric.buildActivity(Kraepelin.class, start).setup().get();
        idle(0);
        // Layout 2 swaps the top and third rows.
        assertEquals("7", text(test, R.id.button1));
        assertEquals("1", text(test, R.id.button7));
        assertTrue(text(test, R.id.soal).matches("\\d \\+ \\d = \\?"));
        int[] first = operands(test);
        answer(test, true);
        // Series: the second number comes back as the next first one.
        assertEquals(first[1], operands(test)[0]);
        answer(test, true);
        answer(test, false);
        // Two right and one wrong fall in the first 15-second column.
        assertEquals("Score : 2", text(test, R.id.score));
        assertEquals(" | 1", text(test, R.id.score_salah));
        idle(15_000);
        answer(test, true);
        // 15 s plus 46 s is 61 s, past the one-minute total, so the timer ends the run.
        idle(46_000);
        assertEquals("Time is up", text(test, R.id.timers));
        assertTrue(test.isFinishing());

        try (Cursor row = new ReviewDbHelper(test).getReadableDatabase().rawQuery(
                "select waktu, benar, salah, timeperpoint, gpoint, gpointsalah from myreview", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // One minute has four 15-second columns: 2 and 1 right in the first two columns, 1
            // wrong in the first, so there are 3 right and 1 wrong in all.
            assertEquals("1.0|3|1|15|2, 1, 0, 0|1, 0, 0, 0", row.getString(0) + "|" + row.getString(1) + "|"
                    + row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(5));
        }

        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(Finish.class.getName(), result.getComponent().getClassName());
        ActivityController<Finish> finishController = Robolectric.buildActivity(Finish.class, result).setup();
        Finish finish = finishController.get();
        // With no earlier score, 3 becomes the top score.
        assertEquals("New Top Score..!!", text(finish, R.id.title));
        assertEquals("3", text(finish, R.id.yourscore));
        assertEquals("Time : 1 Minutes", text(finish, R.id.yourwaktu));
        ((EditText) finish.findViewById(R.id.yourname)).setText(" Ana ");
        finish.findViewById(R.id.save).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Score saved!", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Show chart", text(finish, R.id.save));
        popup.findViewById(R.id.ok).performClick();
        assertFalse(popup.isShowing());
        // After one saved score of 3, the stored average is 3.0.
        assertEquals(3.0f, prefs().sharedPref.getFloat(prefs().rata2, 0f), 0f);

        finishController.pause().stop();
        // Restarting main reloads the top score, its name and its time.
        mainController.restart().resume();
        assertEquals("3", text(main, R.id.hightscore));
        assertEquals("Ana", text(main, R.id.namehights));
        assertEquals("Time : 1 Minutes", text(main, R.id.waktuhight));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_grafik_hight).getVisibility());
    }

    @Test
    public void aTimeWithAZeroAfterThePointKeepsItsDigits() {
        prefs().setLanguage("indonesia");
        // 3 segments of 21 s: 63 s, 1.05 minutes
        Intent result = new Intent(RuntimeEnvironment.getApplication(), Finish.class)
                .putExtra("gPoint", "4, 5, 6").putExtra("gPointsalah", "0, 0, 0").putExtra("timeperpoint", 21);
        Finish finish = Robolectric.buildActivity(Finish.class, result).setup().get();
        // 63 / 60 = 1.05; both decimals are kept.
        assertEquals("Waktu : 1.05 Menit", text(finish, R.id.yourwaktu));
        ((EditText) finish.findViewById(R.id.yourname)).setText("Ana");
        finish.findViewById(R.id.save).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen shows the time of the saved score the same way.
        assertEquals("Waktu : 1.05 Menit", text(main, R.id.waktuhight));
    }
}
