/*
 * Bounces a shared point diagonally inside width by height, moving x and y by 6 units each on
 * every evaluate call and flipping each direction flag at 0 or at its bound; the animator's
 * fraction appears only in the log line.
 */
package com.ex.asus.baicai11.cuntome

import android.animation.TypeEvaluator

import kotlinextention.log

class MyValue(val point: MPoint, val width: Int, val height: Int) : TypeEvaluator<MyValue.MPoint> {
    val FRACTION = 6

    data class MPoint( var x : Float = 0f, var y : Float = 0f, var xAdd : Boolean = true, var yAdd : Boolean = true)


    override fun evaluate(fraction: Float, startValue: MPoint?, endValue: MPoint?): MPoint {
        log("evaluate ======   " + (fraction) + " point " + point.x + " " + point.xAdd + " " + point.y + " " + point.yAdd)
        if(point.xAdd){
            point.x += FRACTION
        } else {
            point.x -= FRACTION
        }

        if(point.yAdd){
            point.y += FRACTION
        } else {
            point.y -= FRACTION
        }

        // 左右检测
        if(point.x >= width) {
            // The flip comes after the step, so x can overshoot: from 598 with width 600 it
            // reaches 604 before heading back.
            point.xAdd = false
        }else if(point.x <= 0 ){
            point.xAdd = true
        }

        // 上下检测
        if(point.y >= height) {
            // The y direction flips the same way as x but on its own, so the two axes can reverse
            // on different calls.
            point.yAdd = false
        }else if(point.y <= 0 ){
            point.yAdd = true
        }

        return point
    }

}
