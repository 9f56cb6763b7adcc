/*
 * Shows a chart marker that, for the touched point, lists its x label with the values of the first
 * two data sets at the same position. The constructor copies its arguments into the properties,
 * refreshContent reads them on each highlight, and getOffset places the marker above the point.
 * Labels are in English or Indonesian, chosen by bahasa.
 */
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
    xLabels: ArrayList<String>?,
    bahasa: String
) : MarkerView(context, layoutResource) {

    var xLabels: ArrayList<String>? = null
    var lineChart: LineChart? = null
    /**
     * Both views come from the marker layout, and refreshContent force-unwraps them, so that
     * layout must hold both ids.
     */
    private val contentView: TextView? = findViewById(R.id.tvContent)
    private val wrongView: TextView? = findViewById(R.id.tvsalah)
    var bahasa: String = ""

    init {
        this.lineChart = lineChart
        this.xLabels = xLabels
        this.bahasa = bahasa
    }

    override fun refreshContent(e: Entry?, highlight: Highlight) {
        val data = lineChart!!.lineData
        val correctSet = data.getDataSetByIndex(0) as LineDataSet
        val wrongSet = data.getDataSetByIndex(1) as LineDataSet
        // The position is found in whichever set was touched, then used for both sets and for
        // xLabels, so they must line up by position; touching the third point of set 1 gives index
        // 2 for set 0 too.
        val touchedValues : List<Entry?> = if(highlight.dataSetIndex == 0) correctSet.values else wrongSet.values
        val index = touchedValues.indexOf(e)
        val correctEntry = correctSet.getEntryForIndex(index)
        val wrongEntry = wrongSet.getEntryForIndex(index)
        // Any bahasa other than exactly "english" gives the Indonesian labels.
        val timeLabel = if(bahasa == "english") "Time" else "Waktu"
        val correctLabel = if(bahasa == "english") "Correct" else "Benar"
        val wrongLabel = if(bahasa == "english") "Incorrect" else "Salah"
        contentView!!.text = """
            $timeLabel : ${xLabels!![index]}
            $correctLabel : ${correctEntry.y.toInt()}
            """.trimIndent()
        wrongView!!.text = "$wrongLabel :  ${wrongEntry.y.toInt()}"

        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Moves the marker left by half its width and up by its full height, so it sits centred
        // above the point; a 200x80 view is drawn at (-100, -80) from it.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
