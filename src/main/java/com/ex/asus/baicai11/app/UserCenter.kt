/*
 * Holds in-memory session state; CookieUtil sets user after loading a cookie.
 */
package com.ex.asus.baicai11.app

import com.ex.asus.baicai11.bean.User

object UserCenter {

    var appid = ""
    var usertype = ""
    var utk = ""
    var version = ""
    var user: User? = null

}
