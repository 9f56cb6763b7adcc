/*
 * Starts the launcher activity under Robolectric, lets queued main-thread work run, then reports
 * what the screen shows. start() first makes sure the teskoran.server system property holds a base
 * URL. When the property is missing or empty it starts a ScoreServer on a free port, sets the
 * property before the activity is built, and stops that server at the end; a server named by the
 * property is left running. show() prints a view tree's texts through texts() and draws the tree
 * into a bitmap, first laying it out if it has no size yet.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.chart.server.ScoreServer;

/**
 * The README's start: does the host's part and no more. It takes the launcher activity from the
 * manifest, starts it as Android would, prints the texts the screen shows (the activity, and a
 * dialog over it) and writes a PNG screenshot of each to target/start/. Unless the teskoran.server
 * setting names a running score server, it starts the score server replacement on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ScoreServer server = null;
        if (System.getProperty("teskoran.server", "").isEmpty()) {
            server = new ScoreServer();
            // Port 0 lets the OS choose a free port, which baseUrl() then reports.
            server.start(0);
            System.setProperty("teskoran.server", server.baseUrl());
        }
        System.out.println("score server: " + System.getProperty("teskoran.server"));
        android.content.Context context = RuntimeEnvironment.getApplication();
        // This gives null when the manifest declares no launcher activity, and the next statement
        // then fails with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible before this returns.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of idling the main looper with 20 ms sleeps, about a second in all, so work
        // that background threads post to the main thread meanwhile is run before the screen is
        // read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        File out = new File("target/start");
        out.mkdirs();
        show(launcher.getSimpleName(), activity.getWindow().getDecorView(), new File(out, "activity.png"));
        // Only the most recent dialog is shown; earlier or dismissed ones are skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView(), new File(out, "dialog.png"));
        }
        if (server != null) server.stop();
    }

    private static void show(String title, View root, File png) throws Exception {
        System.out.println("== " + title);
        texts(root);
        // A view never laid out gets a 480-pixel-wide frame and up to 800 pixels of height, and
        // its bitmap takes the measured height, at least 1 so createBitmap never gets zero. For
        // example, a dialog decor measuring 300 high gives a 480 by 300 PNG.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, w, Math.max(1, root.getMeasuredHeight()));
            h = Math.max(1, root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void texts(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Line breaks become " / " so each text stays on one printed line, e.g. "a\nb" prints
            // as "a / b".
            if (text != null && text.length() > 0) System.out.println("   " + text.toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i));
        }
    }
}
