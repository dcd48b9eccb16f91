/*
 * Base adapter that keeps Bean items in a public list, which getItem indexes directly.
 */
package com.ex.asus.baicai11.test

import android.support.v7.widget.RecyclerView

abstract class BaseAnimalsAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    val items = ArrayList<Bean>()

    fun getItem(position: Int): Bean {
        return items[position]
    }
}
