/*
 * Tests the Ajax request helper against BackendServer and against short-lived local servers. The
 * tests cover three things: empty parameters being dropped and where parameters go for each
 * method, the cookie fetch and single repeat after a code 33 answer, and the failure path that
 * shows a toast and delivers the earlier good body again. Replies arrive on other threads, so each
 * step uses waitFor until the expected callbacks or received requests appear.
 */
package com.ex.asus.baicai11

import android.app.Activity
import com.ex.asus.baicai11.app.ACONST
import com.ex.asus.baicai11.app.API
import com.ex.asus.baicai11.app.CookieUtil
import com.http.Ajax
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class AjaxTest : AppTest() {

    /** A local server whose every request gets the next status and body. */
    private fun serve(next: () -> Pair<Int, String>): HttpServer {
        // Port 0 lets the system choose a free port; callers read it back from address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One context at "/" handles every path, including the "/x" the tests use.
        server.createContext("/") { exchange ->
            val (status, body) = next()
            // The declared length is the body's byte count, which differs from its character count
            // for non-ASCII text.
            exchange.sendResponseHeaders(status, body.toByteArray().size.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        return server
    }

    /**
     * Gets a cookie through CookieUtil, then clears the log so the cookie request is not among the
     * requests the test checks.
     */
    private fun validCookie() {
        var cookie = ""
        CookieUtil().loadCookie(object : CookieUtil.DoneListener {
            override fun loadCookie(c: String) {
                cookie = c
            }
        })
        waitFor { cookie.isNotEmpty() }
        BackendServer.received.clear()
    }

    @Test
    fun emptyParamsAreDroppedAndTheBodyFollowsTheMethod() {
        validCookie()
        // The empty appid is expected to be left out, and the Int 5 to arrive as the string "5".
        object : Ajax(API.search) {}.addParams("word", "车").addParams("appid", "").addParams("cstart", 5).get()
        waitFor { received("search").isNotEmpty() }
        assertEquals(mapOf("word" to "车", "cstart" to "5"), received("search")[0].params)
        // For a POST, the params are expected in the body; the null version is left out, so only
        // cstart=0 remains.
        object : Ajax(API.bestNews) {}.addParams("cstart", 0).addParams("version", null).post()
        waitFor { received("bestNews").isNotEmpty() }
        assertEquals("cstart=0", received("bestNews")[0].body)
        // No get or post follows, so upJson is expected to send the request itself, with the JSON
        // as the whole body and the added cstart left out.
        object : Ajax(API.bestNews) {}.addParams("cstart", 0).upJson("""{"cstart":1}""")
        waitFor { received("bestNews").size == 2 }
        assertEquals("""{"cstart":1}""", received("bestNews")[1].body)
    }

    @Test
    fun code33FetchesACookieAndRepeatsTheRequestWithIt() {
        // Puts a stale cookie into OkGo's common headers, so the first request is sent with it.
        OkGo.getInstance().addCommonHeaders(HttpHeaders().apply { put(ACONST.COOKIE, "uid=stale") })
        var data: JSONObject? = null
        object : Ajax(API.brandList) {
            override fun onDataObjSuccess(d: JSONObject) {
                data = d
            }
        }.get()
        waitFor { data != null }
        // The expected order is the request, then a cookie fetch, then the same request again.
        assertEquals(listOf("brandList", "first_cookie", "brandList"), BackendServer.received.map { it.path })
        assertEquals("uid=stale", BackendServer.received[0].cookie)
        // The repeated request carries the cookie that ACONST has saved by then.
        assertEquals(ACONST.cookie, BackendServer.received[2].cookie)
        assertEquals(7, data!!.getJSONArray("brandList").length())

        // a server that keeps answering 33 gets the request once more with a fresh cookie, and no more
        BackendServer.received.clear()
        val hits = AtomicInteger()
        // Every answer is code 33, so only the limit of one repeat ends the exchange.
        val other = serve { hits.incrementAndGet(); 200 to """{"code":33}""" }
        var completes = 0
        try {
            object : Ajax("http://127.0.0.1:${other.address.port}/x") {
                override fun onComplete() {
                    completes++
                }
            }.get()
            // onComplete runs once per response, so two completes mean the first try and its
            // single repeat.
            waitFor { completes == 2 }
            // Waits longer so that a third request, if one were sent, would have arrived before
            // the counts are checked.
            settle()
            assertEquals(2, hits.get())
            assertEquals(1, received("first_cookie").size)
        } finally {
            other.stop(0)
        }
    }

    @Test
    fun aFailureToastsAndReplaysTheCachedBodyAndADataObjectWinsOverAnArray() {
        // Each request takes the next answer in turn: a data object, a 500 error, then a data
        // array.
        val answers = ArrayDeque(listOf(200 to """{"data":{"v":1}}""", 500 to "boom", 200 to """{"data":[1,2]}"""))
        val other = serve { answers.removeFirst() }
        val url = "http://127.0.0.1:${other.address.port}/x"
        // Ties the requests to a real activity so that the dialog shown for them can be checked.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = ArrayList<String>()
        fun ajax() = object : Ajax(url, activity) {
            override fun onDataObjSuccess(data: JSONObject) {
                calls.add("object " + data)
            }

            override fun onArraySuccess(array: JSONArray) {
                calls.add("array " + array)
            }

            override fun onError(result: String) {
                calls.add("error " + result)
            }

            override fun onComplete() {
                calls.add("done")
            }
        }
        try {
            ajax().get()
            waitFor { calls.size == 2 }
            // The request's dialog is expected to be closed once the response has been handled.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            ajax().get()
            // Three more calls are expected: the error, the first body delivered again, and
            // completion.
            waitFor { calls.size == 5 }
            assertEquals("网络请求失败，请稍后再试！！！", ShadowToast.getTextOfLatestToast())
            ajax().get()
            waitFor { calls.size == 7 }
        } finally {
            other.stop(0)
        }
        // The full order of calls across the three requests.
        assertEquals(listOf("object {\"v\":1}", "done", "error boom", "object {\"v\":1}", "done", "array [1,2]", "done"), calls)
    }
}
