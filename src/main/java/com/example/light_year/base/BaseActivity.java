/*
 * Template for activities. onCreate sets the layout that the subclass gives through getLayout,
 * binds ButterKnife views, and then calls initPresenter, initView and initData in that order, so
 * views are already bound when the hooks run. onDestroy releases the binding held in unbinder.
 */
package com.example.light_year.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.light_year.interfaces.IPresenter;

public abstract class BaseActivity extends Activity {
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mContext = this;
        unbinder = ButterKnife.bind(this);
        initPresenter();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    protected abstract int getLayout();

    protected IPresenter initPresenter() {
        return null;
    }

    protected void initView() {
    }

    protected void initData() {
    }
}
