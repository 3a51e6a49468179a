/*
 * Shows a VIP purchase screen: it fills the header with the logged-in user's avatar, account, VIP
 * expiry and balance from UserManager, fetches month, quarter and year prices from VipApi, and
 * lets the user pick one of three price blocks. Each pick compares the parsed balance with the
 * chosen price and switches the main button between sending a purchase request and opening
 * MineAccount to top up. The fields selectedBlock, selectedPrice, balanceText and mainBtnStatus
 * carry that choice between the click handlers, the network callbacks and the EventBus handler.
 * The activity registers on EventBus in onCreate and unregisters in onDestroy. A PaySuccessEvent
 * refreshes user info and re-runs the balance check, and a successful purchase posts OpenVipEvent
 * and closes the screen.
 */
package com.prisavia.openvip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisavia.R;
import com.prisavia.api.VipApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.event.OpenVipEvent;
import com.prisavia.event.PaySuccessEvent;
import com.prisavia.login.UserManager;
import com.prisavia.mineaccount.MineAccount;
import com.prisavia.model.OpenVipBean;
import com.prisavia.model.PriceBean;
import com.prisavia.model.SubscribeBean;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.model.UserInfo;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;
import com.prisavia.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : VIP界面
 */
public class OpenVipActivity extends BaseActivity {
    private static final String TAG = "OpenVipActivity";

    /**
     * The three price blocks stay hidden until requestSubscribe has prices to put in them.
     */
    private ConstraintLayout layout_one;
    private ConstraintLayout layout_two;
    private ConstraintLayout layout_three;
    private SimpleDraweeView image;
    private TextView title, time, openvip, timeone, priceone, timetwo, pricetwo, timethree
            , pricethree, warning, balance;

    /**
     * 0 means no block picked yet; 1, 2 and 3 are the month, quarter and year blocks, read by
     * resetBackground and openVip.
     */
    private int selectedBlock = 0;
    /**
     * Set from userInfo.getVip() in loadVipInfo and sent unchanged in the purchase body.
     */
    private int expiredAt = 0;
    /**
     * Balance parsed by getAvailablePrice, compared against the block prices to choose the button
     * mode.
     */
    private float balanceText;
    private int mainBtnStatus;//0:开通会员;1:立即充值
    /**
     * Last successful subscribe response; openVip sends its price strings rather than the parsed
     * floats.
     */
    private SubscribeInfo dataList;
    /**
     * Parsed copies used only for comparison with the balance, while the block labels show the
     * server strings as received.
     */
    private float quarterPrice, monthPrice, yearPrice;
    /**
     * Price of the current block, kept so receivePaySuccessEvent can repeat the balance check
     * without knowing which block is selected.
     */
    private float selectedPrice;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_open_vip);

        layout_one = findViewById(R.id.block_one);
        layout_two = findViewById(R.id.block_two);
        layout_three = findViewById(R.id.block_three);
        layout_one.setVisibility(View.GONE);
        layout_two.setVisibility(View.GONE);
        layout_three.setVisibility(View.GONE);
        image = findViewById(R.id.photo_image);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        openvip = findViewById(R.id.kaitong);
        // Each block uses the same child ids, so lookups go through the block view to get that
        // block's own title and price views.
        timeone = layout_one.findViewById(R.id.title);
        priceone = layout_one.findViewById(R.id.qqb_price);
        timetwo = layout_two.findViewById(R.id.title);
        pricetwo = layout_two.findViewById(R.id.qqb_price);
        timethree = layout_three.findViewById(R.id.title);
        pricethree = layout_three.findViewById(R.id.qqb_price);
        warning = findViewById(R.id.warning_text);
        balance = findViewById(R.id.balance);
        timeone.setText("1个月");
        timetwo.setText("3个月");
        timethree.setText("12个月");
        setTitle(R.string.open_vip);
        showBackIcon();
        layout_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resetBackground has to run before selectedBlock is overwritten, because it reads
                // the old value to know which block to unhighlight.
                resetBackground(1);
                layout_one.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 1;
                selectedPrice = monthPrice;
                // Strictly less than, so a balance equal to the price is enough: with a balance of
                // 30 and a month price of 30 the button submits, and with a balance of 20 it shows
                // the warning and the top-up label.
                if (balanceText < monthPrice) {
                    warning.setVisibility(View.VISIBLE);
                    mainBtnStatus = 1;
                    openvip.setText("立即充值");
                } else {
                    mainBtnStatus = 0;
                    warning.setVisibility(View.GONE);
                    openvip.setText("开通会员");
                }
            }
        });
        layout_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackground(2);
                layout_two.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 2;
                selectedPrice = quarterPrice;
                if (balanceText < quarterPrice) {
                    warning.setVisibility(View.VISIBLE);
                    mainBtnStatus = 1;
                    openvip.setText("立即充值");
                } else {
                    mainBtnStatus = 0;
                    warning.setVisibility(View.GONE);
                    openvip.setText("开通会员");
                }
            }
        });
        layout_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetBackground(3);
                layout_three.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 3;
                selectedPrice = yearPrice;
                if (balanceText < yearPrice) {
                    warning.setVisibility(View.VISIBLE);
                    mainBtnStatus = 1;
                    openvip.setText("立即充值");
                } else {
                    mainBtnStatus = 0;
                    warning.setVisibility(View.GONE);
                    openvip.setText("开通会员");
                }
            }
        });
        // Prices load asynchronously, while loadVipInfo fills balanceText at once; the first
        // balance check happens when the price callback simulates a click on the month block.
        requestSubscribe();
        loadVipInfo();
        openvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only 0 and 1 are ever assigned, so any other value would make the button do
                // nothing.
                switch (mainBtnStatus) {
                    case 0:
                        openVip();
                        break;
                    case 1:
                        Intent intent = new Intent(OpenVipActivity.this, MineAccount.class);
                        startActivity(intent);
                        break;
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccessEvent(PaySuccessEvent event) {
        Log.d(TAG, "receivePaySuccessEvent");
        // updateVipInfo refreshes balanceText only when UserManager calls back; the comparison
        // below uses the value balanceText holds when it runs.
        updateVipInfo();
        if (balanceText < selectedPrice) {
            openvip.setText("立即充值");
            mainBtnStatus = 1;
            warning.setVisibility(View.VISIBLE);
        } else {
            openvip.setText("开通会员");
            mainBtnStatus = 0;
            warning.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void openVip() {
        // The body always carries expiredAt, and plan and price only for blocks 1 to 3; with
        // selectedBlock still 0 neither is added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("expiredAt", expiredAt);
            if (selectedBlock == 1) {
                obj.put("plan", "month");
                obj.put("price", dataList.getPrice().getMonth());
            } else if (selectedBlock == 2) {
                obj.put("plan", "quarter");
                obj.put("price", dataList.getPrice().getQuarter());
            } else if (selectedBlock == 3) {
                obj.put("plan", "year");
                obj.put("price", dataList.getPrice().getYear());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), obj.toString());
        // The call runs on the io scheduler, and both consumers run on the main thread, where they
        // show toasts and update the UI.
        RetrofitManager.getRetrofit().create(VipApi.class)
                .openVip(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OpenVipBean>() {
                    @Override
                    public void accept(OpenVipBean openVipBean) {
                        // A null response is ignored without feedback; a response that is not
                        // successful shows the server's message.
                        if (openVipBean != null) {
                            if (openVipBean.isSuccess()) {
                                ToastUtils.INSTANCE.showToast("续费成功");
                                // On success it reloads prices, refreshes user info, closes the
                                // screen, then posts OpenVipEvent for other subscribers.
                                requestSubscribe();
                                updateVipInfo();
                                onBackPressed();
                                EventBus.getDefault().post(new OpenVipEvent());
                            } else {
                                ToastUtils.INSTANCE.showToast(openVipBean.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    private void loadVipInfo() {
        // Reads the cached user; if there is none, no header view and neither balanceText nor
        // expiredAt is changed.
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            String userImageUrl = userInfo.getAvatar();
            if (StringUtils.isValid(userImageUrl)) {
                Uri imageUri = Uri.parse(userImageUrl);
                image.setImageURI(imageUri);
            }
            String userTitle = userInfo.getAccount();
            if (StringUtils.isValid(userTitle)) {
                title.setText(userInfo.getAccount());
            }
            expiredAt = userInfo.getVip();
            // expiredAt is an int, so it holds seconds, not milliseconds
            if (!StringUtils.isValid(String.valueOf(userInfo.getVip()))
                    || expiredAt <= System.currentTimeMillis() / 1000) {
                time.setVisibility(View.GONE);
            } else {
                time.setText(TimeUtils.getDashFormattedDate(userInfo.getVip()) + "到期");
            }
            String balanceTemp = userInfo.getBalance();
            balanceText = getAvailablePrice(balanceTemp);
            // The label shows the raw balance string, while balanceText holds the parsed number.
            balance.setText(String.format("%s仟仟币", balanceTemp));

        }
    }


    /**
     * Clears the highlight of the previously selected block; picking the same block again returns
     * early, and selectedBlock 0 matches no case, so nothing is cleared.
     */
    private void resetBackground(int block) {
        if (block == selectedBlock) {
            return;
        }
        switch (selectedBlock) {
            case 1:
                layout_one.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
            case 2:
                layout_two.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
            case 3:
                layout_three.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
        }
    }


    private void updateVipInfo() {
        // The callback ignores its userInfo argument and re-reads the user through loadVipInfo.
        UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
            @Override
            public void updateFinish(UserInfo userInfo) {
                loadVipInfo();
            }
        });
    }


    @SuppressLint("CheckResult")
    private void requestSubscribe() {
        RetrofitManager.getRetrofit().create(VipApi.class)
                .getVipSubscribe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubscribeBean>() {
                    @Override
                    public void accept(SubscribeBean subscribeList) {
                        // Prices are applied only when the response, its data and its price object
                        // are all present; otherwise the blocks stay hidden.
                        if (subscribeList != null && subscribeList.getData() != null) {
                            dataList = subscribeList.getData();
                            if (dataList != null) {
                                PriceBean priceBean = dataList.getPrice();
                                if (priceBean != null) {
                                    // The prices are parsed before the labels are set, so the
                                    // click simulated below compares against the new values.
                                    yearPrice = Float.parseFloat(priceBean.getYear());
                                    quarterPrice = Float.parseFloat(priceBean.getQuarter());
                                    monthPrice = Float.parseFloat(priceBean.getMonth());
                                    pricethree.setText(priceBean.getYear());
                                    layout_three.setVisibility(View.VISIBLE);
                                    pricetwo.setText(priceBean.getQuarter());
                                    layout_two.setVisibility(View.VISIBLE);
                                    priceone.setText(priceBean.getMonth());
                                    layout_one.setVisibility(View.VISIBLE);
                                    // Simulating a click makes the month block the default choice
                                    // and sets the warning and button mode for it.
                                    layout_one.performClick();
                                    Log.d(TAG, "dataList = " + dataList);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing errors show a generic failure toast, and the blocks
                        // stay as they were.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    /**
     * Only non-empty strings made entirely of digits are parsed, so "150" gives 150.0; empty text
     * or any other text gives 0.
     */
    private float getAvailablePrice(String balanceText) {
        if (TextUtils.isEmpty(balanceText) || !TextUtils.isDigitsOnly(balanceText)) {
            return Float.parseFloat("0");
        }
        return Float.parseFloat(balanceText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, with calls matched in onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
