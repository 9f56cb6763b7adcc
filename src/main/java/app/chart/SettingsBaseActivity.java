/*
 * Extends QuizActivity with one public AppPrefs field, settings, unassigned here.
 */
package app.chart;

public class SettingsBaseActivity extends QuizActivity {

    public AppPrefs settings;

}
