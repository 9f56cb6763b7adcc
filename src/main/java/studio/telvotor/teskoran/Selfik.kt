/*
 * Builds a shareable picture from a photo and a frame image, with the last saved game's results
 * written on it. onCreate reads the saved totals from AppPrefs, derives the rates and scores that
 * drawStats later writes, and shows the frame with that text as a preview. A camera or gallery
 * result fills photoBitmap; onTouch then moves, scales and rotates it and re-captures it from the
 * view. combineImages stacks photoBitmap, the frame and the text into resultBitmap, which the save
 * path writes to a public folder and the media store, and the share path writes to private storage
 * and sends through a chooser. A missing permission stops a flow at a request, and
 * onRequestPermissionsResult picks the flow up again by request code, while a banner ad is loaded
 * on each resume and its taps are counted per day through AppPrefs.
 */
package studio.telvotor.teskoran

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.appcompat.app.ActionBar
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import app.chart.AppPrefs
import app.chart.SettingsBaseActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.floor
import kotlin.math.sqrt

/**
 * Acts as the touch listener of the photo view and as the click listener of the three buttons and
 * the photo view, so onTouch and onClick both route on the view they receive.
 */
class Selfik : SettingsBaseActivity(), View.OnTouchListener, View.OnClickListener {
    /**
     * Assigned in onCreate before anything else reads it; the ad handlers, onClick, drawStats and
     * the permission checks all depend on the language, counters or saved game it supplies.
     */
    lateinit var prefs: AppPrefs

    // Declaring ImageView
    private var photoView: ImageView? = null
    /**
     * Shows the frame together with the stats text, as produced by updateFrame; no touch listener
     * is set on it, so only the photo view is moved.
     */
    private var frameView: ImageView? = null

    //initialize Bitmap with null value
    private var photoBitmap: Bitmap? = null
    /**
     * Photo, frame and text merged by combineImages; saveToGallery and shareResult both
     * dereference it, so combineImages has to run first on each of those paths.
     */
    private var resultBitmap: Bitmap?= null
    /**
     * Template key from the intent extra "frame"; drawStats picks the text layout with it, and
     * null or an unknown key leaves the picture without text.
     */
    private var frameName: String? = null
    /**
     * Drawable resource id from the intent extra "image", decoded anew by both updateFrame and
     * combineImages.
     */
    private var frameResId: Int = 0
    private var actionBar : ActionBar? = null
    /**
     * Stays null until setupAdView runs in the first onResume, which is why onPause and onDestroy
     * use safe calls on it.
     */
    private var adView : AdView?=null

    /**
     * Ad taps counted for the day held in lastDate; read from prefs in onCreate and written back
     * on each tap and on each day change.
     */
    var dailyCount = 0
    /**
     * Highest and lowest entries of grafikPoints; their difference is the spread handed to the
     * stability score.
     */
    private var maxValue = 0
    private var minValue = 0
    private var correctCount = 0
    /**
     * Answers, right plus wrong, per minute, rounded to two decimals in onCreate and written as
     * "<value> per <minute>".
     */
    private var speedPerMinute = 0.0
    /**
     * Share of right answers among all answers as a percentage with two decimals, e.g. 9 right and
     * 1 wrong give 90.0.
     */
    private var accuracyPercent = 0.0
    private var speedScore = 0.0
    private var accuracyScore = 0.0
    private var stabilityScore = 0.0
    /**
     * Text form of the mean of speedScore and stabilityScore, as returned by
     * Grafik_highest.formatScore.
     */
    private var enduranceScore:String? = null

    // The last saved game: right and wrong answers, time in milliseconds, columns, seconds per
    // column, whole minutes and the right answers of each column.
    private var totalRight = 0
    private var totalWrong = 0
    private var totalTime = 0
    /**
     * Number of comma-separated entries in the stored point list, so at least 1; totalRight is
     * divided by it for the speed score.
     */
    private var columnCount = 1
    private var secondsPerColumn = 0
    private var minutes = 1
    /**
     * Right answers per column, parsed from the stored point list in onCreate; never empty after
     * parsing.
     */
    private var grafikPoints = ArrayList<Int>()

    // Initialize the Matrix image transformation
    private val matrix = Matrix()
    /**
     * Snapshot of matrix taken when a gesture starts; moves rebuild matrix from it, so a drag or
     * pinch applies the total change since the gesture began instead of adding up per event.
     */
    private val savedMatrix = Matrix()

    // We declare three modes None : default , DRAG: for movement, ZOOM : Scaling and Rotation
    // Default mode is NONE
    private var mode = MODE_NONE

    // For movement
    private val startPoint = PointF()
    // For Scaling
    private val midPoint = PointF()

    //Distance between two points when there are two fingers on the touch screen
    private var oldDistance = 1f

    // For Rotating
    private var startAngle = 0f
    private var currentAngle = 0f
    /**
     * Set to four coordinates when a second finger goes down and back to null on a first touch or
     * any lifted finger; the rotation step reads only whether it is null.
     */
    private var pointerCoords: FloatArray?= null

    // init name of folder
    private val folderName = "QRCode Image"

    /**
     * 0 for camera, 1 for gallery. Both launches use request code 1, so onActivityResult tells
     * them apart only by this value, which showImageSourceDialog sets before any permission check.
     */
    private var imageSource = 0
    /**
     * Last name entered in the file-name dialog; it prefills the next dialog and is stored before
     * the blank check.
     */
    var fileName = ""
    /**
     * Second-resolution stamp for share file names, so two shares within the same second reuse the
     * same names.
     */
    private var timestampFormat: DateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    /**
     * Compared with a strict greater-than against dailyCount, both in the tap handler and in
     * onResume.
     */
    val dailyLimit: Int = 5
    /**
     * Day stamp in yyyyMMdd form; a plain string compare with today's stamp decides whether the
     * count carries over.
     */
    var lastDate: String = ""
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())


    /**
     * Looks up the banner, requests an ad and installs the load and tap listeners. onResume calls
     * it on every resume, so each return to the screen starts a new load and replaces the
     * listeners.
     */
    private fun setupAdView(){
        adView = this.findViewById(R.id.adView)

        // pixel size of the banner, used to adjust the layout once an ad is loaded
        val size = adView!!.getAdSize().getHeightInPixels(this)

        // Default request with no extra targeting.
        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)

        adView!!.setAdListener(object : AdListener(){
            // On a failed load the banner is hidden and setLayoutBottomMargin gets 0 instead of
            // the banner height measured above.
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                adView!!.visibility = View.GONE
                setLayoutBottomMargin(0)
            }

            // onAdLoaded() is the overridden callback that shows the banner and reserves its
            // measured height.
            override fun onAdLoaded() {
                super.onAdLoaded()
                adView!!.visibility = View.VISIBLE
                setLayoutBottomMargin(size)
            }
        })

        // Counts taps per day in prefs. On the same day, the 6th and later taps (above dailyLimit)
        // call destroy(). On a new day the count resets to 1, the tap that found the new day.
        adView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val date = dateFormat.format(Date())
                // The count is raised and stored before the day is compared, so on a new day the
                // stored value holds the old count plus one until the reset below overwrites it.
                dailyCount++
                prefs.setAdClickCount(dailyCount)
                // Same day: destroy() is called on each tap above the limit, not only the first
                // one.
                if (lastDate == date){
                    if(dailyCount > dailyLimit && adView != null){
                        adView!!.destroy()
                    }
                }else{
                    dailyCount = 1
                    lastDate = date
                    prefs.setAdClickCount(dailyCount)
                    prefs.setAdDate(lastDate)
                }
            }
        })
    }


    /**
     * Loads the saved game from prefs, derives every value drawStats writes, wires the buttons and
     * shows the frame preview. Touches and clicks read these fields, so it has to finish before
     * they arrive.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionBar = supportActionBar
        setContentView(R.layout.activity_selfie)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBar!!.setDisplayShowHomeEnabled(true)
        prefs = AppPrefs(this.applicationContext)
        dailyCount = prefs.getAdClickCount()
        lastDate = prefs.getAdDate()

        // The launching intent must carry extras; without them the non-null assertion throws here.
        val extras = intent.extras!!

        frameName = extras.getString("frame")
        frameResId = extras.getInt("image")

        totalRight = prefs.sharedPref.getInt(prefs.h_totalscore, 0)
        totalWrong = prefs.sharedPref.getInt(prefs.h_totalsalah, 0)
        // The total time is stored as a string of minutes, possibly fractional; "2.5" becomes
        // 150000 ms.
        totalTime = (prefs.sharedPref.getString(prefs.h_totalwaktu, "0")!!.toDouble() * 60000).toInt()
        // Counted before spaces are removed; spaces don't change the number of commas, so the
        // count matches the parsed list below.
        columnCount = prefs.getGPoint().split(",").size
        secondsPerColumn = prefs.sharedPref.getInt(prefs.h_timeperpoint, 0)
        // Same preference key as totalRight, so both hold the right-answer total.
        correctCount = prefs.sharedPref.getInt(prefs.h_totalscore, 0)
        // Whole minutes come from integer division: 150000 ms gives 2, while speedPerMinute
        // divides by 2.5.
        if(totalTime > 0){
            // The time is stored in minutes and read as milliseconds, 60000 per minute. Zero or a
            // negative value shows as 1 minute.
            minutes = (totalTime / 60000)
        }else{
            minutes = 1
        }
        // Answers over fractional minutes, rounded to hundredths: 40 right and 10 wrong in 150000
        // ms give 50 / 2.5 = 20.0.
        speedPerMinute = Math.round(((totalRight * 1.0 + totalWrong) / (totalTime * 1.0 / 60000)) * 100).toDouble() / 100
        // The ratio is scaled to percent, then multiplied by 100, rounded and divided by 100 for
        // two decimals: 37 of 40 gives 92.5.
        accuracyPercent =  Math.round((((totalRight * 1.0) / (totalWrong + totalRight)) * 100).toFloat() * 100).toDouble() / 100
        secondsPerColumn = prefs.sharedPref.getInt(prefs.h_timeperpoint, 0)
        // init points, stored as "3, 5, 7"
        val points: String? = prefs.getGPoint().replace(" ", "")
        // Empty entries count as 0, so "3,5,,7" gives [3, 5, 0, 7] and no saved game gives [0].
        val parts:List<String> = points!!.split(",")
        grafikPoints = ArrayList()
        for (k in parts.indices){
            grafikPoints.add(k, if(parts[k] != ""){
                Integer.valueOf(parts[k])
            }else{
                0
            })
        }
        // split returns at least one element, so the list is never empty and max and min don't
        // throw; with no saved game both are 0.
        maxValue = Collections.max(grafikPoints)
        minValue = Collections.min(grafikPoints)

        // Each score comes from Grafik_highest and is asserted non-null. The inputs are right
        // answers per column by integer division (45 right over 4 columns gives 11), wrong
        // answers, and the spread between the best and worst column, each paired with the seconds
        // per column.
        speedScore = Grafik_highest.speedScore(totalRight/columnCount,secondsPerColumn)!!
        accuracyScore = Grafik_highest.accuracyScore(totalWrong,secondsPerColumn)!!
        stabilityScore = Grafik_highest.stabilityScore(maxValue - minValue, secondsPerColumn)!!
        // Endurance has no input of its own: it is the mean of the speed and stability scores,
        // e.g. 6.0 and 8.0 give 7.0 before formatting.
        enduranceScore = Grafik_highest.formatScore((speedScore + stabilityScore)/2, "")

        photoView = findViewById(R.id.imageView)
        frameView = findViewById(R.id.iv_frame)
        val layoutFrame = findViewById<RelativeLayout>(R.id.layout_frame)
        val btnGantiFoto = findViewById<Button>(R.id.bt_ganti_foto)
        val btnShare = findViewById<Button>(R.id.bt_share)
        val btnSave = findViewById<Button>(R.id.bt_save)

        // onTouch returns false until a photo exists, which lets the view's own click handling run
        // and open the source dialog.
        photoView!!.setOnTouchListener(this)

        // Any language value other than "english" keeps the button texts from the layout.
        if (prefs.getLanguage() == "english"){
            btnGantiFoto.text = "Change Photo"
            btnShare.text = "Share"
            btnSave.text = "Save"
        }
        btnGantiFoto.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        btnSave.setOnClickListener(this)

        // A new instance has no photo yet, so the click listener is set; once onTouch returns true
        // for a loaded photo, taps on the view no longer reach it.
        if (photoBitmap == null){
            photoView!!.setOnClickListener(this)
        }

        // Sized before the preview is drawn, to match the 300 dp bitmaps made by mergeBitmaps and
        // onTouch.
        resizeLayout()
        updateFrame()
    }

    /**
     * The up arrow destroys the banner before finishing, as onBackPressed does.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                adView?.destroy()
                finish()
                return true

            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    /**
     * Also the code pickFromGallery passes as a literal 1.
     */
    private val REQUEST_CAPTURE = 1

    /**
     * Routes the three buttons and the photo view. Share and save need a photo first; when the
     * write permission is missing, the request is made and the flow resumes in
     * onRequestPermissionsResult instead of here.
     */
    override fun onClick(view: View) {
        val noPhoto: String
        noPhoto = if (prefs.getLanguage() == "english"){
            "No photo"
        }else{
            "Tidak ada foto"
        }

        when (view.id) {
            R.id.bt_ganti_foto -> showImageSourceDialog()
            R.id.imageView -> showImageSourceDialog()
            R.id.bt_share -> {
                if (photoBitmap!= null) {
                    // Without the permission this only requests it (code 5). The grant handler
                    // then goes on with the share flow.
                    if (checkWriteStoragePermission(5)){

                        // get current frame by converting to bitmap
                        combineImages()
                        shareResult()
                    }
                }else{
                    Toast.makeText(applicationContext, noPhoto, Toast.LENGTH_LONG).show()
                }
            }
            R.id.bt_save -> {
                if (photoBitmap != null) {
                    // Default code 3, which on grant leads to the file-name dialog.
                    if (checkWriteStoragePermission()){

                        // get current frame by converting to bitmap
                        combineImages()
                        showFileNameDialog(this)
                    }
                }else{
                    Toast.makeText(applicationContext, noPhoto, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Lists the two sources in a dialog. Picking one records imageSource and then either launches
     * at once or asks for permissions first, in which case the grant handler launches.
     */
    private fun showImageSourceDialog() {
        val list: Array<String>
        val adapter: ArrayAdapter<String>
        list = if (prefs.getLanguage() == "english") {
            arrayOf("Camera", "From Gallery")
        } else {
            arrayOf("Camera", "Ambil dari Gallery")
        }

        adapter = ArrayAdapter(this,
                android.R.layout.simple_list_item_1, list)

        val builder = AlertDialog.Builder(this)
        builder.setAdapter(adapter,
                DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        // Camera needs write storage and camera permissions, requested one after
                        // the other through codes 4 and 1.
                        0 -> {
                            imageSource = 0
                            if (checkWritePermissionAndCamera()) startCamera()
                        }
                        1 -> {
                            // Gallery needs read storage, requested with code 2.
                            imageSource = 1
                            if (checkReadStoragePermission()) pickFromGallery()
                        }
                    }
                }).create().show()
    }

    /**
     * Launches the camera app with request code 1 only if some activity can handle the capture
     * intent; with none, nothing happens and no message is shown. Without an output URI the camera
     * returns a small bitmap in the "data" extra, which onActivityResult reads.
     */
    private fun startCamera(){
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraIntent.resolveActivity(packageManager) != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            startActivityForResult(cameraIntent, REQUEST_CAPTURE)
        }
    }


    /**
     * Renders the frame alone through mergeBitmaps, so the preview already carries the stats text
     * before any photo is chosen.
     */
    private fun updateFrame() {
        // load a frame and convert it to bitmap
        val frame = BitmapFactory.decodeResource(resources, this.frameResId)

        val listBitmap = ArrayList<Bitmap>()
        listBitmap.add(0, frame)
        // A one-layer list: the frame is the only bitmap, with the text drawn over it.
        val finalImage = mergeBitmaps(listBitmap)
        frameView!!.setImageBitmap(finalImage)
    }

    /**
     * Forces the frame container to 300 dp by 300 dp whatever the layout file says, so the view
     * agrees with the bitmaps drawn at that size.
     */
    private fun resizeLayout() {
        val layout = findViewById<RelativeLayout>(R.id.layout_frame)
        val params = layout.layoutParams as RelativeLayout.LayoutParams
        params.width = dpToPx(300)
        params.height = dpToPx(300)
        layout.layoutParams = params
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from the second pointer to the first. Screen
     * y grows downward, so a growing angle means clockwise turning, the same sense as
     * Matrix.postRotate; the first pointer 100 px right of the second gives 0, 100 px below gives
     * 90.
     */
    private fun calculateAngle(event: MotionEvent): Float {
        val x = (event.getX(0) - event.getX(1)).toDouble()
        val y = (event.getY(0) - event.getY(1)).toDouble()
        val radians = atan2(y, x)
        return Math.toDegrees(radians).toFloat()
    }

    /**
     * Draws each bitmap at the top-left corner of a new transparent 300 dp square, in list order
     * so later entries cover earlier ones, then adds the stats text on top. Layers are not scaled:
     * anything larger than the square is cut at the right and bottom edges.
     */
    private fun mergeBitmaps(listBitmap: ArrayList<Bitmap>): Bitmap {
        val photoSize = dpToPx(300)
        val resultImage = Bitmap.createBitmap(photoSize, photoSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultImage)
        val paint = Paint()
        val statPaint = Paint()

        paint.color = Color.WHITE

        // text size in pixels
        paint.textSize = dpToPx(21).toFloat()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        statPaint.color = Color.WHITE

        // text size in pixels
        statPaint.textSize = dpToPx(15).toFloat()
        statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        for (i in 0..listBitmap.size -1) {
            val bitmap = listBitmap[i]
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
        }

        // draw the test results on top of the layers
        drawStats(canvas,frameName)
        return resultImage
    }

    /**
     * Writes resultBitmap as "<fileName>.png" in a folder at the root of external storage, then
     * registers it with the media store. Callers reach it only after the write permission check in
     * onClick or the grant handler.
     */
    private fun saveToGallery(context: Context, fileName: String) {
        val storageDirectory = File(Environment.getExternalStorageDirectory().toString()
                + File.separator + folderName)
        if (!storageDirectory.exists()) {
            storageDirectory.mkdirs()
        }

        // FileOutputStream truncates an existing file, so a repeated name replaces the earlier
        // picture.
        val file = File(storageDirectory, "$fileName.png")
        // If the file can't be opened or written, nothing is entered in the gallery.
        if (!compressBitmap(resultBitmap!!, try { FileOutputStream(file) } catch (e: FileNotFoundException) { null })) {
            Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show()
            return
        }

        val values = buildImageValues()
        // The DATA column carries the file path so the gallery lists the new file. From Android 10
        // on that column can't be written: the entry takes the file's name and gets the picture.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) values.put(MediaStore.Images.ImageColumns.DATA, file.absolutePath)
        else values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.name)

        // insert returns null when the media store refuses the entry; then nothing more is written
        // on Android 10 and later.
        val entry = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values)
        // On Android 10 and later the picture is written a second time, into the new media-store
        // entry; below that the entry only points at the file written above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && entry != null) compressBitmap(resultBitmap!!, context.contentResolver.openOutputStream(entry))
        Toast.makeText(this, "Saved in the Gallery", Toast.LENGTH_LONG).show()
    }

    /**
     * Returns what Bitmap.compress reports, or false when the stream is null or writing throws, so
     * callers can tell a failed save from a done one.
     */
    private fun compressBitmap(bitmap: Bitmap, outputStream: OutputStream?): Boolean {
        if (outputStream != null) {
            try {
                val written = bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        outputStream)
                outputStream.close()
                return written
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return false
    }

    private fun buildImageValues(): ContentValues {
        val values = ContentValues()

        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
        // DATE_ADDED is in seconds since the epoch while DATE_TAKEN is in milliseconds, hence the
        // division by 1000 on only one of them.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
        return values
    }

    /**
     * Writes the bitmap as PNG into the app's private "images" directory, which getDir names
     * app_images. It returns the path wrapped as a Uri with no scheme, so uri.path gives the same
     * path back, which shareImage relies on; an IOException is printed and the Uri is still
     * returned.
     */
    fun saveToInternalStorage(bitmapImage: Bitmap, context: Context): Uri {
        val cw = ContextWrapper(context)
        // private "images" directory of the app
        val directory = cw.getDir("images", Context.MODE_PRIVATE)
        // Named by the second, so a second call within the same second writes over the first file.
        val mypath = File(directory, "selfie" + timestampFormat.format(Date()) + ".png")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(mypath)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return Uri.parse(mypath.absolutePath)
    }

    /**
     * Writes the localized results onto the canvas at fixed dp positions chosen by template; every
     * y value is a text baseline. canvas1 and canvas2 are identical, as are canvas3 and canvas4,
     * while canvas6 and canvas8 place the top-left block lower than canvas5 and canvas7. Any other
     * key draws nothing.
     */
    private fun drawStats(canvas: Canvas, template: String?){

        val paint = Paint()
        val statPaint = Paint()
        val titlePaint = Paint()
        val percentPaint = Paint()
        val accuracy: String
        val precision: String
        val right: String
        val minutesText: String
        val endurance: String
        val stability: String
        val speed: String
        // In English accuracy and precision both read "Accuracy"; the other label set uses a
        // distinct word for each.
        if(prefs.getLanguage() == "english"){
            accuracy = "Accuracy"
            precision = "Accuracy"
            right = "Correct"
            minutesText = "minute"
            endurance = "Endurance"
            stability = "Stability"
            speed = "Speed"

        }else{
            accuracy = "Akurasi"
            precision = "Ketelitian"
            right = "Benar"
            minutesText = "menit"
            endurance = "Ketahanan"
            stability = "Keajegan"
            speed = "Kecepatan"
        }

        // Checked after the labels are built; a null key leaves the canvas as the layers made it.
        if (template == null) {
            return
        }

        when(template){
            "canvas1" -> {
                paint.color = Color.WHITE
                paint.textSize = dpToPx(18).toFloat()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                statPaint.color = Color.WHITE
                statPaint.textSize = dpToPx(15).toFloat()
                statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                // Percent and speed use the 18 dp paint; the right count is split over two 15 dp
                // lines at x 155 dp. At density 2.0 this first baseline lands at 206, 384 px.
                canvas.drawText("$accuracy $accuracyPercent%",
                        dpToPx(103).toFloat(), dpToPx(192).toFloat(), paint)
                canvas.drawText("$speedPerMinute per $minutesText",
                        dpToPx(103).toFloat(), dpToPx(220).toFloat(), paint)
                canvas.drawText("$right :",
                        dpToPx(155).toFloat(), dpToPx(251).toFloat(), statPaint)
                canvas.drawText("$correctCount / $minutes $minutesText",
                        dpToPx(155).toFloat(), dpToPx(266).toFloat(), statPaint)

            }
            "canvas2" -> {
                paint.color = Color.WHITE
                paint.textSize = dpToPx(18).toFloat()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                statPaint.color = Color.WHITE
                statPaint.textSize = dpToPx(15).toFloat()
                statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                canvas.drawText("$accuracy $accuracyPercent%",
                        dpToPx(103).toFloat(), dpToPx(192).toFloat(), paint)

                canvas.drawText("$speedPerMinute per $minutesText",
                        dpToPx(103).toFloat(), dpToPx(220).toFloat(), paint)
                canvas.drawText("$right :",
                        dpToPx(155).toFloat(), dpToPx(251).toFloat(), statPaint)
                canvas.drawText("$correctCount / $minutes $minutesText",
                        dpToPx(155).toFloat(), dpToPx(266).toFloat(), statPaint)

            }
            "canvas3" -> {
                paint.color = Color.WHITE
                paint.textSize = dpToPx(18).toFloat()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                statPaint.color = Color.WHITE
                statPaint.textSize = dpToPx(12).toFloat()
                statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                canvas.drawText("$accuracy $accuracyPercent%",
                        dpToPx(103).toFloat(), dpToPx(192).toFloat(), paint)

                canvas.drawText("$speedPerMinute per $minutesText",
                        dpToPx(103).toFloat(), dpToPx(215).toFloat(), paint)
                // Canvas3 folds the right count into one line and adds the four scores below it,
                // 12 dp apart in 12 dp text, so the five lines run from 229 to 277 dp.
                canvas.drawText("$right : $correctCount / $minutes $minutesText",
                        dpToPx(154).toFloat(), dpToPx(229).toFloat(), statPaint)
                canvas.drawText("$speed : $speedScore",
                        dpToPx(154).toFloat(), dpToPx(241).toFloat(), statPaint)
                canvas.drawText("$precision : $accuracyScore",
                        dpToPx(154).toFloat(), dpToPx(253).toFloat(), statPaint)
                canvas.drawText("$stability : $stabilityScore",
                        dpToPx(154).toFloat(), dpToPx(265).toFloat(), statPaint)
                canvas.drawText("$endurance : $enduranceScore",
                        dpToPx(154).toFloat(), dpToPx(277).toFloat(), statPaint)

            }
            "canvas4" -> {
                paint.color = Color.WHITE
                paint.textSize = dpToPx(18).toFloat()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                statPaint.color = Color.WHITE
                statPaint.textSize = dpToPx(12).toFloat()
                statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                canvas.drawText("$accuracy $accuracyPercent%",
                        dpToPx(103).toFloat(), dpToPx(192).toFloat(), paint)

                canvas.drawText("$speedPerMinute per $minutesText",
                        dpToPx(103).toFloat(), dpToPx(215).toFloat(), paint)
                canvas.drawText("$right : $correctCount / $minutes $minutesText",
                        dpToPx(154).toFloat(), dpToPx(229).toFloat(), statPaint)
                canvas.drawText("$speed : $speedScore",
                        dpToPx(154).toFloat(), dpToPx(241).toFloat(), statPaint)
                canvas.drawText("$precision : $accuracyScore",
                        dpToPx(154).toFloat(), dpToPx(253).toFloat(), statPaint)
                canvas.drawText("$stability : $stabilityScore",
                        dpToPx(154).toFloat(), dpToPx(265).toFloat(), statPaint)
                canvas.drawText("$endurance : $enduranceScore",
                        dpToPx(154).toFloat(), dpToPx(277).toFloat(), statPaint)

            }
            "canvas5" -> {
                // Canvas5 uses four text sizes: 20 dp for the title, 23 dp for the percentage, 14
                // dp for the speed and 12 dp for the score block.
                titlePaint.color = Color.WHITE
                titlePaint.textSize = dpToPx(20).toFloat()
                titlePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                percentPaint.color = Color.WHITE
                percentPaint.textSize = dpToPx(23).toFloat()
                percentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                paint.color = Color.WHITE
                paint.textSize = dpToPx(14).toFloat()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                statPaint.color = Color.WHITE
                statPaint.textSize = dpToPx(12).toFloat()
                statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                // The accuracy label and its percentage sit apart in the top-left corner; canvas6
                // repeats this block 14 to 20 dp lower.
                canvas.drawText("$accuracy",
                        dpToPx(15).toFloat(), dpToPx(26).toFloat(), titlePaint)
                canvas.drawText("$accuracyPercent%",
                        dpToPx(17).toFloat(), dpToPx(54).toFloat(), percentPaint)
                canvas.drawText("$speedPerMinute per $minutesText",
                        dpToPx(10).toFloat(), dpToPx(75).toFloat(), paint)

                canvas.drawText("$right : $correctCount / $minutes $minutesText",
                        dpToPx(154).toFloat(), dpToPx(229).toFloat(), statPaint)
                canvas.drawText("$speed : $speedScore",
                        dpToPx(154).toFloat(), dpToPx(241).toFloat(), statPaint)
                canvas.drawText("$precision : $accuracyScore",
                        dpToPx(154).toFloat(), dpToPx(253).toFloat(), statPaint)
                canvas.drawText("$stability : $stabilityScore",
                        dpToPx(154).toFloat(), dpToPx(265).toFloat(), statPaint)
                canvas.drawText("$endurance : $enduranceScore",
                        dpToPx(154).toFloat(), dpToPx(277).toFloat(), statPaint)

            }
            "canvas6" -> {
                titlePaint.color = Color.WHITE
                titlePaint.textSize = dpToPx(20).toFloat()
                titlePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                percentPaint.color = Color.WHITE
                percentPaint.textSize = dpToPx(23).toFloat()
                percentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                paint.color = Color.WHITE
                paint.textSize = dpToPx(14).toFloat()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                statPaint.color = Color.WHITE
                statPaint.textSize = dpToPx(12).toFloat()
                statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                canvas.drawText("$accuracy",
                        dpToPx(15).toFloat(), dpToPx(40).toFloat(), titlePaint)
                canvas.drawText("$accuracyPercent%",
                        dpToPx(17).toFloat(), dpToPx(69).toFloat(), percentPaint)
                canvas.drawText("$speedPerMinute per $minutesText",
                        dpToPx(10).toFloat(), dpToPx(95).toFloat(), paint)

                canvas.drawText("$right : $correctCount / $minutes $minutesText",
                        dpToPx(154).toFloat(), dpToPx(229).toFloat(), statPaint)
                canvas.drawText("$speed : $speedScore",
                        dpToPx(154).toFloat(), dpToPx(241).toFloat(), statPaint)
                canvas.drawText("$precision : $accuracyScore",
                        dpToPx(154).toFloat(), dpToPx(253).toFloat(), statPaint)
                canvas.drawText("$stability : $stabilityScore",
                        dpToPx(154).toFloat(), dpToPx(265).toFloat(), statPaint)
                canvas.drawText("$endurance : $enduranceScore",
                        dpToPx(154).toFloat(), dpToPx(277).toFloat(), statPaint)

            }
            "canvas7" -> {
                titlePaint.color = Color.WHITE
                titlePaint.textSize = dpToPx(20).toFloat()
                titlePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                percentPaint.color = Color.WHITE
                percentPaint.textSize = dpToPx(23).toFloat()
                percentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                paint.color = Color.WHITE
                paint.textSize = dpToPx(14).toFloat()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                statPaint.color = Color.WHITE
                statPaint.textSize = dpToPx(15).toFloat()
                statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                canvas.drawText("$accuracy",
                        dpToPx(15).toFloat(), dpToPx(26).toFloat(), titlePaint)
                canvas.drawText("$accuracyPercent%",
                        dpToPx(17).toFloat(), dpToPx(54).toFloat(), percentPaint)

                canvas.drawText("$speedPerMinute per $minutesText",
                        dpToPx(10).toFloat(), dpToPx(75).toFloat(), paint)
                // Canvas7 keeps the top-left block of canvas5 but replaces the score block with
                // the two 15 dp lines of canvas1.
                canvas.drawText("$right :",
                        dpToPx(155).toFloat(), dpToPx(251).toFloat(), statPaint)
                canvas.drawText("$correctCount / $minutes $minutesText",
                        dpToPx(155).toFloat(), dpToPx(266).toFloat(), statPaint)

            }
            "canvas8" -> {
                titlePaint.color = Color.WHITE
                titlePaint.textSize = dpToPx(20).toFloat()
                titlePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                percentPaint.color = Color.WHITE
                percentPaint.textSize = dpToPx(23).toFloat()
                percentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                paint.color = Color.WHITE
                paint.textSize = dpToPx(14).toFloat()
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                statPaint.color = Color.WHITE
                statPaint.textSize = dpToPx(15).toFloat()
                statPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                // Canvas8 is canvas7 with the top-left block at the canvas6 heights.
                canvas.drawText("$accuracy",
                        dpToPx(15).toFloat(), dpToPx(40).toFloat(), titlePaint)
                canvas.drawText("$accuracyPercent%",
                        dpToPx(17).toFloat(), dpToPx(69).toFloat(), percentPaint)

                canvas.drawText("$speedPerMinute per $minutesText",
                        dpToPx(10).toFloat(), dpToPx(95).toFloat(), paint)
                canvas.drawText("$right :",
                        dpToPx(155).toFloat(), dpToPx(251).toFloat(), statPaint)
                canvas.drawText("$correctCount / $minutes $minutesText",
                        dpToPx(155).toFloat(), dpToPx(266).toFloat(), statPaint)

            }
        }

    }

    /**
     * Writes into point rather than returning a new one, so the midPoint field is reused across
     * gestures.
     */
    private fun calculateMidpoint(point: PointF, event: MotionEvent) {
        // return X,Y average of two points
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point.set(x / 2, y / 2)
    }

    /**
     * Distance between the first two pointers: (0,0) and (30,40) give 50.
     */
    private fun calculateSpacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt(x * x + y * y)

    }

    /**
     * Converts dp to pixels with the display density and truncates: at density 2.75, 300 dp gives
     * 825 px and 21 dp gives 57.
     */
    fun dpToPx(dp: Int): Int {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(), resources.displayMetrics)
        return px.toInt()
    }

    /**
     * Uses request code 1, the same as REQUEST_CAPTURE, so its result goes through the capture
     * branch and is told apart there by imageSource.
     */
    fun pickFromGallery() {
        // Create an intent to "pick" the file for our App.
        val intent = Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        // Start the intent
        startActivityForResult(intent, 1)
    }

    /**
     * Divides both sides by the whole number of times 600 fits into the width (at least 1), then
     * treats the results as dp. An 1800 x 1200 picture gives scale 3 and 600 x 400, which at
     * density 2.0 becomes 1200 x 800 px; a picture under 1200 px wide keeps its pixel size, read
     * as dp.
     */
    fun scaleBitmap(bitmapImage: Bitmap): Bitmap {
        // Get current dimensions AND the desired bounding box
        var width = bitmapImage.width

        var scaleSize = floor((width / 600).toDouble()).toInt()

        if (scaleSize < 1) {
            scaleSize = 1
        }

        width = bitmapImage.width
        var height = bitmapImage.height
        // The integer division happens before the float conversion, so the rounding changes
        // nothing: 1000 / 3 gives 333.
        width = Math.round((width / scaleSize).toFloat())
        height = Math.round((height / scaleSize).toFloat())

        // The filter flag asks for bilinear smoothing while scaling.
        return  Bitmap.createScaledBitmap(bitmapImage, dpToPx(width),
                dpToPx(height), true)

    }

    /**
     * Only RESULT_OK under code 1 is handled; a cancelled pick or capture leaves the current photo
     * as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {

        when (requestCode) {

            REQUEST_CAPTURE -> if (resultCode == RESULT_OK) {
                when (imageSource) {
                    // Camera: the thumbnail in the "data" extra is used as is, without
                    // scaleBitmap; a missing extra ends in the catch with only a stack trace.
                    0 -> try {
                        // get the photo taken from camera
                        val bitmap = data!!.extras?.get("data") as Bitmap
                        photoBitmap = bitmap
                        photoView!!.setImageBitmap(photoBitmap)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    1 -> try {

                        // URI of the picked image
                        val pickedImage = data!!.data
                        // let's read picked image data using content resolver
                        val imageStream = contentResolver.openInputStream(pickedImage!!)

                        // use closes the stream once decoding ends, even when decoding throws.
                        val bitmap = imageStream.use { BitmapFactory.decodeStream(it) }

                        //scale it to fit the layout
                        val bitmapImage = scaleBitmap(bitmap)
                        // The view and photoBitmap both get the same scaled copy.
                        photoView!!.setImageBitmap(bitmapImage)
                        photoBitmap = bitmapImage

                    } catch (e: Exception) {
                        Log.v("toString", " " + e.toString())
                        Toast.makeText(this, "Can't get the image! ", Toast.LENGTH_LONG).show()
                    }

                }
            }

        }
    }

    /**
     * Drives drag, pinch and two-finger rotation of the photo through the matrix, then replaces
     * photoBitmap with a 300 dp capture of the view. Returning true keeps the gesture's events
     * coming to this listener; returning false while there is no photo lets the click open the
     * source dialog.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (photoBitmap != null) {
            // v is the photo view, the only view given this listener.
            photoView = v as ImageView
            // The mask drops the pointer index bits, so a second finger's down and up match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            when (event.action and MotionEvent.ACTION_MASK ) {
                MotionEvent.ACTION_DOWN -> {
                    savedMatrix.set(matrix)
                    startPoint.set(event.x, event.y)
                    mode = MODE_DRAG
                    pointerCoords = null
                }
                // Lifting either of two fingers ends the gesture; the remaining finger does
                // nothing until a new first touch.
                MotionEvent.ACTION_POINTER_UP -> {
                    mode = MODE_NONE
                    pointerCoords = null
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    oldDistance = calculateSpacing(event)
                    // Fingers closer than 10 px don't start a pinch, which keeps a tiny
                    // oldDistance out of the scale division.
                    if (oldDistance > 10f) {
                        savedMatrix.set(matrix)
                        calculateMidpoint(midPoint, event)
                        mode = MODE_ZOOM
                    }
                    // The coordinates and start angle are taken even when the fingers are too
                    // close and the mode stays DRAG.
                    pointerCoords = FloatArray(4)
                    pointerCoords!![0] = event.getX(0)
                    pointerCoords!![1] = event.getX(1)
                    pointerCoords!![2] = event.getY(0)
                    pointerCoords!![3] = event.getY(1)
                    startAngle = calculateAngle(event)

                }
                MotionEvent.ACTION_MOVE -> if (mode == MODE_DRAG) {
                    matrix.set(savedMatrix)
                    // Offset from the first touch, applied to the saved matrix: moving 30 px right
                    // of the start point shifts by 30 px however many move events arrived.
                    val finalX = event.x - startPoint.x // translation on x
                    val finalY = event.y - startPoint.y // translation on y
                    matrix.postTranslate(finalX, finalY)
                } else if (mode == MODE_ZOOM) {
                    val newDistance = calculateSpacing(event)
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix)
                        // Relative to the spacing when the second finger landed: 100 px growing to
                        // 150 px scales the saved matrix by 1.5 around the midpoint.
                        val scale = newDistance / oldDistance
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y)
                    }
                    // && binds tighter than ||, so this reads as (pointerCoords set and exactly
                    // two pointers) or three pointers.
                    if (pointerCoords != null && event.pointerCount == 2 || event.pointerCount == 3) {
                        currentAngle = calculateAngle(event)
                        // Angle change since the second finger came down: 20 degrees then 35
                        // degrees rotate by 15.
                        val deltaAngle = currentAngle - startAngle
                        val matrixValues = FloatArray(9)

                        // read the current values of the matrix
                        matrix.getValues(matrixValues)

                        // Only the x scale is read, and it serves both offsets.
                        val currentScale = matrixValues[Matrix.MSCALE_X]
                        val pivotX: Float
                        // Half the view size is an integer division before scaling: a 601 px wide
                        // view gives 300, times a scale of 1.5, 450 px.
                        val offsetX = photoView!!.width / 2 * currentScale
                        val offsetY = photoView!!.height / 2 * currentScale

                        pivotX = matrixValues[Matrix.MTRANS_X] + offsetX
                        val pivotY = matrixValues[Matrix.MTRANS_Y] + offsetY

                        // Applied after the pinch scale, so a move scales and then rotates about
                        // the translation plus half the scaled view size.
                        matrix.postRotate(deltaAngle, pivotX, pivotY)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    mode = MODE_NONE
                    pointerCoords = null
                }
            }
            //Perform the transformation Matrix
            photoView!!.imageMatrix = matrix
            // A new RGB_565 bitmap replaces the photo on every event; it has no alpha channel, so
            // pixels the view leaves empty come out black rather than transparent.
            photoBitmap = Bitmap.createBitmap(dpToPx(300), dpToPx(300), Bitmap.Config.RGB_565)

            val canvas = Canvas(photoBitmap!!)
            // The view draws at its own size, clipped to the 300 dp bitmap.
            photoView!!.draw(canvas)

            return true

        }else
            return false
    }

    /**
     * Keeps the file-name dialog open until a non-blank name is saved, by replacing the click
     * handling of its buttons once the dialog is shown; AlertDialog creates the buttons only then,
     * so this can't be done while building.
     */
    internal class FileNameDialogListener(private val selfik: Selfik, private val dialog: AlertDialog, private val editText: EditText, private val context: Context) : DialogInterface.OnShowListener {
        private class SaveClickListener(private val listener: FileNameDialogListener) : View.OnClickListener {
            override fun onClick(view: View) {
                val name = listener.editText.text
                // Stored before validation, so a blank entry also replaces the prefill for the
                // next dialog.
                listener.selfik.fileName = name.toString()

                // Whitespace-only names are refused with an error on the field, and the dialog
                // stays up.
                if (name.isBlank() || listener.selfik.fileName == ""){
                    listener.editText.error = "File name must be fiil"
                }else{
                    // Saves with the dialog's context and dismisses once saveToGallery returns,
                    // whether or not the write succeeded.
                    listener.selfik.saveToGallery(listener.context, listener.selfik.fileName)
                    listener.dialog.dismiss()
                }

            }

        }
        /**
         * A listener set on the button itself takes the place of AlertDialog's own handler, which
         * would dismiss on any button tap.
         */
        override fun onShow(dialogInterface: DialogInterface) {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener(FileNameDialogListener.SaveClickListener(this))

            val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
            neutralButton.setOnClickListener(FileNameDialogListener.CancelClickListener(this))
        }

        /**
         * Dismisses without saving; resultBitmap stays as combined.
         */
        private class CancelClickListener(private val listener: FileNameDialogListener) : View.OnClickListener {
            override fun onClick(view: View) {
                listener.dialog.dismiss()
            }

        }
    }
    /**
     * Pauses the banner before the activity, the reverse of the order in onResume.
     */
    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }
    /**
     * Sets the ad up anew, then applies the daily rule. On a new day the count resets to 0 here,
     * while the tap handler resets it to 1.
     */
    override fun onResume() {
        super.onResume()
        setupAdView()
        val date = dateFormat.format(Date())

        // The same daily rule as the tap handler: above the limit destroy() is called, otherwise
        // resume(). A null adView ends onResume here.
        if (lastDate == date){
            if(dailyCount > dailyLimit){
                adView?.destroy() ?: return
            }else{
                adView?.resume() ?: return
            }
        }else{
            dailyCount = 0
            lastDate = date

            prefs.setAdClickCount(dailyCount)
            prefs.setAdDate(lastDate)
            // setupAdView has just assigned adView from the layout, so the assertion holds as long
            // as the layout contains the banner.
            adView!!.resume()
        }
    }
    /**
     * Destroys the banner before the default back handling closes the activity.
     */
    override fun onBackPressed() {
        adView?.destroy()
        super.onBackPressed()
        finish()
    }

    /**
     * Builds a non-cancelable dialog around the filename_layout view. The positive and neutral
     * buttons get null listeners here only so that they exist, and FileNameDialogListener attaches
     * the real handlers when the dialog shows.
     */
    fun showFileNameDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("File Name")
        // Get the layout inflater
        val inflater = layoutInflater
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val fileNameLayout = inflater.inflate(R.layout.filename_layout, null)
        val fileNameEditText = fileNameLayout.findViewById<EditText>(R.id.et_file_name)
        builder.setPositiveButton(android.R.string.ok, null)
        builder.setNeutralButton(android.R.string.cancel, null)
        builder.setView(fileNameLayout)
        builder.setCancelable(false)
        val dialog = builder.create()
        // default file name is the current time in milliseconds
        val defaultName = System.currentTimeMillis().toString()
        // Prefills with the last name used or, the first time, the current epoch milliseconds.
        fileNameEditText.setText(if (fileName != "") fileName else defaultName)
        // The activity, the dialog, the field and the given context are handed over so the button
        // handlers can validate and save.
        dialog.setOnShowListener(FileNameDialogListener(this@Selfik, dialog, fileNameEditText, context))
        dialog.show()

    }

    /**
     * Returns true only if the permission is granted now; otherwise it requests it with code 1 and
     * returns false, leaving the rest to onRequestPermissionsResult.
     */
    fun checkCameraPermission(): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
            return false
        } else {
            return true
        }
    }

    /**
     * Request code 3 leads to save once granted, 5 to share.
     */
    fun checkWriteStoragePermission(requestCode: Int = 3): Boolean {

        // Save uses the default 3, and onClick passes 5 for share.
        val permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
            return false
        } else {
            return true
        }
    }

    /**
     * Write storage is checked first, with code 4; only once it is granted is the camera checked,
     * which may request again with code 1, so the camera can need two prompts.
     */
    fun checkWritePermissionAndCamera(): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 4)
            return false
        } else {
            return checkCameraPermission()
        }
    }

    fun checkReadStoragePermission(): Boolean {

        // Below Jelly Bean the read permission is not requested and counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),2)
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }

    /**
     * Resumes the interrupted flow on grant. On denial, or on an empty result array from an
     * interrupted request, it shows the matching toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        var message = ""
        // Codes 1 to 5 match the requestCode values used in the check functions above, not the
        // activity result code.
        when (requestCode) {
        //camera cases
            1 -> if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                startCamera()

            }else {
                message = "Please grant camera permission to use selfie feature"
            }

            2 -> if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                pickFromGallery()
            }else {
                message = "Please grant read External Storage permission to use selfie feature"
            }

            // Share and save both merge first, since shareResult and the save dialog read
            // resultBitmap.
            3, 5 -> if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                combineImages()
                if (requestCode == 5) shareResult() else showFileNameDialog(this@Selfik)
            }else {
                message = "Please grant write External Storage permission to use save or share feature"
            }

            4

            -> if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                // Starts the camera if its permission is already there; else asks for it (code 1).
                if (checkCameraPermission()) startCamera()
            }else {
                message = "Please grant write External Storage permission to use camera feature"
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

        // Unknown codes go to super and leave the message empty, so no toast appears.
        if (message != ""){
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * Stacks photoBitmap under a freshly decoded frame and the stats text into resultBitmap. After
     * any touch, photoBitmap is the 300 dp capture from onTouch; before one, it is the bitmap as
     * loaded, drawn unscaled from the top-left.
     */
    fun combineImages(){
        val drawable = (photoView?.drawable as BitmapDrawable)
        val shownBitmap = drawable.bitmap
        val frame = BitmapFactory.decodeResource(resources, this.frameResId)
        val listBitmap = ArrayList<Bitmap>()
        // photoBitmap must be set; onClick checks this before calling.
        listBitmap.add(0, photoBitmap!!)
        listBitmap.add(1, frame)
        resultBitmap = mergeBitmaps(listBitmap)
    }
    /**
     * Writes resultBitmap to private storage and shares that copy; combineImages must have run
     * first.
     */
    fun shareResult(){
        val uri = saveToInternalStorage(resultBitmap!!, this)
        shareImage(uri)
    }

    /**
     * Reads the private PNG back, writes it again to the cache directory under a timestamp name,
     * and sends it through a chooser with a content URI from FileProvider. Only
     * FileNotFoundException is caught here.
     */
    fun shareImage(uri: Uri) {
        val photoPath = uri.path
        val input = FileInputStream(photoPath)
        val originalImage = BitmapFactory.decodeStream(input)
        input.close()

        // The cache copy takes its own stamp; a share within the same second as
        // saveToInternalStorage gives both files the same name part.
        val path = cacheDir.toString() + "/selfie" + timestampFormat.format(Date()) + ".png"

        val file = File(path)
        var out: FileOutputStream? = null

         try {

             out = FileOutputStream(file)
             originalImage.compress(Bitmap.CompressFormat.PNG, 100, out)
             out.close()

             // getUriForFile throws unless a FileProvider with the authority "<package>.provider"
             // is configured to cover the cache directory. The content URI lets the receiving app
             // read the file without a file path.
             val bmpUri = FileProvider.getUriForFile(this, "$packageName.provider", file)
             val shareIntent = Intent()

             shareIntent.action = Intent.ACTION_SEND
             shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
             shareIntent.type = "image/*"
             startActivity(Intent.createChooser(shareIntent, "Share Image"))

        } catch (e: FileNotFoundException) {
            e.printStackTrace()

        }
    }

    /**
     * Touch modes for onTouch: NONE ignores moves, DRAG translates, and ZOOM scales and rotates.
     */
    companion object {
        private val MODE_NONE = 0
        private val MODE_DRAG = 1
        private val MODE_ZOOM = 2
    }
}
