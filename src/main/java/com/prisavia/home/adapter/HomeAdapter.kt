/*
 * Builds the home screen as one RecyclerView adapter: a fixed run of 19 rows (banner, buttons,
 * section titles, teacher and ongoing items, and horizontal containers) followed by one row per
 * guess item. Callers push each section's data through the set methods, which store the list and
 * notify only that section's row positions. The same class also serves as the adapter inside each
 * horizontal container: built with a fixed view type, it reads the nested lists chosen by from.
 * onCreateViewHolder maps view types to holders, and onBindViewHolder matches the holder class to
 * pick which list it receives. The POS constants, the viewTypes array and every holder's index
 * arithmetic must agree on the row layout.
 */
package com.prisavia.home.adapter

import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.prisavia.R
import com.prisavia.home.courselist.CourseListActivity
import com.prisavia.home.courselist.HoriCardItemDecoration
import com.prisavia.home.hotstoday.HotsActivity
import com.prisavia.home.serialshot.SerialsHotActivity
import com.prisavia.home.subscribelecturer.SubscribeTeachersActivity
import com.prisavia.model.BannerBean
import com.prisavia.model.CommonItemBean
import com.prisavia.util.GlideImageLoader
import com.prisavia.util.ImageUtils
import com.prisavia.util.JumpUtils
import com.prisavia.util.PriceUtils
import com.prisavia.util.TimeUtils
import com.prisavia.util.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

class HomeAdapter : RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    /**
     * Null means this is the outer home list. A non-null value means this is a nested list, and
     * getItemViewType then returns this type for every row.
     */
    var fixedViewType: Int? = null

    /**
     * Starts at 0, which matches none of POS_TODAY_HOTS, POS_FREES or POS_VIDEO_ANALYSE. A nested
     * course adapter therefore reports no rows until one of the set…Inside methods stores a
     * position.
     */
    private var from = 0 //内部列表所在的外层位置,决定读取哪份数据

    /**
     * Each POS value is the previous one plus the number of rows between them. For example,
     * POS_LECTURERS = 0 + 3 skips the banner, buttons and teachers title, so row 3 is the first
     * teacher item. POS_SERIALS_HOTS = 3 + 4 skips three teachers and the hot title, giving 7. The
     * chain ends at POS_GUESS_LIKE = 19, which equals viewTypes.size, so it is the first row after
     * the fixed rows.
     */
    companion object {
        const val POS_BANNER = 0;
        const val POS_LECTURERS = POS_BANNER + 3;
        const val POS_SERIALS_HOTS = POS_LECTURERS + 4;
        const val POS_ONGOING = POS_SERIALS_HOTS + 2;
        const val POS_TODAY_HOTS = POS_ONGOING + 4;
        const val POS_FREES = POS_TODAY_HOTS + 2;
        const val POS_VIDEO_ANALYSE = POS_FREES + 2;
        const val POS_GUESS_LIKE = POS_VIDEO_ANALYSE + 2;

        //viewType begin from 1 to 18
        const val TYPE_BANNERS = 1;
        const val TYPE_BUTTONS = 2;
        const val TYPE_TEACHERS_TITLE = 8;
        const val TYPE_TEACHER_ITEM = 9;
        const val TYPE_ONGOING_TITLE = 3;
        const val TYPE_ONGOING_ITEM = 4;
        const val TYPE_TODAY_HOTS_TITLE = 5;
        const val TYPE_HORIZONTAL_COURSES_CONTAINER = 6;
        const val TYPE_TASTE_FREES_TITLE = 10;//试听课title
        const val TYPE_VIDEO_ANALYSE_TITLE = 11;//视频解析title
        const val TYPE_VOICE_ANALYSE_TITLE = 12;//语音解析title
        const val TYPE_FREE_TITLE = 13;//免听课title
        const val TYPE_HOT_TITLE = 14;
        const val TYPE_HOT_CONTAINER = 15;
        const val TYPE_HOT_ITEM = 16;
        const val TYPE_GUESS_YOU_LIKE_TITLE = 17;
        const val TYPE_GUESS_YOU_LIKE_ITEM = 18;
        //二级页面item类型
        const val TYPE_HORIZONTAL_COURSE_ITEM = 7;
    }

    /**
     * Base holder for every row. The overloads default to doing nothing, and onBindViewHolder only
     * calls the no-argument one, for holders it does not feed through a typed setData.
     */
    abstract class MyBaseHolder(val view: View) : RecyclerView.ViewHolder(view) {


        open fun bindData() {

        }

        open fun bindData(itemBean: CommonItemBean) {
        }

        open fun bindData(dataList: List<CommonItemBean>) {
        }
    }

    constructor()

    /**
     * Used for the nested adapters in the horizontal containers, so every row there gets the same
     * holder class.
     */
    constructor(fixedViewType: Int) {
        this.fixedViewType = fixedViewType
    }

    private var mChangeItemsListener: IChangeItemsListener? = null

    /**
     * Called by the ongoing section title's button, so the host can load a different set of
     * ongoing items.
     */
    interface IChangeItemsListener {
        fun onChange()
    }

    fun setOnChangeItemsListener(listener: IChangeItemsListener) {
        this.mChangeItemsListener = listener
    }

    /**
     * Stores the list and records the outer row it came from, so getItemCount and onBindViewHolder
     * read hotDataList. notifyDataSetChanged is needed because the nested row count changes with
     * the list.
     */
    fun setHotTodayDataInside(dataList: List<CommonItemBean>, position: Int) {
        hotDataList = dataList
        from = position
        notifyDataSetChanged()
    }

    /**
     * The TYPE_HOT_ITEM branch of getItemCount reads bottomHotDataList directly, so from is not
     * consulted for this list.
     */
    fun setSerialsHotDataInside(dataList: List<CommonItemBean>, position: Int) {
        bottomHotDataList = dataList


        notifyDataSetChanged()
    }

    fun setFreeDataInside(dataList: List<CommonItemBean>, position: Int) {
        freeDataList = dataList
        from = position

        notifyDataSetChanged()
    }


    fun setDailyDataInside(dataList: List<CommonItemBean>, position: Int) {
        dailyDataList = dataList
        from = position

        notifyDataSetChanged()
    }


    private var ongoingList: List<CommonItemBean> = ArrayList()
    private var bannerList: List<BannerBean> = ArrayList()
    private var hotList: List<CommonItemBean> = ArrayList()
    private var serialList: List<CommonItemBean> = ArrayList()

    /**
     * The banner occupies only row 0, so only that row is rebound.
     */
    fun setBanner(dataList: List<BannerBean>) {
        this.bannerList = dataList;
        notifyItemChanged(POS_BANNER)
    }

    private var guessList: MutableList<CommonItemBean> = ArrayList()
    private var teacherList: List<CommonItemBean> = ArrayList()
    private var freeList: List<CommonItemBean> = ArrayList()
    private var dailyList: List<CommonItemBean> = ArrayList()
    private var hotDataList: List<CommonItemBean> = ArrayList()
    private var bottomHotDataList: List<CommonItemBean> = ArrayList()
    private var freeDataList: List<CommonItemBean> = ArrayList()
    private var dailyDataList: List<CommonItemBean> = ArrayList()

    /**
     * Teacher items sit at rows 3, 4 and 5, one per row, so all three are rebound. Rows past the
     * end of the list keep their earlier content (see TeachersItemViewHolder.setData).
     */
    fun setTeacher(dataList: List<CommonItemBean>) {
        this.teacherList = dataList;
        notifyItemChanged(POS_LECTURERS)
        notifyItemChanged(POS_LECTURERS + 1)
        notifyItemChanged(POS_LECTURERS + 2)
    }

    fun setSerialHot(dataList: List<CommonItemBean>) {
        this.serialList = dataList;
        notifyItemChanged(POS_SERIALS_HOTS)
    }

    /**
     * Ongoing items occupy rows 9, 10 and 11 in the same three-row pattern as teachers.
     */
    fun setOnGoingItem(dataList: List<CommonItemBean>) {
        this.ongoingList = dataList;
        notifyItemChanged(POS_ONGOING)
        notifyItemChanged(POS_ONGOING + 1)
        notifyItemChanged(POS_ONGOING + 2)
    }

    /**
     * Rebinds container row 13. onBindViewHolder passes that position to the container, which uses
     * it to route the list into hotDataList of its nested adapter.
     */
    fun setHot(dataList: List<CommonItemBean>) {
        this.hotList = dataList;
        notifyItemChanged(POS_TODAY_HOTS)
    }

    fun setFree(dataList: List<CommonItemBean>) {
        this.freeList = dataList;
        notifyItemChanged(POS_FREES)
    }

    /**
     * Row 17 is the video-analyse container, whose nested adapter reads this list through
     * dailyDataList.
     */
    fun setDaily(dataList: List<CommonItemBean>) {
        this.dailyList = dataList;
        notifyItemChanged(POS_VIDEO_ANALYSE);
    }

    /**
     * Removes the old guess rows, then inserts the new ones at row 19. For example, going from 10
     * to 4 items removes rows 19–28 and inserts rows 19–22. The list is stored by reference, so
     * later appendGuess calls add to the caller's list.
     */
    fun setGuess(dataList: MutableList<CommonItemBean>) {
        val oldSize = guessList.size
        this.guessList = dataList;
        notifyItemRangeRemoved(POS_GUESS_LIKE, oldSize)
        notifyItemRangeInserted(POS_GUESS_LIKE, guessList.size);
    }

    /**
     * New rows start after the existing guess rows. For example, with 10 items held and 5
     * appended, rows 29–33 are inserted.
     */
    fun appendGuess(dataList: List<CommonItemBean>) {
        val startPos = guessList.size;
        guessList.addAll(dataList);
        notifyItemRangeInserted(startPos + POS_GUESS_LIKE, dataList.size);
    }


    /**
     * The index is the adapter position. This array is the single source for rows 0–18, and the
     * POS constants point into it, so any entry added or moved must be matched by a change to
     * those constants.
     */
    private val viewTypes = intArrayOf(
            TYPE_BANNERS,
            TYPE_BUTTONS,
            TYPE_TEACHERS_TITLE,
            TYPE_TEACHER_ITEM,
            TYPE_TEACHER_ITEM,
            TYPE_TEACHER_ITEM,
            TYPE_HOT_TITLE,
            TYPE_HOT_CONTAINER,
            TYPE_ONGOING_TITLE,
            TYPE_ONGOING_ITEM,
            TYPE_ONGOING_ITEM,
            TYPE_ONGOING_ITEM,
            TYPE_TODAY_HOTS_TITLE,
            TYPE_HORIZONTAL_COURSES_CONTAINER,
            TYPE_TASTE_FREES_TITLE,
            TYPE_HORIZONTAL_COURSES_CONTAINER,
            TYPE_VIDEO_ANALYSE_TITLE,
            TYPE_HORIZONTAL_COURSES_CONTAINER,
            TYPE_GUESS_YOU_LIKE_TITLE
    )

    /**
     * A null parent throws at the !! before any holder is built. An unknown type falls through to
     * the IllegalArgumentException. All title types share the home_common_title layout and are
     * told apart by the viewType stored in CommonTitleViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyBaseHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent!!.context)
        when (viewType) {
            TYPE_VOICE_ANALYSE_TITLE, TYPE_FREE_TITLE, TYPE_HOT_TITLE -> {
                return CommonTitleViewHolder(layoutInflater.inflate(R.layout.home_common_title, parent, false), viewType)
            }


            TYPE_BANNERS -> {
                return BannerViewHolderNew(layoutInflater.inflate(R.layout.home_banner_new, parent, false));
            }
            TYPE_BUTTONS -> {
                return ButtonsViewHolder(layoutInflater.inflate(R.layout.home_buttons, parent, false))
            }

            TYPE_TEACHERS_TITLE, TYPE_TODAY_HOTS_TITLE, TYPE_TASTE_FREES_TITLE, TYPE_ONGOING_TITLE, TYPE_VIDEO_ANALYSE_TITLE -> {
                return CommonTitleViewHolder(layoutInflater.inflate(R.layout.home_common_title, parent, false), viewType)
            }
            TYPE_TEACHER_ITEM -> {
                return TeachersItemViewHolder(layoutInflater.inflate(R.layout.widget_item_vert_style_b, parent, false))
            }
            TYPE_HOT_ITEM -> {
                return SerialsItemViewHolder(layoutInflater.inflate(R.layout.home_subject_item, parent, false))
            }

            TYPE_HORIZONTAL_COURSE_ITEM -> {
                return HorizontalCourseItemViewHolder(layoutInflater.inflate(R.layout.widget_item_hori_card, parent, false))
            }

            TYPE_GUESS_YOU_LIKE_TITLE -> {
                return CommonTitleViewHolder(layoutInflater.inflate(R.layout.home_common_title, parent, false), viewType)
            }
            TYPE_GUESS_YOU_LIKE_ITEM -> {
                return GuessYouLikeItemViewHolder(layoutInflater.inflate(R.layout.widget_item_hori_style_a, parent, false));
            }
            TYPE_HORIZONTAL_COURSES_CONTAINER -> {
                return HorizontalCourseContainerViewHolder(layoutInflater.inflate(R.layout.home_course_horizental_container, parent, false))
            }

            TYPE_HOT_CONTAINER -> {
                return SerialsContainerViewHolder(layoutInflater.inflate(R.layout.home_course_horizental_container, parent, false));
            }

            TYPE_ONGOING_ITEM -> {
                return OngoingItemViewHolder(layoutInflater.inflate(R.layout.widget_item_vert_style_a, parent, false))
            }
        }

        throw IllegalArgumentException();
    }

    /**
     * TYPE_HOT_ITEM lists are as long as their data. Other nested lists are as long as the list
     * that from selects. The outer list is the fixed rows plus one row per guess item.
     */
    override fun getItemCount(): Int {
        if (fixedViewType != null && fixedViewType == TYPE_HOT_ITEM) {
            return bottomHotDataList.size
        } else if (fixedViewType != null) {
            return when (from) {
                POS_TODAY_HOTS -> hotDataList.size
                POS_FREES -> freeDataList.size
                POS_VIDEO_ANALYSE -> dailyDataList.size
                else -> 0
            }
        } else {
            return viewTypes.size + guessList.size
        }
    }

    /**
     * Holders are matched by class, so the order of the checks matters only where one row type
     * could match two branches. A container learns which section it is from its position: 13, 15
     * or 17. A course item learns it from this adapter's from. Title and button rows fall to
     * bindData().
     */
    override fun onBindViewHolder(holder: MyBaseHolder?, position: Int) {
        if (holder is OngoingItemViewHolder) {
            holder.setData(ongoingList, position)
        } else if (holder is HorizontalCourseContainerViewHolder) {
            if (position == POS_TODAY_HOTS) {
                holder.setData(hotList, position)
            } else if (position == POS_FREES) {
                holder.setData(freeList, position)
            } else if (position == POS_VIDEO_ANALYSE) {
                holder.setData(dailyList, position);
            }


        } else if (holder is HorizontalCourseItemViewHolder) {
            if (from == POS_TODAY_HOTS) {
                holder.setData(hotDataList, position)
            } else if (from == POS_FREES) {
                holder.setData(freeDataList, position)
            } else if (from == POS_VIDEO_ANALYSE) {
                holder.setData(dailyDataList, position)
            }


        } else if (holder is TeachersItemViewHolder) {
            holder.setData(teacherList, position);
        } else if (holder is GuessYouLikeItemViewHolder) {
            holder.setData(guessList, position);
        } else if (holder is SerialsItemViewHolder) {
            holder.setData(bottomHotDataList, position)
        } else if (holder is SerialsContainerViewHolder) {
            holder.setData(serialList, position)
        } else if (holder is BannerViewHolderNew) {
            holder.setData(bannerList)
        } else {
            holder!!.bindData()
        }
    }

    /**
     * For example, position 20 is at or past POS_GUESS_LIKE (19), so it gets
     * TYPE_GUESS_YOU_LIKE_ITEM and later binds guessList[1]. Positions below 19 index viewTypes
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        if (fixedViewType != null) {
            return fixedViewType as Int
        } else if (position >= POS_GUESS_LIKE) {
            return TYPE_GUESS_YOU_LIKE_ITEM;
        } else {

            return viewTypes[position]
        }
    }


    /**
     * Uses the com.youth.banner Banner view. The click listener checks the index against the
     * current data, so a click on a slide with no matching entry does nothing.
     */
    class BannerViewHolderNew(view: View) : MyBaseHolder(view) {
        private val banner: Banner;

        private var imageUrlList: ArrayList<String> = ArrayList()
        private var bannerDataList: List<BannerBean> = ArrayList()

        init {
            banner = view.findViewById(R.id.banner)

            banner.setImageLoader(GlideImageLoader());
            banner.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    if (position < bannerDataList.size) {
                        JumpUtils.jumpToWebView(banner.context, bannerDataList[position].link, bannerDataList[position].title)
                    }
                }
            })
            // Sets the pause between automatic slide changes.
            banner.setDelayTime(3500)
        }

        /**
         * The URL list is cleared first, so rebinding replaces the slides instead of adding to
         * them. start() is called after every setImages.
         */
        fun setData(dataList: List<BannerBean>) {
            this.bannerDataList = dataList;
            imageUrlList.clear()
            bannerDataList.forEach {

                imageUrlList.add(it.image)
            }
            banner.setImages(imageUrlList)
            banner.start();

        }
    }

    /**
     * Uses a ViewPager whose adapter reports Integer.MAX_VALUE pages and maps each page onto the
     * item list with a modulo, which makes the carousel appear endless. Removed ImageViews go into
     * cachedViews and are reused by instantiateItem.
     */
    class BannerViewHolder(view: View) : MyBaseHolder(view) {

        private val viewPager: ViewPager = view.findViewById(R.id.viewPager)
        private val cachedViews = ArrayList<ImageView>()

        private val bannerItems = listOf(
                "http://s15.sinaimg.cn/mw690/003Bip3Tzy6KqO8BmxM1e&690",
                "http://imgsrc.baidu.com/imgad/pic/item/b219ebc4b74543a9ed384a3814178a82b9011426.jpg",
                "http://img3.duitang.com/uploads/item/201503/09/20150309162548_LnTA3.jpeg",
                "http://imgsrc.baidu.com/imgad/pic/item/aa18972bd40735fa55cd5e4c94510fb30f240801.jpg",
                "http://imgsrc.baidu.com/imgad/pic/item/7acb0a46f21fbe095a8ffce261600c338644ad76.jpg")

        private var pagerAdapter: PagerAdapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
                return view == `object`
            }

            override fun instantiateItem(container: ViewGroup?, position: Int): Any {
                // For example, with 5 items, page 7 shows item 7 % 5 = 2.
                val imgUrl = bannerItems[position % bannerItems.size]

                val view: ImageView
                // Reuses a view dropped by destroyItem when one is available, so scrolling does
                // not create a new ImageView for every page.
                if (cachedViews.size > 0) {
                    view = cachedViews.removeAt(0)
                } else {
                    view = ImageView(container!!.context)
                }

                view.scaleType = ImageView.ScaleType.CENTER_CROP
                // Shows the placeholder before loading, so a reused view never briefly shows its
                // previous image.
                view.setImageResource(R.drawable.default_image)
                container!!.addView(view)

                ImageUtils.showImage(view, imgUrl)
                container.setOnClickListener {

                }
                return view
            }

            override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
                container!!.removeView(`object` as ImageView)
                cachedViews.add(`object`)
            }

            override fun getCount(): Int {
                return Integer.MAX_VALUE
            }
        }

        init {

            viewPager.adapter = pagerAdapter
        }

        /**
         * When the pager is still on page 0, it jumps near the middle so the user can swipe both
         * ways. With 5 items, Integer.MAX_VALUE / 2 / 5 = 214748364, which is page 214748364 % 5 =
         * 4.
         */
        override fun bindData() {
            super.bindData()
            if (viewPager.currentItem == 0 && !bannerItems.isEmpty()) {

                viewPager.currentItem = Integer.MAX_VALUE / 2 / bannerItems.size
            }
        }

        /**
         * A new adapter reading dataList is built and attached on each pass of the loop, and the
         * one attached last stays. An empty list leaves the current adapter in place, and because
         * the modulo runs only inside the loop, dataList.size is never zero there.
         */
        fun setData(dataList: List<BannerBean>) {
            dataList.forEach {

                pagerAdapter = object : PagerAdapter() {
                    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
                        return view == `object`
                    }

                    override fun instantiateItem(container: ViewGroup?, position: Int): Any {

                        val view: ImageView
                        if (cachedViews.size > 0) {
                            view = cachedViews.removeAt(0)
                        } else {
                            view = ImageView(container!!.context)
                        }

                        view.scaleType = ImageView.ScaleType.CENTER_CROP
                        view.setImageResource(R.drawable.default_image)
                        container!!.addView(view)

                        ImageUtils.showImage(view, dataList[position % dataList.size].image)

                        return view
                    }

                    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
                        container!!.removeView(`object` as ImageView)
                        cachedViews.add(`object`)
                    }

                    override fun getCount(): Int {
                        return Integer.MAX_VALUE
                    }
                }

                viewPager.adapter = pagerAdapter
            }
        }
    }

    /**
     * Each of the four buttons starts its own screen. The video and free buttons open the same
     * CourseListActivity and are told apart by the page_type extra.
     */
    class ButtonsViewHolder(view: View) : MyBaseHolder(view) {

        init {
            val btnVideoCourse = view.findViewById<View>(R.id.btn_video)
            btnVideoCourse.setOnClickListener { v -> v.context.startActivity(Intent(v.context, CourseListActivity::class.java).putExtra("page_type", CourseListActivity.VALUE_PAGE_TYPE_VIDEO)) }

            val btnTeacher = view.findViewById<View>(R.id.btn_teacher)
            btnTeacher.setOnClickListener { v -> v.context.startActivity(Intent(v.context, SubscribeTeachersActivity::class.java)) }

            val btnSerialsHot = view.findViewById<View>(R.id.btn_serials_hot)
            btnSerialsHot.setOnClickListener { v -> v.context.startActivity(Intent(v.context, SerialsHotActivity::class.java)) }

            val freeCourse = view.findViewById<View>(R.id.btn_free)
            freeCourse.setOnClickListener { v -> v.context.startActivity(Intent(v.context, CourseListActivity::class.java).putExtra("page_type", CourseListActivity.VALUE_PAGE_TYPE_FREE)) }
        }
    }

    /**
     * Declared inner so the ongoing title's button can reach the adapter's mChangeItemsListener.
     * One holder class serves every title type, choosing its text and button behaviour from the
     * viewType it was created with.
     */
    inner class CommonTitleViewHolder(view: View, private val viewType: Int) : MyBaseHolder(view) {

        val title: TextView
        val btnViewMore: TextView

        init {

            title = view.findViewById(R.id.title)
            btnViewMore = view.findViewById(R.id.btnViewMore)
            // The guess title hides this button in bindData, so that type has no branch here.
            btnViewMore.setOnClickListener { v ->
                when (viewType) {
                    TYPE_ONGOING_TITLE -> {
                        if (mChangeItemsListener != null) {
                            mChangeItemsListener?.onChange()
                        }
                    }

                    TYPE_TEACHERS_TITLE -> {
                        v.context.startActivity(Intent(v.context, SubscribeTeachersActivity::class.java))
                    }
                    TYPE_TASTE_FREES_TITLE -> {
                        v.context.startActivity(Intent(v.context, CourseListActivity::class.java).putExtra("page_type", CourseListActivity.VALUE_PAGE_TYPE_FREE))
                    }
                    TYPE_TODAY_HOTS_TITLE -> {
                        v.context.startActivity(Intent(v.context, HotsActivity::class.java))
                    }
                    TYPE_VIDEO_ANALYSE_TITLE -> {
                        v.context.startActivity(Intent(v.context, CourseListActivity::class.java).putExtra("page_type", CourseListActivity.VALUE_PAGE_TYPE_VIDEO))
                    }
                    TYPE_VOICE_ANALYSE_TITLE -> {
                        v.context.startActivity(Intent(v.context, CourseListActivity::class.java).putExtra("page_type", CourseListActivity.VALUE_PAGE_TYPE_SERIALS_HOT))
                    }
                    TYPE_FREE_TITLE -> {
                        v.context.startActivity(Intent(v.context, CourseListActivity::class.java).putExtra("page_type", CourseListActivity.VALUE_PAGE_TYPE_FREE))
                    }
                    TYPE_HOT_TITLE -> {
                        v.context.startActivity(Intent(v.context, SerialsHotActivity::class.java))
                    }

                    else -> {
                        throw IllegalArgumentException("unkown viewType " + viewType)
                    }
                }
            }
        }

        /**
         * Each branch sets both the title and the button's visibility, because a recycled holder
         * keeps whatever the last bind left. Only the teachers and ongoing titles also change the
         * button's text.
         */
        override fun bindData() {
            super.bindData()

            when (viewType) {
                TYPE_HOT_TITLE -> {
                    title.setText(R.string.hot_programs);
                    btnViewMore.visibility = View.VISIBLE;
                }
                TYPE_TEACHERS_TITLE -> {
                    title.setText(R.string.famouse_teacher_selected);
                    btnViewMore.visibility = View.VISIBLE;
                    btnViewMore.setText(R.string.browse_all_lectures);
                }
                TYPE_ONGOING_TITLE -> {
                    title.setText(R.string.onging_analysing)
                    btnViewMore.visibility = View.VISIBLE;
                    btnViewMore.setText(R.string.change_items)
                }
                TYPE_TODAY_HOTS_TITLE -> {
                    title.setText(R.string.today_hots);
                    btnViewMore.visibility = View.VISIBLE;
                }
                TYPE_TASTE_FREES_TITLE -> {
                    title.setText(R.string.taste_frees);
                    btnViewMore.visibility = View.VISIBLE;
                }
                TYPE_VIDEO_ANALYSE_TITLE -> {
                    title.setText(R.string.page_video_analyse);
                    btnViewMore.visibility = View.VISIBLE;
                }
                TYPE_VOICE_ANALYSE_TITLE -> {
                    title.setText(R.string.page_hot_programs);
                    btnViewMore.visibility = View.VISIBLE;
                }
                TYPE_FREE_TITLE -> {
                    title.setText(R.string.free_activities);
                    btnViewMore.visibility = View.VISIBLE;
                }
                TYPE_GUESS_YOU_LIKE_TITLE -> {
                    title.setText(R.string.guess_you_like)
                    btnViewMore.visibility = View.GONE
                }
                else -> {
                    throw IllegalArgumentException("unkown viewType " + viewType)
                }
            }
        }
    }

    /**
     * Tapping btn_refresh shows a toast reading refresh; nothing else is bound.
     */
    class TeachersTitleViewHolder(view: View) : MyBaseHolder(view) {

        private val btnRefresh: View = view.findViewById(R.id.btn_refresh)

        init {

            btnRefresh.setOnClickListener { ToastUtils.showToast("refresh") }
        }
    }

    /**
     * id stays -1 until setData binds an item, and a click passes the current id to the lecturer
     * page.
     */
    class TeachersItemViewHolder(view: View) : MyBaseHolder(view) {
        var id: Int = -1
        lateinit var title: TextView
        lateinit var image: ImageView
        lateinit var tv_price: TextView
        lateinit var tv_price_free: TextView
        lateinit var tv_price_unit: TextView
        lateinit var subscribeCount: TextView
        lateinit var sub_title: TextView

        init {

            title = view.findViewById(R.id.name)
            image = view.findViewById(R.id.photo)
            tv_price = view.findViewById(R.id.price)
            tv_price_unit = view.findViewById(R.id.price_unit)
            tv_price_free = view.findViewById(R.id.price_free)
            subscribeCount = view.findViewById(R.id.status_left)
            sub_title = view.findViewById(R.id.sub_title)

            view.setOnClickListener {
                JumpUtils.jumpToLecturerPage(it.context, id);
            }
        }

        /**
         * The row position is shifted by POS_LECTURERS, so rows 3–5 read items 0–2. An empty list,
         * or a row whose index is past the end, returns without touching the views.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (dataList.size != 0 && position - POS_LECTURERS < dataList.size) {
                val pos = position - POS_LECTURERS;
                ImageUtils.showImage(image, dataList[pos].cover, true);
                title.text = dataList[pos].name
                sub_title.text = dataList[pos].desc
                val priceStr = PriceUtils.formatPrice(dataList[pos].price)
                // When the formatted price matches the literal checked here, only the free label
                // is shown, and the price and unit are hidden but keep their space (INVISIBLE).
                if (priceStr == "免费") {
                    tv_price.text = PriceUtils.formatPrice(dataList[pos].price)
                    tv_price_free.text = priceStr

                    tv_price_free.visibility = View.VISIBLE
                    tv_price.visibility = View.INVISIBLE
                    tv_price_unit.visibility = View.INVISIBLE

                } else {

                    tv_price.text = priceStr
                    tv_price_free.visibility = View.INVISIBLE
                    tv_price.visibility = View.VISIBLE
                    tv_price_unit.visibility = View.VISIBLE
                }
                subscribeCount.text = dataList[pos].stat.subscribe.toString() + "人已订阅"

                id = dataList[pos].id.toInt()
            }
        }


    }

    /**
     * Holds a horizontal list backed by a nested HomeAdapter. Which outer section it shows is
     * decided by the position passed to setData.
     */
    class HorizontalCourseContainerViewHolder(view: View) : MyBaseHolder(view) {
        private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        private val homeAdapter: HomeAdapter

        /**
         * The nested adapter is built with a fixed row type, so getItemViewType returns
         * TYPE_HORIZONTAL_COURSE_ITEM for every row.
         */
        init {

            homeAdapter = HomeAdapter(TYPE_HORIZONTAL_COURSE_ITEM)
            recyclerView.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(recyclerView.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(HoriCardItemDecoration())
        }

        /**
         * The adapter is attached lazily on first bind. On later binds the list scrolls back to
         * the start, so a recycled container does not open mid-way through another section's
         * items.
         */
        override fun bindData() {
            if (recyclerView.adapter == null) {
                recyclerView.adapter = homeAdapter
            } else {
                recyclerView.scrollToPosition(0)
                recyclerView.adapter.notifyDataSetChanged()
            }
        }

        /**
         * It resets the scroll and notifies before the new list is stored, then the set…Inside
         * call stores the list and notifies again. A position other than 13, 15 or 17 leaves the
         * nested data unchanged.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {

            if (recyclerView.adapter == null) {
                recyclerView.adapter = homeAdapter
            } else {
                recyclerView.scrollToPosition(0)
                recyclerView.adapter.notifyDataSetChanged()
            }

            if (position == POS_TODAY_HOTS) {
                homeAdapter.setHotTodayDataInside(dataList, position)
            } else if (position == POS_FREES) {
                homeAdapter.setFreeDataInside(dataList, position)
            } else if (position == POS_VIDEO_ANALYSE) {
                homeAdapter.setDailyDataInside(dataList, position)
            }

        }
    }

    /**
     * The row position indexes the nested list directly, with no offset. id and type keep their
     * defaults (-1 and "others") until an item is bound, and a click passes them to
     * JumpUtils.jumpToPlay.
     */
    class HorizontalCourseItemViewHolder(view: View) : MyBaseHolder(view) {
        var id = -1;
        var type = "others"

        lateinit var title: TextView
        lateinit var time: TextView
        lateinit var image: ImageView

        init {

            time = view.findViewById(R.id.update_time)
            title = view.findViewById(R.id.title)
            image = view.findViewById(R.id.cover)

            view.setOnClickListener {
                JumpUtils.jumpToPlay(it.context, id, type)
            }
        }

        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (dataList.size != 0 && position < dataList.size) {
                ImageUtils.showImage(image, dataList[position].cover, true)
                title.setText(dataList[position].title)
                time.setText(TimeUtils.getTimeRange(dataList[position].updatedAt))
                id = dataList[position].id.toInt()
                type = dataList[position].type
            }
        }
    }


    /**
     * Rows 9–11 map to list items 0–2 by subtracting POS_ONGOING. The viewer count is hidden when
     * an item has no stat.
     */
    class OngoingItemViewHolder(view: View) : MyBaseHolder(view) {
        var id: Int = -1;
        var type = "others"
        lateinit var title: TextView
        lateinit var sub_title: TextView
        lateinit var timeStatus: TextView
        lateinit var viewingCount: TextView
        lateinit var image: ImageView

        init {
            sub_title = view.findViewById(R.id.sub_title)
            title = view.findViewById(R.id.name)
            timeStatus = view.findViewById(R.id.status_right)
            viewingCount = view.findViewById(R.id.status_left)
            image = view.findViewById(R.id.photo)

            view.setOnClickListener {
                JumpUtils.jumpToPlay(it.context, id, type)
            }
        }

        override fun bindData() {

        }

        /**
         * For example, row 10 reads list[1]. If the list is empty or the index is past its end,
         * the previous item's views and click target are kept.
         */
        fun setData(list: List<CommonItemBean>, pos: Int) {
            if (list.size != 0 && (pos - POS_ONGOING) < list.size) {

                ImageUtils.showImage(image, list[pos - POS_ONGOING].cover, true);
                title.text = list[pos - POS_ONGOING].lecturer;
                sub_title.text = list[pos - POS_ONGOING].title;
                if (list[pos - POS_ONGOING].stat != null) {
                    viewingCount.text = list[pos - POS_ONGOING].stat.playing.toString() + "人正在观看"
                    viewingCount.visibility = View.VISIBLE
                } else {
                    viewingCount.visibility = View.INVISIBLE
                }

                timeStatus.text = TimeUtils.getTimeRange(list[pos - POS_ONGOING].updatedAt)
                id = list[pos - POS_ONGOING].id.toInt();
                type = list[pos - POS_ONGOING].type
            }
        }
    }

    /**
     * Guess rows start at POS_GUESS_LIKE, so the row position minus 19 is the list index.
     */
    class GuessYouLikeItemViewHolder(view: View) : MyBaseHolder(view) {

        var id = -1;
        var type = "others"
        lateinit var title: TextView
        lateinit var time: TextView
        lateinit var image: ImageView
        lateinit var playCount: TextView
        lateinit var tv_price: TextView
        lateinit var tv_price_free: TextView
        lateinit var tv_price_unit: TextView

        init {

            title = view.findViewById(R.id.title)
            time = view.findViewById(R.id.status_up)
            image = view.findViewById(R.id.cover)
            playCount = view.findViewById(R.id.status_left)
            tv_price = view.findViewById(R.id.price)
            tv_price_free = view.findViewById(R.id.price_free)
            tv_price_unit = view.findViewById(R.id.price_unit)
            view.setOnClickListener {
                JumpUtils.jumpToPlay(it.context, id, type)
            }
        }

        /**
         * For example, position 21 gives pos 2 and binds dataList[2]. The play count is hidden
         * when stat is null. The price follows the same free/priced switch as the teacher rows.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {

            if (dataList.size != 0) {
                var pos = position - POS_GUESS_LIKE;
                if (pos < dataList.size) {
                    val bean = dataList[pos];
                    ImageUtils.showImage(image, bean.cover, true);
                    title.text = bean.title;
                    time.text = TimeUtils.getTimeRange(bean.updatedAt);
                    if (bean.stat != null) {
                        playCount.text = bean.stat.play.toString() + "人已播放"
                        playCount.visibility = View.VISIBLE
                    } else {
                        playCount.visibility = View.INVISIBLE
                    }

                    var priceStr = PriceUtils.formatPrice(bean.price);
                    if (priceStr == "免费") {

                        tv_price_free.text = priceStr;

                        tv_price_free.visibility = View.VISIBLE
                        tv_price.visibility = View.INVISIBLE
                        tv_price_unit.visibility = View.INVISIBLE;

                    } else {
                        tv_price.text = priceStr
                        tv_price_free.visibility = View.INVISIBLE
                        tv_price.visibility = View.VISIBLE
                        tv_price_unit.visibility = View.VISIBLE
                    }
                    id = dataList[pos].id.toInt();
                    type = dataList[pos].type
                }
            }
        }
    }

    //热点
    class SerialsContainerViewHolder(view: View) : MyBaseHolder(view) {
        /**
         * Unlike the course container, this attaches its nested adapter in init, so the adapter is
         * never null when bind runs.
         */
        private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        private var homeAdapter: HomeAdapter

        init {

            // Built with TYPE_HOT_ITEM, so every nested row is a SerialsItemViewHolder, and the
            // row count is the length of bottomHotDataList.
            homeAdapter = HomeAdapter(TYPE_HOT_ITEM);
            recyclerView.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(recyclerView.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = homeAdapter;

            recyclerView.addItemDecoration(HoriCardItemDecoration())
        }

        override fun bindData() {
            super.bindData()

            recyclerView.scrollToPosition(0)
            recyclerView.adapter.notifyDataSetChanged()

        }

        /**
         * The position is forwarded but not used by setSerialsHotDataInside. Every bind goes into
         * bottomHotDataList.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {

            if (recyclerView.adapter == null) {
                recyclerView.adapter = homeAdapter
            } else {
                recyclerView.scrollToPosition(0)
                recyclerView.adapter.notifyDataSetChanged()
            }

            homeAdapter.setSerialsHotDataInside(dataList, position)
        }

    }

    //节目
    class SerialsItemViewHolder(view: View) : MyBaseHolder(view) {
        /**
         * name is passed with id to the serials detail page on click. It keeps its default text
         * until an item is bound.
         */
        var id = 0
        var name = "节目详情";

        lateinit var title: TextView
        lateinit var sub_title: TextView
        lateinit var image: ImageView

        lateinit var status_time: TextView
        lateinit var status_subscribe: TextView

        init {
            sub_title = view.findViewById(R.id.sub_title)
            title = view.findViewById(R.id.title)
            status_subscribe = view.findViewById(R.id.status_right)
            status_time = view.findViewById(R.id.status_left)
            image = view.findViewById(R.id.image)

            view.setOnClickListener({
                JumpUtils.jumpToSerialsDetail(it.context, id, name)
            })
        }

        /**
         * The position indexes bottomHotDataList directly. The subscriber count is hidden when
         * stat is null, so a recycled row does not show another item's count.
         */
        fun setData(dataList: List<CommonItemBean>, position: Int) {
            if (dataList.size != 0 && position < dataList.size) {
                ImageUtils.showImage(image, dataList[position].cover, true);
                title.text = dataList[position].name;
                name = dataList[position].name;
                sub_title.text = dataList[position].desc;
                id = dataList[position].id.toInt()
                status_time.text = TimeUtils.getTimeRange(dataList[position].updatedAt)
                if (dataList[position].stat != null) {
                    status_subscribe.text = dataList[position].stat.subscribe.toString() + "人已订阅";
                    status_subscribe.visibility = View.VISIBLE
                } else {
                    status_subscribe.visibility = View.INVISIBLE
                }
            }
        }
    }
}
