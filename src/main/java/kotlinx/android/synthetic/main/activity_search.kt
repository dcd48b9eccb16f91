/*
 * Activity extensions that find the search screen's back icon, search field, search icon and
 * result list by id. No view is cached, so each access searches the view tree again.
 */
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import com.ex.asus.baicai11.R

val Activity.icBack get() = findViewById<ImageView>(R.id.icBack)
val Activity.etSearch get() = findViewById<EditText>(R.id.etSearch)
val Activity.ivSearch get() = findViewById<ImageView>(R.id.ivSearch)
val Activity.searchRecyclerView get() = findViewById<RecyclerView>(R.id.searchRecyclerView)
