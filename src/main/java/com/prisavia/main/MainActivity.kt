/*
 * Hosts a bottom bar of four tabs and keeps one fragment per tab in a single container. onCreate
 * wires the tab views, shows HOME, then either starts login or refreshes login info, and registers
 * for update checks. A tab's fragment is created on its first visit, tagged with its enum name,
 * and after that only hidden or shown, so each fragment keeps its state while the user switches.
 * showTab and onClick share mCurTab and mTabViews, so initTabItems must run before the first
 * showTab.
 */
package com.prisavia.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.prisavia.R
import com.prisavia.app.BaseActivity
import com.prisavia.app.BaseFragment
import com.prisavia.home.HomeFragment
import com.prisavia.login.UserManager
import com.prisavia.main.MainActivity.TabItem.*
import com.prisavia.member.MemberFragment
import com.prisavia.mine.MineFragment
import com.prisavia.selected.fragment.SelectedFragment
import com.pgyersdk.update.PgyUpdateManager
import com.umeng.analytics.MobclickAgent

class MainActivity : BaseActivity(), View.OnClickListener {
    private val TAG = "MainActivity"

    private lateinit var mFragmentContainer: FrameLayout

    /**
     * Indexed by TabItem.index and sized by the enum count; initTabItems fills it.
     */
    private val mTabViews = arrayOfNulls<View?>(TabItem.values().size)

    /**
     * Null until the first showTab. It is used to ignore a repeat tap and to find the fragment to
     * hide.
     */
    private var mCurTab: TabItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mFragmentContainer = findViewById(R.id.fragment_container)
        // Must come before showTab. Otherwise the mTabViews entries are still null and the
        // selected state is skipped silently.
        initTabItems()
        showTab(HOME)
        if (!UserManager.isLogined()) {
            UserManager.login(this@MainActivity)
        } else {
            UserManager.updateLoginInfo()
        }
        PgyUpdateManager.register(this@MainActivity)
    }

    /**
     * Example: the current tab is HOME and MEMBER is tapped. The HOME fragment is hidden, and
     * MEMBER is added under the tag "MEMBER" on its first visit or shown on later ones. Then the
     * HOME view is deselected and the MEMBER view is selected.
     */
    private fun showTab(tabItem: TabItem?) {
        if (tabItem == null) {
            return
        }
        if (mCurTab == tabItem) {
            return
        }
        var prevTab = mCurTab
        mCurTab = tabItem
        // 切换fragment
        var transaction = supportFragmentManager.beginTransaction()
        prevTab?.let { prevTabP ->
            supportFragmentManager.findFragmentByTag(prevTabP.name)?.let { fragment ->
                transaction.hide(fragment)
            }
        }
        // The fragment is found by its enum-name tag. If there is none yet, it is created and
        // added with that tag, so later lookups find it.
        supportFragmentManager.findFragmentByTag(tabItem.name)?.let { fragmentP ->
            transaction.show(fragmentP)
        } ?: transaction.add(R.id.fragment_container, createFragment(tabItem), tabItem.name)
        // Allows the switch even after state has been saved, but then the change may not survive a
        // restore.
        transaction.commitAllowingStateLoss()
        // 切换选项卡
        prevTab?.let { prevTabP ->
            mTabViews[prevTabP.index]?.isSelected = false
        }
        mTabViews[tabItem.index]?.isSelected = true
    }

    /**
     * The when covers every enum value, so a new TabItem will not compile until it gets a branch
     * here.
     */
    private fun createFragment(tabItem: TabItem): BaseFragment {
        return when (tabItem) {
            HOME -> HomeFragment()
            SELECTED -> SelectedFragment()
            MEMBER -> MemberFragment()
            MINE -> MineFragment()
        }
    }

    /**
     * The icon and title arrays must follow the index order of TabItem, because the loop pairs
     * them by position. The !! requires all four views to exist in the layout.
     */
    private fun initTabItems() {
        mTabViews[TabItem.HOME.index] = findViewById(R.id.tab_home)
        mTabViews[TabItem.SELECTED.index] = findViewById(R.id.tab_selected)
        mTabViews[TabItem.MEMBER.index] = findViewById(R.id.tab_member)
        mTabViews[TabItem.MINE.index] = findViewById(R.id.tab_mine)
        val icons = intArrayOf(R.drawable.nav_home_selector, R.drawable.nav_selected_selector, R.drawable.nav_vip_selector, R.drawable.nav_me_selector)
        val titles = intArrayOf(R.string.nav_home, R.string.nav_selected, R.string.nav_vip, R.string.nav_me)
        for (i in mTabViews.indices) {
            var tabView = mTabViews[i]!!
            tabView.setOnClickListener(this)
            tabView.findViewById<View>(R.id.tab_icon).setBackgroundResource(icons[i])
            tabView.findViewById<TextView>(R.id.tab_name).setText(titles[i])
        }
    }

    /**
     * Maps a view id to its tab and ignores any other id.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tab_home -> showTab(HOME)
            R.id.tab_member -> showTab(MEMBER)
            R.id.tab_mine -> showTab(MINE)
            R.id.tab_selected -> showTab(SELECTED)
        }
    }

    /**
     * Paired with MobclickAgent.onPause so the analytics session matches the visible period.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Each index must be distinct and run from 0 to size-1, because it indexes mTabViews and the
     * arrays in initTabItems.
     */
    enum class TabItem(val index: Int) {
        HOME(0),
        SELECTED(1),
        MEMBER(2),
        MINE(3)
    }
}
