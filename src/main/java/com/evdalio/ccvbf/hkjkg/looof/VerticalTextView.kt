/*
 * Draws its text as a single column, one character per row, centred horizontally with a fixed 5dp
 * gap between rows. onMeasure sizes the view to fit that column, and onDraw places each character
 * using the same font metrics and gap, so the two must change together. setText keeps the
 * verticalText copy current and asks for a new layout. It also caches views looked up by id.
 */
package com.evdalio.ccvbf.hkjkg.looof

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Initialised after the parent constructor, so it keeps the text that constructor set.
    private var verticalText: String = text?.toString() ?: ""
    private var charWidth = 0f
    private var charHeight = 0f
    /**
     * The 5dp gap is converted to pixels once, using the display density at construction time.
     */
    private val charSpacing: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 5f, context.resources.displayMetrics
    )

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Only found views are stored, so a missing id is searched again on every call until it
     * resolves; call clearViewCache when the cached views may have changed.
     */
    fun findCachedView(viewId: Int): View? {
        val cachedView = viewCache[viewId]
        if (cachedView == null) {
            val view = findViewById<View>(viewId)
            view?.apply {
                viewCache[viewId] = this
            }
            return view
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * super.onDraw is never called, so the normal horizontal text is not drawn.
     */
    override fun onDraw(canvas: Canvas) {
        if (verticalText.isEmpty()) return
        paint.color = currentTextColor
        paint.textAlign = Paint.Align.CENTER

        val fm = paint.fontMetrics
        val characterActualHeight = fm.descent - fm.ascent // 实际字符高度

        for (charIndex in verticalText.indices) {
            val char = verticalText[charIndex]
            val x = width / 2f // 水平居中
            // This is the baseline for row i, so descent is subtracted to keep the glyph inside
            // its slot: with row height 20, descent 4 and a 10px gap, row 0 sits at paddingTop+16
            // and row 1 at paddingTop+46.
            val y = paddingTop + (charIndex + 1) * characterActualHeight + charIndex * charSpacing - fm.descent
            canvas.drawText(char.toString(), x, y, paint)
        }
    }

    /**
     * Both measure specs are ignored outside the empty case.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (verticalText.isEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val fm = paint.fontMetrics
        charHeight = fm.descent - fm.ascent
        // One sample glyph's width sets the column width for every character.
        charWidth = paint.measureText("测")

        val desiredWidth = (charWidth + paddingLeft + paddingRight).toInt()
        var desiredHeight = 0f
        if (verticalText.length > 1) {
            desiredHeight = charSpacing * (verticalText.length - 1)
        }
        // Three characters of height 20 with a 10px gap give 60+20 = 80 before padding.
        desiredHeight += charHeight * verticalText.length

        desiredHeight += paddingTop
        desiredHeight += paddingBottom

        setMeasuredDimension(desiredWidth, desiredHeight.toInt())
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        verticalText = text?.toString() ?: ""
        super.setText(text, type)
        // Needed because the measured height depends on the character count.
        requestLayout()
    }
}
