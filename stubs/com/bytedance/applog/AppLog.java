// Stand-in for the analytics SDK (not served): logs what it receives.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    public static void init(Context context) {
        Log.i("AppLog", "init " + context.getPackageName());
    }

    /**
     * Only logs; the real SDK records the event.
     */
    public static void onEventV3(String event) {
        Log.i("AppLog", "event " + event);
    }
}
