/*
 * Shows one brand's offerings grouped by company: each outer row carries a company name and a
 * nested vertical RecyclerView whose own adapter lists that company's series with cover image,
 * name, battery range and price.
 */
package com.ex.asus.baicai11.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.bean.BrandListBean

import hyrecyclerview.CommonAdapter
import hyrecyclerview.base.ViewHolder

import utils.glide.GlideUtils

/**
 * Description:单个品牌最外层
 */
class SingleBrandAdapter(context: Context, list: List<BrandListBean>) : CommonAdapter<BrandListBean>(context, list) {
    override fun convert(holder: ViewHolder, t0: BrandListBean, position: Int) {
        holder.setText(R.id.item_company, t0.companyName)
        var listRecyclerView = holder.getView<RecyclerView>(R.id.listRecyclerView)
        // A new layout manager and inner adapter are created on every bind, so a recycled outer
        // row never keeps the previous company's series list.
        listRecyclerView.layoutManager = LinearLayoutManager(mContext)
        listRecyclerView.adapter = object : CommonAdapter<BrandListBean.ListBean>(mContext, t0.list) {
            override fun convert(holder: ViewHolder, t: BrandListBean.ListBean, position: Int) {
                GlideUtils.setImage(mContext, t.coverImgUrl, holder.getView(R.id.item_img))
                holder.setText(R.id.item_car_name, t.seriesName)
                // TextUtils.isEmpty covers both null and empty strings, so a missing range shows
                // the placeholder text instead.
                if (TextUtils.isEmpty(t.batteryLife)) {
                    holder.setText(R.id.item_batteryLife, "纯电续航--")
                } else {
                    holder.setText(R.id.item_batteryLife, t.batteryLife)

                }
                holder.setText(R.id.item_price, t.price)
            }

            override fun layoutId(): Int {
                return R.layout.item_single_brand_item
            }

        }
    }


    override fun layoutId(): Int {
        return R.layout.item_single_brand
    }
}
