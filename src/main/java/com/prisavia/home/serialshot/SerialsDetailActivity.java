/*
 * Shows one serial as a header and a paged video list, with a bottom subscribe bar and price data
 * used at checkout. onCreate reads the serial id and title from the intent, then starts the price
 * request and fetchData. fetchData loads the detail for the header and bar, and the first list
 * page, as two separate requests. Pull-to-refresh repeats fetchData, while load-more calls only
 * fetchListData with the stored nextId cursor. The price is fetched again when a result with code
 * 1000 comes back.
 */
package com.prisavia.home.serialshot;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.PurchaseApi;
import com.prisavia.api.SerialsApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.login.UserManager;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.CommonResponse;
import com.prisavia.model.PriceBean;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class SerialsDetailActivity extends BaseActivity {

  private BottomNavigationView bottom_nav;
  private TextView subscribe;
  private RecyclerView recyclerView;
  private SerialsDetailAdapter adapter;
  private SmartRefreshLayout refreshLayout;
  /**
   * Page size sent with every list request.
   */
  private final int PAGE_ITEM_SIZE = 10;
  /**
   * Cursor from the last non-empty page, sent on load-more; 0 is read as no further page. A
   * refresh asks with a null cursor and leaves this value alone until a non-empty page arrives.
   */
  private int nextId = 0;
  /**
   * Serial id from the "key_item_id" extra, -1 when the extra is absent; every request on this
   * screen uses it.
   */
  private int serialsId;

  /**
   * Price data passed to checkout; null until requestSerialsPrice stores a response or builds the
   * free-serials default.
   */
  private SubscribeInfo mPirceInfo;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_serials_detail_activity);
    showBackIcon();

    bottom_nav = findViewById(R.id.bottom_nav);
    subscribe = findViewById(R.id.subscribe);
    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new SerialsDetailAdapter();
    recyclerView.setAdapter(adapter);
    refreshLayout = findViewById(R.id.refresh_layout);

    Intent intent = getIntent();
    // Without an intent nothing loads at start, and a later refresh requests serial 0.
    if (intent != null) {
      serialsId = intent.getIntExtra("key_item_id", -1);
      setTitle(intent.getStringExtra("key_name"));
      //获取系列剧价格信息
      requestSerialsPrice(serialsId);
      fetchData(serialsId, refreshLayout, false);

    }
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        fetchData(serialsId, refreshlayout, false);
        // Clears a no-more-data state left by an earlier load-more so paging can start again; the
        // requests started above finish later on the main thread.
        refreshlayout.resetNoMoreData();
      }
    });

    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout) {
        fetchListData(serialsId, refreshlayout, true);
      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 结果码1000时重新获取价格
    if (resultCode == 1000) {
      // Only the result code is checked; the request code is ignored.
      requestSerialsPrice(serialsId);
    }
  }

  /**
   * Picks the bar's label from three cases: a link subscription time later than
   * TimeUtils.getCurrentTime() shows renew, otherwise a non-free price shows the formatted price,
   * otherwise a free subscribe label. A subscription time equal to the current time counts as not
   * subscribed. The bar is shown in each case, and null data changes nothing.
   */
  private void initBottomNav(CommonItemBean data) {
    if (data == null) return;

    if (data.getLink() != null && data.getLink().getSubscribe() > TimeUtils.getCurrentTime()) {
      // 已订阅, 显示立即续费
      subscribe.setText("立即续费");
      bottom_nav.setVisibility(View.VISIBLE);
    } else if (!PriceUtils.isFree(data.getPrice())) {
      // 未订阅, 显示价格订阅按钮
      subscribe.setText(PriceUtils.formatPrice(data.getPrice()) + "仟仟币 订阅");
    } else {
      // 未订阅, 显示免费订阅按钮
      subscribe.setText("免费订阅");
    }
    bottom_nav.setVisibility(View.VISIBLE);

    // Reads mPirceInfo at click time, so a price fetched again after checkout is used without
    // rebuilding the bar; data.getId() must parse as an int, or Integer.parseInt throws
    // NumberFormatException.
    bottom_nav.setOnClickListener(v -> {
      if (UserManager.isLogined()) {
        JumpUtils.jumpToCheckout(this, mPirceInfo, data.getCover(), data.getName(), data.getDesc(), Integer.parseInt(data.getId()));
      } else {
        UserManager.phoneLogin(v.getContext());
      }
    });

  }

  /**
   * 获取数据
   */
  private void fetchData(int id, RefreshLayout layout, boolean isMore) {
    // The detail result only sets the header and bottom bar; a failure is only logged, leaving the
    // previous header and bar in place.
    RetrofitManager.getRetrofit().create(SerialsApi.class)
      .getSerialsDetailInfo(id)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<CommonResponse<CommonItemBean>>() {
        @Override
        public void accept(CommonResponse<CommonItemBean> response) throws Exception {
          if (response != null && response.getData() != null) {
            CommonItemBean data = response.getData();
            adapter.setHeaderData(data); //设置头部
            initBottomNav(data); //设置底部订阅条
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
        }
      });

    // The list request starts at once without waiting for the detail response, so the two can
    // finish in either order.
    fetchListData(id, layout, isMore);

  }

  /**
   * Requests the first page with a null cursor when isMore is false and the page after nextId
   * otherwise, then closes the refresh or load-more that isMore names.
   */
  private void fetchListData(int id, RefreshLayout layout, boolean isMore) {
    Observable<CommonListResponse<CommonItemBean>> observable;
    if (!isMore) {
      observable = RetrofitManager.getRetrofit().create(SerialsApi.class)
        .getSerialsVideos(id, PAGE_ITEM_SIZE, null);
    } else {
      observable = RetrofitManager.getRetrofit().create(SerialsApi.class)
        .getSerialsVideos(id, PAGE_ITEM_SIZE, nextId);
    }

    observable.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
        @Override
        public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
          if (response != null && response.getData() != null && response.getData().size() > 0) {
            // The new cursor is stored before branching. Example: a refresh returning 10 items
            // with next 57 makes the following load-more ask for the page after 57.
            nextId = response.getNext();
            if (isMore) {
              adapter.append(response.getData());
              // A next of 0 after a load-more disables further paging; after a refresh it does
              // not, and only finishRefresh is called.
              if (nextId == 0) {
                layout.finishLoadmoreWithNoMoreData();
              } else {
                layout.finishLoadmore(true);
              }
            } else {
              adapter.setDataList(response.getData());
              layout.finishRefresh(true);
            }
          } else {
            // An empty or null page ends with no-more-data whenever the stored cursor is 0, and
            // a pending refresh is closed too. Otherwise the pending refresh or load-more is
            // closed as failed.
            if (nextId == 0) {
              layout.finishLoadmoreWithNoMoreData();
              if (!isMore) layout.finishRefresh(false);
            } else {
              if (isMore) {
                layout.finishLoadmore(false);
              } else {
                layout.finishRefresh(false);
              }
            }
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
          // An error closes the pending operation as failed and keeps the current rows and cursor.
          if (isMore) {
            layout.finishLoadmore(false);
          } else {
            layout.finishRefresh(false);
          }
        }
      });
  }

  //获取系列剧价格
  private void requestSerialsPrice(int id) {
    // A response with data replaces mPirceInfo. A response without data whose message is
    // "free-serials" gets a built default with month, quarter and year prices "0", no single
    // price, this id and type "serials". Any other response leaves mPirceInfo unchanged, and
    // errors are only logged.
    RetrofitManager.getRetrofit()
      .create(PurchaseApi.class)
      .getSerialsPrice(id)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<CommonResponse<SubscribeInfo>>() {
        @Override
        public void accept(CommonResponse<SubscribeInfo> commonResponse) throws Exception {
          if (commonResponse != null && commonResponse.getData() != null) {
            mPirceInfo = commonResponse.getData();
          } else {
            if ("free-serials".equals(commonResponse.getMessage())) {
              mPirceInfo = new SubscribeInfo();
              PriceBean priceBean = new PriceBean();
              priceBean.setSingle(null);
              priceBean.setMonth("0");
              priceBean.setQuarter("0");
              priceBean.setYear("0");
              mPirceInfo.setPrice(priceBean);
              mPirceInfo.setId(id);
              mPirceInfo.setType("serials");
            }
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
        }
      });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Umeng session tracking; onResume and onPause stay paired.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
