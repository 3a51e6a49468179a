/*
 * Shows short toasts through one shared Toast instance, so each call replaces the previous text
 * instead of queuing a new toast.
 */
package com.prisavia.util

import android.widget.Toast

import com.prisavia.app.MyApp

object ToastUtils {
    private val toast = Toast.makeText(MyApp.INSTANCE, "", Toast.LENGTH_SHORT)

    fun showToast(msg: String) {
        toast.setText(msg)
        toast.show()
    }

    fun showToast(msgId: Int) {
        toast.setText(msgId)
        toast.show()
    }
}
