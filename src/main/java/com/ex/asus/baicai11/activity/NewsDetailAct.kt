/*
 * Shows one news item: start passes a NewsBean as a serializable extra, and onCreate reads it back
 * and calls load, which fetches the article by its docid. The first entry of the response's
 * documents array fills the title, the source with a relative time, and a WebView. Before the
 * WebView shows the HTML, dealContent rewrites its image src attributes.
 */
package com.ex.asus.baicai11.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.ex.asus.baicai11.R
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.app.UserCenter
import com.ex.asus.baicai11.base.BaseActivity
import com.ex.asus.baicai11.bean.NewsBean
import com.http.Ajax

import java.util.regex.Pattern

import kotlinextention.log

import kotlinx.android.synthetic.main.act_news_detail.*

import utils.AndroidUitls

import org.json.JSONObject

class NewsDetailAct : BaseActivity() {
    lateinit var newsBean: NewsBean

    override fun layoutId(): Int {
        return R.layout.act_news_detail
    }

    companion object {
        fun start(context: Context, newsBean: NewsBean) {
            val intent = Intent(context, NewsDetailAct::class.java)
            intent.putExtra("newsBean", newsBean)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("详情")
        // start sets this extra under the same key. The cast fails if the activity is launched
        // without it.
        newsBean = intent.getSerializableExtra("newsBean") as NewsBean
        load()
    }

    fun load() {
        val ajax: Ajax = object : Ajax(API.content, this, false) {
            override fun onSuccess(result: String) { log(result) }
            override fun onObjectSuccess(jsonObject: JSONObject) {
                val documents = jsonObject.optJSONArray("documents")
                // A missing or empty documents array leaves the views unchanged.
                if (documents != null && documents.length() > 0) {
                    documents.optJSONObject(0).run {
                        titleTextView.text = optString("title")
                        sourceTextView.text = "${optString("source")}  ${AndroidUitls.getTimeDiffStr(optString("date"))}"
                        detailWebView.loadDataWithBaseURL(null, dealContent(optString("content")), "text/html", "utf-8", null)
                    }
                }
            }
        }
        ajax.addParams("docid", newsBean.docid).addParams("version", UserCenter.version).get()

    }

    /**
     * 修改图片链接
     */
    fun dealContent(content: String): String {
        log("content ==  $content")
        var cur = ""
        // Matches src=" followed by a scheme, :// and the characters after it. The unescaped dot
        // in the group matches any character, not only a period.
        val pattern = Pattern.compile("src=\\\"\\w+:\\/\\/(\\w+.)*")
        val matcher = pattern.matcher(content)
        while (matcher.find()) {
            val currentUrl: String = matcher.group()
            val realUrl = currentUrl.substringAfterLast("=").substringBefore("\"")
            log(realUrl)
            val newUrl = "src=\"http://i3.go2yd.com/image.php?url=$realUrl&type=webp_580x000&net=wifi\""
            // The first match rewrites the original content, and each later match builds on that
            // result. replace changes every occurrence of the matched text, not only the one just
            // found.
            if (TextUtils.isEmpty(cur)) {
                cur = content.replace(currentUrl, newUrl)
            } else {
                cur = cur.replace(currentUrl, newUrl)
            }
        }
        log("dealContent  $cur")
        // without any image link the content is shown unchanged
        return if (TextUtils.isEmpty(cur)) content else cur
    }
}
