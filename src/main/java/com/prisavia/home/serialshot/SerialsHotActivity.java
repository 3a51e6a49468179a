/*
 * Lists hot serials from one request of up to 50 items and replaces the list on pull-to-refresh.
 * The cursor and finish logic match the serial detail list, but load-more is disabled, so the
 * paging branch runs only if load-more is enabled. Each subscription goes into a
 * CompositeDisposable that onDestroy clears, so responses arriving after destroy are dropped.
 */
package com.prisavia.home.serialshot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class SerialsHotActivity extends BaseActivity {

  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private SerialsHotListItemAdapter adapter;
  /**
   * Page size for each request; with load-more off, the first page is all the screen shows.
   */
  private final int PAGE_ITEM_SIZE = 50;
  /**
   * Cursor from the last non-empty page; only a load-more sends it.
   */
  private int nextId = 0;
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.courselist_activity);
    showBackIcon();

    setTitle(R.string.page_hot_programs);

    // 隐藏筛选控件
    findViewById(R.id.filter_icon).setVisibility(View.GONE);
    findViewById(R.id.filter_text).setVisibility(View.GONE);

    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
    adapter = new SerialsHotListItemAdapter();
    recyclerView.setAdapter(adapter);
    refreshLayout = findViewById(R.id.refresh_layout);
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        fetchData(refreshlayout, false);
        // Clears a no-more-data state so load-more, if enabled, can page again.
        refreshlayout.resetNoMoreData();
      }
    });
    // With load-more disabled here, the layout does not trigger the listener below while this
    // setting holds.
    refreshLayout.setEnableLoadmore(false);
    refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout) {
        fetchData(refreshlayout, true);
      }
    });

    // The first load takes the refresh path, so it replaces the list and closes with
    // finishRefresh.
    fetchData(refreshLayout, false);
  }

  /**
   * Fetches one page with a null cursor, or with the stored nextId when isMore is true, then
   * closes the refresh or load-more that isMore names. An empty page with a zero cursor also marks
   * no more data.
   */
  private void fetchData(RefreshLayout layout, boolean isMore) {
    Observable<CommonListResponse<CommonItemBean>> observable;
    if (!isMore) {
      observable = RetrofitManager.getRetrofit().create(VideoApi.class)
        .getSerialsHot(PAGE_ITEM_SIZE, null);
    } else {
      observable = RetrofitManager.getRetrofit().create(VideoApi.class)
        .getSerialsHot(PAGE_ITEM_SIZE, nextId);
    }

    disposables.add(observable.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
        @Override
        public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
          if (response != null && response.getData() != null && response.getData().size() > 0) {
            // Stored before branching so a later load-more continues after this page.
            nextId = response.getNext();
            if (isMore) {
              adapter.append(response.getData());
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
            // a pending refresh is closed too. Otherwise the pending operation is closed as failed.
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
      }));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Umeng session tracking, paired with onPause.
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // clear disposes every pending request, so no callback touches the layout or adapter after
    // destroy.
    disposables.clear();
  }
}
