/*
 * Repeats the string count times, so "ab" * 3 is "ababab"; a count below 1 gives "".
 */
package com.talviren.ttzc.kotlin


operator fun String.times(count:Int):String{
    var i = 1
    val sbr =StringBuilder()
    while (i<=count){
        sbr.append(this)
        i++
    }
    return sbr.toString()
}

fun String.toast(){
}
