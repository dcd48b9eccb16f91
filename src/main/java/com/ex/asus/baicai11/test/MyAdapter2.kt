/*
 * Binds a list of Bean entries to RecyclerView rows and groups them under sticky headers, one per
 * first character of each bean's head text. RecyclerView drives row creation and binding, while
 * the sticky-headers library calls getHeaderId to group rows and the header methods to draw the
 * shared header.
 */
package com.ex.asus.baicai11.test

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ex.asus.baicai11.R

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class MyAdapter2(private val beans: List<Bean>) : BaseAnimalsAdapter<MyAdapter2.MyHolder>(), StickyRecyclerHeadersAdapter<MyAdapter2.MyHeadHolder> {
    init {
        // Replaces the inherited items with beans, so the base adapter holds the same entries this
        // adapter binds from.
        items.clear()
        items.addAll(beans)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAdapter2.MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        Log.e("-==", "MyHolder   onCreateViewHolder")
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tv!!.text = beans[position].img
        Log.e("-==", "MyHolder   onBindViewHolder" + position)

    }

    override fun getHeaderId(position: Int): Long {
        // The header id is the character code of head's first character, so rows whose head starts
        // alike share a header; for head "Apple" the id is 65. head must be non-empty.
        return beans[position].head[0].code.toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): MyHeadHolder {
        val view = TextView(parent.context)
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The fixed 100-pixel height replaces the WRAP_CONTENT set above.
        params.height = 100
        view.layoutParams = params
        view.setBackgroundColor(Color.GRAY)
        view.alpha = 0.5f
        return MyHeadHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: MyHeadHolder, position: Int) {
        holder.tv!!.text = beans[position].head
    }

    override fun getItemCount(): Int {
        return beans.size
    }


    override fun getItemId(position: Int): Long {
        // The id is the hash code of the item at this position.
        return getItem(position).hashCode().toLong()
    }


    class MyHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView? = itemView as TextView
    }


    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv: ImageView? = itemView.findViewById(R.id.item_iv)
        var tv: TextView? = itemView.findViewById(R.id.item_tv)
    }
}
