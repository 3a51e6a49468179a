/*
 * Builds the checkout screen from the launching Intent. It reads a SubscribeInfo and some display
 * strings, copies them into an argument Bundle and shows a CheckoutVideoFragment in
 * R.id.container. The fragment receives its data only through that Bundle, so the key names
 * written here must match the ones it reads. Resume and pause are forwarded to the MobclickAgent
 * analytics calls.
 */
package com.prisavia.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.prisavia.R;
import com.prisavia.app.BaseActivity;
import com.prisavia.checkout.fragment.CheckoutVideoFragment;
import com.prisavia.model.SubscribeInfo;
import com.umeng.analytics.MobclickAgent;

public class CheckoutActivity extends BaseActivity {

    private static final String TAG = "CheckoutActivity";
    private CheckoutVideoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        setTitle("收银台");
        showBackIcon();
        Intent intent = getIntent();
        // The subscription info supplies the type, all prices, the expiry and the id. The other
        // extras may be absent: they then arrive as null, or as -1 for the video id.
        SubscribeInfo subscribeInfo = (SubscribeInfo) intent.getSerializableExtra("key_subscribe_info");
        String image = intent.getStringExtra("key_image_url");
        String title = intent.getStringExtra("key_subtitle");
        String name = intent.getStringExtra("key_name");
        int videoId = intent.getIntExtra("key_video_id",-1);
        String type = subscribeInfo.getType();

        String price = subscribeInfo.getPrice().getSingle();
        String vodPrice = subscribeInfo.getPrice().getSingle();
        String monthPrice = subscribeInfo.getPrice().getMonth();
        String quarterPrice = subscribeInfo.getPrice().getQuarter();
        String yearPrice = subscribeInfo.getPrice().getYear();
        long expiredAt = subscribeInfo.getExpiredAt();
        int id = subscribeInfo.getId();
        // The transaction is begun before the fragment is built but committed only after
        // setArguments, so the fragment already holds its Bundle when it is attached.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = new CheckoutVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image",image);
        bundle.putString("title",title);
        bundle.putString("name",name);
        bundle.putString("type",type);
        // The numbered bundle keys do not follow the local names: price and vodPrice carry the single
        // price, price1 the monthly, price2 the quarterly and price3 the yearly.
        bundle.putString("price",price);
        bundle.putString("price1",monthPrice);
        bundle.putString("price2",quarterPrice);
        bundle.putString("price3",yearPrice);
        bundle.putString("vodPrice",vodPrice);
        // The balance is always passed as the text 0; it is not read from the intent.
        bundle.putString("balance","0");
        bundle.putLong("expiredAt",expiredAt);
        bundle.putInt("id",id);
        bundle.putInt("key_video_id",videoId);
        fragment.setArguments(bundle);
        transaction.replace(R.id.container,fragment);
        transaction.commit();

        Log.d(TAG, "info = " + subscribeInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
