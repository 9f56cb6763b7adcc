package app.chart

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps the custom time's text between minLength and maxLength characters: longer input is refused
 * and the last character cannot be deleted, so a typed time never turns back into an empty one.
 * The value itself (the dialog's label asks for at least 0.5 minute) is parsed at START.
 */
class MinMaxFilter(private val maxLength: Int, private val minLength: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val length = dest.length - (dend - dstart) + (end - start)
        // null keeps the edit; returning the replaced text undoes it.
        return if (length in minLength..maxLength) null else dest.subSequence(dstart, dend)
    }
}
