/*
 * Holds a video's detail. It reuses the Stat, Link and Share types from the list item and nests
 * the series and the lecturer as full items.
 */
package com.prisavia.model;

/**
 * 视频详情。lecturer 为讲师对象，serials 为所属节目（只用其 id）。
 */
public class VideoDetailBean {
    private String title;
    private String cover;
    private String banner;
    private String price;
    private long updatedAt;
    /**
     * Is the same Stat type as in the lists, so follow formatting behaves the same way.
     */
    private CommonItemBean.Stat stat;
    /**
     * Holds the user's follow, subscribe and purchase state for this video.
     */
    private CommonItemBean.Link link;
    private ShareBean share;
    /**
     * Is a full CommonItemBean, but only its id is used. Its id is a String, while the series API
     * methods take an int.
     */
    private CommonItemBean serials;
    /**
     * The lecturer object, with its own id, stats and link state.
     */
    private CommonItemBean lecturer;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getBanner() {
        return banner;
    }

    public String getPrice() {
        return price;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public CommonItemBean.Stat getStat() {
        return stat;
    }

    public CommonItemBean.Link getLink() {
        return link;
    }

    public ShareBean getShare() {
        return share;
    }

    public CommonItemBean getSerials() {
        return serials;
    }

    public CommonItemBean getLecturer() {
        return lecturer;
    }
}
