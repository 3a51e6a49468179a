package com.prisavia.home.model

/**
 * Each group's id is a decimal string matching its declaration order, "0" to "9".
 */
enum class FeedGroupType(val id: String) {
    BANNER("0"), // 轮播
    ONGOING_ANALYSING("1"), // 正在解盘
    TODAY_HOTS("2"), // 今日热点
    TEACHERS("3"), // 解盘主力
    TASTE_FREES("4"), // 味道免费榜
    VIDEO_ANALYSING("5"), // 视频解盘
    VOICE_ANALYSING("6"), // 语音解盘
    ACTIVITIES("7"), // 活动
    SUBJECTS("8"), // 专题
    MAY_LIKE("9")
}
