/*
 * Hosts three tabbed lists in a ViewPager: purchased videos, subscribed lecturers and subscribed
 * programmes. The screen opens on the tab whose index arrives in the "flag" extra. Fragments and
 * titles go into BasePagerAdapter as two parallel lists, so they must be added in the same order
 * for each tab to get its matching label.
 */
package com.prisavia.minecombine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prisavia.R;
import com.prisavia.minecombine.fragment.MyLecturersFragment;
import com.prisavia.minecombine.fragment.MySerialsFragment;
import com.prisavia.minecombine.fragment.MyVideosFragment;
import com.prisavia.selected.adapter.BasePagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineCombineActivity extends AppCompatActivity {
    List<Fragment> fragmentList;
    TabLayout tabLayout;
    private BasePagerAdapter adapter;
    private ViewPager viewPager;
    List<String> titleList;
    private View backbutton;
    private int firstShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_combine);

        // Index of the page to open first. The default 0 is the videos tab, 1 is lecturers and 2
        // is programmes; ViewPager clamps any other value to the nearest page.
        firstShow = getIntent().getIntExtra("flag", 0);

        backbutton = findViewById(R.id.nav_btn_left);
        fragmentList = new ArrayList<>();

        MyVideosFragment myVideosFragment = new MyVideosFragment();
        MyLecturersFragment myLecturersFragment = new MyLecturersFragment();
        MySerialsFragment mySerialsFragment = new MySerialsFragment();

        fragmentList.add(myVideosFragment);
        fragmentList.add(myLecturersFragment);
        fragmentList.add(mySerialsFragment);


        tabLayout = findViewById(R.id.tab_selected_fragment);
        viewPager = findViewById(R.id.view_pager);
        // The pager is linked to the tabs before it has an adapter. The tabs take their labels
        // from titleList once setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);


        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        fragmentList.add(myVideosFragment);
        titleList.add("购买的视频");
        fragmentList.add(myLecturersFragment);
        titleList.add("订阅名师");

        fragmentList.add(mySerialsFragment);
        titleList.add("订阅节目");


        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);

        viewPager.setAdapter(adapter);
        // A limit well above the three pages keeps every fragment's view alive while swiping,
        // together with its loaded rows and page cursor.
        viewPager.setOffscreenPageLimit(15);

        viewPager.setCurrentItem(firstShow);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
