/*
 * Shows a vertical list of lecturers loaded from the server. onCreateView inflates the list
 * layout, sets up the RecyclerView and creates the adapter. fetchData then sends two requests
 * through the Retrofit LecturerApi on the IO scheduler and handles their results on the main
 * thread. Only a non-empty result from the first request reaches the adapter, and a network
 * failure in either request is reported with a toast instead of being thrown.
 */
package com.prisavia.selected.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.app.LazyLoadFragment;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.selected.adapter.UnFollowedAdapter;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ToastUtils;
import com.prisavia.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UnFollowedFragment extends LazyLoadFragment {

    /**
     * Created in onCreateView and written by fetchData's success callback, so the view must exist
     * before any result arrives.
     */
    private UnFollowedAdapter adapter;
    private RecyclerView recyclerView;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Tells RecyclerView that its own size does not change when items change, so adapter
        // updates do not trigger a relayout of the list's parent.
        recyclerView.setHasFixedSize(true);
        //增加item间距
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        //设置适配器
        adapter = new UnFollowedAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void fetchData() {
        // Network work runs on the IO scheduler, and observeOn moves both callbacks to the main
        // thread, where the adapter and the toast must be used.
        RetrofitManager.getRetrofit().create(LecturerApi.class)
                .getCarouselLecturers(50, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CommonListResponse<CommonItemBean>>() {
                            @Override
                            public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                                // A null response, a null list or an empty list leaves the
                                // adapter's current data untouched and only writes a debug log, so
                                // a response whose data has size 0 does not clear a list shown
                                // earlier.
                                if (response != null && response.getData() != null && response.getData().size() > 0) {
                                    adapter.setDataList(response.getData());
                                } else {
                                    Log.d("Kimi", "response data is empty");
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // The error is not rethrown: the user sees a toast and the list
                                // keeps whatever it showed before.
                                ToastUtils.INSTANCE.showToast("\u672a\u5173\u6ce8\u7684\u5bfc\u5e08-2131624060");
                            }
                        }
                );
        // Sent right after the first request without waiting for it, so the two run independently
        // and either may finish first.
        RetrofitManager.getRetrofit().create(LecturerApi.class)
                .getFollowedLecturers(5, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CommonListResponse<CommonItemBean>>() {
                            @Override
                            public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                                if (response != null && response.getData() != null && response.getData().size() > 0) {
                                    response.getData();
                                } else {
                                    Log.d("Kimi", "response data is empty");
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                ToastUtils.INSTANCE.showToast("\u672a\u5173\u6ce8\u7684\u5bfc\u5e08-2131624060");
                            }
                        }
                );

    }

}
