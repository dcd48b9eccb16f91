// Stand-in for JPush (cn.jpush.android.api.JPushInterface), a remote push service that is not
// rebuilt here: it only logs that the app set it up.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        Log.i("JPush", "init for " + context.getPackageName() + ", debug " + debug + " (stand-in, no push service)");
    }
}
