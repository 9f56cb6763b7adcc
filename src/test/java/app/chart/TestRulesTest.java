/*
 * Drives the real Kraepelin, MainActivity and Finish screens under Robolectric and checks their
 * rules from outside. Answers are judged against the last digit of the sum read off the question
 * label. Seconds are advanced on the main looper to close segments, and results are read back from
 * the intents the screens start and from the preferences. Each test writes its settings through
 * AppPrefs before it builds the screen that reads them.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import studio.telvotor.teskoran.Chart;
import studio.telvotor.teskoran.Finish;
import studio.telvotor.teskoran.Kraepelin;
import studio.telvotor.teskoran.MainActivity;
import studio.telvotor.teskoran.R;

/** The rules the test flow rests on: judging, segments, time parsing, the top-score check. */
@RunWith(RobolectricTestRunner.class)
public class TestRulesTest {

    /**
     * Indexed by digit, so DIGITS[d] is the button the tests click to answer d, and DIGITS[(d + 1)
     * % 10] is a sure wrong answer.
     */
    static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    @Before
    public void noScoreServer() {
        // Points the server property at a loopback address for every test; clear() removes it
        // afterwards so it does not carry over to other tests in the same JVM.
        System.setProperty("teskoran.server", "http://127.0.0.1:9/");
    }

    @After
    public void clear() {
        System.clearProperty("teskoran.server");
    }

    static AppPrefs prefs() {
        return new AppPrefs(RuntimeEnvironment.getApplication());
    }

    /**
     * The minutes go in as a string extra and the segment length in seconds as an int. Idling the
     * main looper after setup lets posted startup work run, so the first question is on screen.
     */
    static Kraepelin startTest(String minutes, int perPoint) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Kraepelin.class)
                .putExtra("totalwaktu", minutes).putExtra("timeperpoint", perPoint);
        Kraepelin test = Robolectric.buildActivity(Kraepelin.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return test;
    }

    static int lastDigitOfSum(Kraepelin test) {
        // Works for both layouts: "7 + 8 = ?" splits on the plus into "7 " and " 8 ", and "7\n 8"
        // splits on the newline; either gives (7 + 8) % 10 = 5.
        String[] parts = ((TextView) test.findViewById(R.id.soal)).getText().toString()
                .replace("= ?", "").split("[+\\n]");
        return (Integer.parseInt(parts[0].trim()) + Integer.parseInt(parts[1].trim())) % 10;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachButtonIsJudgedByTheDigitItShowsInBothLayouts() {
        for (int layout = 1; layout <= 2; layout++) {
            // Both the raw layout number and the format text are written, and each pass builds a
            // fresh test with them.
            prefs().sharedPref.edit().putInt(prefs().tipekblayout, layout).apply();
            prefs().setFormat(layout == 1 ? "horizontal" : "vertical");
            Kraepelin test = startTest("1", 15);
            if (layout == 2) {
                assertTrue(text(test, R.id.soal).matches("\\d\\n \\d"));
            }
            int right = 0;
            int wrong = 0;
            for (int round = 0; round < 3; round++) {
                for (int id : DIGITS) {
                    Button button = test.findViewById(id);
                    // Judged before the click, because the click moves on to the next question and
                    // lastDigitOfSum would then read the new one.
                    boolean correct = Integer.parseInt(button.getText().toString()) == lastDigitOfSum(test);
                    button.performClick();
                    if (correct) right++; else wrong++;
                    assertEquals("Skor : " + right, text(test, R.id.score));
                    assertEquals(wrong == 0 ? "" : " | " + wrong, text(test, R.id.score_salah));
                }
            }
        }
    }

    @Test
    public void hiddenScoresAndVibrationFollowTheSettings() {
        prefs().sharedPref.edit().putBoolean(prefs().showskormain, false).apply();
        Kraepelin test = startTest("1", 15);
        assertEquals(View.INVISIBLE, test.findViewById(R.id.score).getVisibility());
        assertEquals(View.INVISIBLE, test.findViewById(R.id.score_salah).getVisibility());
        Vibrator vibrator = (Vibrator) test.getSystemService(Context.VIBRATOR_SERVICE);
        test.findViewById(DIGITS[lastDigitOfSum(test)]).performClick();
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        test.findViewById(DIGITS[(lastDigitOfSum(test) + 1) % 10]).performClick();
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        prefs().sharedPref.edit().putBoolean(prefs().vibrate, false).apply();
        // The shadow is reset so earlier vibrations don't count, and a new test is built because
        // the setting was written only after the first one had started.
        shadowOf(vibrator).reset();
        test = startTest("1", 15);
        test.findViewById(DIGITS[lastDigitOfSum(test)]).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void segmentsCloseEveryPointAfterTheStartAndAtTimeUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Kraepelin.class)
                .putExtra("totalwaktu", "1").putExtra("timeperpoint", 30);
        // The first tick comes before any time passes: at the full 60 s, which closes no point.
        ActivityController<Kraepelin> controller =
                Robolectric.buildActivity(Kraepelin.class, intent).create();
        shadowOf(Looper.getMainLooper()).idle();
        Kraepelin test = controller.start().resume().visible().get();
        test.findViewById(DIGITS[lastDigitOfSum(test)]).performClick();
        // 30 s closes the first segment with one right answer, so the two wrong answers that
        // follow fall in the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        test.findViewById(DIGITS[(lastDigitOfSum(test) + 1) % 10]).performClick();
        test.findViewById(DIGITS[(lastDigitOfSum(test) + 1) % 10]).performClick();
        // 31 s rather than 30 takes the clock past time-up, so the last segment closes and Finish
        // starts: gPoint "1, 0" and gPointsalah "0, 2" list right and wrong answers per segment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Intent finish = shadowOf(test).getNextStartedActivity();
        assertEquals("1, 0", finish.getStringExtra("gPoint"));
        assertEquals("0, 2", finish.getStringExtra("gPointsalah"));
        assertEquals(30, finish.getIntExtra("timeperpoint", 0));
    }

    @Test
    public void startParsesTheStoredTimeAndFallsBackToOneMinute() {
        prefs().setLanguage("english");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each case is the stored text, the expected total time extra and the expected seconds per
        // segment: spaces are trimmed, a comma becomes a point, and text that is no number becomes
        // 1.0.
        String[][] cases = {{"11.5", "11.5", "15"}, {" 12,5 ", "12.5", "30"}, {"abc", "1.0", "15"}};
        for (String[] c : cases) {
            prefs().setRbTime(c[0]);
            main.findViewById(R.id.mulai).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bstart).performClick();
            Intent start = shadowOf(main).getNextStartedActivity();
            assertEquals(c[1], start.getStringExtra("totalwaktu"));
            assertEquals(Integer.parseInt(c[2]), start.getIntExtra("timeperpoint", 0));
        }
        // The harmless mistake is stored as the one minute it fell back to.
        assertEquals("1", prefs().getRbTime());

        // The custom field takes at most five characters and keeps its last one.
        main.findViewById(R.id.mulai).performClick();
        EditText custom = ShadowDialog.getLatestDialog().findViewById(R.id.etcustom);
        custom.setText("22.5");
        // Appending gives 4 + 2 = 6 characters, over the limit, so the filter undoes it; clear()
        // would leave 0, under the minimum, and is undone as well.
        custom.append("05");
        custom.getText().clear();
        assertEquals("22.5", custom.getText().toString());
    }

    static Finish finish(String gPoint, int perPoint) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Finish.class)
                .putExtra("gPoint", gPoint).putExtra("gPointsalah", "0, 0").putExtra("timeperpoint", perPoint);
        return Robolectric.buildActivity(Finish.class, intent).setup().get();
    }

    @Test
    public void onlyARateAboveTheStoredAverageIsANewTopScore() {
        prefs().setLanguage("indonesia");
        // 2 + 4 points over 2 × 15 s is 12 per minute.
        prefs().saveTopScore(9, "Ana", "0.5", 12f);
        // A rate equal to the stored one is no new top score: the name field stays hidden, and the
        // save button only opens Chart as an end-of-game view and finishes Finish, leaving the
        // stored average as it was.
        Finish equal = finish("2, 4", 15);
        assertEquals("Skor Anda", text(equal, R.id.title));
        assertEquals(View.INVISIBLE, equal.findViewById(R.id.yourname).getVisibility());
        assertEquals(" Lihat grafik ", text(equal, R.id.save));
        equal.findViewById(R.id.save).performClick();
        Intent chart = shadowOf(equal).getNextStartedActivity();
        assertEquals(Chart.class.getName(), chart.getComponent().getClassName());
        assertEquals("2, 4", chart.getStringExtra("gPoint"));
        assertTrue(chart.getBooleanExtra("isendgame", false));
        assertTrue(equal.isFinishing());
        assertEquals(12f, prefs().sharedPref.getFloat(prefs().rata2, 0f), 0f);

        prefs().saveTopScore(9, "Ana", "0.5", 11.9f);
        // 12 against a stored 11.9 is strictly above, so the title becomes the new-top-score text.
        assertEquals("Top Skor Baru", text(finish("2, 4", 15), R.id.title));

        // With nothing stored, a zero score is no top score.
        prefs().sharedPref.edit().clear().apply();
        assertEquals("Skor Anda", text(finish("0, 0", 15), R.id.title));
    }
}
