/*
 * Moves a shared point 2 units along x on each evaluate call, bouncing between 0 and maxWidth;
 * fraction and the start and end values are ignored, and the same mutated point is returned.
 */
package com.ex.asus.baicai11.cuntome

import android.animation.TypeEvaluator

class MyHorizontalValue(val point: MPoint, val maxWidth : Int) : TypeEvaluator<MyHorizontalValue.MPoint> {
    val FRACTION = 2

    data class MPoint( var x : Float = 0f, var y : Float = 0f, var xAdd : Boolean = true, var yAdd : Boolean = true)


    override fun evaluate(fraction: Float, startValue: MPoint?, endValue: MPoint?): MPoint {
        if(point.xAdd){
            point.x += FRACTION
        } else {
            point.x -= FRACTION
        }

        // 左右检测
        if(point.x >= maxWidth) {
            // The flip comes after the step, so x can pass the bound first: 99 becomes 101 with
            // maxWidth 100.
            point.xAdd = false
        }else if(point.x <= 0 ){
            point.xAdd = true
        }

        return point
    }

}
