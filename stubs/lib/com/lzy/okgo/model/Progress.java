// Stand-in for OkGo's Progress (see OkGo.java): what has been sent of a request body.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
