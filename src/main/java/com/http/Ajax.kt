/*
 * Wraps OkGo for one HTTP call. Callers chain setters for params, headers, cache, toast and retry,
 * then call get, post or upJson, which builds the request and runs excute. excute applies the
 * cache mode, headers and params, then runs a string callback that passes the body to overridable
 * hooks: raw text first, then the parsed object, its data object or an array. onComplete runs
 * last. The loading dialog exists only if showDialog was true and the context was an Activity at
 * construction.
 */
package com.http

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bjzx.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import com.ex.asus.baicai11.app.ACONST
import com.ex.asus.baicai11.app.CookieUtil

import kotlinextention.log

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import utils.AndroidUitls

open class Ajax
/** @param url 请求地址 */
@JvmOverloads constructor(val url: String, private val context: Context? = null, private var showDialog: Boolean = true) {
    private var progressDialog: Dialog? = null
    private var showErrorToast = true
    private var request: Request<String, *>? = null
    // Counts cookie reloads triggered by code 33; this class never resets it, so only the first
    // such response in this object's life reloads.
    var cookieCount: Int = 0
    private val paramsMap = ArrayMap<String, String>()
    private val headersMap = ArrayMap<String, String>()
    private var useJsonBody: Boolean = false
    private var jsonBody: String? = null
    private var useCache = true
    private var responseCache: Response<String>? = null
    // Set by setRetryCount so that onFinish knows to put the shared OkGo retry count back to 0.
    var changedRetry: Boolean = false


    init {
        if (showDialog) {
            initDialog()
        }
    }

    // Null or empty values are skipped; a repeated key replaces the earlier value.
    fun addParams(key: String, value: String?): Ajax {
        if (!TextUtils.isEmpty(value))
            paramsMap[key] = value!!
        return this
    }

    // Ints are stored as decimal text, so 5 becomes "5"; unlike the String overload, nothing is
    // skipped.
    fun addParams(key: String, value: Int): Ajax {
        paramsMap[key] = "" + value
        return this
    }


    // Only toggles showing and hiding; if the constructor ran with showDialog false, no dialog was
    // built, so turning it on later shows nothing.
    fun setShowProgess(show: Boolean): Ajax {
        this.showDialog = show
        return this
    }

    fun setShowErrorToast(show: Boolean): Ajax {
        this.showErrorToast = show
        return this
    }

    fun setUseCache(use: Boolean): Ajax {
        this.useCache = use
        return this
    }

    fun addHeader(key: String, value: String): Ajax {
        headersMap[key] = value
        return this
    }

    fun setRetryCount(count: Int): Ajax {
        // Changes the retry count on the global OkGo instance, so it applies to every request
        // until onFinish here sets it to 0.
        OkGo.getInstance().retryCount = count
        changedRetry = true//必须还原默认的  不然会一直错误下去
        return this
    }

    fun setJsonBody(useJsonBody: Boolean, jsonBody: String): Ajax {
        // With useJsonBody true, excute adds no params to the request.
        this.useJsonBody = useJsonBody
        this.jsonBody = jsonBody
        return this
    }

    /** Get 请求 */
    fun get() {
        request = OkGo.get(url)
        excute()
    }

    /** post请求 */
    fun post() {
        request = OkGo.post(url)
        excute()
    }

    /** 发送Json请求 */
    fun upJson(json: String) {
        request = OkGo.post(url).upJson(json)
        useJsonBody = true
        excute()
    }

    // Needs request set by get, post or upJson; the cookie reload calls it again on the same
    // request.
    internal fun excute() {
        if (showDialog && context is Activity) {
            showProgress()
        }
        if (useCache) {
            // The cache key is the url alone, so calls to one url with different params share an
            // entry. Online, the cache is read only when the request fails; offline, any cached
            // copy is delivered first and the request is still tried.
            if (AndroidUitls.isNetworkConnected(context)) {
                request!!.cacheKey(url).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)//如果网络失败,本地缓存
            } else {
                request!!.cacheKey(url).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//默认缓存
            }
        }
        if (!headersMap.isEmpty()) {
            for (key in headersMap.keys) {
                request!!.headers(key, headersMap[key])
            }
        }
        if (!paramsMap.isEmpty() && !useJsonBody) {
            for (key in paramsMap.keys) {
                request!!.params(key, paramsMap[key])
            }
        }

        request!!.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?){

                // The raw body goes to onSuccess first. A body starting with { then reaches
                // onObjectSuccess, then onDataObjSuccess or onArraySuccess by the type of data.
                // One starting with [ reaches onArraySuccess. Anything else, including text with
                // leading whitespace, stops after onSuccess.
                if (response?.body() != null) {
                    try {
                        this@Ajax.onSuccess(response.body())
                        if (response.body().startsWith("{")) {
                            val josnObj = JSONObject(response.body())
                            // Code 33 reloads the cookie and runs the same request again with it,
                            // once per request. This response still continues to the hooks below,
                            // and cookieCount counts the reloads.
                            if (josnObj.optInt("code" ) == 33 && cookieCount == 0) {//首先检查Cookie有效期
                                cookieCount++
                                CookieUtil().loadCookie(object : CookieUtil.DoneListener {
                                    override fun loadCookie(cookie: String) {
                                        request!!.headers(ACONST.COOKIE, cookie)
                                        excute()
                                    }

                                })
                                if (cookieCount > 0) {
                                }
                            }

                            onObjectSuccess(josnObj)
                            // optJSONObject returns null when data is missing or not an object, so
                            // the array check runs only then; data of any other type calls no
                            // further hook.
                            val dataObj = josnObj.optJSONObject("data")
                            if (dataObj != null) {
                                onDataObjSuccess(dataObj)
                            } else {
                                val dataArray = josnObj.optJSONArray("data")
                                if (dataArray != null)
                                    onArraySuccess(dataArray)
                            }
                        } else if (response.body().startsWith("[")) {
                            val array = JSONArray(response.body())
                            onArraySuccess(array)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onCacheSuccess(response: Response<String>) {
                responseCache = response
            }

            override fun onError(response: Response<String>?) {
                // The error hook receives the body, or an empty string when there is none.
                var responseStr: String = ""
                if (response?.body() != null) {
                    responseStr = response.body()
                }
                this@Ajax.onError(responseStr)
                if (showErrorToast) {
                    toast("网络请求失败，请稍后再试！！！")
                }
                if (useCache) {//如果没有网络则取本地的
                    if (responseCache != null) {
                        // This resolves to the callback's own onSuccess(Response), not the Ajax
                        // String hook, so the cached body runs the whole dispatch chain after the
                        // error hook.
                        onSuccess(responseCache)
                    }

                }
            }

            override fun onFinish() {
                super.onFinish()
                log("======onFinish  ====")
                if (showDialog) {
                    hideProgress()
                }
                if (changedRetry) {
                    // Resets to 0, not to the value held before setRetryCount.
                    OkGo.getInstance().retryCount = 0
                }
                onComplete()
            }

            override fun uploadProgress(progress: Progress) {
            }
        })

    }

    //============空分隔线
    protected open fun onSuccess(result: String) {

    }

    protected open fun onObjectSuccess(jsonObject: JSONObject) {

    }

    protected open fun onDataObjSuccess(data: JSONObject) {

    }

    protected open fun onArraySuccess(array: JSONArray) {

    }

    protected open fun onError(result: String) {

    }

    protected open fun onComplete() {

    }


    private fun initDialog() {
        // Only an Activity context gets a dialog; for other contexts progressDialog stays null,
        // and showProgress and hideProgress do nothing.
        if (context is Activity) {
            val layoutInflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = layoutInflater.inflate(R.layout.dialog_loading, null)// 得到加载view
            val ivLoading = v.findViewById<ImageView>(R.id.ivLoading)// 加载动画
            progressDialog = Dialog(context, R.style.Dialog)// 创建自定义样式dialog
            progressDialog!!.setContentView(v)
            val options = RequestOptions().fitCenter()
            Glide.with(context).asGif().apply(options).load(R.mipmap.loading).into(ivLoading)
            progressDialog!!.setCancelable(false)// 不可取消
            // The back key still dismisses the dialog even though it is not cancelable; other keys
            // fall through.
            progressDialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss()
                    return@OnKeyListener true
                }
                false
            })
        }

    }

    internal fun toast(msg: String) {
        Toast.makeText(context?.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    fun showProgress() {
        if (progressDialog != null)
            progressDialog!!.show()
    }

    fun hideProgress() {
        if (progressDialog != null) {
            // Dismisses only while showing, so repeated calls do nothing further.
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()
        }
    }
}
