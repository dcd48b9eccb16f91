/*
 * Binds each Brand into an item_hot_brand row, loading its icon into item_img through GlideUtils
 * and putting its name in item_name.
 */
package com.ex.asus.baicai11.adapter

import android.content.Context
import android.view.View

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.bean.Brand

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import utils.glide.GlideUtils

/**
 * Description:品牌厂商
 */
class HotBrandAdapter(context: Context, list: List<Brand>) : CommonAdapter<Brand>(context, list) {
    override fun convert(holder: ViewHolder, t: Brand, position: Int) {
        GlideUtils.setImage(mContext, t.icon, holder.getView(R.id.item_img))
        holder.setText(R.id.item_name, t.name)
        holder.setOnClickListener(R.id.item_root, View.OnClickListener {
        })
    }

    override fun layoutId(): Int {
        return R.layout.item_hot_brand
    }
}
