/*
 * Base activity that logs every lifecycle callback under one tag and removes the window title. It
 * also drops saved fragment state and shows titles in an in-layout title view when there is one.
 * It tracks destruction itself so isDestroyed works on older platforms. Subclasses must set a
 * layout with the navigation views before calling showBackIcon.
 */
package com.prisavia.app

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.prisavia.R
import com.prisavia.util.LogUtils

open class BaseActivity : AppCompatActivity() {

    private var destroyed: Boolean = false
    private var TAG = "BaseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.debug(TAG, "onCreate")
        // The title feature has to be requested before content is set, so this runs before any
        // subclass calls setContentView.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
    }

    override fun onStart() {
        super.onStart()
        LogUtils.debug(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debug(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.debug(TAG, "onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.debug(TAG, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set after super so that isDestroyed reports true from here on below API 17.
        destroyed = true
        LogUtils.debug(TAG, "onDestroy")
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Drop the saved fragment state so fragments are not restored
        outState?.remove("android:fragments")
    }

    fun showBackIcon() {
        // The current layout must contain nav_btn_left; findViewById returns null otherwise.
        val backIcon = findViewById<View>(R.id.nav_btn_left)
        backIcon.visibility = View.VISIBLE
        backIcon.setOnClickListener { onBackPressed() }
    }

    override fun setTitle(title: CharSequence?) {
        // When the layout has no nav_title view, the title goes to the window instead.
        val text = findViewById(R.id.nav_title) as TextView?
        if (text != null) text.setText(title) else super.setTitle(title)
    }

    override fun setTitle(titleId: Int) {
        val text = findViewById(R.id.nav_title) as TextView?
        if (text != null) text.setText(titleId) else super.setTitle(titleId)
    }

    override fun isDestroyed(): Boolean {
        // Activity.isDestroyed exists only from API 17; older devices use the flag set in
        // onDestroy.
        return if (Build.VERSION.SDK_INT >= 17) super.isDestroyed() else destroyed
    }
}
