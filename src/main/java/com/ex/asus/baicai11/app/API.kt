package com.ex.asus.baicai11.app

/**
 * 接口地址. The server is set by the system property "baicai.server"; by default it is the
 * replacement server on this machine.
 */
object API {
    val HOST: String = System.getProperty("baicai.server", "http://127.0.0.1:8080")

    val first_cookie = "$HOST/first_cookie"
    val get_tabs = "$HOST/get_tabs"
    val bestNews = "$HOST/bestNews"
    /** cend, appid, channel_id, cstart, version */
    val channel_news_list = "$HOST/channel_news_list?cend=%d&appid=%s&channel_id=%s&cstart=%d&version=%s"
    val content = "$HOST/content"
    val search = "$HOST/search"
    val search_channel_news_list = "$HOST/search_channel_news_list"
    val brandList = "$HOST/brandList"
    val singleBrandList = "$HOST/singleBrandList"
    val test = "$HOST/test?id=%s"
}
