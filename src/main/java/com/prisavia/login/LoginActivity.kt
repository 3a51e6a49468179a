/*
 * Runs a phone-number login. The send button first runs the verification SDK's NOCAPTCHA check,
 * and its session id goes with the mobile number to request an SMS code. A successful send locks
 * that button behind a 61-second countdown held in countDownTimer, which onDestroy cancels. The
 * login button posts mobile and code, then fetches the profile once the login answers. Requests
 * run on the io scheduler and their results come back on the main thread, where toasts,
 * UserManager updates and finish() happen.
 */
package com.prisavia.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.alibaba.verificationsdk.ui.IActivityCallback
import com.alibaba.verificationsdk.ui.VerifyActivity
import com.alibaba.verificationsdk.ui.VerifyType
import com.prisavia.R
import com.prisavia.api.PassportApi
import com.prisavia.api.UserApi
import com.prisavia.app.BaseActivity
import com.prisavia.app.MyApp
import com.prisavia.util.JumpUtils
import com.prisavia.util.LogUtils
import com.prisavia.util.RetrofitManager
import com.prisavia.util.ToastUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class LoginActivity : BaseActivity() {
    private val TAG = "LoginActivity"

    private lateinit var mobileView: TextView
    private lateinit var codeView: TextView

    private lateinit var agreements: TextView
    private lateinit var checkbox: CheckBox

    private lateinit var btnSendCode: Button
    private lateinit var btnLogin: Button

    /**
     * Both services come from RetrofitManager.getRetrofit() as field initializers, so they are
     * built before onCreate runs.
     */
    private val passportApi = RetrofitManager.getRetrofit().create(PassportApi::class.java)
    private val userInfoApi = RetrofitManager.getRetrofit().create(UserApi::class.java)
    /**
     * Null until the first successful send; kept so a new countdown can cancel the old one and
     * onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)


        findViewById<TextView>(R.id.nav_title).setText(R.string.login)

        mobileView = findViewById(R.id.input_phone)
        codeView = findViewById(R.id.input_code)

        agreements = findViewById(R.id.agreements)
        checkbox = findViewById(R.id.check_box)

        btnSendCode = findViewById(R.id.btn_send_code)
        btnLogin = findViewById(R.id.btn_login)

        // Only an empty number is rejected here; the number's format is left to the server.
        btnSendCode.setOnClickListener {
            val mobile = mobileView.text.toString()

            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast("请输入手机号")
            } else {
                doAliValidate(mobile)
            }
        }

        // The checks run in order: mobile, code, agreement box. The first one that fails shows its
        // toast and nothing is sent. Login goes through loginSafe, which also loads the profile.
        btnLogin.setOnClickListener {
            val mobile = mobileView.text.toString()
            val code = codeView.text.toString()

            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast("请输入手机号")
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast("请输入验证码")
            } else if (!checkbox.isChecked) {
                ToastUtils.showToast("请看协议")
            } else {
                loginSafe(mobile, code)
            }
        }

        agreements.setOnClickListener {
            JumpUtils.jumpToAgreement(this@LoginActivity,
                    "file:///android_asset/agreements.html", "用户协议")
        }
    }

    /**
     * The SMS code is requested only from the success callback, so a failed check never reaches
     * sendCode.
     */
    private fun doAliValidate(mobile: String) {
        VerifyActivity.startSimpleVerifyUI(this@LoginActivity, VerifyType.NOCAPTCHA, "0335", null, object : IActivityCallback {
            override fun onResult(resultCode: Int, resultMap: MutableMap<String, String>?) {
                // Only result codes 0 and 1 are handled; any other code does nothing.
                when(resultCode) {
                    0 -> {
                        LogUtils.info(TAG, "doAliSec: failed")
                        ToastUtils.showToast("验证失败")
                    }
                    1 -> {
                        LogUtils.info(TAG, "doAliSec: succeed")
                        // This session id reaches the server as afs.sessionId in sendCode's body.
                        val sessionID = resultMap?.get("sessionID")!!

                        LogUtils.info(TAG, "doAliSec: sessionID = $sessionID")

                        sendCode(mobile, sessionID)
                    }
                }
            }

            override fun onNotifyBackPressed() {}
        })
    }

    /**
     * Posts JSON shaped {"mobile": ..., "afs": {"sessionId": ...}}, with the afs part built as a
     * nested object.
     */
    private fun sendCode(mobile: String, sessionID: String) {
        val data = JSONObject()
        data.put("mobile", mobile)

        val afs = JSONObject()
        afs.put("sessionId", sessionID)

        data.put("afs", afs)

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        passportApi.send(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a success starts the countdown; on failure the button stays enabled so
                    // the user can try again. A non-empty server message is shown inside the
                    // request_failed_n text, otherwise the plain failure text.
                    if (it.isSuccess) {
                        ToastUtils.showToast(R.string.send_success)

                        disableBtnSendCode()

                    } else if (!TextUtils.isEmpty(it.message)) {
                        ToastUtils.showToast(MyApp.INSTANCE.getString(R.string.request_failed_n, it.message))
                    } else {
                        ToastUtils.showToast(R.string.request_failed)
                    }
                }, {
                    // Network and parse errors land here and show the generic failure text.
                    ToastUtils.showToast(R.string.request_failed)
                })
    }

    private fun disableBtnSendCode() {
        btnSendCode.isEnabled = false

        // Cancelling first keeps two timers from writing to the button at once when a code is sent
        // again.
        countDownTimer?.cancel()
        // Runs 61 s in 1 s ticks. The label is millisUntilFinished / 1000 with integer division,
        // so 5999 ms left shows 5.
        countDownTimer = object : CountDownTimer(61 * 1000.toLong(), 1000.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                btnSendCode.text = "${millisUntilFinished / 1000}"
            }

            // Only here is the button enabled again and its send_code text restored.
            override fun onFinish() {
                btnSendCode.isEnabled = true
                btnSendCode.setText(R.string.send_code)
            }

        }
        countDownTimer?.start()
    }

    /**
     * Succeeds only if isSuccess is set, data is present and its session is non-empty; then
     * UserManager.onLogin gets the data and the screen closes.
     */
    private fun login(mobile: String, code: String) {
        val data = JSONObject()
        data.put("mobile", mobile)
        data.put("code", code)

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        passportApi.login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess && it.data != null &&
                            !TextUtils.isEmpty(it.data?.session)) {
                        ToastUtils.showToast(R.string.login_success)

                        UserManager.onLogin(it.data, true)
                        finish()

                    } else {
                        ToastUtils.showToast(R.string.request_failed)
                    }
                }, {
                    ToastUtils.showToast(R.string.request_failed)
                })
    }

    private fun loginSafe(mobile: String, code: String) {
        val data = JSONObject()
        data.put("mobile", mobile)
        data.put("code", code)

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())

        // The profile is requested only after the login answers, so it goes with the new session
        // (the login's cookie). If either one errors, the error branch below runs instead.
        passportApi.login(body).flatMap { responsePass ->
            userInfoApi.getUserInfo().map { responseInfo -> mutableListOf(responsePass.data, responseInfo.data) }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

        .subscribe({
            // Success here is judged from the login's session in it[0] alone; the profile in it[1]
            // is passed on as it is.
            if (!TextUtils.isEmpty(it[0]?.session)) { // pass
                ToastUtils.showToast(R.string.login_success)

                // onLogin runs before onUpdateInfoOnly, so the profile is applied after the login
                // data.
                UserManager.onLogin(it[0], true)
                UserManager.onUpdateInfoOnly(it[1])

                finish()

            } else {
                ToastUtils.showToast(R.string.request_failed)
            }
        }, {
            // Any error from either request, network failures included, shows the wrong-code
            // toast.
            ToastUtils.showToast("验证码错误")
        })
    }

    /**
     * Stops the countdown so no tick touches the button after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()

        countDownTimer?.cancel()
    }

    /**
     * MobclickAgent.onPause and onResume are called in pairs so Umeng analytics can time this
     * page.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
