package app.chart

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import studio.telvotor.teskoran.R

class LineChartMarker(
    context: Context,
    layoutResource: Int,
    lineChart: LineChart?,
    xValues: ArrayList<String>?,
    bahasa: String
) : MarkerView(context, layoutResource) {

    var xvalue: ArrayList<String>? = null
    var lineChart: LineChart? = null
    private val contentView: TextView? = findViewById(R.id.tvContent)
    private val wrongView: TextView? = findViewById(R.id.tvsalah)
    var bahasa: String = ""

    init {
        this.lineChart = lineChart
        this.xvalue = xValues
        this.bahasa = bahasa
    }

    override fun refreshContent(e: Entry?, highlight: Highlight) {
        // Assumes a chart with at least two data sets, read as correct and incorrect counts.
        val data = lineChart!!.lineData
        val set1 = data.getDataSetByIndex(0) as LineDataSet
        val set2 = data.getDataSetByIndex(1) as LineDataSet
        val hanyaVertikal : List<Entry?> = if(highlight.dataSetIndex == 0) set1.values else set2.values
        // The entry's index in its own set is reused to read both sets and the x labels at the
        // same position.
        val index = hanyaVertikal.indexOf(e)
        val e1 = set1.getEntryForIndex(index)
        val e2 = set2.getEntryForIndex(index)
        // Any language value other than "english" gets the non-English labels.
        val string1 = if(bahasa == "english") "Time" else "Waktu"
        val string2 = if(bahasa == "english") "Correct" else "Benar"
        val string3 = if(bahasa == "english") "Incorrect" else "Salah"
        contentView!!.text = """
            $string1 : ${xvalue!![index]}
            $string2 : ${e1.y.toInt()}
            """.trimIndent()
        wrongView!!.text = "$string3 :  ${e2.y.toInt()}"

        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Centres the marker over the point and places it above it; for example, 200 by 80 gives
        // (-100, -80).
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
