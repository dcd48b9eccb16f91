/*
 * Shows a car brand list whose first row is a five-column grid of hot brands, with sticky section
 * headers and a side letter index. onViewCreated inflates the hot-brand header, wraps the brand
 * adapter so the header sits at position 0, attaches the sticky decoration and the index listener,
 * then calls load. load fetches both lists, refills the shared brands and hotBrands lists that the
 * adapters hold, and refreshes them. The index letters are the brands' initials in arrival order.
 */
package com.ex.asus.baicai11.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.adapter.BrandListAdaper
import com.ex.asus.baicai11.adapter.HotBrandAdapter
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.base.BaseFragment
import com.ex.asus.baicai11.bean.Brand
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.http.Ajax
import com.melrilor.CusLetterSelectView
import com.melrilor.DragFloatActionButton

import hyrecyclerview.wrapper.HeaderAndFooterWrapper

import kotlinextention.log

import org.json.JSONObject

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

class TabCarFrag:BaseFragment() {

    /**
     * Held by BrandListAdaper by reference, so load changes its contents in place rather than
     * replacing the list.
     */
    val brands = ArrayList<Brand>()
    /**
     * Held by HotBrandAdapter the same way as brands.
     */
    val hotBrands = ArrayList<Brand>()

    lateinit var brandAdapter:BrandListAdaper
    lateinit var hotBrandAdapter:HotBrandAdapter
    lateinit var headerAndFooterWrapper:HeaderAndFooterWrapper<BrandListAdaper>
    lateinit var hotBrandRecyclerView:RecyclerView

    /**
     * Kept as a field so the letter listener can scroll the brand list.
     */
    lateinit var linearLayoutManager:LinearLayoutManager
    override fun layoutId(): Int {
        return R.layout.frag_find_car
    }

    override fun onFirstVisible() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so layout params are set explicitly on the next line to make
        // the header full width.
        var headHotV = layoutInflater.inflate(R.layout.item_head_hot_brand,null)
        headHotV.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        hotBrandRecyclerView = headHotV.findViewById(R.id.hotBrandRecyclerView)
        hotBrandRecyclerView.layoutManager = GridLayoutManager(activity,5)
        hotBrandAdapter = HotBrandAdapter(activity,hotBrands)
        hotBrandRecyclerView.adapter = hotBrandAdapter

        linearLayoutManager = LinearLayoutManager(activity)
        var brandRecyclerView = requireView().findViewById<RecyclerView>(R.id.brandRecyclerView)
        brandRecyclerView.layoutManager = linearLayoutManager

        //brand list with the hot brand header
        brandAdapter = BrandListAdaper(activity,brands)
        headerAndFooterWrapper = HeaderAndFooterWrapper(brandAdapter)
        // The header takes wrapper position 0, so each brand sits at its list index plus one.
        headerAndFooterWrapper.addHeaderView(headHotV)
        requireView().findViewById<RecyclerView>(R.id.brandRecyclerView).
                adapter = headerAndFooterWrapper

        //head sticky
        var  decoration = StickyRecyclerHeadersDecoration(headerAndFooterWrapper)
        requireView().findViewById<RecyclerView>(R.id.brandRecyclerView).
                addItemDecoration(decoration)

        //letter index: show the touched letter and jump to its first brand
        requireView().findViewById<CusLetterSelectView>(R.id.brandCusLetterSelectView).
                selectListener = object:CusLetterSelectView.SelectListener{
            override fun select(letter: String,touch:Boolean) {
                if (touch){
                    requireView().findViewById<TextView>(R.id.tvSelectedLetter).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvSelectedLetter).text = letter

                    activity.resources.getDimension(R.dimen.brand_head_h)

                    // Counts brands before the match. For initials A, A, B and the letter B, index
                    // reaches 2 and the pre-increment scrolls to row 3, B's row after the header.
                    var index=0
                    for (s in brands){
                        if (s.initial.equals(letter)){
                            // Jumps to the first brand with the touched initial (one row below its
                            // index, under the hot brands); later brands with that initial are never checked.
                            linearLayoutManager.scrollToPositionWithOffset(++index,0)
                            return
                        }
                        index++
                    }
                    // If no brand has the touched initial, the list returns to the top.
                    linearLayoutManager.scrollToPosition(0)
                }else{
                    // Hides the letter bubble when the touch is not active.
                    requireView().findViewById<TextView>(R.id.tvSelectedLetter).visibility = View.GONE
                }
            }

        }

        load()

        requireView().findViewById<DragFloatActionButton>(R.id.dragFloatActionButton).click = object:DragFloatActionButton.Click{
            override fun click() {
                "=========33333333".log()
            }

        }


        // Posted so it runs after layout, when the root height has been measured, before that
        // height is passed to the button.
        requireView().findViewById<RelativeLayout>(R.id.root).post(object:Runnable{
            override fun run() {
                requireView().findViewById<DragFloatActionButton>(R.id.dragFloatActionButton).
                        setParandH(requireView().findViewById<RelativeLayout>(R.id.root).height.toFloat())
            }
        })
    }

    fun load(){
        object :Ajax(API.brandList,activity){

            override fun onDataObjSuccess(data: JSONObject) {
                // Both lists arrive as JSON strings inside data and are parsed separately.
                var hotBrandListStr = data.optString("hotBrandList")
                var brandListStr = data.optString("brandList")

                // The TypeToken keeps the generic element type so Gson builds Brand objects; the
                // same token is reused for both lists.
                var typeToken = object : TypeToken<ArrayList<Brand>>() {}
                var listAll=Gson().fromJson<ArrayList<Brand>>(brandListStr,typeToken.type)
                var letters = ArrayList<String>()
                // A null or empty result leaves the current brands and letter index as they were.
                if (!listAll.isNullOrEmpty()){
                    brands.clear()
                    brands.addAll(listAll)
                    // Notifies the wrapper rather than brandAdapter, since the wrapper is the
                    // adapter attached to the RecyclerView.
                    headerAndFooterWrapper.notifyDataSetChanged()

                    // Keeps first-seen order and drops repeats, so initials A, A, B, A give [A,
                    // B].
                    for (b in listAll){
                        if (!letters.contains(b.initial)){
                            letters.add(b.initial)
                        }
                    }
                    rootView!!.findViewById<CusLetterSelectView>(R.id.brandCusLetterSelectView).setData(letters)
                }


                var hotBrandList=Gson().fromJson<ArrayList<Brand>>(hotBrandListStr,typeToken.type)
                // Updated independently of the brand list, so hot brands still refresh when the
                // main list comes back empty.
                if (!hotBrandList.isNullOrEmpty()){
                    hotBrands.clear()
                    hotBrands.addAll(hotBrandList)
                    // Refreshes only the inner grid; the header row stays in the wrapper.
                    hotBrandAdapter.notifyDataSetChanged()
                }

            }

        }.get()
    }

}
