/*
 * Shows the news of one search channel. start packs the channel into the Intent, and onCreate
 * reads it back, titles the screen, binds a NewsAdapter to the shared list and calls load. load
 * sends the app id, version and channel id. It shows the channel image when one is returned, then
 * appends titled articles to the list and refreshes the adapter.
 */
package com.ex.asus.baicai11.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.adapter.newsAdapter.NewsAdapter
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.app.UserCenter
import com.ex.asus.baicai11.base.BaseActivity
import com.ex.asus.baicai11.bean.NewsBean
import com.ex.asus.baicai11.bean.SearchChannel
import com.google.gson.Gson
import com.http.Ajax

import kotlinx.android.synthetic.main.aci_search_detail.*

import org.json.JSONObject

import utils.glide.GlideUtils

class SearchDetailActivity : BaseActivity() {

    companion object {
        /**
         * Passes the channel as a Serializable extra under "searchChannel", the same key onCreate
         * reads it back from.
         */
        fun start(context: Context, searchChannel: SearchChannel) {
            val intent = Intent(context, SearchDetailActivity::class.java)
            intent.putExtra("searchChannel", searchChannel)
            context.startActivity(intent)
        }
    }

    override fun layoutId() = R.layout.aci_search_detail

    lateinit var searchChannel: SearchChannel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The plain cast throws if the extra is absent, so the activity has to be opened through
        // start.
        searchChannel = intent.getSerializableExtra("searchChannel") as SearchChannel

        setTitle(searchChannel.name)

        // The adapter holds the same list instance that load fills, so new rows only need a notify
        // call.
        adapter = NewsAdapter(this, list)

        searchDetailRecyclerView.isNestedScrollingEnabled = false

        searchDetailRecyclerView.layoutManager = LinearLayoutManager(this)
        searchDetailRecyclerView.adapter = adapter

        // Runs last because the callback uses adapter and the request uses searchChannel, both set
        // above.
        load()

    }

    lateinit var adapter: NewsAdapter
    val list = ArrayList<NewsBean>()

    fun load() {
        object : Ajax(API.search_channel_news_list, this) {
            override fun onObjectSuccess(jsonObject: JSONObject) {
                val channelImage = jsonObject.optString("channel_image")

                // Without a channel_image the background view keeps whatever visibility the layout
                // gives it.
                if (!TextUtils.isEmpty(channelImage)) {
                    imBg.visibility = View.VISIBLE
                    GlideUtils.setImage(this@SearchDetailActivity, channelImage, imBg)
                }

                val data = jsonObject.optString("result")
                // result holds the array as text; an empty value parses to null, which the next
                // line treats like an empty list.
                val tokenList = Gson().fromJson<ArrayList<NewsBean>>(data, NewsBeanListTypeToken().type)
                if (tokenList == null || tokenList.isEmpty()) return

                // Untitled items are dropped and the rest are appended, not swapped in; for
                // example, 5 items with 2 untitled add 3 rows.
                list.addAll(tokenList.filterNot { it.title.isNullOrEmpty() })

                adapter.notifyDataSetChanged()
            }
        }
                .addParams("appid", UserCenter.appid)
                .addParams("version", UserCenter.version)
                .addParams("channel_id", searchChannel.id)
                .get()
    }

}
