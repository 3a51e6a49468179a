package com.prisavia.selected;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.RetrofitManager;
import com.prisavia.main.MainActivity;
import com.prisavia.selected.fragment.UnFollowedFragment;
import com.prisavia.testing.AppTest;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** Lists, pulls, tabs and opened screens, as a user sees and works them. */
public abstract class ListTest extends AppTest {

    protected MainActivity main;
    protected ViewPager pager;

    /** Starts the app, opens the selected tab and waits until the 关注 tab has its server-picked page. */
    protected void openSelected(Class<?> followPage) {
        main = start(MainActivity.class);
        next(main); // the welcome page a start without session opens
        click(main, R.id.tab_selected);
        pager = main.findViewById(R.id.view_pager);
        waitUntil(() -> followPage.isInstance(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1)));
        idle();
    }

    /** Opens the 关注 tab and returns its list, once it shows count rows. */
    protected RecyclerView openFollowTab(Class<?> followPage, int count) {
        openSelected(followPage);
        clickTab(main.findViewById(R.id.tab_selected_fragment), 1);
        RecyclerView list = page(pager, 1).findViewById(R.id.recycler_view);
        waitRows(list, count);
        return list;
    }

    /** Opens the page of the lecturer in the given row of the lecturers to follow (a user without follows). */
    protected LecturerHomePageActivity openLecturerPage(int row) throws Exception {
        row(openFollowTab(UnFollowedFragment.class, 12), row).performClick();
        LecturerHomePageActivity page = startNext(main);
        waitUntil(() -> text(page, R.id.name).length() > 0 && rows(page.findViewById(R.id.recycler_view)) > 0);
        return page;
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static void waitRows(RecyclerView list, int count) {
        waitUntil(() -> rows(list) == count);
    }

    /** Runs the main looper for a while, for answers that change nothing on screen. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    protected static void clickTab(TabLayout tabs, int index) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    protected static View page(ViewPager pager, int index) {
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The ids of the lecturers the backend has the signed-in user follow. */
    protected static List<String> followed() {
        return RetrofitManager.getRetrofit().create(LecturerApi.class).getFollowedLecturers(20, null).blockingFirst()
                .getData().stream().map(CommonItemBean::getId).collect(Collectors.toList());
    }

    /** Points the app at a port where nothing listens, as when the network is down. */
    protected static void networkDown() throws Exception {
        Field retrofit = RetrofitManager.class.getDeclaredField("sRetrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, RetrofitManager.getRetrofit().newBuilder().baseUrl("http://127.0.0.1:9/").build());
    }

    /** The screen the activity opened last, checked to be of the given type. */
    protected static Intent opened(Activity activity, Class<?> type) {
        Intent intent = next(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
