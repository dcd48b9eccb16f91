/*
 * Sets up process-wide state when the application starts. It stores the instance for static access
 * and queues background SDK setup through InitService. It then configures the global OkGo client
 * on top of a custom OkHttp client. Requests made through OkGo inherit these defaults unless a
 * single request overrides them.
 */
package com.ex.asus.baicai11.app

import android.app.Application
import android.text.TextUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class App : Application() {
    companion object {
        lateinit var app: App
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code reached from the later steps can read App.app; reading it
        // before onCreate throws, because it is lateinit.
        app = this
        // Only queues an intent; the SDK setup runs on the service's worker thread and may finish
        // after initOkGo.
        InitService.start(this)
        initOkGo()
    }

    private fun initOkGo() {
        //说明:
        //1.不使用缓存,cacheTime = -1;
        //2.已保存 Cookie 时作为公共 header 添加

        var headers = HttpHeaders()
        //创建OkHttpClient.Builder
        val builder = OkHttpClient.Builder()

        //以下设置的所有参数是全局参数,同样的参数可以在请求的时候再设置一遍,那么对于该请求来讲,请求中的参数会覆盖全局参数
        //好处是全局参数统一,特定请求可以特别定制参数
        val interceptor = HttpLoggingInterceptor("OkGo")    //log打印级别，决定了log显示的详细程度
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        interceptor.setColorLevel(Level.INFO);//log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(interceptor);    //添加OkGo默认debug日志
        //全局的读取超时时间
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);

        // Caching is off and retries are zero, so each failed request reports its failure once,
        // with no automatic retry.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(0)
        // A saved cookie becomes a common header here; when none is saved yet,
        // CookieUtil.loadCookie adds one later.
        if (!TextUtils.isEmpty(ACONST.cookie)) {
            headers.put(ACONST.COOKIE, ACONST.cookie)
            OkGo.getInstance().addCommonHeaders(headers)
        }
    }

}
