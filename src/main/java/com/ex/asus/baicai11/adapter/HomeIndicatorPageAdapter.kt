/*
 * Feeds a tab indicator and a fragment pager from one list of channels. Each tab is a single-line
 * centred TextView with the channel name, and each page is a HomeListPaagerFrag built from the
 * same channel, so the tab and page at one index always match.
 */
package com.ex.asus.baicai11.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ex.asus.baicai11.bean.ChannelBean
import com.ex.asus.baicai11.fragment.HomeListPaagerFrag

import kotlinextention.dip

import shizhefei.view.indicator.IndicatorViewPager

class HomeIndicatorPageAdapter(fm: FragmentManager, val context: Context, val tabs: ArrayList<ChannelBean>) : IndicatorViewPager.IndicatorFragmentPagerAdapter(fm) {
    /**
     * Floor for the measured text width, taken from dip(60) when the adapter is constructed.
     */
    val MIN_WIDTH: Int = dip(60)

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        var view: View?
        var textView: TextView
        if (convertView == null) {
            view = TextView(context)

        } else {
            view = convertView
        }
        textView = view as TextView
        textView.maxLines = 1
        textView.text = tabs[position].name
        var params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The widening is applied after the minimum, so the narrowest tab is 1.35 times MIN_WIDTH;
        // e.g. with MIN_WIDTH at 120 px and text measuring 100 px, the tab is 162 px wide.
        params.width = (getTextWidth(textView) * 1.35).toInt()//加宽
        textView.gravity = Gravity.CENTER
        textView.layoutParams = params

        return view


    }


    override fun getCount(): Int {
        return tabs.size
    }

    override fun getFragmentForPage(position: Int): Fragment {
        return HomeListPaagerFrag.newInstance(tabs[position])
    }

    private fun getTextWidth(textView: TextView?): Int {
        var bounds = Rect();
        var text = textView?.text.toString()
        var p = textView?.paint
        p?.getTextBounds(text, 0, text.length, bounds);
        var width = bounds.left + bounds.width()
        if (width < MIN_WIDTH)
            return MIN_WIDTH
        else
            return width
    }
}
