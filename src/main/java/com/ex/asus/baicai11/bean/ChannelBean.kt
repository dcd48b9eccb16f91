/*
 * A news channel's name and id, Serializable so it can be passed between components.
 */
package com.ex.asus.baicai11.bean

import java.io.Serializable

data class ChannelBean(var name: String = "", var channel_id: String = "") : Serializable
