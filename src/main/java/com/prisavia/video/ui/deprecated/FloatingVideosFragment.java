/*
 * Overlay that lists videos. It reads a title and a serialized video list from its arguments and
 * shows the list through CourseListItemAdapter. The back button removes the overlay from its
 * fragment manager.
 */
package com.prisavia.video.ui.deprecated;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.app.BaseFragment;
import com.prisavia.home.courselist.CourseListItemAdapter;
import com.prisavia.model.CommonItemBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 盖在视频页上的完整视频列表（系列视频/相关视频）。参数 key_name 为标题，key_list 为视频列表。
 */
public class FloatingVideosFragment extends BaseFragment {

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_floating_videos, container, false);
        // The Bundle is used without a null check, so the fragment must be created with its
        // arguments set.
        Bundle bundle = getArguments();

        TextView title = view.findViewById(R.id.nav_title);
        title.setText(bundle.getString("key_name"));
        View back = view.findViewById(R.id.nav_btn_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭浮层，回到视频页
                getFragmentManager().beginTransaction().remove(FloatingVideosFragment.this).commit();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        CourseListItemAdapter adapter = new CourseListItemAdapter();
        // The cast cannot check element types. A serialized list of another type passes here and
        // fails only where an element is used as a CommonItemBean.
        adapter.setData((List<CommonItemBean>) bundle.getSerializable("key_list"));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
