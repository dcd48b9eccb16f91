/*
 * Fetches a session cookie from the server and puts it to use. The response is parsed into a User
 * and stored in UserCenter. The cookie is then saved through ACONST, added to OkGo's common
 * headers and passed to the caller's DoneListener.
 */
package com.ex.asus.baicai11.app

import com.ex.asus.baicai11.bean.User
import com.google.gson.Gson
import com.http.Ajax
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders

class CookieUtil {


    /**
     * 加载cookie
     */
    fun loadCookie(listener: DoneListener) {
        /**
         * 每次运行时
         * 1. 调用之加载数据
         * 2. 加载数据完成后,刷新user, cookie, 并更新
         */
        object : Ajax(API.first_cookie) {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // If the body parses to null, the apply block is skipped and the listener is never
                // called.
                UserCenter.user = Gson().fromJson(result, User::class.java)
                UserCenter.user?.apply {
                    /*保存cookie*/
                    ACONST.saveCookie(cookie)
                    /*初始化 Cookie*/
                    val headers = HttpHeaders()
                    headers.put(ACONST.COOKIE, cookie)
                    OkGo.getInstance().addCommonHeaders(headers)
                    // Called last, after the header is registered, so requests started from the
                    // listener already carry the cookie.
                    listener.loadCookie(cookie)
                }
            }
        }.get()
    }


    interface DoneListener {
        fun loadCookie(cookie: String)
    }
}
