/*
 * Top-level helpers: logging under the tag "baicai11", dp-to-px conversion, click lambdas, showing
 * and hiding the soft keyboard, and screen, status bar and navigation bar sizes in pixels.
 */
package kotlinextention

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun log(msg: String) {
    Log.d("baicai11", msg)
}

/**
 * The JvmName gives this extension its own JVM name, because otherwise it would have the same JVM
 * signature as the top-level log(String).
 */
@JvmName("logString")
fun String.log() {
    log(this)
}

/** dp to px with the screen's density */
fun dip(value: Int): Int {
    // Uses the system density, not a context's. Adding 0.5 before truncating rounds positive
    // values to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.
    return (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun View.click(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

fun openKeyboard(activity: Activity, editText: EditText) {
    editText.requestFocus()
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}

fun closeKeyboard(activity: Activity, editText: EditText) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Only the window token is used, so any view in the same window would close the keyboard too.
    imm.hideSoftInputFromWindow(editText.windowToken, 0)
}

fun screenWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
}

fun screenHeight(context: Context): Int {
    return context.resources.displayMetrics.heightPixels
}

fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the resource is not found, and the height is then given as 0.
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}

/** 虚拟按键栏的高度: the real screen height less the height apps can use */
fun getVirtualBarHeigh(context: Context): Int {
    val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val metrics = DisplayMetrics()
    display.getRealMetrics(metrics)
    // Example: a real height of 2340 px and a usable height of 2214 px give 126; the result is 0
    // when the two are equal.
    return metrics.heightPixels - screenHeight(context)
}
