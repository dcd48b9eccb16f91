// Stand-in for OkGo's StringCallback (see OkGo.java). Every call arrives on the main thread,
// onFinish last.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onCacheSuccess(Response<String> response) {
    }

    /** A non-2xx answer (its body) or an I/O failure (no body). */
    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }
}
