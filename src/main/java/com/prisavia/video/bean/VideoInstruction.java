/*
 * Mutable bean describing one video's name, update time, purchase count and price through plain
 * getters and setters.
 */
package com.prisavia.video.bean;

/**
 * 视频简介条目
 */
public class VideoInstruction {
    private String name;
    /** 更新时间，单位秒 */
    private long updateTime;
    private int purchasedCount;
    /**
     * Kept as text exactly as set; no currency parsing happens here.
     */
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns seconds, so it must be multiplied by 1000 before being passed to Date or other
     * millisecond APIs.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPurchasedCount() {
        return purchasedCount;
    }

    public void setPurchasedCount(int purchasedCount) {
        this.purchasedCount = purchasedCount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
