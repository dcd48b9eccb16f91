/*
 * IntentService with a worker thread named download; intents arrive in onHandleIntent.
 */
package com.ex.baicai06.http

import android.app.IntentService
import android.content.Intent

class DownloadService : IntentService("download") {
    override fun onHandleIntent(intent: Intent?) {
    }


}
