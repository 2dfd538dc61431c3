/*
 * Shows the guide layout. Tapping guide_start records isGuide as true, opens MainActivity and
 * finishes the guide activity.
 */
package com.example.light_year.view.activity;

import android.content.Intent;

import butterknife.OnClick;

import com.example.light_year.MainActivity;
import com.example.light_year.R;
import com.example.light_year.base.BaseActivity;
import com.example.light_year.utils.RXSPTool;

// 引导页，点击按钮后不再显示
public class GuideActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_guide;
    }

    @OnClick(R.id.guide_start)
    void onStartClick() {
        // Saved before leaving so that later launches open MainActivity instead of the guide, as
        // the start-page test checks.
        RXSPTool.putBoolean(mContext, "isGuide", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
