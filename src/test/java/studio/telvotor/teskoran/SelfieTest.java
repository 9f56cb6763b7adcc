/*
 * Robolectric tests drive the selfie feature as a user would, through the main screen's label, the
 * Frame chooser and Selfik, and they also start Selfie directly. setUp clears FileProvider's
 * static root cache and stores one fixed game result in AppPrefs, which every screen reads for its
 * figures. The helpers first stage what the host answers, such as input streams on the content
 * resolver, a resolver entry for the capture intent, or activity results. They then tap the
 * buttons and idle the main looper so posted work finishes before the asserts. Permission answers
 * travel back through the activity-result path, carrying the permission names and results extras.
 */
package studio.telvotor.teskoran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;

import app.chart.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SelfieTest {
    /**
     * Content URI that the gallery picker hands back; a test registers a PNG stream for it before
     * delivering the result, so the screen has bytes to decode.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
    private Application app;

    @Before
    public void setUp() {
        // FileProvider keeps its roots across tests; each test has its own storage folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = new AppPrefs(app);
        // English is set so that the asserted strings, such as the action bar title and the
        // toasts, come out in English.
        prefs.setLanguage("english");
        // last game: 40 right and 10 wrong in 2 minutes, eight columns of 15 seconds
        prefs.saveGameResult(40, 10, "2.0", 15, "5, 6, 4, 5, 6, 5, 4, 5", "1, 2, 1, 1, 2, 1, 1, 1");
    }

    /**
     * Runs everything already posted to the main looper without moving the clock forward; each
     * interaction that posts work is followed by this call.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Main screen's Selfie label, then the given frame: the Selfik that Frame starts. */
    private Selfik openSelfik(int frameViewId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_selfie).performClick();
        // getNextStartedActivity removes the intent from the queue, so later reads see only
        // activities started after this point.
        Intent toFrame = shadowOf(main).getNextStartedActivity();
        assertEquals(Frame.class.getName(), toFrame.getComponent().getClassName());
        Frame frame = Robolectric.buildActivity(Frame.class, toFrame).setup().get();
        assertEquals("Choose a Frame", frame.getSupportActionBar().getTitle());
        frame.findViewById(frameViewId).performClick();
        Intent toSelfik = shadowOf(frame).getNextStartedActivity();
        // Selfik is built from the intent Frame sent, so its "frame" and "image" extras are those
        // of the tapped frame view.
        Selfik selfik = Robolectric.buildActivity(Selfik.class, toSelfik).setup().get();
        idle();
        return selfik;
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * Encodes a blank ARGB bitmap as PNG; only its width and height matter, because the screens
     * scale pictures by width.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private Bitmap photoOf(Activity activity) {
        ImageView photo = activity.findViewById(R.id.imageView);
        // Returns null while no photo has been chosen; otherwise it assumes the view holds a
        // BitmapDrawable.
        return photo.getDrawable() == null ? null : ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    /** Taps Change Photo and picks the gallery; the host answers with an image of the given size. */
    private void pickFromGallery(Activity activity, Uri picked, int width, int height) {
        // The stream has to be registered before the result arrives, because the screen opens the
        // URI while it handles that result.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(width, height)));
        // Item 1 of the source dialog is the gallery and item 0 is the camera, as the calls in
        // this class use them.
        chooseSource(activity, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult matches the started intent and hands RESULT_OK with the picked URI to the
        // activity's result handling.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /** The camera app the host offers; its picture comes back in the result's "data". */
    private Bitmap takeWithCamera(Selfik selfik) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE so the package manager can resolve the
        // camera intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        chooseSource(selfik, 0);
        ShadowActivity.IntentForResult take = shadowOf(selfik).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // The picture is 160 pixels wide, under the 600-pixel limit, so the screen keeps it at
        // full size, and cameraBitmapBecomesThePhoto expects this exact instance back.
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.RGB_565);
        shadowOf(selfik).receiveResult(take.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        idle();
        return picture;
    }

    @Test
    public void selfieLabelOpensFramesAndSelfikDrawsTheSavedGame() {
        Selfik selfik = openSelfik(R.id.iv_canvas3);

        assertEquals("canvas3", selfik.getIntent().getStringExtra("frame"));
        assertEquals(R.drawable.canvas3, selfik.getIntent().getIntExtra("image", 0));
        Bitmap shown = ((BitmapDrawable) ((ImageView) selfik.findViewById(R.id.iv_frame)).getDrawable()).getBitmap();
        // The frame is drawn 300 dp wide, converted to pixels by the screen's own dpToPx.
        assertEquals(selfik.dpToPx(300), shown.getWidth());
        // (40 + 10) answers in 2 minutes, 40 of 50 right, 40 right over 8 columns of 15 s, spread 6 - 4
        assertEquals(25.0, (double) ReflectionHelpers.getField(selfik, "speedPerMinute"), 0);
        assertEquals(80.0, (double) ReflectionHelpers.getField(selfik, "accuracyPercent"), 0);
        assertEquals(2, (int) ReflectionHelpers.getField(selfik, "minutes"));
        assertEquals(40, (int) ReflectionHelpers.getField(selfik, "correctCount"));
        // The score arguments come from the saved columns: 5 is 40 right over 8 columns, 10 is the
        // sum of the wrong counts, 2 is 6 minus 4, and 15 is the seconds per column.
        assertEquals(Grafik_highest.speedScore(5, 15), ReflectionHelpers.getField(selfik, "speedScore"));
        assertEquals(Grafik_highest.accuracyScore(10, 15), ReflectionHelpers.getField(selfik, "accuracyScore"));
        assertEquals(Grafik_highest.stabilityScore(2, 15), ReflectionHelpers.getField(selfik, "stabilityScore"));

        // The Up button finishes the screen.
        shadowOf(selfik).clickMenuItem(android.R.id.home);
        assertTrue(selfik.isFinishing());
    }

    @Test
    public void withoutASavedGameTheFrameStillShows() {
        AppPrefs prefs = new AppPrefs(app);
        // Clearing the prefs also removes the language, so the language is stored again before any
        // screen opens.
        prefs.sharedPref.edit().clear().commit();
        prefs.setLanguage("english");

        Selfik selfik = openSelfik(R.id.iv_canvas1);

        assertNotNull(((ImageView) selfik.findViewById(R.id.iv_frame)).getDrawable());
        // With no saved game, minutes defaults to 1.
        assertEquals(1, (int) ReflectionHelpers.getField(selfik, "minutes"));
    }

    @Test
    public void galleryImageBecomesThePhoto() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Selfik selfik = openSelfik(R.id.iv_canvas1);

        pickFromGallery(selfik, PICKED, 1800, 1200);

        // 1800 wide is three times 600, so the picture is shown at a third of its size
        assertEquals(600, photoOf(selfik).getWidth());
        assertEquals(400, photoOf(selfik).getHeight());
    }

    @Test
    public void cameraBitmapBecomesThePhoto() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Selfik selfik = openSelfik(R.id.iv_canvas2);

        Bitmap picture = takeWithCamera(selfik);

        // assertSame shows that a bitmap under the width limit is put into the view as it is, not
        // redrawn.
        assertSame(picture, photoOf(selfik));
    }

    /**
     * Precondition: permissions are granted and a photo is present; without them the save button
     * shows a toast or asks for a permission instead, as other tests show.
     */
    private AlertDialog saveDialog(Selfik selfik) {
        selfik.findViewById(R.id.bt_save).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.et_file_name));
        return dialog;
    }

    @Test
    public void saveWithANameWritesAPngAndItsGalleryEntry() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Selfik selfik = openSelfik(R.id.iv_canvas4);
        takeWithCamera(selfik);

        AlertDialog dialog = saveDialog(selfik);
        ((EditText) dialog.findViewById(R.id.et_file_name)).setText("my selfie");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // A named save lands under external storage, in a folder whose name is given here, with a
        // .png suffix added to the typed name.
        File saved = new File(Environment.getExternalStorageDirectory(), "QRCode Image/my selfie.png");
        try (InputStream in = new FileInputStream(saved)) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            // A PNG file begins with one signature byte followed by the ASCII letters P, N, G, so
            // bytes 1 to 3 confirm the format.
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
        // The media store row is found by display name, and its MIME type must be image/png.
        try (Cursor entry = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.ImageColumns.MIME_TYPE}, MediaStore.Images.ImageColumns.DISPLAY_NAME + "=?",
                new String[] {"my selfie.png"}, null)) {
            assertTrue(entry.moveToFirst());
            assertEquals("image/png", entry.getString(0));
        }
        assertEquals("Saved in the Gallery", ShadowToast.getTextOfLatestToast());
        // On success the dialog closes by itself.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blankFileNameIsRefusedWithTheFieldsError() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Selfik selfik = openSelfik(R.id.iv_canvas4);
        takeWithCamera(selfik);

        AlertDialog dialog = saveDialog(selfik);
        EditText name = dialog.findViewById(R.id.et_file_name);
        // Only spaces count as blank, so the name is trimmed before the emptiness check.
        name.setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("File name must be fiil", String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());
        // The folder is never created, so the name is checked before anything is written.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "QRCode Image").exists());
    }

    @Test
    public void shareStartsAChooserWithAContentUri() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Selfik selfik = openSelfik(R.id.iv_canvas5);
        takeWithCamera(selfik);

        selfik.findViewById(R.id.bt_share).performClick();

        Intent chooser = shadowOf(selfik).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the image travels as
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("studio.telvotor.teskoran.provider", stream.getAuthority());
        // The shared URI goes through the app's FileProvider, and its last segment names a file in
        // the cache directory.
        assertTrue(new File(selfik.getCacheDir(), stream.getLastPathSegment()).isFile());
    }

    @Test
    public void saveAndShareWithoutAPhotoToastNoPhoto() {
        // No permissions are granted and no photo is chosen, yet both buttons still answer "No
        // photo", so the photo check comes before any permission request.
        Selfik selfik = openSelfik(R.id.iv_canvas6);

        selfik.findViewById(R.id.bt_save).performClick();
        assertEquals("No photo", ShadowToast.getTextOfLatestToast());
        selfik.findViewById(R.id.bt_share).performClick();
        // One toast per button, and no chooser is started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(selfik).getNextStartedActivity());
    }

    /** The host's answer to the screen's pending permission request. */
    private void answer(Activity activity, int code, int result) {
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(code, ask.requestCode);
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every requested permission gets the same result.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Granting in the shadow as well means later permission checks find the permission already
        // held.
        if (result == PackageManager.PERMISSION_GRANTED) grant(names);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    private void chooseSource(Activity activity, int item) {
        activity.findViewById(R.id.bt_ganti_foto).performClick();
        // Clicks the given list item in the latest alert dialog, which is the photo source
        // chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    @Test
    public void permissionCodesLeadOnOrTellWhatIsMissing() {
        Selfik selfik = openSelfik(R.id.iv_canvas7);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        // camera: write storage first (4), then the camera itself (1)
        chooseSource(selfik, 0);
        answer(selfik, 4, denied);
        assertEquals("Please grant write External Storage permission to use camera feature", ShadowToast.getTextOfLatestToast());
        chooseSource(selfik, 0);
        answer(selfik, 4, granted);
        // Once write storage is granted, the camera permission is asked with code 1, and denying
        // it gives its own toast.
        answer(selfik, 1, denied);
        assertEquals("Please grant camera permission to use selfie feature", ShadowToast.getTextOfLatestToast());

        // gallery: read storage (2), granted opens the picker
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseSource(selfik, 1);
        answer(selfik, 2, granted);
        ShadowActivity.IntentForResult pick = shadowOf(selfik).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The stream is registered after the picker opens but before its result is delivered.
        shadowOf(app.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(png(300, 200)));
        shadowOf(selfik).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));

        // save: write storage (3), denied tells so, granted asks for the file name
        selfik.findViewById(R.id.bt_save).performClick();
        answer(selfik, 3, denied);
        assertEquals("Please grant write External Storage permission to use save or share feature", ShadowToast.getTextOfLatestToast());
        selfik.findViewById(R.id.bt_save).performClick();
        answer(selfik, 3, granted);
        // Once write storage is granted, the file-name dialog opens without a second tap.
        assertNotNull(ShadowAlertDialog.getLatestDialog().findViewById(R.id.et_file_name));
    }

    @Test
    public void narrowImagesKeepTheirSizeAndWideOnesShrinkByWholeSteps() {
        Selfik selfik = openSelfik(R.id.iv_canvas8);

        // 300 is under the 600 limit, so the bitmap keeps its size.
        Bitmap narrow = selfik.scaleBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        Bitmap wide = selfik.scaleBitmap(Bitmap.createBitmap(1300, 650, Bitmap.Config.ARGB_8888));

        assertEquals(300, narrow.getWidth());
        assertEquals(200, narrow.getHeight());
        // 1300 / 600 is 2 in whole numbers
        assertEquals(650, wide.getWidth());
        assertEquals(325, wide.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the media store decodes the saved file for its entry
    public void selfieJavaStartedWithAFrameDoesTheSame() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues inGallery = new ContentValues();
        inGallery.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "picked.png");
        // Inserts a real media store row so that the picked URI has a row the screen can read
        // back.
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inGallery);
        // Runs AsyncTask work on the calling thread, so background loads finish before idle
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Selfie is started directly with the frame extras that Frame would send, skipping both
        // earlier screens.
        Intent start = new Intent(app, Selfie.class).putExtra("frame", "canvas5").putExtra("image", R.drawable.canvas5);
        Selfie selfie = Robolectric.buildActivity(Selfie.class, start).setup().get();
        idle();

        assertNotNull(((ImageView) selfie.findViewById(R.id.iv_frame)).getDrawable());
        // The same saved game gives the same figures as in Selfik: 25 per minute and 80 percent
        // over 2 minutes.
        assertEquals(25.0, selfie.ratePerMinute, 0);
        assertEquals(80.0, selfie.correctPercent, 0);
        assertEquals(2, selfie.testMinutes);
        assertEquals(Grafik_highest.speedScore(5, 15), selfie.speed, 0);

        selfie.findViewById(R.id.bt_save).performClick();
        assertEquals("No photo", ShadowToast.getTextOfLatestToast());

        // the picked row is read back from the media store
        pickFromGallery(selfie, picked, 1800, 1200);
        assertEquals(600, photoOf(selfie).getWidth());

        selfie.findViewById(R.id.bt_save).performClick();
        // Selfie saves at once, without a name dialog, and its toast names the target.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved in "));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Tes-koran").listFiles();
        // Exactly one file is in the folder, so the save wrote once.
        assertEquals(1, saved.length);

        selfie.findViewById(R.id.bt_share).performClick();
        // The next started activity is the chooser; the send intent sits inside it.
        Intent send = shadowOf(selfie).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("studio.telvotor.teskoran.provider", stream.getAuthority());
    }

    /** A gallery app's provider: its rows have an id and a name but no file path. */
    public static class GalleryAppProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME});
            rows.addRow(new Object[] {7, "beach.png"});
            return rows;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Selfie openSelfie() {
        // Runs AsyncTask work inline, the same way selfieJavaStartedWithAFrameDoesTheSame does.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent start = new Intent(app, Selfie.class).putExtra("frame", "canvas5").putExtra("image", R.drawable.canvas5);
        Selfie selfie = Robolectric.buildActivity(Selfie.class, start).setup().get();
        idle();
        return selfie;
    }

    @Test
    public void selfieJavaTakesThePhotoFromAGalleryAppWithoutFilePaths() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers the provider under the authority of the URI that the pick returns.
        Robolectric.buildContentProvider(GalleryAppProvider.class).create("com.example.gallery");
        Selfie selfie = openSelfie();

        pickFromGallery(selfie, Uri.parse("content://com.example.gallery/photos/7"), 1200, 900);

        // 1200 wide is twice 600, so the picture is shown at half its size
        assertEquals(600, photoOf(selfie).getWidth());
        assertEquals(450, photoOf(selfie).getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the media store decodes the saved file for its entry
    public void selfieJavaShareWhoseFileNameIsTakenSharesNothingAndGoesOn() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues inGallery = new ContentValues();
        inGallery.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "picked.png");
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inGallery);
        Selfie selfie = openSelfie();
        pickFromGallery(selfie, picked, 600, 600);
        // Drops the intents left by pickFromGallery, so the null check below sees only what the
        // share starts.
        shadowOf(selfie).clearNextStartedActivities();
        // the save and the share fall in the same millisecond, so the share's file name is taken
        selfie.timestampFormat = new SimpleDateFormat("'20240501100000000'");

        selfie.findViewById(R.id.bt_save).performClick();
        selfie.findViewById(R.id.bt_share).performClick();

        // The share starts no chooser, the saved file is still there, and the screen stays open.
        assertNull(shadowOf(selfie).getNextStartedActivity());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Tes-koran/20240501100000000.jpg").isFile());
        assertFalse(selfie.isFinishing());
    }
}
