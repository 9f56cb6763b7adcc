/*
 * Builds a progress line chart from comma-separated extras passed in the launching intent, and
 * shows a daily-limited banner ad. onCreate parses the speed, accuracy and date strings into two
 * LineDataSets and a shared label list. Each point is shifted one step right of a leading (0,0)
 * origin so that chart x values, label indices and the marker's lookup all line up. onResume
 * compares today's date with the stored ad date and click count to decide whether to load or
 * destroy the banner.
 */
package studio.telvotor.teskoran

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import app.chart.AdClickListener
import app.chart.AppPrefs
import app.chart.ChartMarker
import app.chart.PerkembanganBannerListener
import app.chart.QuizActivity
import com.github.mikephil.charting.animation.Easing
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
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ChartPerkembangan : QuizActivity() {
    lateinit var supportBar: ActionBar
    lateinit var session: AppPrefs
    var dates: List<String>? = null
    var points: List<Int>? = null
    var accuracyPoints : List<Int>? =null
    var lineChart: LineChart? = null
    @JvmField var adView: AdView? = null
    /**
     * Read from AppPrefs in onCreate and reset to 0 in onResume on a new day; compared against
     * adLimit to decide whether the banner loads.
     */
    var dayCount = 0
    /**
     * Index 0 holds a blank label for the origin point, and index n holds the nth date, so a
     * label's index equals the x value of its entry.
     */
    val labels = ArrayList<String>()
    val adLimit=5
    var lastDate=""
    /**
     * Formats the date as a plain day string, so onResume sees a new day whenever the formatted
     * text differs from lastDate.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    override fun onBackPressed() {
        adView?.destroy()
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportBar=supportActionBar!!
        setContentView(R.layout.grafik_perkembangan)

        session=AppPrefs(applicationContext)
        dayCount=session.adClickCount
        lastDate=session.adDate

        supportBar.setDisplayHomeAsUpEnabled(true)
        supportBar.setDisplayShowHomeEnabled(true)
        if (session.language == "english"){
            supportBar.setTitle("Chart")
        }else{
            supportBar.setTitle("Grafik")
        }
        lineChart = findViewById<LineChart>(R.id.lineChart)
        lineChart?.setTouchEnabled(true)

        // When an extra is absent, a fixed default string is parsed in its place.
        val gPoint = intent.getStringExtra("gPoint")?:"7,11,9,2,6,9,90,75"
        val gPointSalah = intent.getStringExtra("gPointsalah")?:"0,0,0,0,0,0,2,1"
        val gTanggal = intent.getStringExtra("gtanggal")?:"0,0,0,0,0,0,2,1"
        // An empty string is mapped to an empty list, because splitting it would give a single
        // blank date.
        dates = if (gTanggal != ""){
            gTanggal.split(",").map { it.trim() }
        }else{
            emptyList()
        }
        points = parseIntList(gPoint)
        accuracyPoints = parseIntList(gPointSalah)


        // The blank label must come first; otherwise every date would sit one step left of its
        // point.
        labels.add("")
        dates!!.forEach {
            labels.add(it)
        }

        lineChart!!.axisLeft.setDrawGridLines(false)
        val leftAxis = lineChart!!.axisLeft
        val xAxis = lineChart!!.xAxis
        leftAxis.setDrawGridLines(true)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)
        lineChart!!.axisRight.isEnabled = false

        lineChart!!.legend.isEnabled = true
        lineChart!!.legend.textColor = Color.WHITE

        lineChart!!.description.isEnabled = false

        // animate the chart over 1000 ms
        lineChart!!.animateX(1000, Easing.Linear)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.valueFormatter = IndexLabelFormatter()
        xAxis.setDrawLabels(true)
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true

        xAxis.textColor = Color.WHITE
        leftAxis.textColor = Color.WHITE
        xAxis.labelRotationAngle = 45f

        val speedEntries = ArrayList<Entry>()
        val accuracyEntries = ArrayList<Entry>()
        // Both lines start at the origin. Data index i is then placed at x = i + 1, so points [7,
        // 11] become (0,0), (1,7), (2,11), labelled "", date0, date1.
        speedEntries.add(Entry(0f,0f))
        accuracyEntries.add(Entry(0f,0f))

        for (i in INITIAL_INDEX until points!!.size) {

            val value = points!![i].toFloat()
            speedEntries.add(Entry((i + 1).toFloat(), value))
        }

        for (i in INITIAL_INDEX until accuracyPoints!!.size){
            val value = accuracyPoints!![i].toFloat()
            accuracyEntries.add(Entry((i+1).toFloat(),value))
        }

        var speedLabel=""
        var accuracyLabel=""
        if (session.language == "english"){
            speedLabel="Speed (the questions answered in 1 minute)"
            accuracyLabel="Accuration (the correct answer in 1 minute)"
        }else{
            speedLabel="Kecepatan (soal terjawab dalam 1 menit)"
            accuracyLabel="Akurasi (soal benar dalam 1 menit)"
        }

        val speedSet = LineDataSet(speedEntries, speedLabel)
        val accuracySet = LineDataSet(accuracyEntries,accuracyLabel)
        speedSet.setColor(Color.rgb(255,215,0))
        accuracySet.setColor(Color.GREEN)
        speedSet.setCircleColor(Color.WHITE)
        accuracySet.setCircleColor(Color.WHITE)
        speedSet.setLineWidth(2f)
        accuracySet.setLineWidth(2f)
        speedSet.highLightColor=Color.YELLOW
        accuracySet.highLightColor=Color.GREEN

        speedSet.setDrawValues(false)
        accuracySet.setDrawValues(false)


        // The order is needed: ChartMarker reads data set 0 as the answered line and data set 1 as
        // the correct line.
        val dataSet = ArrayList<ILineDataSet>()
        dataSet.add(speedSet) // add the datasets
        dataSet.add(accuracySet)

        val lineData = LineData(dataSet)
        lineChart!!.data = lineData
        lineChart!!.invalidate()
        // The marker receives the same labels list and looks up labels[xPos] using the entry's
        // position within its data set.
        val marker = ChartMarker(this, R.layout.tvcontentp, lineChart, labels, session.language)

        marker.chartView = lineChart!!
        lineChart!!.marker = marker

        // Replaces the title set earlier in onCreate, so this is the title the user sees.
        if (session.language == "english"){
            supportBar.setTitle("Chart Progress")
        }else{
            supportBar.setTitle("Grafik Perkembangan")
        }
    }

    inner class IndexLabelFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val index = value.toInt()
            // Any index at or beyond the end of labels gets an empty label instead of throwing.
            return if (index < labels.size) {
                labels[index]
            } else {
                ""
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // load the banner ad
        adView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView!!.adListener=PerkembanganBannerListener(this)
        adView!!.setOnClickListener(AdClickListener(this))
        val nowDate = dateFormat.format(Date())

        // On a new day the click count is reset to 0 and saved together with the date before the
        // ad loads.
        if(lastDate != nowDate && adView != null) {
            lastDate = nowDate
            dayCount = 0
            session.adClickCount = dayCount
            session.adDate = lastDate
            adView?.loadAd(adRequest)
            adView?.resume()
        }
        else if (adView != null){
            // The ad keeps loading while the count is at most adLimit. With adLimit 5, a count of
            // 5 still loads, while a count of 6 destroys the banner.
            if (dayCount <= adLimit) { adView?.loadAd(adRequest); adView?.resume() }
            else adView?.destroy()
        }
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * The action bar's home arrow destroys the ad and closes the screen; other items go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home){
            adView?.destroy()
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
    /**
     * Destroying the banner here releases it even when the screen is closed without using the back
     * or home paths.
     */
    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }
}
