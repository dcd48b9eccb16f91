/*
 * Activity extensions that find the news detail screen's title, source and web view by id; each
 * access runs findViewById again.
 */
package kotlinx.android.synthetic.main.act_news_detail

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.ex.asus.baicai11.R

val Activity.titleTextView get() = findViewById<TextView>(R.id.titleTextView)
val Activity.sourceTextView get() = findViewById<TextView>(R.id.sourceTextView)
val Activity.detailWebView get() = findViewById<WebView>(R.id.detailWebView)
