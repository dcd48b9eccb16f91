/*
 * A search channel result with id, name and book count, all strings.
 */
package com.ex.asus.baicai11.bean

import java.io.Serializable

data class SearchChannel(var id: String = "", var name: String = "", var bookcount: String = "") : Serializable
