/*
 * A company name with its series rows; every row field is a nullable string: cover image, name,
 * battery life and price.
 */
package com.ex.asus.baicai11.bean

data class BrandListBean(var companyName: String = "", var list: List<ListBean> = ArrayList()) {

    data class ListBean(
            var coverImgUrl: String? = null,
            var seriesName: String? = null,
            var batteryLife: String? = null,
            var price: String? = null
    )
}
