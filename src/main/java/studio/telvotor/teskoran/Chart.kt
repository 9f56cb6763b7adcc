/*
 * Shows a timed test run as a line chart of correct and wrong answers per segment, and grades it.
 * onCreate reads the counts, the segment length and the name from the intent, then builds the time
 * labels, both series and the tap marker. It scores speed from the mean correct count, accuracy
 * from the total wrong count, stability from the best-to-worst spread, and endurance as the mean
 * of stability and speed, each with an English or Indonesian band word chosen by AppPrefs.
 * onResume runs after onCreate has loaded the daily ad click state, and requests an interstitial
 * after a finished game and a click-limited banner.
 */
package studio.telvotor.teskoran

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import app.chart.AdClickListener
import app.chart.AppPrefs
import app.chart.ChartBannerListener
import app.chart.InterstitialLoadCallback
import app.chart.LineChartMarker
import app.chart.QuizActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale

class Chart : QuizActivity() {

    private lateinit var actionBar: ActionBar
    private lateinit var session: AppPrefs

    /**
     * Banner click count for the day held in lastDate; read from AppPrefs in onCreate, then set
     * back to 0 and saved whenever onResume sees a new day.
     */
    private var adClickCount: Int = 0
    /**
     * Day key in dateFormat's pattern, marking the last click-count reset; onResume compares it
     * with today's key, and any mismatch counts as a new day.
     */
    private var lastDate: String = ""
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField var adView: AdView? = null
    @JvmField var adDisabled: Boolean = false
    @JvmField var adLoading: Boolean = false
    private val adClickLimit: Int = 5
    /**
     * Copied from the "isendgame" extra and false when that extra is absent; only a true value
     * lets onResume request an interstitial.
     */
    private var endGame: Boolean = false

    private val adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    /**
     * Formats to year, month and day digits only, so any two calls on the same local day give
     * equal strings, which the daily reset in onResume relies on.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Per-segment counts parsed from the intent; element i is plotted at x = i + 1, and the
     * getters below hand the lists out after onCreate.
     */
    private lateinit var correctPoints: List<Int>
    private lateinit var wrongPoints: List<Int>

    private lateinit var nameView: TextView
    private lateinit var totalScoreView: TextView
    private lateinit var totalWrongView: TextView
    private lateinit var totalTimeView: TextView
    private lateinit var timePerPointView: TextView
    private lateinit var speedView: TextView
    private lateinit var accuracyView: TextView
    private lateinit var stabilityView: TextView
    private lateinit var enduranceView: TextView

    lateinit var lineChart: LineChart
    /**
     * One time label per x position, from 0 to the segment count inclusive, so it holds one more
     * entry than correctPoints; read by LabelFormatter and by the marker.
     */
    val labels: ArrayList<String> = ArrayList()

    private var correctCount: Int = 0
    private var incorrectCount: Int = 0
    /**
     * Seconds per segment, 15 when the extra is missing; it also selects the scoring tables, where
     * only exactly 30 uses the 30-second tables.
     */
    private var timePerPoint: Int = 0
    private var totalMinutes: Double = 0.0

    /**
     * Runs on every return to the foreground, so both the interstitial check and the banner
     * request repeat; onPause pauses the banner that this method resumes.
     */
    override fun onResume() {
        super.onResume()
        // A finished game, ads not switched off, no load in flight and no ad already held must all
        // hold. adLoading is set before the load so a second resume before the callback fires does
        // not start a second load.
        if (endGame && !adDisabled && !adLoading && interstitialAd == null) {
            adLoading = true
            InterstitialAd.load(this, adUnitId, AdRequest.Builder().build(), InterstitialLoadCallback(this))
        }
        // The banner is looked up and, within the daily click limit, a new request goes out on
        // every resume, not once in onCreate.
        adView = findViewById<AdView>(R.id.adView)
        // Both listeners are set again on each resume; each setter replaces the earlier listener
        // rather than adding another.
        adView?.apply {
            setAdListener(ChartBannerListener(this@Chart))
            setOnClickListener(AdClickListener(this@Chart))
            val today = dateFormat.format(Date())
            if (lastDate == today) {
                // Once today's stored count is above adClickLimit (6 or more with a limit of 5),
                // this path runs destroy() and returns before loadAd().
                if (adClickCount > adClickLimit) { destroy(); return@apply }
                // Within the limit a fresh ad request is sent and the view is resumed, so a banner
                // paused in onPause starts again.
                loadAd(AdRequest.Builder().build())
                resume()
            } else {
                // On a new day the count is reset to 0, and both the count and the date are saved
                // before loadAd() runs, so a restart the same day sees the reset.
                adClickCount = 0; lastDate = today
                session.setAdClickCount(adClickCount); session.setAdDate(lastDate)
                loadAd(AdRequest.Builder().build())
                resume()
            }
        }
    }

    /**
     * The banner is paused before the superclass pause and destroyed before the superclass
     * destroy.
     */
    override fun onPause() { adView?.pause(); super.onPause() }
    override fun onDestroy() { adView?.destroy(); super.onDestroy() }
    /**
     * Back destroys the banner, passes the press to the dispatcher, then calls finish so the
     * screen closes.
     */
    override fun onBackPressed() { adView?.destroy(); onBackPressedDispatcher.onBackPressed(); finish() }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate arrives as android.R.id.home; it destroys the banner
        // and closes the screen, and any other item goes to the superclass.
        return if (item.itemId == android.R.id.home) { adView?.destroy(); finish(); true }
        else super.onOptionsItemSelected(item)
    }

    /**
     * Builds the screen in one pass: preferences, views, intent data, chart, scores, then texts.
     * The scoring blocks read correctPoints, wrongPoints and timePerPoint, so the parsing block
     * must stay above them.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The !! throws if the theme supplies no action bar; getBar returns this field, so it must
        // be set before the title and home calls below.
        actionBar = supportActionBar!!
        setContentView(R.layout.linechart)
        session = AppPrefs(applicationContext)
        // The stored count and date are loaded here so the first onResume compares against saved
        // values rather than the field defaults.
        adClickCount = session.getAdClickCount()
        lastDate = session.getAdDate()
        getBar().setDisplayHomeAsUpEnabled(true); getBar().setDisplayShowHomeEnabled(true)

        totalScoreView = findViewById(R.id.vtotalscore)
        totalWrongView = findViewById(R.id.vtotalsalah)
        totalTimeView = findViewById(R.id.vtotalwaktu)
        timePerPointView = findViewById(R.id.vwaktuperlajur)
        speedView = findViewById(R.id.vkecepetankerja)
        accuracyView = findViewById(R.id.vketelitiankerja)
        stabilityView = findViewById(R.id.vkeajegankerja)
        enduranceView = findViewById(R.id.vketahanankerja)
        lineChart = findViewById(R.id.lineChart)
        nameView = findViewById(R.id.tvnama)
        lineChart.setTouchEnabled(true)

        // When extras are missing these defaults apply: eight segments with 209 correct and 3
        // wrong in total.
        val correctPointsArg = intent.getStringExtra("gPoint") ?: "7,11,9,2,6,9,90,75"
        val wrongPointsArg = intent.getStringExtra("gPointsalah") ?: "0,0,0,0,0,0,2,1"
        timePerPoint = intent.getIntExtra("timeperpoint", 15)
        val nameArg = intent.getStringExtra("gnama") ?: ""
        val dateArg = intent.getStringExtra("gtgl") ?: ""
        endGame = intent.getBooleanExtra("isendgame", false)

        // The title is the word plus the name, so an empty name leaves "Chart " or "Grafik " with
        // a trailing space.
        if (session.getLanguage() == "english") {
            getBar().setTitle("Chart " + (if (nameArg != "") nameArg else ""))
        } else {
            getBar().setTitle("Grafik " + (if (nameArg != "") nameArg else ""))
        }
        // The name row is hidden entirely when no name was passed.
        if (nameArg != "") nameView.visibility = View.VISIBLE else nameView.visibility = View.GONE

        correctPoints = parseIntList(correctPointsArg)
        wrongPoints = parseIntList(wrongPointsArg)
        correctCount = correctPoints.sum()
        incorrectCount = wrongPoints.sum()
        // Count and interval are multiplied as Int before conversion, so the default 8 segments at
        // 15 s give 120 / 60.0 = 2.0 minutes.
        totalMinutes = (correctPoints.size * timePerPoint).toDouble() / 60.0
        // Both are 0 for an empty list, which gives a spread of 0; the default series gives 90 and
        // 2, a spread of 88.
        val maxPoint = if (correctPoints.isNotEmpty()) Collections.max(correctPoints) else 0
        val minPoint = if (correctPoints.isNotEmpty()) Collections.min(correctPoints) else 0

        // The range is inclusive, giving size + 1 labels, where label k is the time at the end of
        // segment k. With 15 s the labels are 0s, 15s, 30s and 45s; then 60 s becomes 1.0, printed
        // as 1m, and 75 s prints as 1.25m.
        for (i in 0..correctPoints.size) {
            val sec = timePerPoint * i
            if (sec < 60) labels.add(("$sec" + "s").replace(".0s", "s"))
            else labels.add(((sec / 60.0).toString() + "m").replace(".0m", "m"))
        }

        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisLeft.setDrawGridLines(true)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.xAxis.setDrawAxisLine(true)
        lineChart.axisRight.isEnabled = false
        lineChart.legend.isEnabled = true
        lineChart.legend.textColor = Color.WHITE
        lineChart.description.isEnabled = false
        // The chart animates along x over 1000 ms with linear easing.
        lineChart.animateX(1000, com.github.mikephil.charting.animation.Easing.Linear)

        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // x values are whole segment indices, which LabelFormatter turns into the labels built
        // above.
        lineChart.xAxis.valueFormatter = LabelFormatter()
        lineChart.xAxis.setDrawLabels(true)
        // Granularity 1 keeps axis labels on whole indices, so each drawn label maps to one entry
        // in labels.
        lineChart.xAxis.granularity = 1f
        lineChart.xAxis.isGranularityEnabled = true
        lineChart.xAxis.textColor = Color.WHITE
        lineChart.axisLeft.textColor = Color.WHITE
        lineChart.xAxis.labelRotationAngle = 45f

        val correctEntries = ArrayList<Entry>()
        val wrongEntries = ArrayList<Entry>()
        // Both series start at (0, 0) so each line rises from the origin; segment i then sits at x
        // = i + 1, which matches label i + 1, the time at which that segment ends.
        correctEntries.add(Entry(0f, 0f))
        wrongEntries.add(Entry(0f, 0f))
        for (i in 0 until correctPoints.size) correctEntries.add(Entry((i + 1).toFloat(), correctPoints[i].toFloat()))
        for (i in 0 until wrongPoints.size) wrongEntries.add(Entry((i + 1).toFloat(), wrongPoints[i].toFloat()))

        val correctLabel = if (session.getLanguage() == "english") "Correct" else "Benar"
        val wrongLabel = if (session.getLanguage() == "english") "Incorret" else "Salah"

        // These labels are the names the legend shows, since the legend is enabled above.
        val correctSet = LineDataSet(correctEntries, correctLabel)
        val wrongSet = LineDataSet(wrongEntries, wrongLabel)
        correctSet.setColor(Color.YELLOW)
        wrongSet.setColor(Color.RED)
        correctSet.setCircleColor(Color.WHITE)
        wrongSet.setCircleColor(Color.WHITE)
        correctSet.setLineWidth(2.0f)
        wrongSet.setLineWidth(2.0f)
        correctSet.highLightColor = Color.GREEN
        wrongSet.highLightColor = Color.GREEN
        correctSet.setDrawValues(false)
        wrongSet.setDrawValues(false)

        val lineDataSets = ArrayList<ILineDataSet>()
        lineDataSets.add(correctSet)
        lineDataSets.add(wrongSet)
        // The correct series is added first, so it is data set index 0 and the wrong series is
        // index 1.
        lineChart.setData(LineData(lineDataSets))
        lineChart.invalidate()

        // The marker gets the chart, the labels list and the stored language; setChartView ties it
        // to this chart before it is installed.
        val markerView = LineChartMarker(this, R.layout.tvcontent, lineChart, labels, session.getLanguage())
        markerView.setChartView(lineChart)
        lineChart.setMarker(markerView)

        // Calculate PANKER (Speed); averages above the table keep the top score
        val averageCorrect = if (correctPoints.isNotEmpty()) correctCount / correctPoints.size else 0
        // averageCorrect is integer division, 0 for an empty series. The default series sums to
        // 209 over 8 segments, which gives 26. With a 15 s interval that is above 20, so panker stays 99.0.
        val interval = timePerPoint
        // 99.0 is kept whenever averageCorrect lies above the active table, so a table is
        // consulted only within its range.
        var panker = 99.0
        val pankerScores = hashMapOf<Int, Double>()

        // Only an interval of exactly 30 uses the finer table; every other interval, such as the
        // default 15, uses the coarser one.
        if (interval == 30) {
            if (averageCorrect <= 40) {
                // Each key n maps to n × 2.5, except 40, which maps to 99.0; for example, an
                // average of 16 gives 40.0.
                pankerScores.put(0, 0.0); pankerScores.put(1, 2.5); pankerScores.put(2, 5.0); pankerScores.put(3, 7.5)
                pankerScores.put(4, 10.0); pankerScores.put(5, 12.5); pankerScores.put(6, 15.0); pankerScores.put(7, 17.5)
                pankerScores.put(8, 20.0); pankerScores.put(9, 22.5); pankerScores.put(10, 25.0); pankerScores.put(11, 27.5)
                pankerScores.put(12, 30.0); pankerScores.put(13, 32.5); pankerScores.put(14, 35.0)
                pankerScores.put(15, 37.5); pankerScores.put(16, 40.0); pankerScores.put(17, 42.5); pankerScores.put(18, 45.0)
                pankerScores.put(19, 47.5); pankerScores.put(20, 50.0); pankerScores.put(21, 52.5); pankerScores.put(22, 55.0)
                pankerScores.put(23, 57.5); pankerScores.put(24, 60.0); pankerScores.put(25, 62.5); pankerScores.put(26, 65.0)
                pankerScores.put(27, 67.5); pankerScores.put(28, 70.0); pankerScores.put(29, 72.5); pankerScores.put(30, 75.0)
                pankerScores.put(31, 77.5); pankerScores.put(32, 80.0); pankerScores.put(33, 82.5); pankerScores.put(34, 85.0)
                pankerScores.put(35, 87.5); pankerScores.put(36, 90.0); pankerScores.put(37, 92.5); pankerScores.put(38, 95.0)
                pankerScores.put(39, 97.5); pankerScores.put(40, 99.0)
                // Every whole number from 0 to 40 has an entry, so any average in that range finds
                // a score.
                panker = pankerScores[averageCorrect]!!
            }
        } else {
            if (averageCorrect <= 20) {
                // Here n maps to n × 5, except 20, which maps to 99.0; an average of 16 gives
                // 80.0.
                pankerScores.put(0, 0.0); pankerScores.put(1, 5.0); pankerScores.put(2, 10.0); pankerScores.put(3, 15.0)
                pankerScores.put(4, 20.0); pankerScores.put(5, 25.0); pankerScores.put(6, 30.0); pankerScores.put(7, 35.0)
                pankerScores.put(8, 40.0); pankerScores.put(9, 45.0); pankerScores.put(10, 50.0); pankerScores.put(11, 55.0)
                pankerScores.put(12, 60.0); pankerScores.put(13, 65.0); pankerScores.put(14, 70.0); pankerScores.put(15, 75.0)
                pankerScores.put(16, 80.0); pankerScores.put(17, 85.0); pankerScores.put(18, 90.0); pankerScores.put(19, 95.0)
                pankerScores.put(20, 99.0)
                panker = pankerScores[averageCorrect]!!
            }
        }

        // Calculate TINKER (Accuracy) from the number of wrong answers
        val totalWrong = incorrectCount
        // Declared nullable, but in both branches every count of 1 or more falls in one of the
        // bands and 0 or less gives 99.0, so a value is always set.
        var tinker: Number? = null
        if (interval == 30) {
            if (totalWrong >= 1) {
                // Bands widen as errors grow: 3 wrong gives 90.0 here, and 40 or more gives the
                // floor of 35.0.
                if (totalWrong in 1..2) tinker = 95.0
                else if (totalWrong in 3..4) tinker = 90.0
                else if (totalWrong in 5..6) tinker = 85.0
                else if (totalWrong in 7..8) tinker = 80.0
                else if (totalWrong in 9..10) tinker = 75.0
                else if (totalWrong in 11..12) tinker = 70.0
                else if (totalWrong in 13..14 || totalWrong in 15..16) tinker = 65.0
                else if (totalWrong in 17..17 || totalWrong in 18..19) tinker = 60.0
                else if (totalWrong in 20..21 || totalWrong in 22..23) tinker = 55.0
                else if (totalWrong in 24..25 || totalWrong in 26..27 || totalWrong in 28..29) tinker = 50.0
                else if (totalWrong in 30..31 || totalWrong in 32..35) tinker = 45.0
                else if (totalWrong in 36..37 || totalWrong in 38..39) tinker = 40.0
                else if (totalWrong >= 40) tinker = 35.0
            } else tinker = 99.0
        } else {
            if (totalWrong >= 1) {
                // This table moves one band per error at the low end: the default 3 wrong gives
                // 85.0, and 20 or more gives 35.0.
                if (totalWrong == 1) tinker = 95.0
                else if (totalWrong == 2) tinker = 90.0
                else if (totalWrong == 3) tinker = 85.0
                else if (totalWrong == 4) tinker = 80.0
                else if (totalWrong == 5) tinker = 75.0
                else if (totalWrong == 6) tinker = 70.0
                else if (totalWrong == 7 || totalWrong == 8) tinker = 65.0
                else if (totalWrong == 9 || totalWrong == 10) tinker = 60.0
                else if (totalWrong == 11 || totalWrong == 12) tinker = 55.0
                else if (totalWrong == 13 || totalWrong == 14 || totalWrong == 15) tinker = 50.0
                else if (totalWrong == 16 || totalWrong == 17) tinker = 45.0
                else if (totalWrong == 18 || totalWrong == 19) tinker = 40.0
                else if (totalWrong >= 20) tinker = 35.0
            } else tinker = 99.0
        }

        // Calculate JANKER (Stability)
        val spread = maxPoint - minPoint
        // The spread is max minus min and is never negative, so getStabilityScore never reaches
        // its null case here and the !! below holds; the defaults, 88 at 15 s, give 10.0.
        val janker = getStabilityScore(spread, timePerPoint)
        val jankerScore = janker!!
        // Endurance is the plain mean of stability and speed; the defaults give (10.0 + 99.0) / 2
        // = 54.5.
        val hanker = ((jankerScore + panker) / 2)
        var hankerText = ""
        var hankerTextEng = ""

        // These bands differ from the describe functions: 50 to 55 is relatively low and above 55
        // up to 65 is middle, so 57.5 reads Middle here but Relatively low in describeSpeed. The
        // default 54.5 is Relatively low.
        if (hanker <= 35.0) { hankerText = "Rendah Sekali"; hankerTextEng = "Very low" }
        else if (hanker > 35.0 && hanker < 50.0) { hankerText = "Rendah"; hankerTextEng = "Low" }
        else if (hanker >= 50.0 && hanker <= 55.0) { hankerText = "Agak Rendah"; hankerTextEng = "Relatively low" }
        else if (hanker > 55.0 && hanker <= 65.0) { hankerText = "Sedang"; hankerTextEng = "Middle" }
        else if (hanker > 65.0 && hanker <= 75.0) { hankerText = "Cukup Tinggi"; hankerTextEng = "Relatively high" }
        else if (hanker > 75.0 && hanker <= 85.0) { hankerText = "Tinggi"; hankerTextEng = "High" }
        else if (hanker > 85.0) { hankerText = "Tinggi Sekali"; hankerTextEng = "Very high" }

        // The number comes from Double.toString, giving for example "54.5 (Relatively low)" in
        // English.
        val hankerCombined = if(session.getLanguage() == "english") hanker.toString() + " (" + hankerTextEng + ")" else hanker.toString() + " (" + hankerText + ")"

        if (session.getLanguage() == "english") {
            // The date is added in brackets after the name only when a name exists; otherwise only
            // the prefix remains.
            nameView.text = "Name : " + (if (nameArg != "") "$nameArg ($dateArg)" else "")
            totalScoreView.text = "Correct : $correctCount"
            totalWrongView.text = "Incorrect : $incorrectCount"
            // A trailing ".0" is removed, so 2.0 minutes shows as "2 Minutes" and 1.05 stays.
            totalTimeView.text = "Times : ${totalMinutes.toString().removeSuffix(".0")} Minutes"
            timePerPointView.text = "Time per segment : $timePerPoint Second"
            // Scores print through Double.toString, so 99.0 keeps its decimal and is followed by
            // the band word; the default speed reads 99.0 (Very high).
            speedView.text = "Speed : $panker (${describeSpeed(panker)})"
            // tinker is a Number, so it is turned into a Double for the band lookup; the default 3
            // wrong at 15 s reads 85.0 (High).
            accuracyView.text = "Accuracy : $tinker (${tinker?.let { describeAccuracy(it.toDouble()) }})"
            // Stability shows the table score janker, not the averaged endurance value.
            stabilityView.text = "Stability : $janker (${describeStability(jankerScore)})"
            enduranceView.text = "Endurance : $hankerCombined"
        } else {
            // The Indonesian branch shows the same values, with the upper-case names PANKER,
            // TINKER, JANKER and HANKER added to the score rows.
            nameView.text = "Nama : " + (if (nameArg != "") "$nameArg ($dateArg)" else "")
            totalScoreView.text = "Total Benar : $correctCount"
            totalWrongView.text = "Total Salah : $incorrectCount"
            totalTimeView.text = "Total waktu : ${totalMinutes.toString().removeSuffix(".0")} Menit"
            timePerPointView.text = "Waktu per segmen : $timePerPoint Detik"
            speedView.text = "Kecepatan Kerja (PANKER) : $panker (${describeSpeed(panker)})"
            accuracyView.text = "Ketelitian Kerja (TINKER) : $tinker (${tinker?.let { describeAccuracy(it.toDouble()) }})"
            stabilityView.text = "Keajegan Kerja (JANKER) : $janker (${describeStability(jankerScore)})"
            enduranceView.text = "Ketahanan Kerja (HANKER) : $hankerCombined"
        }
    }


    /**
     * These getters return lateinit fields, so calling one before onCreate has set its field
     * throws UninitializedPropertyAccessException.
     */
    fun getBar(): ActionBar {
        return actionBar
    }
    fun getCorrectPoints(): List<Int> {
        return correctPoints
    }
    fun getWrongPoints(): List<Int> {
        return wrongPoints
    }
    fun getSession(): AppPrefs {
        return session
    }
    fun getNameView(): TextView {
        return nameView
    }

    /**
     * Maps the spread between the best and worst segment to a score, where a smaller spread scores
     * higher. Only interval 30 uses the wider bands: a spread of 21 gives 50.0 there, while a
     * spread of 12 gives 50.0 for any other interval.
     */
    fun getStabilityScore(spread: Int, interval: Int): Double? {
        return if (interval == 30) {
            // spread < 1 also catches zero and negatives, and the bands cover every integer, so
            // this branch never returns null.
            if (spread < 1 || (spread in 1..2)) 99.0
            else if (spread in 3..4) 95.0
            else if (spread in 5..6) 90.0
            else if (spread in 7..8) 85.0
            else if (spread in 9..10) 80.0
            else if (spread in 11..12) 75.0
            else if (spread in 13..14) 70.0
            else if (spread in 15..16) 65.0
            else if (spread in 17..17) 60.0
            else if (spread in 18..19) 55.0
            else if (spread in 20..21 || spread in 22..23) 50.0
            else if (spread in 24..25) 45.0
            else if (spread in 26..27) 40.0
            else if (spread in 28..29) 35.0
            else if (spread in 30..31) 30.0
            else if (spread in 32..35) 25.0
            else if (spread in 36..37) 20.0
            else if (spread in 38..39) 15.0
            else if (spread >= 40) 10.0
            else null
        } else {
            // One band per unit of spread; only a negative spread matches none of the cases and
            // yields null.
            if (spread == 0 || spread == 1) 99.0
            else if (spread == 2) 95.0
            else if (spread == 3) 90.0
            else if (spread == 4) 85.0
            else if (spread == 5) 80.0
            else if (spread == 6) 75.0
            else if (spread == 7) 70.0
            else if (spread == 8) 65.0
            else if (spread == 9) 60.0
            else if (spread == 10) 55.0
            else if (spread == 11 || spread == 12) 50.0
            else if (spread == 13) 45.0
            else if (spread == 14) 40.0
            else if (spread == 15) 35.0
            else if (spread == 16) 30.0
            else if (spread == 17) 25.0
            else if (spread == 18) 20.0
            else if (spread == 19) 15.0
            else if (spread >= 20) 10.0
            else null
        }
    }

    /**
     * The band edges here, in describeSpeed and in describeAccuracy are identical: up to 35, then
     * above 35 to below 50, then steps of 10 with the lower edge inclusive, and 90 or more. It
     * reads session, so it must run after onCreate.
     */
    fun describeStability(stabilityScore: Double): String {
        var description = ""
        var englishDescription = ""
        if (stabilityScore <= 35.0) { description = "Rendah Sekali"; englishDescription = "Very low" }
        else if (stabilityScore > 35.0 && stabilityScore < 50.0) { description = "Rendah"; englishDescription = "Low" }
        else if (stabilityScore >= 50.0 && stabilityScore < 60.0) { description = "Agak Rendah"; englishDescription = "Relatively low" }
        else if (stabilityScore >= 60.0 && stabilityScore < 70.0) { description = "Sedang"; englishDescription = "Middle" }
        else if (stabilityScore >= 70.0 && stabilityScore < 80.0) { description = "Cukup Tinggi"; englishDescription = "Relatively high" }
        else if (stabilityScore >= 80.0 && stabilityScore < 90.0) { description = "Tinggi"; englishDescription = "High" }
        else if (stabilityScore >= 90.0) { description = "Tinggi Sekali"; englishDescription = "Very high" }
        return if (session.getLanguage() == "english") englishDescription else description
    }

    /**
     * Same bands as describeStability: 80.0 gives High, while 79.9 gives Relatively high.
     */
    fun describeSpeed(speedScore: Double): String {
        var description = ""
        var englishDescription = ""
        if (speedScore <= 35.0) { description = "Rendah Sekali"; englishDescription = "Very low" }
        else if (speedScore > 35.0 && speedScore < 50.0) { description = "Rendah"; englishDescription = "Low" }
        else if (speedScore >= 50.0 && speedScore < 60.0) { description = "Agak Rendah"; englishDescription = "Relatively low" }
        else if (speedScore >= 60.0 && speedScore < 70.0) { description = "Sedang"; englishDescription = "Middle" }
        else if (speedScore >= 70.0 && speedScore < 80.0) { description = "Cukup Tinggi"; englishDescription = "Relatively high" }
        else if (speedScore >= 80.0 && speedScore < 90.0) { description = "Tinggi"; englishDescription = "High" }
        else if (speedScore >= 90.0) { description = "Tinggi Sekali"; englishDescription = "Very high" }
        return if (session.getLanguage() == "english") englishDescription else description
    }

    /**
     * Same bands again; the accuracy scores produced in onCreate run from 35.0 to 95.0 in steps of
     * 5, plus 99.0, so 95.0 and 99.0 both read Very high.
     */
    fun describeAccuracy(accuracyScore: Double): String {
        var description = ""
        var englishDescription = ""
        if (accuracyScore <= 35.0) { description = "Rendah Sekali"; englishDescription = "Very low" }
        else if (accuracyScore > 35.0 && accuracyScore < 50.0) { description = "Rendah"; englishDescription = "Low" }
        else if (accuracyScore >= 50.0 && accuracyScore < 60.0) { description = "Agak Rendah"; englishDescription = "Relatively low" }
        else if (accuracyScore >= 60.0 && accuracyScore < 70.0) { description = "Sedang"; englishDescription = "Middle" }
        else if (accuracyScore >= 70.0 && accuracyScore < 80.0) { description = "Cukup Tinggi"; englishDescription = "Relatively high" }
        else if (accuracyScore >= 80.0 && accuracyScore < 90.0) { description = "Tinggi"; englishDescription = "High" }
        else if (accuracyScore >= 90.0) { description = "Tinggi Sekali"; englishDescription = "Very high" }
        return if (session.getLanguage() == "english") englishDescription else description
    }

    /**
     * It is an inner class so it can read the activity's labels list. value.toInt() truncates, so
     * 2.7 shows labels[2], and any index at or past the end shows an empty string.
     */
    inner class LabelFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase): String {
            return if (value.toInt() < labels.size) labels[value.toInt()] else ""
        }
    }
}
