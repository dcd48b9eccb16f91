/*
 * Lists search channels, one item_search_channel row each, showing the channel name and its
 * bookcount; tapping a row opens SearchDetailActivity with the whole SearchChannel object rather
 * than just an id.
 */
package com.ex.asus.baicai11.adapter

import android.content.Context
import android.view.View

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.activity.SearchDetailActivity
import com.ex.asus.baicai11.bean.SearchChannel

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

class SeaarchAdapter(context: Context, list: List<SearchChannel>) : CommonAdapter<SearchChannel>(context, list) {
    override fun convert(holder: ViewHolder, t: SearchChannel, position: Int) {
        holder.setText(R.id.item_name, t.name)
        // bookcount goes straight to setText, so it is shown exactly as stored.
        holder.setText(R.id.item_bookcount, t.bookcount)

        holder.setOnClickListener(R.id.item_root, object : View.OnClickListener {
            override fun onClick(view: View) {
                SearchDetailActivity.start(mContext, t)
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.item_search_channel
    }
}
