/*
 * Shows a welcome screen whose one button opens LoginActivity and finishes this activity, so
 * pressing back from the login screen does not come back here. onResume and onPause report the
 * page to Umeng analytics as a pair.
 */
package com.prisavia.login

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prisavia.R
import com.prisavia.app.BaseActivity
import com.umeng.analytics.MobclickAgent

class LoginWelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_welcome_activity)

        findViewById<View>(R.id.btn).setOnClickListener {
            val intent = Intent(this@LoginWelcomeActivity, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
