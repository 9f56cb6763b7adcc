package app.chart

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import studio.telvotor.teskoran.R

@SuppressLint("ViewConstructor")
class ChartMarker(context: Context, layoutResource: Int, var lineChart: LineChart?,
                  var xLabels: ArrayList<String>?, var bahasa: String) : MarkerView(context, layoutResource) {
    var contentText: TextView? = findViewById(R.id.tvContent)
    var wrongText : TextView? = findViewById(R.id.tvsalah)



    override fun refreshContent(e: Entry?, highlight: Highlight) {
        // get all data for the line chart
        val data = lineChart!!.lineData

        // get DataSet for first line
        val answeredSet = data.getDataSetByIndex(0) as LineDataSet

        // get DataSet for second line
        val correctSet = data.getDataSetByIndex(1) as LineDataSet

        // get the x-position of displayed entry (highlighted)
        val xPos = if (highlight.dataSetIndex == 0) answeredSet.values.indexOf(e) else correctSet.values.indexOf(e)

        // get the entry for both lines
        val answeredEntry = answeredSet.getEntryForIndex(xPos)
        // xPos comes from whichever line was touched and is reused for the other line and for
        // xLabels, so both data sets and xLabels must hold an entry at that index.
        val correctEntry = correctSet.getEntryForIndex(xPos)

        var labelTime = ""
        var labelAnswered=""
        var labelCorrect=""
        // Any value other than "english" gets the second label set.
        if (bahasa == "english"){
            labelTime="Time"
            labelAnswered="answered"
            labelCorrect="Correct"
        }else{
            labelTime="Waktu"
            labelAnswered="Terjawab"
            labelCorrect="Benar"
        }

        //set the entries to the content view
        contentText!!.text = """
            $labelTime : ${xLabels!![xPos]}
            $labelAnswered : ${answeredEntry.y.toInt()}
            """.trimIndent()

        wrongText!!.text="$labelCorrect : " +" ${correctEntry.y}"

        // The base call lays out the marker, so the texts are set first and getOffset works from
        // the final size.
        super.refreshContent(e, highlight)
    }

    override fun  getOffset(): MPPointF {
        // Centres the marker over the point and lifts it by its full height: a 200×80 view is
        // shifted by (-100, -80).
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }



}
