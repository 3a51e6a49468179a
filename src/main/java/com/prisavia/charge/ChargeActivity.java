/*
 * Checkout screen for a top-up package. It reads a ChargeBean from the launching intent, shows its
 * amount, and lets the user pick WeChat Pay ("wx") or Alipay ("alipay"). The pay button posts the
 * amount, channel and package id as JSON to ChargeApi.orderInfo. The request runs on an IO thread
 * and its result is handled on the main thread. A response with order data passes that OrderBean
 * to ChargeResultActivity and closes this screen, while an error shows a toast.
 */
package com.prisavia.charge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.ChargeApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.model.ChargeBean;
import com.prisavia.model.CommonResponse;
import com.prisavia.model.pay.OrderBean;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ToastUtils;
import com.pingplusplus.android.Pingpp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;

public class ChargeActivity extends BaseActivity {

    private static final String TAG = "ChargeActivity";

    private String totalAmountText;
    private TextView totalAmount;
    private View wxPayItem;
    private View aliPayItem;
    private ImageView wxPaySelected;
    private ImageView aliPaySelected;
    private TextView payTotalAmount;
    private TextView sendPayRequest;

    /**
     * Read from the intent under key_charge_bean; initViewData and charge use it without a null
     * check, so the launching intent must carry it.
     */
    private ChargeBean chargeBean;

    private int currentSelected;

    /**
     * Payment channel sent with the order; it starts as WeChat to match the check mark set in
     * initViewData and changes only through the two pay item clicks.
     */
    private String channel = "wx";   // (wx,alipay)

    private List<ChargeBean> chargeListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_charge);
        showBackIcon();
        setTitle("收银台");

        // Order matters: the views must be found and chargeBean read before initViewData fills the
        // views and attaches the listeners.
        initView();
        initIntentData();
        initViewData();

    }

    private void initView() {
        // Static flag of the Ping++ SDK, so it stays set for the rest of the process.
        Pingpp.DEBUG = true;
        totalAmount = findViewById(R.id.money_num);
        wxPayItem = findViewById(R.id.charge_type_wechatpay);
        aliPayItem = findViewById(R.id.charge_type_alipay);
        wxPaySelected = findViewById(R.id.charge_wechat_selected);
        aliPaySelected = findViewById(R.id.charge_ali_selected);
        payTotalAmount = findViewById(R.id.charge_total_amount);
        sendPayRequest = findViewById(R.id.charge_to_pay);

    }

    private void initIntentData()  {
        Intent intent = this.getIntent();
        totalAmountText = intent.getStringExtra("key_total_amount");
        // getSerializableExtra gives null when the key is absent, and the cast then yields null.
        chargeBean = (ChargeBean) intent.getSerializableExtra("key_charge_bean");

        Log.d(TAG, "chargeBean = " + chargeBean);

    }

    private void initViewData() {
        totalAmount.setText(chargeBean.getAmount());
        payTotalAmount.setText(chargeBean.getAmount());
        // The initial check mark matches the default channel value.
        wxPaySelected.setVisibility(View.VISIBLE);
        aliPaySelected.setVisibility(View.GONE);

        //选择微信支付
        wxPayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the field changes here; the chosen channel is read when the order request
                // is built.
                channel = "wx";
                wxPaySelected.setVisibility(View.VISIBLE);
                aliPaySelected.setVisibility(View.GONE);
            }
        });

        //选择支付宝支付
        aliPayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                channel = "alipay";
                wxPaySelected.setVisibility(View.GONE);
                aliPaySelected.setVisibility(View.VISIBLE);
            }
        });

        sendPayRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and sends a new order request from the current channel.
                charge();
            }
        });

    }

    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult lint check
     * is suppressed for.
     */
    @SuppressLint("CheckResult")
    private void charge() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only logged, so the request still goes out with whatever fields
        // were added before it.
        try{
            jsonObject.put("amount", chargeBean.getAmount());
            jsonObject.put("channel", channel);
            jsonObject.put("packId", chargeBean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body is the JSON text with keys amount, channel and packId, sent as a UTF-8 JSON
        // request.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // A ChargeApi proxy is created from RetrofitManager's Retrofit on every call.
        Retrofit retrofit = RetrofitManager.getRetrofit();
        ChargeApi chargeApi = retrofit.create(ChargeApi.class);

        // Network work runs on the IO scheduler; both callbacks run on the main thread, so they
        // can start activities and show toasts.
        chargeApi.orderInfo(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<OrderBean>>() {
                               @Override
                               public void accept(CommonResponse<OrderBean> orderBeanCommonResponse) {
                                   // A null response or one without data is dropped: the user
                                   // stays on this screen with no message.
                                   if (orderBeanCommonResponse != null && orderBeanCommonResponse.getData() != null) {
                                       OrderBean orderBean = orderBeanCommonResponse.getData();
                                       Log.i(TAG, "orderBean = " + orderBean);
                                       Intent intent = new Intent(ChargeActivity.this, ChargeResultActivity.class);
                                       // ChargeResultActivity reads the order back under this same
                                       // key as a Serializable.
                                       intent.putExtra("key_order_bean", orderBean);
                                       startActivity(intent);
                                       // Finishing here means Back from the result screen does not
                                       // return to checkout.
                                       finish();
                                   }
                               }
                           },

                           new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   // Only the cause is logged, which is null for exceptions
                                   // created without one; the user sees a generic failure toast.
                                   Log.d(TAG, "throwable = " + throwable.getCause());
                                   ToastUtils.INSTANCE.showToast("请求充值数据失败");
                               }
                           }
                );

    }

}
