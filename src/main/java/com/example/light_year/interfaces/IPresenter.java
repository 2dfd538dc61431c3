/*
 * Empty type returned by BaseActivity.initPresenter; it declares no methods.
 */
package com.example.light_year.interfaces;

public interface IPresenter {
}
