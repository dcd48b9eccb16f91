/*
 * Checks app start-up, the cookie and the two time windows in the main screen. Switching tabs
 * hides the other fragment and reuses the same instances. MainActivity starts InitService with the
 * action init_data. A saved cookie goes out with later Ajax requests. A search tap, or a back
 * press, that comes within 1.5 s of the previous one is handled differently. noExit swaps in a
 * SecurityManager so that the exit on a second back press can be observed without stopping the
 * JVM.
 */
package com.ex.asus.baicai11

import android.content.Intent
import android.view.KeyEvent
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ex.asus.baicai11.activity.SearchActivity
import com.ex.asus.baicai11.app.ACONST
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.app.App
import com.ex.asus.baicai11.app.InitService
import com.ex.asus.baicai11.fragment.HomeFrag
import com.ex.asus.baicai11.fragment.TabCarFrag
import com.http.Ajax
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

class LaunchTest : AppTest() {

    @Test
    fun launchShowsBothTabsStartsInitServiceAndKeepsEachFragment() {
        val activity = launchMain()
        val bar = activity.findViewById<BottomNavigationBar>(R.id.homeBottomNavigationBar)
        assertTrue(texts(bar).containsAll(listOf("首页", "电动车")))
        // The home tab is the one showing at launch.
        val home = activity.currentFragment as HomeFrag
        bar.selectTab(1)
        waitFor { true }
        val car = activity.currentFragment as TabCarFrag
        // Switching tabs hides the home fragment but does not remove it, so it can come back as
        // the same instance.
        assertTrue(home.isHidden)
        bar.selectTab(0)
        waitFor { true }
        assertSame(home, activity.currentFragment)
        assertFalse(home.isHidden)
        assertTrue(car.isHidden)

        // The intent of the service that the activity started, taken from the shadow application.
        val intent = shadowOf(activity.application).nextStartedService
        assertEquals("init_data", intent.action)
        val service = Robolectric.buildIntentService(InitService::class.java, intent).create().get()
        // onHandleIntent is protected in IntentService, so reflection is used to call it directly
        // on the test thread.
        InitService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, intent)
        // JPushInterface.init logs under the JPush tag, so a log entry shows that the service's
        // handler set it up.
        assertTrue(ShadowLog.getLogsForTag("JPush").isNotEmpty())
    }

    @Test
    fun aSavedCookieIsSentWithEveryRequest() {
        ACONST.saveCookie("uid=saved")
        (RuntimeEnvironment.getApplication() as App).onCreate()
        // An anonymous subclass gives one Ajax instance for the brand list call.
        object : Ajax(API.brandList) {}.get()
        waitFor { received("brandList").isNotEmpty() }
        assertEquals("uid=saved", received("brandList")[0].cookie)
    }

    @Test
    fun aSecondSearchTapWithinOneAndAHalfSecondsOpensNothing() {
        val activity = launchMain()
        // Moving the clock 2 s ahead puts the first tap outside any 1.5 s window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        activity.findViewById<android.view.View>(R.id.ivSearch).performClick()
        assertEquals(SearchActivity::class.java.name, nextActivity().component!!.className)
        // 1000 ms is less than 1500 ms, so this second tap must start no activity.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        activity.findViewById<android.view.View>(R.id.ivSearch).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun backTwiceWithinOneAndAHalfSecondsExits() {
        val activity = launchMain()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press is consumed: it shows a toast and does not finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        // The second press comes 1000 ms later and calls System.exit, which noExit turns into the
        // status 0 and a SecurityException.
        val exit = noExit { activity.onKeyDown(KeyEvent.KEYCODE_BACK, back) }
        assertEquals(0, exit)
        assertTrue(activity.isFinishing)
    }

    /** Runs the block with System.exit refused; gives the status it asked for, or null. */
    @Suppress("DEPRECATION", "removal")
    private fun noExit(block: () -> Unit): Int? {
        var status: Int? = null
        // checkPermission allows everything, so later calls such as removing this manager still
        // work; only exit is refused.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            // The status is recorded before throwing, so the block's exit never reaches the JVM.
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
        } finally {
            // Removing the manager in finally keeps it from affecting later tests, even when the
            // block fails.
            System.setSecurityManager(null)
        }
        // null means the block never asked to exit.
        return status
    }
}
