/*
 * Provides screen-size values and factories for RecyclerView decorations. The screen metrics are
 * read once, when the object is first used, and are never refreshed.
 */
package com.prisavia.util

import android.content.Context
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics

import com.prisavia.app.MyApp
import com.prisavia.home.serialshot.SerialsDecoration
import com.prisavia.view.MyDividerDrawable

object ViewUtils {
    val displayMetrics: DisplayMetrics = MyApp.INSTANCE.resources.displayMetrics
    val SCREEN_WIDTH = displayMetrics.widthPixels
    val SCREEN_HEIGHT = displayMetrics.heightPixels
    /**
     * Multiplying by 1f forces float division. For example, 1080 by 1920 gives 0.5625.
     */
    val SCREEN_RATIO = SCREEN_WIDTH * 1f / SCREEN_HEIGHT

    /**
     * Vertical list divider drawn by a MyDividerDrawable. The overload below passes a padding
     * value to it.
     */
    fun getDividerItemDecoration(context: Context): DividerItemDecoration {
        val divider = MyDividerDrawable()
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(divider)
        return dividerItemDecoration
    }

    fun getDividerItemDecoration(context: Context, padding: Int): DividerItemDecoration {
        val divider = MyDividerDrawable(padding)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(divider)
        return dividerItemDecoration
    }

    fun getItemTopDecoration(): RecyclerView.ItemDecoration {
        return SerialsDecoration()
    }

    fun dp2px(dp: Float): Int {
        val scale: Float = MyApp.INSTANCE.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Returns the exact float value with no rounding.
     */
    fun px2dp(px: Int): Float = px / MyApp.INSTANCE.resources.displayMetrics.density
}
