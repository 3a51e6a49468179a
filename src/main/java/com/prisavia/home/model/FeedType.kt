/*
 * Lists the feed item kinds: a top banner and the title rows for the feed sections.
 */
package com.prisavia.home.model

enum class FeedType
{
    BANNER, // 上部轮播
    ONGOING_TITLE, // 正在解盘

    TODAY_HOTS_TITLE,
    TEACHERS_TITLE,
    TASTE_FREES_TITLE,
    VIDEO_ANALYSING_TITLE,
}
