/*
 * Activity extension that finds the single brand screen's list by id on each access.
 */
package kotlinx.android.synthetic.main.activity_single_brand_list

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.ex.asus.baicai11.R

val Activity.singleRecyclerView get() = findViewById<RecyclerView>(R.id.singleRecyclerView)
