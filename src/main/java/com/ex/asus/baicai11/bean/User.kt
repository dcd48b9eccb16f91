/*
 * Holds a user's cookie string, empty by default.
 */
package com.ex.asus.baicai11.bean

data class User(var cookie: String = "")
