// Stand-in for the analytics SDK's click tracker (not served): logs the click.
package com.bytedance.applog.tracker;

import android.util.Log;
import android.view.View;

public class Tracker {
    public static void onClick(View view) {
        Log.i("Tracker", "click " + view.getId());
    }
}
