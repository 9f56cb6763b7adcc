/*
 * Base activity with helpers to set the bottom margin of layout_content and to parse
 * comma-separated integers.
 */
package app.chart

import android.widget.RelativeLayout
import studio.telvotor.teskoran.R

open class QuizActivity : androidx.appcompat.app.AppCompatActivity()
{
    fun setLayoutBottomMargin(bottomMargin: Int){
        val layout = findViewById<RelativeLayout>(R.id.layout_content)
        val layoutParams = layout.layoutParams
        (layoutParams as RelativeLayout.LayoutParams).bottomMargin = bottomMargin
        layout.layoutParams = layoutParams
    }

    /**
     * Spaces are removed before splitting, so "1, 2,3" gives [1, 2, 3]; an empty string gives an
     * empty list, and any other piece that isn't a number throws from toInt.
     */
    fun parseIntList(joinedText: String):List<Int>{
        if(joinedText != "")
        {
            val removeSpace = joinedText.replace(" ","")
            val splitString = removeSpace.split(",")
            return splitString.map{value->value.toInt()}
        }
        return emptyList()
    }
}
