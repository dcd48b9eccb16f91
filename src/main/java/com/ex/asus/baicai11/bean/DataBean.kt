/*
 * Holds twelve mutable fields, each with a default, so DataBean() builds a record with zeros and
 * nulls.
 */
package com.ex.asus.baicai11.bean

/**
 * Only api, url and updata_url are nullable; imgurl defaults to an empty string, so it never needs
 * a null check.
 */
data class DataBean(
        var id :Int=0,
        var api: String?=null,
        var url: String?=null,
        var sort: Int=0,
        var swi: Int=0,
        var is_online: Int=0,
        var create_time: Int=0,
        var update_time: Int=0,
        var cid: Int=0,
        var updata_url: String?=null,
        var isupdata: Int=0,
        var imgurl: String=""
){

}
