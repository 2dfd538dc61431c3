/*
 * Holds the server base URL read from the base_url string resource; BASE_URL stays null until
 * initConstant runs.
 */
package com.example.light_year.constans;

import android.content.Context;

import com.example.light_year.R;

public class Constant {
    public static String BASE_URL;

    // 服务器地址取自 base_url 设置
    public static void initConstant(Context context) {
        BASE_URL = context.getString(R.string.base_url);
    }
}
