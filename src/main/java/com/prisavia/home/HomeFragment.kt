/*
 * Builds the home screen: it inflates the layout, sets up the top bar buttons, attaches a
 * HomeAdapter to a vertical RecyclerView inside a SmartRefreshLayout, and then fetches every home
 * section. Each section comes from its own Retrofit call, run on the io scheduler and delivered on
 * the main thread, and its result goes into one setter of the shared adapter. The requests run
 * independently, so sections can fill in any order. Paging cursors for the "guess" and "recent"
 * lists and the mall link are kept in fields between callbacks. Every subscription is held in one
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.prisavia.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.prisavia.R
import com.prisavia.api.ConfigApi
import com.prisavia.api.LecturerApi
import com.prisavia.api.VideoApi
import com.prisavia.app.BaseFragment
import com.prisavia.home.adapter.HomeAdapter
import com.prisavia.model.BannerResponseBean
import com.prisavia.model.CommonItemBean
import com.prisavia.model.CommonListResponse
import com.prisavia.model.CommonResponse
import com.prisavia.util.JumpUtils
import com.prisavia.util.RetrofitManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HomeFragment: BaseFragment() {

    private lateinit var contentView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Cursor for the guess-like list, taken from the `next` field of the last non-empty response.
     * Null means the next request starts from the first page, and 0 is treated as the end of the
     * list.
     */
    private var nextGuessId : Int? = null
    /**
     * Cursor for the recent list. Every successful recent response overwrites it, even one with no
     * data, and the adapter's change callback reads it.
     */
    private var nextRecentId: Int? = null
    /**
     * Stays null until the banner request succeeds, so a mall tap before then passes null to
     * jumpToWebView.
     */
    private var mallUrl: String? = null
    /**
     * clear() disposes every pending request but leaves the container usable, so a view created
     * again for the same fragment can add new subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in configRecyclerView. Every network callback writes to it, so it must be set
     * before any request is sent.
     */
    lateinit var mAdapter : HomeAdapter

    /**
     * inflater!! throws if the system passes a null inflater. The order matters: refreshLayout and
     * mAdapter must both be set before refreshAll runs, because the callbacks and getGuesslike use
     * them.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater!!.inflate(R.layout.home_main, container, false)
        val logoQhyView = contentView.findViewById<ImageView>(R.id.logo_qhy)
        logoQhyView.visibility = View.VISIBLE
        val logoCibnView = contentView.findViewById<ImageView>(R.id.logo_cibn)
        logoCibnView.visibility = View.VISIBLE
        val titleView = contentView.findViewById<TextView>(R.id.nav_title)
        titleView.visibility = View.INVISIBLE

        val rightCustomServiceView = contentView.findViewById<Button>(R.id.nav_btn_right)
        val rightMallHintView = contentView.findViewById<TextView>(R.id.nav_right_hint)
        refreshLayout = contentView.findViewById(R.id.refresh_layout)
        rightCustomServiceView.visibility = View.VISIBLE
        rightCustomServiceView.background = resources.getDrawable(R.drawable.home_top_customservice)
        rightCustomServiceView.setOnClickListener { JumpUtils.jumpToService(it.context) }
        rightMallHintView.visibility = View.VISIBLE
        // mallUrl is read when the tap happens, not when the listener is set, so the tap uses
        // whatever link the latest banner response stored.
        rightMallHintView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                JumpUtils.jumpToWebView(view.context, mallUrl, "商城")
            }
        })
        recyclerView = contentView.findViewById(R.id.recyclerView)

        // Must run before refreshAll, which needs the adapter and the refresh listeners already in
        // place.
        configRecyclerView()
        refreshAll()
        return contentView
    }

    private fun configRecyclerView() {
        val mLayoutManager = LinearLayoutManager(contentView.context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLayoutManager
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // item changes do not force a new layout pass of the list itself.
        recyclerView.setHasFixedSize(true)
        mAdapter = HomeAdapter()
        // When the adapter asks for other items, the next recent page is fetched with the stored
        // cursor. If that cursor is still null, the first page is requested again.
        mAdapter.setOnChangeItemsListener(object : HomeAdapter.IChangeItemsListener{
            override fun onChange() {
                getRecent(nextRecentId)
            }
        })
        recyclerView.adapter = mAdapter
        // With automatic load-more off, the next guess page is loaded only when the user pulls up.
        refreshLayout.setEnableAutoLoadmore(false)
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                refreshAll()
                // The refresh indicator closes after 1500 ms whether or not the requests have
                // finished. getGuesslike's non-paging result also calls finishRefresh.
                // resetNoMoreData lets load-more work again after an earlier "no more data" state.
                refreshlayout?.finishRefresh(1500)
                refreshlayout?.resetNoMoreData()
            }
        })
        refreshLayout.setOnLoadmoreListener(object :OnLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Passes the fragment's refreshLayout field, not the callback argument, and
                // isMore=true so the results are appended.
                getGuesslike(refreshLayout, true)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the pending requests so that no callback reaches the adapter or the layout
        // after the view is gone.
        disposables.clear()
    }

    /*
    * 刷新首页
    * */
    private fun refreshAll() {
        // Sends all eight requests at once, with no ordering between them. getRecent(null) and
        // getGuesslike(..., false) both restart their lists from the first page.
        getBannerAndMall()
        getRecent(null)
        getHot()
        getFree()
        getDaily()
        getTeacher()
        getGuesslike(refreshLayout, false)
        getSerialHot()
    }

    private fun getBannerAndMall() {
        val retrofit = RetrofitManager.getRetrofit()
        val api = retrofit.create(ConfigApi::class.java)
        disposables.add(api.getBannerAndMallURL(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Consumer<CommonResponse<BannerResponseBean>> {
                    override fun accept(response: CommonResponse<BannerResponseBean>) {
                        // The banner list goes to the adapter, and the mall link is kept for the
                        // top-bar mall hint's click handler.
                        mAdapter.setBanner(response.data.banner)
                        mallUrl = response.data.links.mall
                    }
                }, Consumer { t: Throwable -> t.printStackTrace()}))
    }

    /**
     * Fetches 10 suggestions per page. Example: a refresh clears the cursor and requests with
     * null. The server returns next=20, which is stored, and the next pull-up sends 20. Once a
     * response carries next=0, the load-more finishes as "no more data", and later pull-ups return
     * at the check below without any request.
     */
    private fun getGuesslike(refreshlayout: RefreshLayout, isMore: Boolean) {
        if (!isMore) {
            this.nextGuessId = null
        }
        // A cursor of 0 marks the end of the list, so no request is sent.
        if (this.nextGuessId != null && this.nextGuessId==0) {
            refreshlayout.finishLoadmoreWithNoMoreData()
            return
        }
        val retrofit = RetrofitManager.getRetrofit()
        val api = retrofit.create(VideoApi::class.java)
        disposables.add(api.getSuggest(10, this.nextGuessId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CommonListResponse<CommonItemBean>> {
                override fun accept(response: CommonListResponse<CommonItemBean>) {
                    // An empty or null page leaves the cursor unchanged.
                    if (response.data!=null && response.data!!.size > 0) {
                        nextGuessId = response.next
                        if (isMore) {
                            mAdapter.appendGuess(response.data!!)
                            // This reads the cursor just stored from this response, so the last
                            // page both appends its items and ends further paging.
                            if (nextGuessId!=null && nextGuessId == 0) {
                                refreshlayout.finishLoadmoreWithNoMoreData()
                            } else {
                                refreshlayout.finishLoadmore(true)
                            }
                        } else {
                            // A refresh replaces the guess section instead of appending to it.
                            mAdapter.setGuess(response.data!!)
                            refreshlayout.finishRefresh(true)
                        }
                    } else {
                        // Here the cursor still holds the value from an earlier page, so an empty
                        // page after an end-of-list cursor reports "no more data" instead of a
                        // failure.
                        if (nextGuessId!=null && nextGuessId == 0) {
                            refreshlayout.finishLoadmoreWithNoMoreData()
                        } else {
                            if (isMore) {
                                refreshlayout.finishLoadmore(false)
                            } else {
                                refreshlayout.finishRefresh(false)
                            }
                        }
                    }
                }
            }, Consumer {
                // A network or parse error ends whichever animation this call started, marked as
                // failed.
                it.printStackTrace()
                if (isMore) {
                    refreshlayout.finishLoadmore(false)
                } else {
                    refreshlayout.finishRefresh(false)
                }
            }))
    }

    /**
     * Requests 10 lecturers with no cursor. An empty result only logs, so the section keeps its
     * previous contents.
     */
    private fun getTeacher() {
        val retrofit = RetrofitManager.getRetrofit()
        val api = retrofit.create(LecturerApi::class.java)
        disposables.add(api.getLecturers(10, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CommonListResponse<CommonItemBean>> {
                override fun accept(response: CommonListResponse<CommonItemBean>) {
                    if (response.data!=null && response.data!!.size > 0) {
                        mAdapter.setTeacher(response.data!!)
                        Log.d("Tobin", "teacher response data is success")
                    } else {
                        Log.d("Tobin", "response data is empty")
                    }
                }
            }, Consumer {
                it.printStackTrace()
            }))
    }

    /**
     * Requests the first 10 hot items. An empty result leaves the adapter's hot section as it was.
     */
    private fun getHot() {
        val retrofit = RetrofitManager.getRetrofit()
        val api = retrofit.create(VideoApi::class.java)
        disposables.add(api.getHot(10, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CommonListResponse<CommonItemBean>> {
                override fun accept(response: CommonListResponse<CommonItemBean>) {
                    if (response.data!=null && response.data!!.size > 0) {
                        mAdapter.setHot(response.data!!)
                        Log.d("Tobin", "hot response data is success")
                    } else {
                        Log.d("Tobin", "response data is empty")
                    }
                }
            }, Consumer {
                it.printStackTrace()
            }))
    }

    /**
     * Requests the first 10 hot serials, which go into their own adapter section. An empty result
     * only logs.
     */
    private fun getSerialHot() {
        val retrofit = RetrofitManager.getRetrofit()
        val api = retrofit.create(VideoApi::class.java)
        disposables.add(api.getSerialsHot(10, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CommonListResponse<CommonItemBean>> {
                override fun accept(response: CommonListResponse<CommonItemBean>) {
                    if (response.data!=null && response.data!!.size > 0) {
                        mAdapter.setSerialHot(response.data!!)
                        Log.d("Tobin", "setSerialHot response data is success")
                    } else {
                        Log.d("Tobin", "response data is empty")
                    }
                }
            }, Consumer {
                it.printStackTrace()
            }))
    }

    /**
     * Requests the first 10 free items. An empty result leaves the free section unchanged.
     */
    private fun getFree() {
        val retrofit = RetrofitManager.getRetrofit()
        val api = retrofit.create(VideoApi::class.java)
        disposables.add(api.getFree(10, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CommonListResponse<CommonItemBean>> {
                override fun accept(response: CommonListResponse<CommonItemBean>) {
                    if (response.data!=null && response.data!!.size > 0) {
                        mAdapter.setFree(response.data!!)
                        Log.d("Tobin", "free response data is success")
                    } else {
                        Log.d("Tobin", "response data is empty")
                    }
                }
            }, Consumer {
                it.printStackTrace()
            }))
    }

    /**
     * Requests the first 10 daily items. An empty result leaves the daily section unchanged.
     */
    private fun getDaily() {
        val retrofit = RetrofitManager.getRetrofit()
        val api = retrofit.create(VideoApi::class.java)
        disposables.add(api.getDaily(10, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CommonListResponse<CommonItemBean>> {
                override fun accept(response: CommonListResponse<CommonItemBean>) {
                    if (response.data!=null && response.data!!.size > 0) {
                        mAdapter.setDaily(response.data!!)
                        Log.d("Tobin", "daily response data is success")
                    } else {
                        Log.d("Tobin", "response data is empty")
                    }
                }
            }, Consumer {
                it.printStackTrace()
            }))
    }

    /**
     * Requests 3 recent items from cursor id, where null means the first page.
     */
    private fun getRecent(id: Int?) {
        val retrofit = RetrofitManager.getRetrofit()
        val api = retrofit.create(VideoApi::class.java)
        disposables.add(api.getRecent(3, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CommonListResponse<CommonItemBean>> {
                override fun accept(response: CommonListResponse<CommonItemBean>) {
                    // Stored before the empty check, so an empty page still moves the cursor,
                    // possibly to null, which sends the next change request back to the first
                    // page.
                    nextRecentId = response.next
                    if (response.data!=null && response.data!!.size > 0) {
                        // Each page replaces the ongoing items instead of adding to them.
                        mAdapter.setOnGoingItem(response.data!!)
                    } else {
                        Log.d("Tobin", "response data is empty")
                    }
                }
            }, Consumer {
                it.printStackTrace()
            }))
    }
}
