/*
 * Feeds a ViewPager from two parallel lists, one of fragments and one of titles. The item id and
 * item position overrides make replaced fragments show up after a refresh.
 */
package com.prisavia.selected.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器。两个列表按引用保存：调用方修改列表后调用 notifyDataSetChanged 即可刷新。
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // Both lists are kept by reference, so changes the caller makes show on the next
        // notifyDataSetChanged.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from fragments, so titles must be at least as long or
        // getPageTitle throws.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles in parallel with fragments, at the same position.
        return titles.get(position);
    }

    /**
     * 每个 fragment 一个 id，替换后的新 fragment 不会被当成旧页面复用
     */
    @Override
    public long getItemId(int position) {
        // The id comes from the fragment object, not from its position, so a new fragment at the
        // same index gets a different id.
        return fragments.get(position).hashCode();
    }

    /**
     * 刷新时所有页面重新定位，列表里被替换的页面才能显示
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes all of them rebuild on each notify. This
        // trades some reuse for correctness after a list is replaced.
        return POSITION_NONE;
    }
}
