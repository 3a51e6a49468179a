/*
 * Base for fragments that show one vertically scrolling RecyclerView. onCreateView inflates the
 * shared list layout, initView sets up the RecyclerView, then the subclass's initData runs. If
 * initData has assigned the adapter, the list is refreshed once before the view is returned.
 */
package com.prisavia.app;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseListFragment extends LazyLoadFragment{

    protected RecyclerView recyclerView;
    protected MultiTypeAdapter adapter;

    @Override
    @NotNull
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_list, container, false);
        initView(view);
        initData();
        if (adapter != null) {
            //子类在initData中创建适配器后刷新一次
            adapter.notifyDataSetChanged();
        }
        return view;
    }

    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The RecyclerView's own size does not depend on adapter content, so item changes do not
        // trigger a relayout of the list itself.
        recyclerView.setHasFixedSize(true);
    }


    /**
     * Runs after initView, so recyclerView is already set when a subclass builds its data here.
     */
    public abstract void initData();
}
