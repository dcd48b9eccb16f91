/*
 * Activity extensions that look up the search detail screen's background image and list by id on
 * every access.
 */
package kotlinx.android.synthetic.main.aci_search_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.ex.asus.baicai11.R

val Activity.imBg get() = findViewById<ImageView>(R.id.imBg)
val Activity.searchDetailRecyclerView get() = findViewById<RecyclerView>(R.id.searchDetailRecyclerView)
