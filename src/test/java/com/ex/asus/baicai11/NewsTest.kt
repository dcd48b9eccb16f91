/*
 * Checks the news detail screen, the image rewriting it applies, and the channel search flow.
 * Tapping a home news row opens NewsDetailAct, which requests the story content by docid and loads
 * rewritten HTML into its WebView. Searching lists the matching channels, and a channel opens
 * SearchDetailActivity with that channel's news. Rows in that list open news details in turn. An
 * empty keyword sends nothing, and an empty answer leaves the previous results in place.
 */
package com.ex.asus.baicai11

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ex.asus.baicai11.activity.NewsDetailAct
import com.ex.asus.baicai11.activity.SearchActivity
import com.ex.asus.baicai11.activity.SearchDetailActivity
import com.ex.asus.baicai11.app.ACONST
import com.ex.asus.baicai11.bean.NewsBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import kotlinx.android.synthetic.main.act_news_detail.detailWebView
import kotlinx.android.synthetic.main.act_news_detail.sourceTextView
import kotlinx.android.synthetic.main.act_news_detail.titleTextView
import kotlinx.android.synthetic.main.aci_search_detail.imBg
import kotlinx.android.synthetic.main.aci_search_detail.searchDetailRecyclerView
import kotlinx.android.synthetic.main.activity_search.etSearch
import kotlinx.android.synthetic.main.activity_search.icBack
import kotlinx.android.synthetic.main.activity_search.ivSearch
import kotlinx.android.synthetic.main.activity_search.searchRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class NewsTest : AppTest() {

    /**
     * Lays the list out first so that the view holder exists; !! fails if the position is not on
     * screen.
     */
    private fun RecyclerView.tapRow(position: Int) = layOut().findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun tappingANewsRowOpensItsDetailWithRewrittenImages() {
        val page = launchMain().home().page("")
        page.view!!.findViewById<RecyclerView>(R.id.mRecyclerView).tapRow(0)
        val intent = nextActivity()
        assertEquals(NewsDetailAct::class.java.name, intent.component!!.className)
        // The detail activity is built from the intent the tap started, as the system would.
        val detail = Robolectric.buildActivity(NewsDetailAct::class.java, intent).setup().get()
        waitFor { detail.titleTextView.text.isNotEmpty() }
        // The detail asks for content using the tapped story's docid, b1.
        assertEquals("b1", received("content").last().params["docid"])
        assertEquals("新能源汽车下乡活动启动", detail.titleTextView.text.toString())
        // The source line is the source name, two spaces, then a relative time such as 5分钟前 or 刚刚;
        // a regex is used because the time depends on the current clock.
        assertTrue(detail.sourceTextView.text.toString(), detail.sourceTextView.text.matches(Regex("汽车日报  (\\d+(分钟|小时|天)前|刚刚)")))
        val html = shadowOf(detail.detailWebView).lastLoadDataWithBaseURL.data
        // Both images in the content are rebuilt around their own url value, here b1 and b1-2.
        assertTrue(html, html.contains("<img src=\"http://i3.go2yd.com/image.php?url=b1&type=webp_580x000&net=wifi\">"))
        assertTrue(html, html.contains("<img src=\"http://i3.go2yd.com/image.php?url=b1-2&type=webp_580x000&net=wifi\">"))
    }

    @Test
    fun dealContentRewritesEveryImageLinkAndAnAnswerWithoutDocumentsShowsNothing() {
        // A stale cookie in the common headers makes the first content answer fail with code 33,
        // which leads to a repeat request.
        OkGo.getInstance().addCommonHeaders(HttpHeaders().apply { put(ACONST.COOKIE, "uid=stale") })
        val detail = Robolectric.buildActivity(NewsDetailAct::class.java, Intent().putExtra("newsBean", NewsBean(docid = "none"))).setup().get()
        // the code-33 answer has no documents; the repeat with a fresh cookie has none for this docid
        waitFor { received("content").size == 2 }
        settle()
        // With no document returned, the title stays empty.
        assertEquals("", detail.titleTextView.text.toString())
        // Content without an img tag passes through unchanged.
        assertEquals("<p>无图</p>", detail.dealContent("<p>无图</p>"))
        // Worked case: the source a.com/image.php?type=t&url=A1 keeps only url=A1, so its host and
        // type=t are replaced; the text between the two images is left as it is.
        assertEquals("<img src=\"http://i3.go2yd.com/image.php?url=A1&type=webp_580x000&net=wifi\"><p>x</p>" +
                "<img src=\"http://i3.go2yd.com/image.php?url=B2&type=webp_580x000&net=wifi\">",
                detail.dealContent("<img src=\"http://a.com/image.php?type=t&url=A1\"><p>x</p><img src=\"http://b.com/image.php?url=B2\">"))
    }

    @Test
    fun searchListsMatchingChannelsAndAChannelListsItsNews() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.etSearch.setText("汽车")
        // The IME search action submits the query, just as the search button does.
        search.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { search.list.size == 2 }
        // Each result row shows the channel name and then its subscriber count.
        assertEquals(listOf("新能源汽车", "12000人订阅", "汽车改装", "3500人订阅"), texts(search.searchRecyclerView.layOut()))

        search.searchRecyclerView.tapRow(0)
        val detail = Robolectric.buildActivity(SearchDetailActivity::class.java, nextActivity()).setup().get()
        // The detail's toolbar shows the tapped channel's name.
        assertEquals("新能源汽车", detail.findViewById<TextView>(R.id.toolbar_title).text.toString())
        waitFor { detail.list.isNotEmpty() }
        // The news list is requested with the tapped channel's id, sc1.
        assertEquals("sc1", received("search_channel_news_list").last().params["channel_id"])
        assertEquals(View.VISIBLE, detail.imBg.visibility)
        assertEquals(listOf("新能源汽车销量再创新高"), detail.list.map { it.title })
        detail.searchDetailRecyclerView.tapRow(0)
        assertEquals(NewsDetailAct::class.java.name, nextActivity().component!!.className)
    }

    @Test
    fun anEmptyKeywordSendsNothingAndAnEmptyResultKeepsTheList() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Searching with an empty keyword shows a toast and sends no request.
        search.ivSearch.performClick()
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast())
        settle()
        assertTrue(received("search").isEmpty())

        search.etSearch.setText("科技")
        search.ivSearch.performClick()
        waitFor { search.list.size == 1 }
        // The request for 没有这个 gets an empty answer.
        search.etSearch.setText("没有这个")
        search.ivSearch.performClick()
        waitFor { received("search").any { it.params["word"] == "没有这个" } }
        settle()
        // The empty answer leaves the earlier 科技 result in the list.
        assertEquals(listOf("科技新闻"), search.list.map { it.name })

        search.icBack.performClick()
        assertTrue(search.isFinishing)
        // Going back finishes the search screen with a fade-out exit animation.
        assertEquals(R.anim.abc_fade_out, shadowOf(search).pendingTransitionExitAnimationResourceId)
    }
}
