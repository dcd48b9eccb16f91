/*
 * Draws letters spaced evenly down a rounded gray strip at the right edge and reports which letter
 * the finger is nearest. Touch events store the finger position and request a redraw. onDraw lays
 * out the letters, enlarges and shifts the ones near the finger, picks the closest one and calls
 * selectListener while the finger is down. Release or cancel sends that letter once more with
 * touch false.
 */
package com.melrilor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.bjzx.R

import kotlinextention.dip

/**
 *     desc   : 字母角标选择条
 */

class CusLetterSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {


    private val paint = Paint()
    var selectListener: SelectListener? = null
    var list: ArrayList<String> = arrayListOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    private var touch = false
    private var touchY = 0f
    private var touchX = 0f
    /**
     * Scale of a letter right at the finger; it falls linearly to 1 at maxGap pixels away.
     */
    private var maxScale = 2.5f
    /**
     * Negative, so letters near the finger move left; the shift shrinks to 0 at maxGap.
     */
    private var maxTx = -dip(20).toFloat()
    private val maxGap = dip(50)
    /**
     * Smallest finger distance seen in the current draw; it is reset to maxGap before each pass.
     */
    private var minGap = maxGap.toFloat()
    private var touchletter = ""
    private val paddTop = dip(20)
    private val paddBot = dip(11)
    val grayBgW = dip(25)
    val rightBlank = dip(5)

    init {
        paint.isAntiAlias = true
        paint.color = context.resources.getColor(R.color.colorPrimary)
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = 45f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBg(canvas)
        // Integer pixel step per letter; max avoids division by zero when the list is empty. For
        // example, height 600, paddings 60 and 33 and 26 letters give 507 / 26 = 19, so the first
        // letter sits at y 0 + 9 + 60 = 69.
        val gap = (height - paddTop - paddBot) / Math.max(list.size, 1)
        minGap = maxGap.toFloat()
        list.forEachIndexed { index, letter ->
            val x = width - rightBlank - grayBgW / 2
            val y = (index * gap + gap / 2 + paddTop).toFloat()
            val gapW = Math.abs(y - touchY)
            if (touch && Math.abs(y - touchY) <=maxGap) {
                canvas.save()
                // A letter half of maxGap from the finger gets 2.5 - 1.5 * 0.5 = 1.75.
                val scalex = maxScale - (maxScale - 1) * Math.abs(touchY - y) / maxGap
                val scaley = maxScale - (maxScale - 1) * Math.abs(touchY - y) / maxGap
                val txs = maxTx - maxTx * Math.abs(touchY - y) / maxGap
                // Scaling pivots on the finger's y, so enlarged letters spread away from it.
                canvas.scale(scaley, scalex, x.toFloat(), touchY)
                canvas.translate(txs, 0f)
                canvas.drawText(letter, x.toFloat(), y, paint)
                canvas.restore()
                // Keeps the nearest letter. If no letter lies within maxGap, touchletter keeps the
                // letter from an earlier draw.
                if (gapW < minGap) {
                    minGap = gapW
                    touchletter = letter
                }
            } else {
                canvas.drawText(letter, x.toFloat(), y, paint)
            }
        }
        if (touch) {
            selectListener?.select(touchletter, touch)
        }

    }


    private fun drawBg(canvas: Canvas) {
        // The colour set last is also the letter colour. onDraw calls this first, so letters use
        // text_color_333 and not the colour set in init.
        paint.color = context.resources.getColor(R.color.ui_gray)
        val rectf = RectF((width - rightBlank - grayBgW).toFloat(), 0f, (width - rightBlank).toFloat(), height.toFloat())
        canvas.drawRoundRect(rectf, grayBgW / 2f, grayBgW / 2f, paint)
        paint.color = context.resources.getColor(R.color.text_color_333)
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if (event?.action == MotionEvent.ACTION_DOWN) {
            touch = true
            touchX = event.x
            touchY = event.y
            // Only a press in the right half is claimed. Elsewhere touch is cleared and View gets
            // the event.
            if (touchX > width / 2) {
                invalidate()
                return true
            }
            touch = false

        } else if (event?.action == MotionEvent.ACTION_MOVE) {
            touch = true
            touchX = event.x
            touchY = event.y
            invalidate()
            return true
        } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            touch = false;
            selectListener?.select(touchletter, touch)
            invalidate()
            return true
        }
        return super.onTouchEvent(event)
    }


    interface SelectListener {
        fun select(letter: String, touch: Boolean)

    }

    fun setData(mlist: List<String>) {
        // Refills the same list object in place, so a caller holding list sees the new letters.
        list.clear()
        list.addAll(mlist)
        invalidate()
    }


}
