/*
 * One news item's id, title, source, date and image url, all nullable.
 */
package com.ex.asus.baicai11.bean

import java.io.Serializable

data class NewsBean(
        var docid: String? = null,
        var title: String? = null,
        var source: String? = null,
        var date: String? = null,
        var image: String? = null
) : Serializable
