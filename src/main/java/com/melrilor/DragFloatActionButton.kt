/*
 * Lets a button be dragged by its raw touch position and treats a press without dragging as a
 * click. ACTION_DOWN resets the drag flags and records the start point. Each ACTION_MOVE adds the
 * movement since the last event to x and y, clamped to the screen width, to the screen height less
 * the status bar and to parantH. ACTION_UP calls click only if no drag happened. Call setParandH
 * before dragging, because the vertical limit depends on parantH.
 */
package com.melrilor

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.Button

import kotlinextention.getStatusBarHeight
import kotlinextention.getVirtualBarHeigh
import kotlinextention.log
import kotlinextention.screenHeight
import kotlinextention.screenWidth

/**
 * 可拖动的悬浮按钮
 */
class DragFloatActionButton : Button {


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }


    //控件是否移动
    private var isDrag: Boolean = false
    /**
     * Drag state carried between MOVE events, so small moves after a real drag still count as
     * dragging.
     */
    private var draged: Boolean = false
    //record x and y position
    private var lastX: Int = 0
    private var lastY: Int = 0
    //get screen width and height
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var screenWidthHalf: Int = 0
    private var statusHeight = 0
    private var virtualHeight = 0

    var click: Click? = null
    /**
     * Bottom limit for the button in the vertical clamp. While it is 0, that clamp sets y to minus
     * the button height.
     */
    var parantH: Float = 0f

    private fun init() {
        this.screenWidth = screenWidth(context)
        this.screenWidthHalf = screenWidth / 2
        this.screenHeight = screenHeight(context)
        statusHeight = getStatusBarHeight(context)
        virtualHeight = getVirtualBarHeigh(context)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        log("======== onTouchEvent  ${event.action}")
        when (event.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_DOWN -> {
                isDrag = false
                draged = false
                // Keeps the parent from taking over the following MOVE events.
                parent.requestDisallowInterceptTouchEvent(true)
                //record the first point
                lastX = rawX
                lastY = rawY

                Log.e("down---->", "getX=" + x + "；screenWidthHalf=" + screenWidthHalf)
                // Returning true claims the gesture, so MOVE and UP events arrive here.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                isDrag = true
                //get x and y
                val dx = rawX - lastX
                val dy = rawY - lastY
                //get distance
                val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
                Log.e("distance---->", distance.toString() + "")
                // A move under 3 px keeps the earlier state. For example, dx 2 and dy 2 give 2.83,
                // truncated to 2, so a still finger stays a tap unless it already dragged.
                if (distance < 3)
                //consider the movement
                    isDrag = draged
                draged = isDrag
                //sx sy 为x y 方向延伸后的坐标点
                var sx = (x + dx)
                var sy = (y + dy)
                if (sx < 0) {
                    sx = 0f
                } else if (sx > screenWidth - width) {
                    sx = (screenWidth - width).toFloat()
                }
                if (sy < 0) {
                    sy = 0f
                }
                if (sy > screenHeight - statusHeight - height) {
                    sy = (screenHeight - statusHeight - height).toFloat()

                }
                log("parantH  " + parantH + "  statusHeight " + statusHeight + " height " + height)
                if (sy > parantH - height) {
                    sy = parantH - height
                }
                x = sx
                y = sy
                //record now x and y
                lastX = rawX
                lastY = rawY

                return true
            }
            MotionEvent.ACTION_UP -> {
                if (isDrag) {
                    // Clears the pressed look left over from the drag.
                    isPressed = false
                    Log.e("ACTION_UP---->", "getX=" + x + "；screenWidthHalf=" + screenWidthHalf)
                    if (x >= screenWidthHalf) {
                    } else {
                    }
                } else
                    click?.click()
                Log.e("up---->", isDrag.toString() + "")
            }
        }
        // After a drag the event is consumed here; otherwise Button handles it as usual.
        return isDrag || super.onTouchEvent(event)
    }

    interface Click {
        fun click()
    }


    fun setParandH(h: Float) {
        parantH = h
    }


}
