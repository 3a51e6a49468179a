/*
 * Shows one category page of a lecturer's home as a list. The list can arrive before or after the
 * view exists: it is kept in a field and handed to the adapter whenever the adapter exists.
 */
package com.prisavia.selected.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.app.BaseFragment;
import com.prisavia.model.CommonItemBean;
import com.prisavia.selected.adapter.LecturerPageAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 讲师主页的一个分类页（早盘/午盘/晚盘）：“今日最新”标题加节目列表
 */
public class LecturerPageContentFragment extends BaseFragment {

    /**
     * Is null until onCreateView runs. setDataList checks for that.
     */
    private LecturerPageAdapter adapter;
    /**
     * Holds the latest list so it can be applied when the view is created later.
     */
    private List<CommonItemBean> dataList;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecturer_page_content, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // A new adapter is created on each view creation, so the list in dataList must be applied
        // to it again.
        adapter = new LecturerPageAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Applies any list that was set earlier. If setDataList has not been called yet, the
        // adapter receives null.
        adapter.setDataList(dataList);
        return view;
    }

    /**
     * 可能在视图创建之前调用：先保存列表，视图建好后再显示
     */
    public void setDataList(List<CommonItemBean> list) {
        dataList = list;
        // Before the view exists, the list is only stored. onCreateView applies it later.
        if (adapter != null) {
            adapter.setDataList(list);
        }
    }
}
