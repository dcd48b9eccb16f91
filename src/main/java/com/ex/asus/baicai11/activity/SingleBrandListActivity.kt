/*
 * Lists the car series of one brand. start passes a brand id, and onCreate checks it, binds a
 * SingleBrandAdapter to the shared list and calls load. load fetches the brand's array and
 * replaces the list contents with it.
 */
package com.ex.asus.baicai11.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.adapter.SingleBrandAdapter
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.base.BaseActivity
import com.ex.asus.baicai11.bean.BrandListBean
import com.google.gson.Gson
import com.http.Ajax

import kotlinx.android.synthetic.main.activity_single_brand_list.*

import org.json.JSONArray

class SingleBrandListActivity : BaseActivity() {

    companion object {
        fun start(context: Context, brandId: String) {
            val intent = Intent(context, SingleBrandListActivity::class.java)
            intent.putExtra("brandId", brandId)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_single_brand_list
    }

    lateinit var adapter: SingleBrandAdapter

    var brandId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        brandId = intent.getStringExtra("brandId")
        setTitle("选择车系")
        // With an empty id it shows a toast and finishes, returning before the adapter is built,
        // so load never runs without a brand.
        if (TextUtils.isEmpty(brandId)){
            showToast("数据异常！")
            finish()
            return
        }

        singleRecyclerView.layoutManager = LinearLayoutManager(this)

        adapter = SingleBrandAdapter(this, list)

        singleRecyclerView.adapter = adapter

        load()

    }

    /**
     * Shared with the adapter, so changing its contents and notifying is enough to redraw.
     */
    val list = ArrayList<BrandListBean>()
    fun load() {
        val ajax = object :Ajax(API.singleBrandList,this){
            override fun onArraySuccess(array: JSONArray) {
                super.onArraySuccess(array)
                // The array is turned back into text so Gson can parse it with the captured list
                // type.
                val fromJson: ArrayList<BrandListBean> = Gson().fromJson<ArrayList<BrandListBean>>(array.toString(), BrandListBeanListTypeToken().type)
                // An empty array leaves whatever the list already shows.
                if (fromJson.isEmpty())return
                // Clearing first makes each successful load replace the rows instead of adding to
                // them.
                list.clear()
                list.addAll(fromJson)
                adapter.notifyDataSetChanged()
            }
        }
        // The brand id goes out under the key brandId.
        ajax.addParams("brandId",brandId)

        ajax.get()
    }
}
