/*
 * Reuses the lecturer list screen and changes only its title and its page source.
 */
package com.prisavia.mysubscribe;

import android.os.Bundle;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.selected.FamousLecturerListActivity;
import com.prisavia.util.RetrofitManager;

import io.reactivex.Observable;

import org.jetbrains.annotations.Nullable;

/**
 * 我的关注：名师列表页面，数据换成我关注的讲师
 */
public class MyFollowedLecturerActivity extends FamousLecturerListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title after super.onCreate, so it replaces any title the parent set.
        setTitle(R.string.mine_my_attention);
    }

    @Override
    protected Observable<CommonListResponse<CommonItemBean>> requestPage(int limit, Integer nextId) {
        // Overrides the parent's page loader. The parent's paging passes limit and nextId through
        // unchanged to the followed-lecturers endpoint.
        return RetrofitManager.getRetrofit().create(LecturerApi.class).getFollowedLecturers(limit, nextId);
    }
}
