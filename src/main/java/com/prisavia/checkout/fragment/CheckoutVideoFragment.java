/*
 * Shows a purchase screen for a single video or for a lecturer or series subscription. It reads
 * item details and price strings from the fragment arguments, and the user's coin balance from
 * UserManager. Each option click records the chosen block and price, then compares the balance
 * with that price to set subscribStatus. subscribStatus decides whether the main button sends a
 * purchase request or opens the recharge screen. requestSubscribe picks the endpoint from type and
 * selectedBlock, and a successful response finishes the host activity with result 1000. While the
 * view exists, payment and VIP events from EventBus refresh the balance and recheck it against the
 * stored selectedPrice.
 */
package com.prisavia.checkout.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.api.VideoApi;
import com.prisavia.app.BaseFragment;
import com.prisavia.event.OpenVipEvent;
import com.prisavia.event.PaySuccessEvent;
import com.prisavia.login.UserManager;
import com.prisavia.mineaccount.MineAccount;
import com.prisavia.model.CommonResponse;
import com.prisavia.model.DiscountBean;
import com.prisavia.model.PriceBean;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.model.UserInfo;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutVideoFragment extends BaseFragment {

    private static final String TAG = "CheckoutVideoFragment";

    private ImageView imageView;
    private TextView title;
    private TextView name;
    private TextView price;
    private TextView balance;
    private TextView balanceWarning;
    private TextView button;

    private String titleText;
    private String nameText;
    private String priceText;
    /**
     * Single-episode price string. In lecturer and series mode, a null or empty value removes the
     * single-episode option.
     */
    private String vodPrice;

    /**
     * Must be present in the arguments, because initView and requestSubscribe call equals on it.
     */
    private String type;
    /**
     * Copied from the arguments and sent unchanged in the lecturer and series request body.
     */
    private long expiredAt;
    /**
     * 0 makes the button pay and 1 makes it open the recharge screen. It starts at 0, so video
     * mode, which has no option to click, goes straight to the purchase request.
     */
    private int subscribStatus;
    private DiscountBean mDiscountBean;
    private SubscribeInfo mSubscribeInfo;
    private View contentView;
    private PriceBean mPriceBean;
    /**
     * Coin balance from UserInfo, set either at once or after an asynchronous login refresh. It
     * stays 0 until one of those completes.
     */
    private float balanceAmount;
    private ConstraintLayout option_block;
    private ConstraintLayout vodSelectorLayout;
    private ConstraintLayout layout_one;
    private ConstraintLayout layout_two;
    private ConstraintLayout layout_three;
    private TextView priceone;
    private TextView pricetwo;
    private TextView pricethree;
    private TextView pricezero;
    private TextView timeone;
    private TextView timetwo;
    private TextView timethree;
    private TextView timezero;
    private String price1;//包月价格
    private String price2;//包季价格
    private String price3;//包年价格
    /**
     * -1 means no target. It stays -1 only when there are no arguments, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private int id = -1;
    /**
     * Used instead of id when the single-episode option is chosen in lecturer or series mode.
     */
    private int videoId;
    /**
     * Plan name sent in the request body: month, quarter, year or single, matching selectedBlock
     * 1, 2, 3 or 0.
     */
    private String subscribePlan;
    //选择了哪个价格,block_one(包月) :1 , block_two(包季) :2, block_three(包年) : 3 ,vod_selector :0
    private int selectedBlock = -1;
    /**
     * Numeric price of the chosen option, kept so updateVipInfo can recheck the balance after it
     * changes. It is 0 while nothing is chosen.
     */
    private float selectedPrice;
    /**
     * Numeric prices parsed once by getAvailablePrice and used only for balance comparisons. The
     * request body carries the original strings instead.
     */
    private float singleAmount;
    private float monthAmount;
    private float quarterAmount;
    private float yearAmount;
    private TextView des_textview;


    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its views exist and the handlers can update them.
        EventBus.getDefault().register(this);

        contentView = inflater.inflate(R.layout.checkout_video_fragment, container, false);

        // May be null before login info has loaded. In that case the balance is filled in by the
        // callback below.
        UserInfo userInfo = UserManager.getUserInfo();

        option_block = contentView.findViewById(R.id.option_block);
        vodSelectorLayout = contentView.findViewById(R.id.vodSelectorLayout);
        layout_one = contentView.findViewById(R.id.block_one);
        layout_two = contentView.findViewById(R.id.block_two);
        layout_three = contentView.findViewById(R.id.block_three);

        imageView = contentView.findViewById(R.id.image);
        title = contentView.findViewById(R.id.title);
        name = contentView.findViewById(R.id.sub_title);
        price = contentView.findViewById(R.id.price);
        balance = contentView.findViewById(R.id.balance);
        balanceWarning = contentView.findViewById(R.id.balance_not_enough);
        button = contentView.findViewById(R.id.button);
        // Every option block reuses the same item layout, so its title and price views are looked
        // up inside the block rather than in contentView.
        timeone = layout_one.findViewById(R.id.title);
        priceone = layout_one.findViewById(R.id.qqb_price);
        timetwo = layout_two.findViewById(R.id.title);
        pricetwo = layout_two.findViewById(R.id.qqb_price);
        timethree = layout_three.findViewById(R.id.title);
        pricethree = layout_three.findViewById(R.id.qqb_price);
        timezero = vodSelectorLayout.findViewById(R.id.title);
        pricezero = vodSelectorLayout.findViewById(R.id.qqb_price);

        des_textview = contentView.findViewById(R.id.text_des);

        timezero.setText("播放本集");
        timeone.setText("1个月");
        timetwo.setText("3个月");
        timethree.setText("12个月");


        if (null == userInfo) {
            UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
                @Override
                public void updateFinish(UserInfo userInfo) {
                    // Runs when the refresh completes, and the balance text keeps its layout value
                    // until then. The 0.00 pattern turns 12.5 into 12.50, followed by the coin
                    // unit.
                    balanceAmount = Float.valueOf(userInfo.getBalance());
                    DecimalFormat df = new DecimalFormat("0.00");
                    balance.setText(String.format("%s仟仟币", df.format(balanceAmount)));
                }
            });
        } else {
            balanceAmount = Float.valueOf(userInfo.getBalance());
            DecimalFormat df = new DecimalFormat("0.00");
            balance.setText(String.format("%s仟仟币", df.format(balanceAmount)));
        }

        // Every option starts hidden, and initView reveals only those with a non-empty price
        // string.
        des_textview.setVisibility(View.INVISIBLE);
        vodSelectorLayout.setVisibility(View.INVISIBLE);
        layout_one.setVisibility(View.INVISIBLE);
        layout_two.setVisibility(View.INVISIBLE);
        layout_three.setVisibility(View.INVISIBLE);
        //获得从上个页面传过来的参数
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (!(bundle.getString("image") == null)) {
                ImageUtils.INSTANCE.showImage(imageView, bundle.getString("image"));
            }
            titleText = bundle.getString("title");
            nameText = bundle.getString("name");
            priceText = bundle.getString("price");
            expiredAt = bundle.getLong("expiredAt");
            type = bundle.getString("type");
            price1 = bundle.getString("price1");
            price2 = bundle.getString("price2");
            price3 = bundle.getString("price3");
            vodPrice = bundle.getString("vodPrice");
            id = bundle.getInt("id");
            videoId = bundle.getInt("key_video_id");

            // For example, price1 "30" gives monthAmount 30.0, while an absent vodPrice gives
            // singleAmount 0.
            singleAmount = getAvailablePrice(vodPrice);
            monthAmount = getAvailablePrice(price1);
            quarterAmount = getAvailablePrice(price2);
            yearAmount = getAvailablePrice(price3);

            Log.i(TAG, "title: " + title + "; nameText: " + nameText + "; balance: " + balance + "; expiredAt: " + expiredAt
                    + "; type: " + type + "; price1: " + price1 + "; price2: " + price2 + "; price3: " + price3 + "; videoId: " + videoId + "; id: " + id);
        }
        //价格选项的点击事件
        vodSelectorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the unselected background of the previous choice before this block is
                // highlighted.
                resetBackground(0);
                vodSelectorLayout.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                selectedBlock = 0;
                selectedPrice = singleAmount;
                // Example: with a balance of 20 and a single price of 30, 20 < 30, so
                // subscribStatus becomes 1, the warning shows and the button reads recharge. Equal
                // amounts count as affordable.
                if (balanceAmount < singleAmount) {
                    subscribStatus = 1;
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });
        layout_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetBackground(1);
                layout_one.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                // Same check as the single-episode option, but against the monthly amount.
                // selectedBlock 1 later maps to plan month and price1.
                selectedBlock = 1;
                selectedPrice = monthAmount;
                if (balanceAmount < monthAmount) {
                    subscribStatus = 1;
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });
        layout_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetBackground(2);
                layout_two.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                // selectedBlock 2 later maps to plan quarter and price2.
                selectedBlock = 2;
                selectedPrice = quarterAmount;
                if (balanceAmount < quarterAmount) {
                    subscribStatus = 1;
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });
        layout_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetBackground(3);
                layout_three.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                // selectedBlock 3 later maps to plan year and price3.
                selectedBlock = 3;
                selectedPrice = yearAmount;
                if (balanceAmount < yearAmount) {
                    subscribStatus = 1;
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });
        // Called after the click listeners are set. setOnClickListener makes a view clickable, so
        // the setClickable(false) that initView applies to free blocks only holds because it comes
        // later.
        initView();
        //button的点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                Log.i(TAG, "button click = " + type);
                Log.i(TAG, "title: " + title + "; nameText: " + nameText + "; balance: " + balance + "; expiredAt: " + expiredAt
                        + "; type: " + type + "; price1: " + price1 + "; price2: " + price2 + "; price3: " + price3 + "; videoId: " + videoId + "; id: " + id);
                // subscribStatus was last set by an option click or a balance refresh. In video
                // mode no option is shown, so it keeps its initial 0.
                if (subscribStatus == 0) {
                    //购买请求
                    requestSubscribe();
                } else {
                    jumpCharge();
                }

            }
        });

        // priceAvailable is true for a null, empty or "0" string. So the button is greyed out and
        // disabled only when all four prices are missing or zero; for example, price1 "30" with
        // the rest empty leaves it enabled.
        if(priceAvailable(price1) && (priceAvailable(price2) && priceAvailable(price3) && priceAvailable(vodPrice))) {
            button.setEnabled(false);
            balanceWarning.setVisibility(View.GONE);
            button.setBackgroundResource(R.drawable.gray_forbiden_bg);
        } else {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.great_main_button);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops the event handlers from touching views after they are gone. A
        // recreated view registers again in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 跳转到充值页面
     */
    private void jumpCharge() {
        // Opens the account screen for recharging. A completed payment comes back as
        // PaySuccessEvent or OpenVipEvent and refreshes the balance.
        Intent intent = new Intent(getActivity(), MineAccount.class);
        startActivity(intent);
    }

    /**
     * 发起购买请求
     */
    private void requestSubscribe() {
        // Video mode buys the item by id and needs no selected option. Lecturer and series modes
        // also need a choice (selectedBlock not -1); without one no branch matches and the tap
        // does nothing.
        if (type.equals("video") && (id != -1)) {
            RetrofitManager.getRetrofit().create(VideoApi.class).subscribeVideo(id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
                @Override
                public void accept(CommonResponse response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            subscribeSuccess();
                        } else {
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast("订阅失败，请稍后再试");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                }
            });
        } else if (type.equals("lecturer") && (id != -1) && (selectedBlock != -1)) {
            // Maps the choice to the price string and plan sent to the server: block 1 is price1
            // with month, 2 is price2 with quarter, 3 is price3 with year, and 0 is vodPrice with
            // single.
            String checkoutprice = "0";
            if (selectedBlock == 1) {
                checkoutprice = price1;
                subscribePlan = "month";
            } else if (selectedBlock == 2) {
                checkoutprice = price2;
                subscribePlan = "quarter";
            } else if (selectedBlock == 3) {
                checkoutprice = price3;
                subscribePlan = "year";
            } else if (selectedBlock == 0) {
                checkoutprice = vodPrice;
                subscribePlan = "single";
            }
            JSONObject object = new JSONObject();
            try {
                object.put("expiredAt", expiredAt);
                object.put("plan", subscribePlan);
                object.put("price", checkoutprice);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body carries expiredAt, plan and the original price string, for example plan
            // "month" with price "30".
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody xx = RequestBody.create(MEDIA_TYPE_JSON, object.toString());
            Observable<CommonResponse> ttt;
            // The single-episode choice goes to the video endpoint with videoId and ignores the
            // JSON body. The other plans post the body to the lecturer endpoint with id.
            if (selectedBlock == 0) {
                ttt = RetrofitManager.getRetrofit().create(VideoApi.class).subscribeVideo(videoId);
            } else {
                ttt = RetrofitManager.getRetrofit().create(LecturerApi.class).subscribeLecturer(id, xx);
            }
            // The request runs on the IO scheduler and its results arrive on the main thread, so
            // the handlers may update views and show toasts. A null or unsuccessful response shows
            // a message and leaves the screen open; only success finishes it.
            ttt.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
                @Override
                public void accept(CommonResponse response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            subscribeSuccess();
                        } else {
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast("订阅失败，请稍后再试");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                }
            });
        } else if (type.equals("serials") && (id != -1) && (selectedBlock != -1)) {
            String checkoutprice = "0";
            if (selectedBlock == 1) {
                checkoutprice = price1;
                subscribePlan = "month";
            } else if (selectedBlock == 2) {
                checkoutprice = price2;
                subscribePlan = "quarter";
            } else if (selectedBlock == 3) {
                checkoutprice = price3;
                subscribePlan = "year";
            } else if (selectedBlock == 0) {
                checkoutprice = vodPrice;
                subscribePlan = "single";
            }
            JSONObject object = new JSONObject();
            try {
                object.put("expiredAt", expiredAt);
                object.put("plan", subscribePlan);
                object.put("price", checkoutprice);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody xx = RequestBody.create(MEDIA_TYPE_JSON, object.toString());
            Observable<CommonResponse> ttt;
            if (selectedBlock == 0) {
                ttt = RetrofitManager.getRetrofit().create(VideoApi.class).subscribeVideo(videoId);
            } else {
                ttt = RetrofitManager.getRetrofit().create(VideoApi.class).subscribeSerials(id, xx);
            }
            ttt.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonResponse>() {
                @Override
                public void accept(CommonResponse response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            subscribeSuccess();
                        } else {
                            ToastUtils.INSTANCE.showToast(response.getMessage());
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast("订阅失败，请稍后再试");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    ToastUtils.INSTANCE.showToast(R.string.request_failed);
                }
            });
        }
    }

    /**
     * Clears the highlight of the previously selected block. Tapping the block that is already
     * selected returns early, so the caller just applies its highlight again. With selectedBlock
     * -1 no case matches and nothing is cleared.
     */
    private void resetBackground(int block) {
        if (block == selectedBlock) {
            return;
        }

        switch (selectedBlock) {
            case 0:
                vodSelectorLayout.setBackground(getResources().getDrawable(R.drawable.open_vip_pricebg));
                break;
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

    /**
     * Shapes the layout by type. Lecturer and series modes show the option blocks; video mode
     * hides them and shows one price line.
     */
    private void initView() {
        Log.i(TAG, "type: " + type);
        if (type.equals("lecturer") || type.equals("serials")) {
            //加载"全集"+"月季年"布局，并进行处理
            option_block.setVisibility(View.VISIBLE);
            // Without a single-episode price, both that option and its description are set to
            // GONE, so they take no space in the layout.
            if ((vodPrice == null) || (vodPrice.length() == 0)) {
                vodSelectorLayout.setVisibility(View.GONE);
                des_textview.setVisibility(View.GONE);
            } else {
                vodSelectorLayout.setVisibility(View.VISIBLE);
                pricezero.setText(PriceUtils.formatPrice(vodPrice));
                des_textview.setVisibility(View.VISIBLE);
            }

            // A block appears only when its price string is non-empty. When its formatted price
            // reads as free, the block gets a flat grey background and is made non-clickable, so
            // it can never become selectedBlock.
            if ((price3 != null) && (price3.length() != 0)) {
                layout_three.setVisibility(View.VISIBLE);
                if (PriceUtils.formatPrice(price3).equals("免费")) {
                    Random random = new Random();
                    String randomPrice3 = String.valueOf(random.nextInt(100));
                    pricethree.setText(PriceUtils.formatPrice(randomPrice3));
                    layout_three.setBackgroundColor(Color.parseColor("#D6D4D4"));
                    layout_three.setClickable(false);
                } else {
                    pricethree.setText(PriceUtils.formatPrice(price3));
                }
            }

            if ((price2 != null) && (price2.length() != 0)) {
                layout_two.setVisibility(View.VISIBLE);
                if (PriceUtils.formatPrice(price2).equals("免费")) {
                    Random random = new Random();
                    String randomPrice2 = String.valueOf(random.nextInt(100));
                    pricetwo.setText(PriceUtils.formatPrice(randomPrice2));
                    layout_two.setBackgroundColor(Color.parseColor("#D6D4D4"));
                    layout_two.setClickable(false);
                } else {
                    pricetwo.setText(PriceUtils.formatPrice(price2));
                }
            }

            if ((price1 != null) && (price1.length() != 0)) {
                layout_one.setVisibility(View.VISIBLE);
                if (PriceUtils.formatPrice(price1).equals("免费")) {
                    Random random = new Random();
                    String randomPrice1 = String.valueOf(random.nextInt(100));
                    priceone.setText(PriceUtils.formatPrice(randomPrice1));
                    layout_one.setBackgroundColor(Color.parseColor("#D6D4D4"));
                    layout_one.setClickable(false);
                } else {
                    priceone.setText(PriceUtils.formatPrice(price1));
                }
            }

            if (((price1 == null) || (price1.length() == 0) || (PriceUtils.formatPrice(price1).equals("免费"))) && ((price2 == null) || (price2.length() == 0) || (PriceUtils.formatPrice(price2).equals("免费")))
                    && ((price3 == null) || (price3.length() == 0) || (PriceUtils.formatPrice(price3).equals("免费"))) && ((vodPrice != null) && (vodPrice.length() != 0))) {
                PriceUtils.formatPrice(vodPrice).equals("免费");
            }

            // In these modes the title view shows the name argument and the subtitle shows the
            // title argument. The single price line is hidden because the prices sit in the
            // blocks.
            title.setText(nameText);
            name.setText(titleText);
            price.setVisibility(View.GONE);

        } else if (type.equals("video")) {
            //加载单个集的价格
            option_block.setVisibility(View.GONE);
            // In video mode the title view shows the title argument and the price line shows
            // vodPrice with the coin unit. The subtitle is left as laid out.
            title.setText(titleText);
            price.setText(PriceUtils.formatPrice(vodPrice) + "仟仟币");
        }
    }

    //订阅购买成功
    private void subscribeSuccess() {
        // Starts a login-info refresh without waiting for it, then closes the host activity with
        // result code 1000 for the screen that started it.
        ToastUtils.INSTANCE.showToast("订阅成功");
        UserManager.updateLoginInfo();
        getActivity().setResult(1000);
        getActivity().finish();
    }

    /**
     * True when the string is null, empty or exactly "0". A value like "0.00" counts as a price
     * here, because only the literal "0" matches.
     */
    private boolean priceAvailable(String price){
        return TextUtils.isEmpty(price) || TextUtils.equals(price, "0");
    }

    /**
     * Parses only plain digit strings. "30" gives 30.0, while null, empty, or a string with a dot
     * or sign such as "9.9" gives 0.
     */
    private float getAvailablePrice(String price){
        return !TextUtils.isEmpty(price) && TextUtils.isDigitsOnly(price) ? Float.parseFloat(price) : Float.parseFloat("0");
    }

    //pay success
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPaySuccessEvent(PaySuccessEvent event) {
        // Both subscribers run on the main thread, so the refresh they trigger may update views
        // directly.
        Log.d(TAG, "pay success");
        updateVipInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverPaySuccessEvent(OpenVipEvent event) {
        Log.d(TAG, "openvip success");
        updateVipInfo();
    }

    /**
     * Reloads user info, then in the callback shows the new balance and repeats the affordability
     * check against selectedPrice. With no option chosen, selectedPrice is 0, so any non-negative
     * balance switches the button to pay.
     */
    private void updateVipInfo() {
        UserManager.updateLoginInfo(new UserManager.OnUpdateFinish() {
            @Override
            public void updateFinish(UserInfo userInfo) {
                balanceAmount = Float.valueOf(userInfo.getBalance());
                DecimalFormat df = new DecimalFormat("0.00");
                balance.setText(String.format("%s仟仟币", df.format(balanceAmount)));

                //更新余额之后，再判断余额是否支付得起
                if (balanceAmount < selectedPrice) {
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                    subscribStatus = 1;
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }

                if (balanceAmount < selectedPrice) {
                    balanceWarning.setVisibility(View.VISIBLE);
                    button.setText("立即充值");
                    subscribStatus = 1;
                } else {
                    subscribStatus = 0;
                    balanceWarning.setVisibility(View.GONE);
                    button.setText("立即支付");
                }
            }
        });
    }
}
