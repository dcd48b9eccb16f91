/*
 * Shows brands in a RecyclerView with sticky section headers: convert fills each row with the
 * brand's icon and name and opens SingleBrandListActivity with its brandId on tap. The
 * sticky-headers library asks getHeaderId for each position, then creates and binds a header
 * holder whose text is that row's initial.
 */
package com.ex.asus.baicai11.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.activity.SingleBrandListActivity
import com.ex.asus.baicai11.bean.Brand

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import utils.glide.GlideUtils

/**
 * Description:品牌展示
 */
class BrandListAdaper(val context: Context, list: List<Brand>) : CommonAdapter<Brand>(context, list), StickyRecyclerHeadersAdapter<BrandListAdaper.MyHeadHolder> {
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): MyHeadHolder {
        // Inflated with no parent, so the XML root's layout params are dropped; the next lines
        // supply full width and wrap-content height instead.
        var view = LayoutInflater.from(context).inflate(R.layout.item_brand_head, null)
        var params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = params
        return MyHeadHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: MyHeadHolder?, position: Int) {
        holder!!.tv.text = mDatas[position].initial
    }

    override fun convert(holder: ViewHolder, t: Brand, position: Int) {
        GlideUtils.setImage(context, t.icon, holder.getView(R.id.item_img))
        holder.setText(R.id.item_txt, t.name)

        holder.setOnClickListener(R.id.item_root, object : View.OnClickListener {
            override fun onClick(view: View) {
                SingleBrandListActivity.start(mContext, t.brandId)
            }

        })
    }

    override fun layoutId(): Int {
        return R.layout.item_brand
    }

    class MyHeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv = itemView.findViewById<TextView>(R.id.item_head)
        var root = itemView.findViewById<LinearLayout>(R.id.item_head_root)
    }

    /**
     * The id is the character code of the initial's first letter, e.g. 'B' gives 66, so
     * neighbouring rows with the same letter share one header; an empty list returns -1.
     */
    override fun getHeaderId(position: Int): Long {
        if (mDatas.size == 0)
            return -1
        else
            return mDatas[position].initial[0].toLong()
    }
}
