/*
 * Holds nine required, mutable string fields; as a data class it compares by value and supports
 * copy.
 */
package com.ex.asus.baicai11.bean

import java.io.Serializable

/**
 * Implementing Serializable lets Java serialization write and restore the whole instance.
 */
data class Bean(
        var txt:String,
        var head:String,
        var lotteryNo: String,
        var ernieDateStr: String,
        var issue: String,
        var ernieDate: String,
        var openNumber: String,
        var lotteryName: String,
        var tryoutNumber: String
):Serializable{
}
