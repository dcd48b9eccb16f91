/*
 * Android helpers: a relative-time label for a date string from the server, and a check for a
 * connected active network.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object AndroidUitls {

    /**
     * How long ago the server's date ("yyyy-MM-dd HH:mm:ss") was; an unreadable date is shown as
     * it is.
     */
    fun getTimeDiffStr(date: String): String {
        // A date that cannot be parsed is returned unchanged, by the early return inside the
        // catch.
        val time = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).time
        } catch (e: ParseException) {
            return date
        }
        // Counts whole minutes, truncated. Example: 150 minutes gives 2 hours, and 3000 minutes
        // gives 2 days. A future date gives a negative count and takes the first branch.
        val minutes = (System.currentTimeMillis() - time) / 60000
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 60 * 24 -> "${minutes / 60}小时前"
            else -> "${minutes / 60 / 24}天前"
        }
    }

    fun isNetworkConnected(context: Context?): Boolean {
        // A null context gives a null manager and so false, and so does having no active network.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
