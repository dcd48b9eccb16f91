/*
 * Holds app constants, and reads and writes the cookie and the channel list in the private
 * SharedPreferences file named TAG, opened on App.app.
 */
package com.ex.asus.baicai11.app

import android.content.Context
import com.ex.asus.baicai11.bean.ChannelBean
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * 常量, and the values kept in the SharedPreferences file TAG.
 */
object ACONST {
    const val TAG = "baicai11"
    const val COOKIE = "Cookie"

    /**
     * The getter calls getSharedPreferences on every access; this object stores nothing itself.
     */
    private val sp get() = App.app.getSharedPreferences(TAG, Context.MODE_PRIVATE)

    /**
     * An unsaved cookie, or a null from the store, reads as an empty string.
     */
    val cookie: String get() = sp.getString("cookie", "") ?: ""

    fun saveCookie(cookie: String) {
        sp.edit().putString("cookie", cookie).apply()
    }

    /** The saved channels, empty when nothing usable is saved. */
    val channels: ArrayList<ChannelBean>
        get() = try {
            // Malformed JSON and a null parse result both end in a new empty list, and every read
            // parses again, so changes to the returned list are not saved.
            Gson().fromJson<ArrayList<ChannelBean>>(sp.getString("channels", ""), object : TypeToken<ArrayList<ChannelBean>>() {}.type)
        } catch (e: JsonSyntaxException) {
            null
        } ?: ArrayList()

    /**
     * Takes the channel list as a JSON string the caller has built; the channels getter reads it
     * back.
     */
    fun saveChannelsStr(channels: String) {
        sp.edit().putString("channels", channels).apply()
    }
}
