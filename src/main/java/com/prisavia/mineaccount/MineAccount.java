/*
 * Shows the user's account screen: the balance and VIP expiry from UserManager, and a three-column
 * grid of charge options loaded over Retrofit. onCreate has to bind the views in initView before
 * the two loads start, since both callbacks write into those views and into chargeListAdapter.
 * Tapping the charge button sends the adapter's selected ChargeBean to ChargeActivity, and the VIP
 * row opens OpenVipActivity. A PaySuccessEvent or OpenVipEvent from EventBus reloads both the
 * charge list and the user info. onDestroy unregisters from EventBus and clears pending requests.
 */
package com.prisavia.mineaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.ChargeApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.charge.ChargeActivity;
import com.prisavia.charge.ChargeListAdapter;
import com.prisavia.event.OpenVipEvent;
import com.prisavia.event.PaySuccessEvent;
import com.prisavia.login.UserManager;
import com.prisavia.model.ChargeBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.UserInfo;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.TimeUtils;
import com.prisavia.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAccount extends BaseActivity {

    private static final String TAG = "MineAccount";

    /**
     * Adapter index of the chosen option, read again on each charge() call and used as an index
     * into chargeListData.
     */
    private int currentSelected;
    private String channel = "wx";
    private TextView balance, chargeNow;
    private TextView expireTime;
    private Context mContext;
    private UserInfo mUserInfo;
    private RecyclerView chargeList;
    private ChargeListAdapter chargeListAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Copy of the last non-empty charge list. It is the list passed to loadData, so its positions
     * match the adapter's selection positions that charge() looks up.
     */
    private List<ChargeBean> chargeListData = new ArrayList<>();
    private View myVipLayout;
    /**
     * Holds the charge-list request so that onDestroy can cancel it before its callback touches
     * views that no longer exist.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.activity_mine_account);
        setTitle("我的账户");
        showBackIcon();
        initView();
        requestChargeList();
        initViewData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels an unfinished charge-list request. The UserManager callback is not held in this
        // container, so clearing it has no effect on that callback.
        disposables.clear();
    }

    private void initView() {
        balance = this.findViewById(R.id.number);
        chargeNow = this.findViewById(R.id.kaitong);
        expireTime = this.findViewById(R.id.expire_time);
        chargeList = this.findViewById(R.id.charge_list);
        myVipLayout = this.findViewById(R.id.my_vip_layout);
        // The assignments inside the calls keep the adapter and layout manager in fields. The grid
        // shows three charge options per row.
        chargeList.setAdapter(chargeListAdapter = new ChargeListAdapter());
        chargeList.setLayoutManager(layoutManager = new GridLayoutManager(this, 3));
        chargeList.addItemDecoration(new ChargeListAdapter.RecyclerItemDecoration());
        myVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OpenVipActivity.class);
                mContext.startActivity(intent);
            }
        });
        chargeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initViewData() {
        // UserManager calls back with fresh info or with null, and null shows a balance of 0. A
        // vip value of 0 or less leaves expireTime untouched, so an expiry text set by an earlier
        // call stays on screen.
        UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
            @Override
            public void updateFinish(UserInfo pUserInfo) {
                mUserInfo = pUserInfo;
                if (mUserInfo != null) {
                    balance.setText(mUserInfo.getBalance());
                    int vip = mUserInfo.getVip();
                    if (vip > 0) {
                        // Keeps the first ten characters of the formatted vip time and appends the
                        // expiry suffix. The formatted string must be at least ten characters
                        // long, or substring throws.
                        expireTime.setText(String.valueOf(TimeUtils.getFormattedDate(vip))
                                .substring(0, 10) + "到期");
                    }
                } else {
                    balance.setText("0");
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void requestChargeList() {
        Log.d(TAG, "requestChargeList");
        disposables.add(RetrofitManager.getRetrofit().create(ChargeApi.class)
                .getChargeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<ChargeBean>>() {
                    @Override
                    public void accept(CommonListResponse<ChargeBean> pChargeBeanCommonListResponse) {
                        // A null or empty reply leaves chargeListData and the adapter as they
                        // were, so the options already shown remain after a refresh that returns
                        // nothing.
                        if (pChargeBeanCommonListResponse != null && pChargeBeanCommonListResponse.getData() != null
                                && pChargeBeanCommonListResponse.getData().size() > 0) {
                            Log.i(TAG, pChargeBeanCommonListResponse.toString());
                            chargeListData.clear();
                            chargeListData.addAll(pChargeBeanCommonListResponse.getData());
                            chargeListAdapter.loadData(chargeListData);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Only a toast is shown; the list already loaded stays unchanged.
                        ToastUtils.INSTANCE.showToast("请求充值数据失败");
                    }
                }));
    }

    private void charge() {
        currentSelected = chargeListAdapter.getSelectPosition();
        // nothing to charge while the list has not been loaded
        if (currentSelected < 0 || currentSelected >= chargeListData.size()) {
            return;
        }
        ChargeBean chargeBean = chargeListData.get(currentSelected);
        Intent intent = new Intent(this, ChargeActivity.class);
        intent.putExtra("key_charge_bean", chargeBean);
        startActivityForResult(intent, 0);
    }

    /**
     * Both handlers share one name, and EventBus picks between them by the event's parameter type.
     * ThreadMode.MAIN runs them on the main thread, which the view updates in initViewData need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPaySuccessEvent(PaySuccessEvent event) {
        Log.d(TAG, "pay success");
        requestChargeList();
        initViewData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPaySuccessEvent(OpenVipEvent event) {
        Log.d(TAG, "openvip success");
        requestChargeList();
        initViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call to mark this screen's analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
