/*
 * Checks the home screen's channel tabs and news paging with the app running under Robolectric.
 * The tab strip shows 推荐 followed by the channels, while ACONST keeps the cookie and the channel
 * list without 推荐. A cached channel list is shown at once, and a freshly fetched one is only
 * stored. The news pages are requested with a cstart and cend window and grow when the load-more
 * row comes into view. A pull-to-refresh gesture starts the paging over from the first page.
 */
package com.ex.asus.baicai11

import android.view.MotionEvent
import android.view.View
import com.ex.asus.baicai11.app.ACONST
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import shizhefei.view.indicator.ScrollIndicatorView

class HomeTest : AppTest() {

    /**
     * Tab labels as read from the home indicator, in the order they are shown.
     */
    private fun tabs(home: View) = texts(home.findViewById<ScrollIndicatorView>(R.id.homeScrollIndicatorView))

    @Test
    fun withoutACookieOneIsFetchedSavedAndSentAndTheTabsStartWithRecommended() {
        val home = launchMain().home()
        // Four tabs means 推荐 plus the three fetched channels.
        waitFor { home.channels.size == 4 }
        assertEquals(listOf("推荐", "汽车", "科技", "体育"), tabs(home.view!!))
        // Exactly one first_cookie request is made when no cookie is saved.
        assertEquals(1, received("first_cookie").size)
        // single() also asserts that get_tabs was requested exactly once.
        assertEquals(ACONST.cookie, received("get_tabs").single().cookie)
        // The stored list holds only the fetched channels; 推荐 is added just for the tabs.
        assertEquals(listOf("汽车", "科技", "体育"), ACONST.channels.map { it.name })
    }

    @Test
    fun cachedChannelsAreShownAtOnceWhileTheFetchedListIsOnlyStored() {
        // Both values are seeded before launch so that the home screen starts from them.
        ACONST.saveCookie("uid=old")
        ACONST.saveChannelsStr("""[{"name":"旧频道","channel_id":"c2"}]""")
        val home = launchMain().home()
        waitFor { true }
        assertEquals(listOf("推荐", "旧频道"), tabs(home.view!!))
        // The three fetched channels replace the stored list.
        waitFor { ACONST.channels.size == 3 }
        settle()
        // The tabs still show the cached channel even after the fetched list has been stored.
        assertEquals(listOf("推荐", "旧频道"), tabs(home.view!!))
    }

    @Test
    fun recommendedPostsPagingParamsDropsUntitledNewsAndRefreshRestartsPaging() {
        val page = launchMain().home().page("")
        // Three titled stories remain; untitled entries are dropped from the list.
        assertEquals(listOf("新能源汽车下乡活动启动", "国产芯片迎来新突破", "冬季电动车续航保养指南"), page.list.map { it.title })
        val first = received("bestNews")[0].params
        // The first page asks for the window 0 to 30.
        assertEquals(listOf("baicai", "1.0", "0", "30"), listOf(first["appid"], first["version"], first["cstart"], first["cend"]))
        // the load-more row is in view: the next page starts at the server's offset
        waitFor { received("bestNews").size == 2 }
        // cend stays 30 above cstart, so an offset of 4 gives 34.
        assertEquals(listOf("4", "34"), received("bestNews")[1].params.let { listOf(it["cstart"], it["cend"]) })
        // that page is empty: the load-more row goes
        waitFor { page.loadMoreWrapperAdapter.itemCount == 3 }

        // This is a pull gesture: press at y 10, drag through 300 to 600, then release, a 590 px
        // pull.
        val refresh = page.view!!.findViewById<View>(R.id.mCoolRefreshView)
        refresh.touch(MotionEvent.ACTION_DOWN, 100f, 10f)
        refresh.touch(MotionEvent.ACTION_MOVE, 100f, 300f)
        refresh.touch(MotionEvent.ACTION_MOVE, 100f, 600f)
        refresh.touch(MotionEvent.ACTION_UP, 100f, 600f)
        // the first page again, not appended, and load-more asks for the next one again
        waitFor { received("bestNews").size == 4 }
        // drop(2) skips the first two requests: the third is page one again (0, 30) and the fourth
        // is the next page (4, 34).
        assertEquals(listOf("0", "30", "4", "34"), received("bestNews").drop(2).flatMap { listOf(it.params["cstart"], it.params["cend"]) })
        // The refresh must finish before the list is read.
        waitFor { !(refresh as com.shizhefei.view.coolrefreshview.CoolRefreshView).isRefreshing }
        // Still three titles, so the list holds only the refreshed page.
        assertEquals(listOf("新能源汽车下乡活动启动", "国产芯片迎来新突破", "冬季电动车续航保养指南"), page.list.map { it.title })
    }

    @Test
    fun aChannelLoadsMoreByOffsetUntilAPageOfFewerThanThreeItems() {
        val activity = launchMain()
        val home = activity.home()
        waitFor { home.channels.size == 4 }
        // Child 1 of the strip is the first fetched channel, since 推荐 sits at index 0.
        home.view!!.findViewById<ScrollIndicatorView>(R.id.homeScrollIndicatorView).let { (it.getChildAt(0) as android.view.ViewGroup).getChildAt(1).performClick() }
        val page = home.page("c1")
        val first = received("channel_news_list")[0].params
        assertEquals(listOf("c1", "0", "30", "baicai", "1.0"), listOf(first["channel_id"], first["cstart"], first["cend"], first["appid"], first["version"]))
        assertEquals(9, page.list.size)
        assertFalse(page.list.any { it.title.isNullOrEmpty() })

        // Scrolling to the last adapter position and laying out brings the load-more row into
        // view, which starts the next request.
        val list = page.view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.mRecyclerView)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.layOut()
        waitFor { page.list.size == 11 }
        // The second page starts at offset 10 and again spans 30, to 40.
        assertEquals(listOf("10", "40"), received("channel_news_list")[1].params.let { listOf(it["cstart"], it["cend"]) })
        settle()
        // 11 rows and no third request: the 2-item page ended paging and removed the load-more
        // row.
        assertEquals(11, list.adapter!!.itemCount)
        assertEquals(2, received("channel_news_list").size)
    }
}
