/*
 * Shows a strip of channel tabs bound to a view pager, but only after a cookie is in place for
 * outgoing requests. A cached cookie is installed as a common OkGo header at once; otherwise one
 * is fetched, saved and installed, and only then do tabs load. Tabs come first from the cached
 * ACONST.channels, behind a fixed leading channel, and a network fetch of the tab list always
 * follows. The channels list is shared by reference with the pager adapter, so every change to it
 * is followed by notifyDataSetChanged.
 */
package com.ex.asus.baicai11.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.adapter.HomeIndicatorPageAdapter
import com.ex.asus.baicai11.app.ACONST
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.app.UserCenter
import com.ex.asus.baicai11.base.BaseFragment
import com.ex.asus.baicai11.bean.ChannelBean
import com.ex.asus.baicai11.bean.User
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.http.Ajax
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import kotlinextention.dip
import kotlinx.android.synthetic.main.frag_home.*
import org.json.JSONObject
import shizhefei.view.indicator.IndicatorViewPager
import shizhefei.view.indicator.slidebar.ColorBar
import shizhefei.view.indicator.transition.OnTransitionTextListener

class HomeFrag : BaseFragment() {

    val t: String = "<body><!-- wemedia true --><div id=\"imedia-article\" class=\"imedia-article\"><div class=\"rich_media_content \" id=\"js_content\" lang=\"=\"en\"\"> <section><span>汽车知识攻略在深<a href=\"http://www.yidianzixun.com/m/channel/keyword/港澳车展?display=港澳车展&word_id=港澳^^车展&type=token\">港澳车展</a>现场为你报道，在刚刚开幕的2018年深<a href=\"http://www.yidianzixun.com/m/channel/keyword/港澳车展?display=港澳车展&word_id=港澳^^车展&type=token\">港澳车展</a>上，全新的奥迪S4正式在国内上市，新车售价为46.98万元，这也是S4车型首次引入国内。</span></section><p>汽车知识攻略在深港澳车展现场为你报道，在刚刚开幕的2018年深<a href=\"http://www.yidianzixun.com/m/channel/keyword/港澳车展?display=港澳车展&word_id=港澳^^车展&type=token\">港澳车展</a>上，<a href=\"http://www.yidianzixun.com/m/channel/keyword/北京现代?display=北京现代&word_id=北京现代&type=token\">北京现代</a>旗下最新的轿跑——<a href=\"http://www.yidianzixun.com/m/channel/keyword/lafesta?display=lafesta&word_id=lafesta&type=token\">LAFESTA</a>再次亮相，为什么说再次呢？因为在之前的北京车展上，引人瞩目的LAFESTA就已经发布了。预计在下半年正式发售，售价在15万元左右，作为<a href=\"http://www.yidianzixun.com/m/channel/keyword/北京现代?display=北京现代&word_id=北京现代&type=token\">北京现代</a>主攻中国市场的“重武器”，它又有什么优势呢？</p><p><img id=\"\" src=\"http://image1.hipu.com/image.php?type=thumbnail_580x000&url=0JDRDulxG8\" alt=\"http://image1.hipu.com/image.php?url=0JDRDulxG8\" width=\"800\" height=\"434\" style=\"width:290px; height:157px;\"></p><p><img id=\"\" src=\"http://image1.hipu.com/image.php?type=thumbnail_580x000&url=0JDRDuFk0y\" alt=\"http://image1.hipu.com/image.php?url=0JDRDuFk0y\" width=\"800\" height=\"448\" style=\"width:290px; height:162px;\"></p><p>在外观方面，LAFESTA不仅很好的融入家族设计的风格，而且保留了前不久发布Le Fil Rouge概念车的轮廓，整车给人充满了年轻活力的感觉。前脸大尺寸的不规则形状网格镀铬进气格栅加上犀利的LED大灯，其次就是侧身采用溜背设计，虽然车身尺寸没有公布，但我们可以看出，<a href=\"http://www.yidianzixun.com/m/channel/keyword/lafesta车内?display=lafesta车内&word_id=lafesta^^车内&type=token\">LAFESTA车内</a>空间还是相当大的。</p><p><br></p><p><img id=\"\" src=\"http://image1.hipu.com/image.php?type=thumbnail_580x000&url=0JDRDuG3ZM\" alt=\"http://image1.hipu.com/image.php?url=0JDRDuG3ZM\" width=\"800\" height=\"428\" style=\"width:290px; height:155px;\"></p><p>车尾部分，“连体式”尾灯设计+双边双出的排气，诠释了现代轿跑的科技感。</p><p><br></p><p><img id=\"\" src=\"http://image1.hipu.com/image.php?type=thumbnail_580x000&url=0JDRDuOFk7\" alt=\"http://image1.hipu.com/image.php?url=0JDRDuOFk7\" width=\"800\" height=\"476\" style=\"width:290px; height:172px;\"></p><p>车展现场并没有公开LAFESTA的内饰，按照家族式设计的话，与现代其他新车型应该相差不大。</p><p><br></p><p><img id=\"\" src=\"http://image1.hipu.com/image.php?type=thumbnail_580x000&url=0JDRDuuDu0\" alt=\"http://image1.hipu.com/image.php?url=0JDRDuuDu0\" width=\"800\" height=\"469\" style=\"width:290px; height:170px;\"></p><p>而在动力方面，新车LAFESTA将搭载1.6涡轮增压发动机，匹配7速<a href=\"http://www.yidianzixun.com/m/channel/keyword/双离合变速箱?display=双离合变速箱&word_id=双离合^^变速箱&type=token\">双离合变速箱</a>。虽然具体的动力参数并没有公开，但由此可见<a href=\"http://www.yidianzixun.com/m/channel/keyword/lafesta?display=lafesta&word_id=lafesta&type=token\">LAFESTA</a>的动力很大程度上会满足车主们。</p> </div></div></body><p class=\"yidian-wm-copyright-bottom\">本文为一点号作者原创，未经授权不得转载</p>"

    /**
     * Assigned in onViewCreated before either branch can reach loadTabs, so the
     * notifyDataSetChanged calls always find it set.
     */
    lateinit var indicatorViewPager: IndicatorViewPager
    /**
     * The adapter holds this exact instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    val channels = ArrayList<ChannelBean>()
    /**
     * Empty until a cached or fetched cookie is known.
     */
    private var cookie = ""

    /**
     * Left empty; all loading starts from onViewCreated.
     */
    override fun onFirstVisible() {

    }

    override fun layoutId(): Int {
        return R.layout.frag_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selectBarrageColor = resources.getColor(R.color.colorPrimary)
        val unSelectBarrageColor = resources.getColor(R.color.text_color_999)
        // The selected tab title is drawn in the primary color at size 16.2, the others in
        // text_color_999 at 13.5.
        homeScrollIndicatorView.setOnTransitionListener(OnTransitionTextListener().setColor(selectBarrageColor, unSelectBarrageColor).setSize(16.2f, 13.5f))
        homeScrollIndicatorView.setScrollBar(ColorBar(activity.applicationContext, resources.getColor(R.color.colorPrimary), dip(2)))
        // Keeps two pages on each side of the current one alive, so nearby tabs are not recreated
        // on every swipe.
        homeViewPager.offscreenPageLimit = 2
        indicatorViewPager = IndicatorViewPager(homeScrollIndicatorView, homeViewPager)
        // Using childFragmentManager nests the page fragments under this fragment.
        indicatorViewPager.adapter = HomeIndicatorPageAdapter(childFragmentManager, activity, channels)
        cookie = ACONST.cookie
        // The header is installed before loadTabs in both branches, so the tab request carries the
        // cookie.
        if (TextUtils.isEmpty(cookie)) {
            loadCookie()
        } else {
            initCookie(cookie)
            loadTabs()
        }
    }

    /**
     * If the response parses to null, the let block is skipped and neither the header nor the tabs
     * are ever set up.
     */
    private fun loadCookie() {
        object : Ajax(API.first_cookie) {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // Stored globally before the null check, so a null result also clears any earlier
                // user.
                UserCenter.user = Gson().fromJson(result, User::class.java)
                val user = UserCenter.user
                user?.let {
                    // Persisting the cookie lets the next onViewCreated take the cached branch and
                    // skip this request.
                    ACONST.saveCookie(it.cookie)
                    cookie = it.cookie
                    initCookie(it.cookie)
                    loadTabs()
                }
            }
        }.get()
    }

    /**
     * With five cached channels the list becomes six entries, the fixed one first, and the network
     * result is then only stored for later.
     */
    private fun loadTabs() {
        val channelsStr = ACONST.channels
        if (channelsStr.size > 0) {
            channels.clear()
            channels.add(addFirstChannel())
            channels.addAll(channelsStr)
            indicatorViewPager.notifyDataSetChanged()
            // false keeps the tabs already on screen, so a newer list from the server shows only
            // on a later load.
            loadTabsFromNet(false)
        } else {
            loadTabsFromNet(true)
        }
    }

    // With refresh false the cached tabs stay on screen; the fetched list is only stored.
    fun loadTabsFromNet(refresh: Boolean) {
        object : Ajax(API.get_tabs, activity) {
            override fun onObjectSuccess(jsonObject: JSONObject) {
                // optString yields an empty string for a missing key, so these fields never become
                // null here.
                UserCenter.appid = jsonObject.optString("appid")
                UserCenter.utk = jsonObject.optString("utk")
                UserCenter.version = jsonObject.optString("version")
                UserCenter.usertype = jsonObject.optString("usertype")

                // The channel array is read as text; the same string is both parsed here and saved
                // raw below.
                val user_channels = jsonObject.optString("user_channels")
                // The TypeToken supplies the generic list type that Gson cannot learn from the
                // class alone.
                val channelsFromNet: ArrayList<ChannelBean>? = Gson().fromJson(user_channels, object : TypeToken<ArrayList<ChannelBean>>() {}.type)
                channelsFromNet?.let {
                    // An empty array leaves the current tabs untouched even when refresh is true.
                    if (it.isNotEmpty() && refresh) {
                        channels.clear()
                        channels.add(addFirstChannel())
                        channels.addAll(it)
                        indicatorViewPager.notifyDataSetChanged()
                    }
                }

                // Saved whether or not the tabs were replaced, so a missing key stores an empty
                // string.
                ACONST.saveChannelsStr(user_channels)
            }
        }.get()
    }

    /**
     * Builds a new instance on each call; its name is the only field set.
     */
    fun addFirstChannel(): ChannelBean {
        var channelBean = ChannelBean()
        channelBean.name = "推荐"
        return channelBean
    }

    /**
     * addCommonHeaders attaches the cookie to every later request made through the shared OkGo
     * instance.
     */
    fun initCookie(cookie: String) {
        val headers = HttpHeaders()
        headers.put(ACONST.COOKIE, cookie)
        OkGo.getInstance().addCommonHeaders(headers)
    }
}
