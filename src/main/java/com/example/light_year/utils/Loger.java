/*
 * Logs an error; String.valueOf turns a null message into the text "null".
 */
package com.example.light_year.utils;

import android.util.Log;

public class Loger {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
