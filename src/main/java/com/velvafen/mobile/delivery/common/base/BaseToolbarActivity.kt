package com.velvafen.mobile.delivery.common.base

import android.view.Menu

/**
 * A BaseActivity with a toolbar menu (getMenuResId, none by default) and a closePage step that
 * runs when the page is left with back; by default it simply goes back.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    protected open fun getMenuResId(): Int = 0

    protected open fun closePage() {
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuRes = getMenuResId()
        if (menuRes > 0) {
            menuInflater.inflate(menuRes, menu)
            return true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        closePage()
    }
}
