package com.example.light_year;

import android.app.Activity;

// 首页
public class MainActivity extends Activity {
}
