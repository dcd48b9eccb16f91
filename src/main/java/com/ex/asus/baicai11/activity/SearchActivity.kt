/*
 * Searches by keyword: the search icon or the keyboard's search action calls search, which sends
 * the entered word with appid and version as a GET request and shows the returned channels in a
 * RecyclerView. The adapter holds the same list instance, so results are written into list in
 * place and the adapter is then notified.
 */
package com.ex.asus.baicai11.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.adapter.SeaarchAdapter
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.app.UserCenter
import com.ex.asus.baicai11.base.BaseActivity
import com.ex.asus.baicai11.bean.SearchChannel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.http.Ajax

import kotlinextention.click
import kotlinextention.closeKeyboard
import kotlinextention.openKeyboard

import kotlinx.android.synthetic.main.activity_search.*

import org.json.JSONObject

class SearchActivity : BaseActivity() {

    val list = ArrayList<SearchChannel>()
    lateinit var adapter : SeaarchAdapter
    override fun layoutId(): Int {
        return R.layout.activity_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SeaarchAdapter(this, list)
        searchRecyclerView.adapter = adapter

        icBack.click {
            finish()
            // Replaces the default exit animation with a fade.
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }

        ivSearch.click {
            search()
        }
        etSearch.setOnEditorActionListener(object:TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search()
                }
                // Returning false lets the default editor action handling still run after the
                // search starts.
                return false
            }
        })

    }

    fun search(){
        // Empty input shows a hint and reopens the keyboard without sending a request.
        if (TextUtils.isEmpty(etSearch.text.toString())) {
            showToast("请输入搜索关键词")
            openKeyboard(this@SearchActivity, etSearch)
        } else {
            closeKeyboard(this@SearchActivity, etSearch)
            var ajax = object: Ajax(API.search, this, false){
                override fun onObjectSuccess(jsonObject: JSONObject) {
                    // The channels value is parsed with Gson into a list. A null result is
                    // skipped, and an empty list keeps the earlier results on screen instead of
                    // clearing them.
                    jsonObject.optString("channels").let { Gson().fromJson<ArrayList<SearchChannel>>(it, object : TypeToken<ArrayList<SearchChannel>>() {}.type) }?.let {
                        if (!it.isEmpty()) {
                            list.clear()
                            list.addAll(it)
                            adapter.notifyDataSetChanged()

                        }
                    }
                }
            }
            ajax.addParams("word", etSearch.text.toString()).addParams("appid", UserCenter.appid).addParams("version", UserCenter.version).get()
        }
    }
}
