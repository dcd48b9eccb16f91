// Stand-in for OkGo's Progress (see OkGo.java): the upload progress a callback is handed; nothing
// here reads it.
package com.lzy.okgo.model;

public class Progress {
}
