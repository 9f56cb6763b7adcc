package app.chart;

/**
 * Base activity that exposes the AppPrefs instance as the public settings field.
 */
public class SettingsBaseActivity extends androidx.appcompat.app.AppCompatActivity {

    public AppPrefs settings;

}
