/*
 * Shows one news channel as a pull-to-refresh list that loads more items as it scrolls, for a
 * channel passed in through the fragment arguments. onViewCreated connects the refresh header, the
 * RecyclerView and a load-more wrapper around NewsAdapter. Refresh resets the paging window and
 * calls load; load-more calls load only when the list already has items. load sends the request,
 * puts each returned page into the shared list and moves cstart and cend forward using the
 * response's "offset". The field channel is lateinit, so it must be read from the arguments before
 * any load runs.
 */
package com.ex.asus.baicai11.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.adapter.newsAdapter.NewsAdapter
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.app.UserCenter
import com.ex.asus.baicai11.base.BaseFragment
import com.ex.asus.baicai11.bean.ChannelBean
import com.ex.asus.baicai11.bean.NewsBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.http.Ajax
import com.shizhefei.view.coolrefreshview.CoolRefreshView
import com.shizhefei.view.coolrefreshview.SimpleOnPullListener
import com.shizhefei.view.coolrefreshview.header.DefaultHeader

import hyrecyclerview.wrapper.LoadMoreWrapperAdapter

import kotlinextention.log

import kotlinx.android.synthetic.main.cool_recyclerview.*

import org.json.JSONObject

class HomeListPaagerFrag : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // newInstance stores the channel under this key. If arguments are null, channel is
            // never set, and a later load throws on the lateinit access.
            channel=it.getSerializable("channel") as ChannelBean
        }
        val header = DefaultHeader().apply {
            setHintTxtColor(activity.resources.getColor(R.color.text_color_999))
            setBackgroundColor(activity.resources.getColor(R.color.white))
        }
        mCoolRefreshView.setPullHeader(header)

        mCoolRefreshView.addOnPullListener(object : SimpleOnPullListener() {
            override fun onRefreshing(refreshView: CoolRefreshView?) {
                // Resetting cstart to 0 tells the response callback that this is a first page, so
                // it clears the list.
                cstart = 0
                cend = 30
                load()
            }

        })

        header.imageView.setImageResource(R.mipmap.load_arrow_gray)

        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = NewsAdapter(activity, list)
        loadMoreWrapperAdapter = LoadMoreWrapperAdapter(adapter)
        mRecyclerView.adapter = loadMoreWrapperAdapter
        loadMoreWrapperAdapter.setOnLoadMoreListener(object : LoadMoreWrapperAdapter.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // While the list is empty, load-more does nothing, so only the first load or a
                // refresh fetches the opening page.
                if (list.isEmpty()) {
                    return
                }
                load()
            }
        })
        loadMoreWrapperAdapter.setLoadMoreView(R.layout.default_loading)

        // If the fragment is not yet visible, onFirstVisible makes the first load instead.
        if(isVisibleToUser){
            load()
        }

    }


    /**
     * 页面首次可见时加载数据
     */
    override fun onFirstVisible() {
        log("===onFirstVisible ${channel.name}${channel.channel_id}")
        load()
    }
    /**
     * cstart is the offset sent with the next request, and cend starts 30 above it. Example: a
     * response with offset 30 sets cstart to 30 and cend to 30 + 30 = 60.
     */
    val list = ArrayList<NewsBean>()
    var cstart = 0
    var cend = 30

    lateinit var channel: ChannelBean

    lateinit var loadMoreWrapperAdapter: LoadMoreWrapperAdapter<NewsAdapter>
    lateinit var adapter: NewsAdapter

    override fun layoutId(): Int {
        return R.layout.cool_recyclerview
    }

    fun load() {
        log("===load ${channel.name}")
        // With an empty channel_id, the request goes to bestNews with the paging values as POST
        // parameters. Otherwise they are formatted into the URL in the order cend, appid,
        // channel_id, cstart, version.
        val url = if (TextUtils.isEmpty(channel.channel_id)) {
            API.bestNews
        } else {
            String.format(API.channel_news_list, cend, UserCenter.appid, this.channel.channel_id, cstart, UserCenter.version)
        }
        object : Ajax(url, activity) {
            override fun onObjectSuccess(jsonObject: JSONObject) {

                val temp = jsonObject.optString("result")
                val page = Gson().fromJson<ArrayList<NewsBean>>(temp, object : TypeToken<ArrayList<NewsBean>>() {}.type)
                // A null or empty page tells the wrapper that no more pages exist.
                if (page == null || page.isEmpty()) {
                    loadMoreWrapperAdapter.loadMoreDone(true)
                } else {
                    // A first page (a refresh) replaces the list and lets load-more run again.
                    if (cstart == 0) {
                        list.clear()
                        loadMoreWrapperAdapter.loadMoreDone(false)
                    }
                    // Items with an empty title are dropped, but the size check below counts the
                    // page before this filter.
                    list.addAll(page.filter { !TextUtils.isEmpty(it.title) })
                    // A page with fewer than 3 items ends load-more.
                    if (page.size < 3) {
                        loadMoreWrapperAdapter.loadMoreDone(true)
                    }
                }
                loadMoreWrapperAdapter.notifyDataSetChanged()
                // optInt returns 0 when "offset" is missing, so the next load would count as a
                // first page and clear the list.
                cstart = jsonObject.optInt("offset")
                cend += cstart
            }

            override fun onSuccess(result: String) {
                log(result)
            }

            override fun onComplete() {
                // The response can arrive after the view is gone, when the synthetic view lookup
                // yields null.
                if (mCoolRefreshView != null) {
                    mCoolRefreshView.isRefreshing = false
                }
            }
        }.apply {
            if (TextUtils.isEmpty(channel.channel_id)) {
                addParams("appid", UserCenter.appid).addParams("version", UserCenter.version)
                        .addParams("cstart", cstart).addParams("cend", cend).post()
            } else {
                post()
            }
        }
    }


    /**
     * Posts a request with a fixed id to API.test and only passes the result on to the base
     * onSuccess.
     */
    fun test() {
        val id = "22494544807"
        object : Ajax(String.format(API.test, id)) {
            override fun onSuccess(result: String) {
                super.onSuccess(result)

            }
        }.post()
    }

    companion object {
        /**
         * Puts the channel into the arguments under "channel", where onViewCreated reads it back.
         */
        fun newInstance(channel: ChannelBean): HomeListPaagerFrag {
            val fragment = HomeListPaagerFrag()
            val args = Bundle()
            args.putSerializable("channel", channel)
            fragment.arguments = args
            return fragment
        }
    }
}
