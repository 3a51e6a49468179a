/*
 * Result screen that runs a Ping++ payment for the OrderBean it receives and shows the outcome. On
 * first creation it passes the order as Gson JSON to Pingpp.createPayment. The SDK reports back
 * through onActivityResult with a pay_result string, which selects one of three display states:
 * processing, success or failed. payStatus holds that state and survives recreation through the
 * saved instance bundle. Success offers OpenVipActivity or MineAccount and posts a PaySuccessEvent
 * on EventBus; failure offers a retry that pays the same order again.
 */
package com.prisavia.charge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavia.R;
import com.prisavia.app.BaseActivity;
import com.prisavia.event.PaySuccessEvent;
import com.prisavia.mineaccount.MineAccount;
import com.prisavia.model.pay.OrderBean;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.util.ToastUtils;
import com.pingplusplus.android.Pingpp;

import org.greenrobot.eventbus.EventBus;

public class ChargeResultActivity extends BaseActivity {
    private static final String TAG = "ChargeResultActivity";
    /**
     * Values kept in payStatus and saved under pay_status; processing is 0, which is also what
     * getInt returns when the key is absent.
     */
    private static final int PAY_RESULT_PROCESSING = 0;
    private static final int PAY_RESULT_SUCCESS = 1;
    private static final int PAY_RESULT_FAILED = 2;

    private OrderBean orderBean;

    private ImageView payResultImg;
    private TextView payStatusText;
    private TextView payResultText;
    private LinearLayout payResultTextLayout;
    private Button payResultBtnUp;
    private Button payResultBtnDown;

    private int payStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_result);
        showBackIcon();
        setTitle("收银台");

        initView();

        // Runs after initView, because the state methods it calls update the views found there.
        initIntentData(savedInstanceState);
    }

    private void initView() {
        payResultImg = findViewById(R.id.charge_result_img);
        payStatusText = findViewById(R.id.charge_result_status);
        payResultText = findViewById(R.id.charge_result_text);
        payResultTextLayout = findViewById(R.id.charge_result_text_layout);
        payResultBtnUp = findViewById(R.id.charge_result_btn_up);
        payResultBtnDown = findViewById(R.id.charge_result_btn_down);
    }

    private void initIntentData(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        orderBean = (OrderBean) intent.getSerializableExtra("key_order_bean");
        // Payment starts from the first onCreate only, with the order's Gson JSON; the intent must
        // carry "key_order_bean". A recreated screen shows again the state it had.
        if (savedInstanceState == null) {
            Pingpp.createPayment(this, new Gson().toJson(this.orderBean));
            payStatus = PAY_RESULT_PROCESSING;
        } else {
            payStatus = savedInstanceState.getInt("pay_status");
        }
        // A new payment shows the processing state until onActivityResult reports back.
        if (payStatus == PAY_RESULT_SUCCESS) {
            paySuccess();
        } else if (payStatus == PAY_RESULT_FAILED) {
            payFailed();
        } else {
            startPay();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated screen restores the state it showed instead of starting another
        // payment.
        outState.putInt("pay_status", payStatus);
    }

    //开始支付
    private void startPay() {
        // Resetting the state matters on a retry after failure: a later success then sees a state
        // other than SUCCESS and posts the event again.
        payStatus = PAY_RESULT_PROCESSING;
        payResultImg.setImageResource(R.drawable.charge_result_processing);
        payStatusText.setText("支付中…");

        payResultTextLayout.setVisibility(View.GONE);

        // Both buttons are hidden, so nothing can be tapped while the payment is pending.
        payResultBtnUp.setVisibility(View.GONE);
        payResultBtnDown.setVisibility(View.GONE);
    }

    //支付成功
    private void paySuccess() {
        payResultImg.setImageResource(R.drawable.charge_result_success);
        payStatusText.setText("支付成功");

        payResultTextLayout.setVisibility(View.VISIBLE);
        // Needs a non-null orderBean; for a subject S the text reads 您已成功S.
        payResultText.setText(String.format("您已成功%s", orderBean.getSubject()));

        payResultBtnUp.setVisibility(View.VISIBLE);
        payResultBtnUp.setText("去开通会员");
        payResultBtnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeResultActivity.this, OpenVipActivity.class);
                startActivity(intent);
                // Finishing means Back from the VIP screen does not return to this result.
                finish();
            }
        });

        payResultBtnDown.setVisibility(View.VISIBLE);
        payResultBtnDown.setText("继续充值");
        // The lower button is restyled here because payFailed styles the same button differently;
        // whichever state ran last decides its look.
        payResultBtnDown.setBackgroundResource(R.drawable.great_main_button);
        payResultBtnDown.setTextColor(ChargeResultActivity.this.getResources().getColor(R.color.text_white));
        payResultBtnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此时进行返回到mine_account界面
                Intent intent = new Intent(ChargeResultActivity.this, MineAccount.class);
                startActivity(intent);
                finish();
            }
        });

        // Posted on every success result, after the screen has been updated; a recreated screen
        // that shows it again posts nothing.
        if (payStatus != PAY_RESULT_SUCCESS) {
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
            EventBus.getDefault().post(paySuccessEvent);
        }
        // Set only after the check above, so that check still sees the previous state; moving it
        // earlier would stop the event from ever being posted.
        payStatus = PAY_RESULT_SUCCESS;

    }

    private void payFailed() {
        payStatus = PAY_RESULT_FAILED;
        payResultImg.setImageResource(R.drawable.charge_result_processing);
        payStatusText.setText("支付失败");

        payResultTextLayout.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the upper button's space in the layout.
        payResultBtnUp.setVisibility(View.INVISIBLE);
        payResultBtnDown.setVisibility(View.VISIBLE);
        payResultBtnDown.setText("再试一次");
        payResultBtnDown.setBackgroundResource(R.drawable.glod_stroke_bg);
        payResultBtnDown.setTextColor(ChargeResultActivity.this.getResources().getColor(R.color.main_theme_gold));
        payResultBtnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此时重新启动支付
                Pingpp.createPayment(ChargeResultActivity.this, new Gson().toJson(ChargeResultActivity.this.orderBean));
                startPay();
            }
        });

    }

    //支付完成后进入
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Ping++ returns the outcome as strings in the result intent's extras under these
            // keys.
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息

            // Every result other than success, including cancel and a missing WeChat client, leads
            // to the failed state with its retry button.
            if (!TextUtils.isEmpty(result)) {
                switch (result) {
                    case "success":
                        ToastUtils.INSTANCE.showToast("支付成功");
                        paySuccess();
                        break;
                    case "fail":
                        ToastUtils.INSTANCE.showToast("支付失败");
                        payFailed();
                        break;
                    case "cancel":
                        ToastUtils.INSTANCE.showToast("支付取消");
                        payFailed();
                        break;
                    case "invalid":
                        ToastUtils.INSTANCE.showToast("微信客户端未安装");
                        payFailed();
                        break;
                    case "unknown":
                        ToastUtils.INSTANCE.showToast("支付程序异常");
                        payFailed();
                        break;
                    default:
                        ToastUtils.INSTANCE.showToast("支付失败");
                        payFailed();
                        break;
                }
            } else {
                // An empty or missing result only shows a toast; the screen keeps whatever state
                // it had, which after a new payment is processing.
                ToastUtils.INSTANCE.showToast("支付失败");
            }

            // Logged for every Ping++ result, whatever branch was taken above.
            Log.i(TAG, "result = " + result + "; errorMsg = " + errorMsg + "; extraMsg = " + extraMsg);
        }

    }

}
