/*
 * Draws the text it spans in one fixed color, set when the span is created.
 */
package app.ui.common

import android.text.TextPaint
import android.text.style.CharacterStyle

class ColorSpan(private val color: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
    }
}
