/*
 * Binds each NewsBean to an item_news row: title and source go into text views, GlideUtils loads
 * the image url, and a tap on the row root opens NewsDetailAct with that item.
 */
package com.ex.asus.baicai11.adapter.newsAdapter

import android.content.Context
import android.view.View

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.activity.NewsDetailAct
import com.ex.asus.baicai11.bean.NewsBean

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import utils.glide.GlideUtils

/**
 * Description:新闻列表
 */
class NewsAdapter(context: Context, list: List<NewsBean>) : CommonAdapter<NewsBean>(context, list) {
    override fun convert(holder: ViewHolder, t: NewsBean, position: Int) {
        holder.setText(R.id.item_title, t.title)
        holder.setText(R.id.item_source, t.source)
        GlideUtils.setImage(mContext, t.image, holder.getView(R.id.item_img))
        // A new listener is set on every bind, so a recycled row opens the item it shows now, not
        // an earlier one.
        holder.setOnClickListener(R.id.item_root, View.OnClickListener {
            NewsDetailAct.start(mContext, t)
        })
    }

    override fun layoutId(): Int {
        return R.layout.item_news
    }
}
