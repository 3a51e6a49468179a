/*
 * Makes a subclass's first data load wait for two conditions, a created view and a visible page,
 * and runs it once whichever arrives last.
 */
package com.prisavia.app;

import android.os.Bundle;

/**
 * 懒加载：视图建好且页面对用户可见时才调用一次 fetchData()。
 * ViewPager 会先于 onActivityCreated 或在其之后调用 setUserVisibleHint，两处都检查。
 */
public abstract class LazyLoadFragment extends BaseFragment {

    /**
     * Is set only once the host activity is created, so an early visibility hint cannot load into
     * a missing view.
     */
    private boolean isViewCreated = false;
    /**
     * Is never reset. A view recreated in the same fragment instance therefore starts no second
     * automatic load.
     */
    private boolean isDataFetched = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyFetch();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyFetch();
    }

    private void lazyFetch() {
        // All three conditions must hold. The flag is set before fetchData runs, so it stays set
        // even if fetchData throws.
        if (isViewCreated && getUserVisibleHint() && !isDataFetched) {
            isDataFetched = true;
            fetchData();
        }
    }

    /**
     * 首次加载数据，由本类调用一次；之后的刷新由子类自己调用
     */
    public abstract void fetchData();
}
