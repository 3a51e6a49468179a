/*
 * Holds one entry that is shared by the video, series and lecturer lists. Every top-level field is
 * read-only through getters. The nested Stat and Link classes each expose a setter for follow, so
 * a follow count or follow state can be changed on the object that is already loaded.
 */
package com.prisavia.model;

import com.prisavia.util.CommonUtils;

import java.io.Serializable;

/**
 * 列表通用条目：视频、节目（系列）或讲师。
 */
public class CommonItemBean implements Serializable {
    /**
     * This id is a String, while the API methods shown take int ids. It must be converted before
     * it is used as a path id.
     */
    private String id;
    /**
     * Tells which kind of entry this is, because one class serves several kinds.
     */
    private String type;
    private String title;
    private String name;
    private String desc;
    private String intro;
    private String cover;
    private String banner;
    /**
     * Is kept as text, like the other price fields in these models.
     */
    private String price;
    /** 讲师名 */
    private String lecturer;
    private String episode;
    /** 更新时间，单位秒 */
    private long updatedAt;
    /**
     * Can be null when the server omits the stat object.
     */
    private Stat stat;
    /**
     * Holds this user's relation to the item. VideoDetailBean reuses the same type.
     */
    private Link link;
    private ShareBean share;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIntro() {
        return intro;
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

    public String getLecturer() {
        return lecturer;
    }

    public String getEpisode() {
        return episode;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public Stat getStat() {
        return stat;
    }

    public Link getLink() {
        return link;
    }

    public ShareBean getShare() {
        return share;
    }

    /**
     * 统计数据
     */
    public static class Stat implements Serializable {
        /**
         * Each counter defaults to 0 when its key is absent.
         */
        private int play;
        private int playing;
        private int subscribe;
        private int purchase;
        private int view;
        private int articleCount;
        private int videoCount;
        private int follow;

        public int getPlay() {
            return play;
        }

        public int getPlaying() {
            return playing;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public int getPurchase() {
            return purchase;
        }

        public int getView() {
            return view;
        }

        public int getArticleCount() {
            return articleCount;
        }

        public int getVideoCount() {
            return videoCount;
        }

        /** 关注人数，显示用文本（如 "1.2万"） */
        public String getFollow() {
            // Formats the raw count with CommonUtils.formatNumber each time it is called. Use
            // getFollowNum for any arithmetic.
            return CommonUtils.formatNumber(follow);
        }

        /**
         * Returns the raw count, for example to add one after a follow before the new value is
         * stored.
         */
        public int getFollowNum() {
            return follow;
        }

        /**
         * Only the raw number is stored, so getFollow always formats the current value and no
         * cached text can go stale.
         */
        public void setFollow(int follow) {
            this.follow = follow;
        }
    }

    /**
     * 当前用户的状态：关注（1 为已关注）、订阅和购买的到期时间（秒）
     */
    public static class Link implements Serializable {
        /**
         * 1 means followed. This is the only field here that has a setter.
         */
        private int follow;
        /**
         * Is an expiry time in seconds, as are purchase below and the other expiry fields in these
         * models.
         */
        private long subscribe;
        private long purchase;

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public long getSubscribe() {
            return subscribe;
        }

        public long getPurchase() {
            return purchase;
        }
    }
}
