/*
 * Shared Robolectric test support. AppTest starts BackendServer and clears its request log before
 * every test. waitFor runs the main looper while replies come in on other threads. Other helpers
 * lay lists out at a phone's size, collect visible texts, find home pages and send touch events.
 * Tests mostly trigger a screen action, then waitFor the state or requests the server's answer
 * should bring.
 */
package com.ex.asus.baicai11

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import com.ex.asus.baicai11.activity.MainActivity
import com.ex.asus.baicai11.fragment.HomeFrag
import com.ex.asus.baicai11.fragment.HomeListPaagerFrag
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendServer
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds, while the server answers on other threads. */
fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Runs posted main-thread work, such as callbacks delivered from network threads, before
        // each check.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // Past the deadline, check throws IllegalStateException with "timed out".
        check(System.currentTimeMillis() < end) { "timed out" }
        // A short sleep lets the server threads make progress between checks.
        Thread.sleep(10)
    }
}

/** The texts of all shown TextViews under the view, in order. */
fun texts(view: View?): List<String> = when {
    // Views that are not VISIBLE are skipped together with all their children.
    view == null || view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    // Depth first in child order, so a header row's texts come before those of the rows after it.
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Lays the list out at a phone's size so that its rows exist. */
fun RecyclerView.layOut(height: Int = 1920): RecyclerView {
    // Exactly 1080 px wide and the given height, so the list creates the rows that fit.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, height)
    return this
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startServer() {
        BackendServer.start()
        // Clears requests left over from earlier tests or from startup.
        BackendServer.received.clear()
    }

    /**
     * Paths are matched exactly, for example "search" for API.search.
     */
    fun received(path: String) = BackendServer.received.filter { it.path == path }

    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Removes the intent from Robolectric's queue, so each call returns the next started activity.
     */
    fun nextActivity(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Lets answers already on their way arrive. */
    fun settle() {
        // Waits a fixed 300 ms for replies already on their way, then waitFor { true } runs the
        // looper once.
        Thread.sleep(300)
        waitFor { true }
    }
}

fun MainActivity.home() = fragments[0] as HomeFrag

fun HomeFrag.page(channelId: String): HomeListPaagerFrag {
    var page: HomeListPaagerFrag? = null
    waitFor {
        // Looked up again on every try, because the page may not exist yet.
        page = childFragmentManager.fragments.filterIsInstance<HomeListPaagerFrag>().firstOrNull { it.channel.channel_id == channelId }
        // Waits until the page's list has items, not only until the page exists.
        page?.list?.isNotEmpty() == true
    }
    return page!!
}

fun View.touch(action: Int, x: Float, y: Float) {
    // Sends the event with down and event times of 0 and no meta state.
    dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
}
