/*
 * Hosts the selected screen: a tab bar over a ViewPager with a recommend page and a follow page,
 * plus a service icon. onCreateView calls initView and then initData; initData fills the page and
 * title lists through initTabs, then hands both lists to the pager adapter. initTabs also requests
 * the followed lecturers with a size of 1, and the reply decides whether the second page should be
 * FollowedFragment or UnFollowedFragment; updateFragment swaps the last page only when that mode
 * differs from the one last applied. A single instance is handed out through getInstance and
 * released in onDestroy.
 */
package com.prisavia.selected.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.app.BaseFragment;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.selected.adapter.BasePagerAdapter;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 精选 fragment页面
 */
public class SelectedFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView iv_service;

    private BasePagerAdapter adapter;

    /**
     * Modes are compared with equals; mPreMode is the mode of the page now in the pager and
     * mCurrentMode the mode the server last reported.
     */
    private String MODE_FOLLOW = "mode_follow";
    private String MODE_UNFOLLOW = "mode_unfollow";
    //服务器返回 用户有无关注过讲师信息，有关注 -> 显示 “关注‘ 那 tab ；无关注 -> 显示 ”关注讲师“ tab
    private String mPreMode = MODE_FOLLOW;  //默认初始化为关注

    /**
     * Both start as follow, so the first page list holds a FollowedFragment, and updateFragment
     * acts only when the server reports no followed lecturers.
     */
    private String mCurrentMode = MODE_FOLLOW;

    /**
     * Static holder behind getInstance; onDestroy clears it.
     */
    private static SelectedFragment instance;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Titles line up with fragmentList by index; updateFragment replaces a page but keeps its
     * title.
     */
    private List<String> titleList = new ArrayList<>();

    private Map<String, Fragment> map = new HashMap<>();


    /**
     * Returns the same fragment on every call while it lives, created on first use.
     */
    public static SelectedFragment getInstance() {
        if (null == instance) {
            instance = new SelectedFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed fragment, with its views and activity, is not kept or handed out again.
        if (instance == this) {
            instance = null;
        }
    }

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selected_fragment, container, false);
        // initView must run first, because initData gives the adapter to the viewPager and posts
        // the indicator setup to the tabLayout that initView looks up.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 通过讲师关注接口，返回用户无关注讲师信息，判断 ”关注tab“ 和 ”关注讲师的tab“ 显示问题
     */
    private void setModeFromServer() {

        //只获取关注的讲师
        RetrofitManager.getRetrofit().create(LecturerApi.class)
                .getFollowedLecturers(1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> responseBean) throws Exception {
                        // Any non-empty list means the user follows at least one lecturer; an
                        // empty list or missing data selects the unfollowed page.
                        if (null != responseBean && null != responseBean.getData()
                                && responseBean.getData().size() > 0) {
                            setDisplayMode(MODE_FOLLOW);
                        } else {
                            setDisplayMode(MODE_UNFOLLOW);
                        }
                        // Runs on every successful reply, but changes the pager only when the mode
                        // differs from the one already shown.
                        updateFragment();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request keeps the current mode and page list and only shows a
                        // toast.
                        ToastUtils.INSTANCE.showToast("未关注的导师-2131624060");
                    }
                });

    }


    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tab_selected_fragment);
        viewPager = view.findViewById(R.id.view_pager);

        // The TabLayout takes its tabs and titles from the pager adapter, which initData sets
        // afterwards.
        tabLayout.setupWithViewPager(viewPager);

        iv_service = view.findViewById(R.id.icon_service);
        iv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到客服界面
                JumpUtils.jumpToService(v.getContext());
            }
        });

    }


    private void initData() {

        initTabs();

        // Uses the child fragment manager, so the pages are nested under this fragment.
        adapter = new BasePagerAdapter(getChildFragmentManager(), fragmentList, titleList);

        viewPager.setAdapter(adapter);

        // With a limit of 15 and two pages, both pages stay created once the pager has laid them
        // out.
        viewPager.setOffscreenPageLimit(15); //不销毁fragment
    }

    private void setDisplayMode(String mode) {
        mCurrentMode = mode;
    }

    private void updateFragment() {
        // Equal modes mean the right page is already shown, so repeated replies cause no page
        // swaps.
        if (mPreMode.equals(mCurrentMode)) {
            return;
        }

        if (mCurrentMode.equals(MODE_UNFOLLOW)) {
            // The follow page is always the last entry, so the last page is dropped and a new page
            // of the other kind takes its place; the title list is left as is.
            fragmentList.remove(fragmentList.size() - 1);
            fragmentList.add(new UnFollowedFragment());
        } else if (mCurrentMode.equals(MODE_FOLLOW)) {
            fragmentList.remove(fragmentList.size() - 1);
            fragmentList.add(new FollowedFragment());
        }

        mPreMode = mCurrentMode;

        // Tells the pager that its page list changed so it reads the pages again.
        adapter.notifyDataSetChanged();
    }

    private void initTabs() {

        // The view is made again when the fragment is attached again: the tabs then keep the
        // pages that the child fragment manager still holds, and add none.
        if (fragmentList.isEmpty()) {
            // The recommend page is always first, at index 0; updateFragment relies on the follow
            // page being the last entry.
            fragmentList.add(RecommendFragment.newInstance());
            titleList.add("推荐");

            //根据状态 判断 第二个tab 是 ”关注讲师的tab“ 还是 ”关注的tab“
            if (mCurrentMode.equals(MODE_FOLLOW)) {
                //已关注 -> 显示 “关注’ tab
                fragmentList.add(new FollowedFragment());

            } else if (mCurrentMode.equals(MODE_UNFOLLOW)) {
                //未关注 -> 显示 ”关注讲师“ tab
                fragmentList.add(new UnFollowedFragment());
            }
            // One title serves both kinds of second page.
            titleList.add("关注");
        }
        // The mode request is sent on every view creation, including when the existing page list
        // was kept.
        setModeFromServer();

        //tab指示器调整
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the tab bar's message queue, so it runs after the current view setup,
                // when the tab views have been added; each tab gets 35 dp on both sides.
                setIndicator(tabLayout, 35, 35);
            }
        });

    }

    /**
     * 指示器 样式设置，左右边距
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private mTabStrip by reflection to reach the tab views; a TabLayout
        // without it keeps its own tab layout.
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // Worked example: on a display with density 3.0, 35 dp becomes 105 px; the system display
        // metrics are used rather than this fragment's context.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared and each tab gets zero width with weight 1, so the tabs share the
            // strip width equally after the left and right margins are taken out.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
