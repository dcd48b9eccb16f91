/*
 * Runs third-party SDK setup off the main thread. App calls start, which sends an intent carrying
 * the init action. onHandleIntent then runs on the IntentService worker thread and initializes
 * push before crash reporting. Intents with any other action are ignored.
 */
package com.ex.asus.baicai11.app

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.tencent.bugly.crashreport.CrashReport

class InitService : IntentService("InitService") {


    override fun onHandleIntent(intent: Intent?) {
        intent?.let {
            val action = it.action
            // TextUtils.equals accepts a null action, which simply fails to match.
            if (TextUtils.equals(INIT_DATA, action)) {
                init()
            }
        }
    }

    private fun init() {
        initJpush()
        initBugly()
    }

    private fun initBugly() {
        val strategy = CrashReport.UserStrategy(applicationContext)
        strategy.setAppPackageName("com.ex.asus.baicai11")
        // 初始化Bugly
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    private fun initJpush() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(applicationContext)
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    companion object {

        //初始化数据
        private val INIT_DATA = "init_data"

        /**
         * Each call queues another intent, and the service runs init once for each, one at a time.
         */
        fun start(context: Context) {
            val intent = Intent(context, InitService::class.java)
            intent.action = INIT_DATA
            context.startService(intent)
        }
    }
}
