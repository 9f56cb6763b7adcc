/*
 * Runs the main screen of an addition drill: a navigation drawer, the locally stored best score,
 * an optional online leaderboard and a banner ad. onCreate binds views and menu items, and on
 * first launch it stores a generated app id. It then sets the labels for the chosen language
 * through perbahasaan and starts a server check with fetchTopScore, whose callback can go on to
 * fetchOnlineScores. onResume reloads the stored score, name and time, and repeats the remote
 * fetch when the top-score preference is on. It also applies a per-day click cap to the ad. The
 * language is held in appPrefs.language: only "english" selects English text, and every other
 * value gives Indonesian.
 */
package studio.telvotor.teskoran

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView

import com.android.volley.Request
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest

import app.chart.AdVisibilityListener
import app.chart.AppPrefs
import app.chart.CancelDialogListener
import app.chart.ChartOpenListener
import app.chart.EnglishLanguageListener
import app.chart.IndonesiaLanguageListener
import app.chart.InterstitialCounterClickListener
import app.chart.PrefCheckListener
import app.chart.ProgressClickListener
import app.chart.QuizActivity
import app.chart.ResetCallback
import app.chart.ScoreJsonCallback
import app.chart.ServerCheckListener
import app.chart.SoundToggleListener
import app.chart.TimePopupClickListener
import app.chart.ToggleViewListener
import app.chart.TopScoreAdapter
import app.chart.TopScoreButtonListener
import app.chart.TopScoreUploadRequest
import app.chart.ViewResetCallback
import app.chart.OptionPrefListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Acts as its own drawer listener, so every drawer tap arrives in onNavigationItemSelected. The
 * many lateinit fields are bound in onCreate, and reading any of them before that throws
 * UninitializedPropertyAccessException.
 */
class MainActivity : QuizActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * These parallel score arrays are not assigned in this class, so reading one before another
     * component sets it throws UninitializedPropertyAccessException.
     */
    lateinit var scoreNames: Array<String>
    lateinit var scoreAverages: Array<String>
    lateinit var scoreMinutes: Array<String>
    lateinit var scoreTimesPerPoint: Array<String>
    lateinit var scorePoints: Array<String>
    lateinit var scoreWrongPoints: Array<String>
    lateinit var scoreDates: Array<String>
    lateinit var scoreOwnFlags: Array<String>
    var ownScorePosition = 0
    lateinit var progressItem: MenuItem
    lateinit var rankingItem: MenuItem
    lateinit var languageItem: MenuItem
    lateinit var guideItem: MenuItem
    lateinit var settingItem: MenuItem
    lateinit var shareItem: MenuItem
    lateinit var supportItem: MenuItem
    lateinit var aboutItem: MenuItem
    lateinit var startButton: TextView
    lateinit var topScoreText: TextView
    lateinit var namehights: TextView
    lateinit var topScoreTitle: TextView
    lateinit var topScoreTimeText: TextView
    lateinit var guideText: TextView
    lateinit var progressLink: TextView
    lateinit var chartLink: TextView
    lateinit var selfieLink: TextView
    lateinit var timeHeader: TextView
    lateinit var uploadLink: TextView
    lateinit var topScoreHeader: LinearLayout
    lateinit var onlineTopScoreTitle: TextView
    lateinit var onlineTopScoreNote: TextView
    lateinit var topScoreList: ListView
    /**
     * Nullable rather than lateinit, so callers can test for null before a list exists; this class
     * never assigns it.
     */
    var topScoreAdapter: TopScoreAdapter? = null
    lateinit var numberHeader: TextView
    lateinit var nameHeader: TextView
    lateinit var scoreHeader: TextView
    /**
     * Starts as "0" and is replaced in onResume by the stored time string, or by an empty string
     * when none is stored; both language branches drop a trailing ".0" before showing it.
     */
    var topScoreTime = "0"
    lateinit var appPrefs: AppPrefs
    lateinit var adView: AdView
    var adHidden = false
    /**
     * The click count and the day it belongs to are loaded from prefs in onCreate and checked
     * against today in onResume. The cap uses a strict greater-than, so with a limit of 5 the
     * banner is destroyed only once the count reaches 6.
     */
    var adClickCount = 0
    var adClickLimit = 5
    var lastAdDate = ""
    /**
     * Gates both the chained online fetch and the visibility of the online top-score checkbox; it
     * starts false.
     */
    var onlineSync = false
    /**
     * True while a fetchTopScore request is pending, so onResume does not start a second check;
     * both callback outcomes clear it.
     */
    var isLoadingTop = false
    /**
     * The day key is compared as a plain string with lastAdDate, so a new calendar day in the
     * default time zone starts a new click budget.
     */
    var dayFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Sends a GET server check whose result reaches the FetchCallback below through
     * ServerCheckListener and ResetCallback. Each call builds a new request queue on an HurlStack
     * that gets TopScoreUploadRequest::serverUrl as its URL rewriter.
     */
    fun fetchTopScore() {
        isLoadingTop = true
        val callback = object : FetchCallback {
            override fun onSuccess() {
                isLoadingTop = false
                // The leaderboard download follows only a successful check, and only when
                // onlineSync and the show-top-score preference are both true; otherwise the flow
                // stops here.
                if (onlineSync && appPrefs.isShowTopScore) fetchOnlineScores()
            }

            override fun onError() {
                // Clearing the flag on error lets the next onResume retry the check.
                isLoadingTop = false
            }
        }
        com.android.volley.toolbox.Volley.newRequestQueue(this, HurlStack(TopScoreUploadRequest::serverUrl)).add(
            StringRequest(
                Request.Method.GET, "https://scores.example/?gcs=1",
                ServerCheckListener(this, callback),
                ResetCallback(this, callback)
            )
        )
    }

    /**
     * Requests the leaderboard as JSON, with the stored appId as the k query parameter. The
     * response goes to ScoreJsonCallback and failures go to ViewResetCallback, and both are given
     * this activity.
     */
    fun fetchOnlineScores() {
        val url = "https://scores.example/?a=YOUR_API_KEY&kd=rd&k=" + appPrefs.appId
        val queue = com.android.volley.toolbox.Volley.newRequestQueue(this, HurlStack(TopScoreUploadRequest::serverUrl))
        val request = JsonObjectRequest(
            Request.Method.GET, url, null,
            ScoreJsonCallback(this),
            ViewResetCallback(this)
        )
        queue.add(request)
    }

    /**
     * Rewrites every visible label and drawer title for the stored language. It must run after
     * onCreate binds the lateinit views and menu items, and any value other than "english", empty
     * included, gives Indonesian text.
     */
    fun perbahasaan() {
        if (appPrefs.language == "english") {
            topScoreTitle.text = "Top Score"
            // Dropping a trailing ".0" trims a whole-minute value, so "2.0" shows as "2" while "1.5"
            // and "1.05" are unchanged. An empty topScoreTime gives an empty number.
            topScoreTimeText.text = "Time : " + topScoreTime.removeSuffix(".0") + " Minutes"
            guideText.text = "Totalizing two numbers displayed and select (click) the last digit.\nExample:\n9+5=? Click number 4\n3+5=? Click number 8"
            progressLink.text = "User progress"
            chartLink.text = "Show Chart"
            uploadLink.text = "Upload TopScore"
            // Drawer titles and the selfie link come from string resources, while the other labels
            // are literal strings here.
            selfieLink.text = resources.getString(R.string.action_selfie)
            progressItem.title = resources.getString(R.string.action_perkembangan)
            settingItem.title = resources.getString(R.string.action_setting)
            supportItem.title = resources.getString(R.string.action_support)
            shareItem.title = resources.getString(R.string.action_share)
            guideItem.title = resources.getString(R.string.action_guide)
            aboutItem.title = resources.getString(R.string.action_about)
            languageItem.title = resources.getString(R.string.action_language)
            numberHeader.text = "Nm"
            nameHeader.text = "Name"
            scoreHeader.text = "Score"
            timeHeader.text = "Time"
            onlineTopScoreTitle.text = "ONLINE TOP SCORE"
            onlineTopScoreNote.text = "(*Based on the average per 1 minute"
        } else {
            topScoreTitle.text = "Top Skor"
            topScoreTimeText.text = "Waktu : " + topScoreTime.removeSuffix(".0") + " Menit"
            guideText.text = "Jumlahkan dua angka yang ditampilkan dan pilih (klik) angka belakangnya saja.\nContoh:\n9+5=? klik angka 4\n3+5=? klik angka 8"
            progressLink.text = "Perkembangan pengguna"
            chartLink.text = "Lihat Grafik"
            uploadLink.text = "Unggah TopSkor"
            selfieLink.text = resources.getString(R.string.action_selfie_indo)
            progressItem.title = resources.getString(R.string.action_perkembangan_indo)
            settingItem.title = resources.getString(R.string.action_setting_indo)
            supportItem.title = resources.getString(R.string.action_support_indo)
            shareItem.title = resources.getString(R.string.action_share_indo)
            guideItem.title = resources.getString(R.string.action_guide_indo)
            aboutItem.title = resources.getString(R.string.action_about_indo)
            languageItem.title = resources.getString(R.string.action_language_indo)
            numberHeader.text = "No"
            nameHeader.text = "Nama"
            scoreHeader.text = "Skor"
            timeHeader.text = "Waktu"
            onlineTopScoreTitle.text = "TOP SKOR ONLINE"
            onlineTopScoreNote.text = "(*Berdasarkan nilai rata-rata per 1 menit"
        }
    }

    /**
     * Each branch opens an activity or a dialog. Afterwards the drawer is closed and true is
     * returned for every id, including ids with no branch.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_perkembangan -> {
                val progressIntent = Intent(this, Perkembangan::class.java)
                startActivity(progressIntent)
            }
            R.id.nav_language -> languageSelection()
            R.id.nav_setting -> {
                // A fresh settings dialog is built on every tap. Checkboxes are only ever
                // unchecked here, when their preference is false. Vibrate and show-score are read
                // with a default of true, so a missing key leaves those boxes untouched.
                val dialog = Dialog(this)
                dialog.setContentView(R.layout.setting_layout)
                dialog.setCancelable(true)
                dialog.setTitle(if (appPrefs.language == "english") "Setting" else "Setelan")
                val soundBox = dialog.findViewById<CheckBox>(R.id.checkbox_sound)
                val vibrateBox = dialog.findViewById<CheckBox>(R.id.checkbox_vibrate)
                val showScoreBox = dialog.findViewById<CheckBox>(R.id.checkbox_showskor)
                val onlineTopScoreBox = dialog.findViewById<CheckBox>(R.id.cboltop)
                // The online top-score option is offered only while onlineSync is true.
                onlineTopScoreBox.visibility = if (onlineSync) View.VISIBLE else View.GONE
                if (appPrefs.language != "english") {
                    soundBox.text = "Suara"
                    vibrateBox.text = "Getar"
                    showScoreBox.text = "Tampilkan skor"
                    onlineTopScoreBox.text = "Tampilkan Top skor online"
                }
                if (!appPrefs.isSound) soundBox.isChecked = false
                if (!appPrefs.sharedPref.getBoolean(appPrefs.vibrate, true)) vibrateBox.isChecked = false
                if (!appPrefs.sharedPref.getBoolean(appPrefs.showskormain, true)) showScoreBox.isChecked = false
                if (!appPrefs.isShowTopScore) onlineTopScoreBox.isChecked = false

                soundBox.setOnClickListener(SoundToggleListener(soundBox, this))
                vibrateBox.setOnClickListener(PrefCheckListener(vibrateBox, this))
                showScoreBox.setOnClickListener(OptionPrefListener(this, showScoreBox))
                onlineTopScoreBox.setOnClickListener(ToggleViewListener(this, onlineTopScoreBox))
                dialog.show()
            }
            R.id.nav_share -> {
                // The send intent carries the store link as plain text, and the chooser lets the
                // user pick any app that accepts that type.
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, "Tes Koran")
                    putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
                    type = "text/plain"
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(Intent.createChooser(sendIntent, "Share link!"))
            }
            R.id.nav_support -> {
                val id = packageName
                // Opens this package's store listing through the market scheme. With no app for
                // that scheme, startActivity throws ActivityNotFoundException, which is caught
                // below and shown as a toast.
                val uri = Uri.parse("market://details?id=$id")
                val goToMarket = Intent("android.intent.action.VIEW", uri)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(applicationContext, "Couldn't launch the market", Toast.LENGTH_LONG).show()
                }
            }
            R.id.nav_guide -> {
                val guideMessage: String
                var title = "Petunjuk"
                // title starts as the Indonesian word and is swapped only in the English branch,
                // so the title and the message always follow the same language check.
                guideMessage = if (appPrefs.language == "english") {
                    title = "Guide"
                    "Totalizing two numbers displayed and select (click) the last digit.\nExample:\n9+5=? Click number 4\n3+5=? Click number 8"
                } else {
                    "Jumlahkan dua angka yang ditampilkan dan pilih (klik) angka belakangnya saja.\nContoh:\n9+5=? klik angka 4\n3+5=? klik angka 8"
                }
                // The positive button uses a shared listener instance, and the dialog is shown
                // straight from the builder.
                AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(guideMessage)
                    .setPositiveButton(android.R.string.yes, CancelDialogListener.INSTANCE)
                    .show()
            }
            R.id.nav_about -> {
                val aboutIntent = Intent(this, About::class.java)
                startActivity(aboutIntent)
            }
        }
        // Runs after every branch, so the drawer is closed whether an activity, a dialog or
        // nothing was opened.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Back first closes an open drawer, and only otherwise falls through to the default handling.
     */
    public override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Order matters here. appPrefs must exist before the ad counters are read, and all views and
     * menu items must be bound before perbahasaan runs, since it writes to every one of them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appPrefs = AppPrefs(applicationContext)
        adClickCount = appPrefs.adClickCount
        lastAdDate = appPrefs.adDate
        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        progressItem = navigationView.menu.findItem(R.id.nav_perkembangan)
        rankingItem = navigationView.menu.findItem(R.id.nav_ranking)
        languageItem = navigationView.menu.findItem(R.id.nav_language)
        settingItem = navigationView.menu.findItem(R.id.nav_setting)
        supportItem = navigationView.menu.findItem(R.id.nav_support)
        shareItem = navigationView.menu.findItem(R.id.nav_share)
        guideItem = navigationView.menu.findItem(R.id.nav_guide)
        aboutItem = navigationView.menu.findItem(R.id.nav_about)
        startButton = findViewById(R.id.mulai)
        topScoreText = findViewById(R.id.hightscore)
        namehights = findViewById(R.id.namehights)
        topScoreTimeText = findViewById(R.id.waktuhight)
        chartLink = findViewById(R.id.tv_grafik_hight)
        findViewById<TextView>(R.id.tantangan)
        topScoreTitle = findViewById(R.id.lbtertinggi)
        guideText = findViewById(R.id.petunjuk)
        progressLink = findViewById(R.id.perkembangan)
        selfieLink = findViewById(R.id.tv_selfie)
        uploadLink = findViewById(R.id.tv_uploaddata)
        topScoreHeader = findViewById(R.id.layheadertop)
        topScoreList = findViewById(R.id.lv)
        numberHeader = findViewById(R.id.tvh_no)
        nameHeader = findViewById(R.id.tvh_nama)
        scoreHeader = findViewById(R.id.tvh_skor)
        timeHeader = findViewById(R.id.tvh_waktu)
        onlineTopScoreTitle = findViewById(R.id.lbtopskor)
        onlineTopScoreNote = findViewById(R.id.lbtopnote)
        startButton.setOnClickListener(TimePopupClickListener(this))
        chartLink.setOnClickListener(ChartOpenListener(this))
        progressLink.setOnClickListener(ProgressClickListener(this))
        selfieLink.setOnClickListener(app.chart.SelfieClickListener(this))
        uploadLink.setOnClickListener(TopScoreButtonListener(this))
        // An empty stored language opens the language dialog, which cannot be cancelled.
        // perbahasaan below still runs at once and shows the Indonesian default.
        if (appPrefs.language == "") languageSelection()
        if (appPrefs.appId == "") {
            // First launch: store an id made of the current timestamp
            val time = Calendar.getInstance().time
            val stamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(time)
            // The id takes the form "id" + a 14-digit timestamp + "_" + epoch milliseconds, so two
            // launches give the same id only within the same millisecond.
            val id = "id" + stamp + "_" + System.currentTimeMillis()
            val editor = appPrefs.sharedPref.edit()
            editor.putString(appPrefs.idapp, id)
            editor.apply()
        }

        perbahasaan()
        // Sets isLoadingTop before the first onResume, so while onlineSync is false that onResume
        // does not issue a second check.
        fetchTopScore()
    }

    /**
     * Reloads everything shown from preferences each time the screen returns. With the top-score
     * preference on, it fetches the leaderboard directly when onlineSync is set, or repeats the
     * server check when none is pending.
     */
    public override fun onResume() {
        if (appPrefs.isShowTopScore) {
            if (onlineSync) fetchOnlineScores() else if (!isLoadingTop) fetchTopScore()
        }
        super.onResume()
        // The banner is looked up and loaded only while adHidden is false. Its listener gets the
        // banner's pixel height, or null when the ad size is null.
        if (!adHidden) {
            adView = findViewById(R.id.adView)
            adView.loadAd(AdRequest.Builder().build())
            adView.setAdListener(AdVisibilityListener(this, adView.adSize?.getHeightInPixels(this)))
            adView.setOnClickListener(InterstitialCounterClickListener(this))
        }
        // For example, a stored date equal to today with a count of 6 destroys the banner. A
        // stored date from an earlier day resets the count to 0, saves both values and resumes the
        // banner.
        val today = dayFormat.format(Calendar.getInstance().time)
        if (lastAdDate == today) {
            // Past the daily click limit the banner is dropped
            if (adClickCount > adClickLimit) adView.destroy() else adView.resume()
        } else {
            adClickCount = 0
            lastAdDate = today
            appPrefs.adClickCount = adClickCount
            appPrefs.adDate = lastAdDate
            adView.resume()
        }
        // Name and time fall back to empty strings when missing, and the elvis operator covers a
        // null return from getString.
        val score = appPrefs.getScore()
        val topScoreName = appPrefs.sharedPref.getString(appPrefs.nama, "") ?: ""
        topScoreTime = appPrefs.sharedPref.getString(appPrefs.waktu, "") ?: ""

        // The chart link is hidden when there is no stored gPoint or the total score is below 1.
        // topScoreTimeText uses INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (appPrefs.gPoint == "" || appPrefs.sharedPref.getInt(appPrefs.h_totalscore, 0) < 1) {
            chartLink.visibility = View.GONE
            topScoreTimeText.visibility = View.INVISIBLE
        } else {
            chartLink.visibility = View.VISIBLE
            topScoreTimeText.visibility = View.VISIBLE
        }

        topScoreText.text = score.toString()
        // topScoreTime is reloaded just above, so this label is rebuilt here and not left to the text
        // perbahasaan set in onCreate.
        topScoreTimeText.text = if (appPrefs.language == "english") {
            "Time : " + topScoreTime.removeSuffix(".0") + " Minutes"
        } else {
            "Waktu : " + topScoreTime.removeSuffix(".0") + " Menit"
        }
        // The chart link label is rebuilt on each resume alongside its visibility rule above.
        chartLink.text = if (appPrefs.language == "english") "Show Chart" else "Lihat Grafik"
        namehights.text = topScoreName
    }

    /**
     * Pauses the banner along with the activity; onResume resumes it or destroys it under the
     * daily cap.
     */
    override fun onPause() {
        adView.pause()
        super.onPause()
    }

    /**
     * Shows a dialog that cannot be cancelled, so the user must pick a language. The radio button
     * matching the stored value is pre-checked, and neither is checked when the value is empty.
     * The title reads "Bahasa" only for "indonesia", so a first launch shows "Language".
     */
    fun languageSelection() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.bahasa)
        dialog.setCancelable(false)
        dialog.setTitle(if (appPrefs.language == "indonesia") "Bahasa" else "Language")
        val indonesia = dialog.findViewById<RadioButton>(R.id.indonesia)
        val english = dialog.findViewById<RadioButton>(R.id.english)
        if (appPrefs.language == "indonesia") indonesia.isChecked = true
        if (appPrefs.language == "english") english.isChecked = true

        // Both listeners are built with this activity and the dialog.
        indonesia.setOnClickListener(IndonesiaLanguageListener(this, dialog))
        english.setOnClickListener(EnglishLanguageListener(this, dialog))
        dialog.show()
    }

    /**
     * Destroys the banner before the activity is torn down.
     */
    public override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
    }

    /**
     * A two-outcome callback used by fetchTopScore. Both outcomes clear isLoadingTop, and only
     * onSuccess can continue to fetchOnlineScores.
     */
    interface FetchCallback {
        fun onSuccess()
        fun onError()
    }

}
