/*
 * Mutable bean with a lecturer's content and purchase counts, the follower count in both display
 * and raw form, and a details string, all exposed through plain getters and setters.
 */
package com.prisavia.video.bean;

/**
 * 讲师详细信息条目。followNum 为显示用文本，followNumInt 为原始人数。
 */
public class LecturerSingleDetailedInfo {
    private int articleNum;
    private int videoNum;
    private int purchaseNum;
    private String followNum;
    /**
     * Nothing here derives one follower field from the other. For example, a raw 12345 would pair
     * with "1.2万" only if the caller formats and sets both.
     */
    private int followNumInt;
    private String details;

    public int getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public int getFollowNumInt() {
        return followNumInt;
    }

    public void setFollowNumInt(int followNumInt) {
        this.followNumInt = followNumInt;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
